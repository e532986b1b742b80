/*
 * Shows the user's events in two segments, upcoming and previous, chosen with a segmented radio
 * control. Each segment change or reload fetches that segment's list from the server in the
 * background behind a progress dialog, then swaps in a new adapter built from the reply. viewType
 * holds the current segment and is shared by the radio listener, reloadEvents and
 * onActivityResult. Tapping a row opens EventActivity for the event's id with request code 1, and
 * a result of 9 reloads the current segment.
 */
package br.com.lorvevan.lorvevan.ui.agenda;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.fonts.FontCache;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.helpers.SimpleDividerItemDecoration;
import br.com.lorvevan.lorvevan.models.agenda.AgendaAdapter;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.ui.event.EventActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * List from the latest successful reply; row taps index into it, and it is replaced together
     * with the adapter built from it, so positions match.
     */
    private ArrayList<Event> eventList;
    /**
     * Segment name passed to getEvents; starts as "upcoming" to match the button checked in
     * onCreateView and changes only through the segment listener.
     */
    private String viewType = "upcoming";
    private TextView emptyView;
    /** The latest load's dialog and request, released in onDestroyView. */
    private ProgressDialog progressDialog;
    private Call<ArrayList<Event>> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);

        getActivity().setTitle("Agenda");

        SegmentedGroup group = (SegmentedGroup) view.findViewById(R.id.segmented);
        group.setTintColor(Color.parseColor("#3eaaf5"));
        // Checked before the listener is attached, so this initial check does not start a load;
        // the single loadEvents call at the end of this method covers it.
        group.check(R.id.upcoming);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the two known buttons leaves viewType as it was, so the same
                // segment is loaded again.
                if (checkedId == R.id.upcoming)
                    viewType = "upcoming";
                else if (checkedId == R.id.previous)
                    viewType = "previous";

                loadEvents(viewType);
            }
        });
        RadioButton upcoming = (RadioButton)view.findViewById(R.id.upcoming);
        Typeface typeface = FontCache.getTypeface("fonts/OpenSans-Regular.ttf", getActivity());
        upcoming.setTypeface(typeface);

        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        // not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(false);
        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        emptyView = (TextView)view.findViewById(R.id.emptyView);

        // Runs after emptyView and recyclerView are found, since loadEvents and its callback use
        // both.
        loadEvents(viewType);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onPrepareOptionsMenu to be called, which hides the host's edit action while
        // the agenda is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_edit).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    public void selectEvent(Event event) {
        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra("event_id", event.getEventId());
        // Request code 1 is what onActivityResult checks before reloading.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressDialog.dismiss();
        call.cancel();
    }

    public void reloadEvents() {
        loadEvents(viewType);
    }

    private void loadEvents (String type) {
        // Each load gets its own dialog, which its callback dismisses; the field keeps only the
        // newest one for onDestroyView.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        this.progressDialog = progressDialog;
        progressDialog.setMessage("Carregando...");
        progressDialog.show();
        // Hidden at the start of every load and shown again only when a successful reply holds no
        // events.
        emptyView.setVisibility(View.INVISIBLE);

        BJAPI api = ApiFactory.CreateService();
        // A load still running, of either segment, is superseded, so its late answer can't replace
        // these rows.
        if (call != null)
            call.cancel();
        call = api.getEvents(type);
        call.enqueue(new Callback<ArrayList<Event>>() {
            @Override
            public void onResponse(Call<ArrayList<Event>> call, Response<ArrayList<Event>> response) {
                progressDialog.dismiss();
                // An error status has no list: the server's message is shown and the rows stay.
                if (response.code() != 200) {
                    AlertHelper.Alert(getActivity(), "Atenção", ErrorUtils.parseError(response).message(), null);
                    return;
                }
                eventList = response.body();

                // An empty list still gets a new adapter below, which clears the old rows behind
                // the empty view.
                if (eventList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // specify an adapter
                AgendaAdapter adapter = new AgendaAdapter(getActivity(), AgendaFragment.this, eventList, new RecyclerViewItemClick() {
                    @Override
                    public void onClick(View view, int position) {
                        selectEvent(eventList.get(position));
                    }
                });
                // The adapter is replaced rather than updated, so the whole list redraws on each
                // successful load.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ArrayList<Event>> call, Throwable t) {
                // On failure the dialog closes and the user is told, unless the call was cancelled
                // (superseded by a newer load, or the view gone). The previous adapter stays and
                // the empty view stays hidden.
                progressDialog.dismiss();
                if (!call.isCanceled())
                    AlertHelper.Alert(getActivity(), "Atenção", "Não foi possível conectar ao servidor.", null);
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 9 from the event screen started by selectEvent triggers a reload; any
        // other outcome keeps the list as it is.
        if (requestCode == 1 && resultCode == 9) {
            reloadEvents();
        }
    }
}
