/*
 * Shows a two-tab segmented control above a list. The news tab fetches every news item from the
 * API into a NewsAdapter, while the opportunity tab only shows an empty message. The field call
 * holds the latest request, and loadNews cancels any earlier one before starting. The opportunity
 * tab and onDestroyView also cancel the request and dismiss the shared ProgressDialog. A result
 * code of 1 from a launched activity reloads the list. Each outcome switches the visibility of
 * recyclerView and emptyView, so only one of them is visible at a time.
 */
package br.com.lorvevan.lorvevan.ui.news;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.fonts.FontCache;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.news.News;
import br.com.lorvevan.lorvevan.models.news.NewsAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment {
    RecyclerView recyclerView;

    TextView emptyView;
    /**
     * A new dialog is created for each view. It is shown by loadNews and dismissed by whichever
     * path ends that load.
     */
    ProgressDialog progressDialog;
    /** The latest load, cancelled with the dialog's dismissal in onDestroyView. */
    Call<ArrayList<News>> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager lm= new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager( lm );

        this.emptyView = (TextView)view.findViewById(R.id.emptyView);

        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("Atualizando...");

        SegmentedGroup segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmented);

        segmentedGroup.setTintColor(Color.parseColor("#3eaaf5"));

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old message is hidden first, so it doesn't flash while a news load is
                // running.
                emptyView.setVisibility(View.INVISIBLE);
                if (checkedId == R.id.news) {
                    loadNews();
                } else if (checkedId == R.id.oportunity) {
                    // The list is hidden so news rows do not stay visible under this tab, and a news
                    // load still running is cancelled so its answer does not bring them back.
                    call.cancel();
                    // The dialog must be dismissed here, because the cancelled load's onFailure
                    // returns early without dismissing it.
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setText("Nenhuma oportunidade encontrada");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        RadioButton radio = (RadioButton) view.findViewById(R.id.news);
        Typeface tf = FontCache.getTypeface("fonts/OpenSans-Regular.ttf", getActivity());
        radio.setTypeface(tf);
        // The listener is attached before this check, so a change to the news tab made here goes
        // through loadNews.
        segmentedGroup.check(R.id.news);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemEdit = menu.findItem(R.id.action_edit);
        // findItem returns null when the host menu lacks action_edit, so that item must exist.
        itemEdit.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The call is cancelled after the view is gone. Its onFailure then returns early on
        // isCanceled instead of updating views that no longer belong to a live screen.
        progressDialog.dismiss();
        // Like the tab handler, this requires that call has been set by an earlier loadNews.
        call.cancel();
    }

    private void loadNews() {
        // Every callback path dismisses the dialog, and so does onDestroyView when the screen is left
        // first, so a load never leaves it showing.
        this.progressDialog.show();

        BJAPI api = ApiFactory.CreateService();
        // A load still running is superseded, so a late answer can't overwrite this one's.
        if (call != null)
            call.cancel();
        call = api.getNews();
        call.enqueue(new Callback<ArrayList<News>>() {
            @Override
            public void onResponse(Call<ArrayList<News>> call, Response<ArrayList<News>> response) {
                // The dialog is dismissed first so that it closes on both the list branch and the
                // empty branch.
                progressDialog.dismiss();
                // A 200 response with no items takes the empty branch, the same as an error code.
                if (response.code() == 200 && response.body().size() > 0) {
                    NewsFragment.this.recyclerView.setVisibility(View.VISIBLE);
                    NewsFragment.this.emptyView.setVisibility(View.GONE);

                    // A new adapter is built on every successful load instead of the old one being
                    // updated. Its row click callback here does nothing.
                    NewsAdapter adapter = new NewsAdapter(getActivity(), NewsFragment.this, response.body(), new RecyclerViewItemClick() {
                        @Override
                        public void onClick(View view, int position) {

                        }
                    });

                    NewsFragment.this.recyclerView.setAdapter(adapter);
                } else {
                    // This covers both non-200 codes and an empty list.
                    NewsFragment.this.recyclerView.setVisibility(View.GONE);
                    NewsFragment.this.emptyView.setText("Nenhuma novidade encontrada");
                    NewsFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
            }

            // The parameter call shadows the field, so isCanceled checks this request rather than
            // the newest one.
            @Override
            public void onFailure(Call<ArrayList<News>> call, Throwable t) {
                // A cancelled load changes nothing; a failed call shows the same message as an
                // empty result.
                if (call.isCanceled())
                    return;
                progressDialog.dismiss();
                recyclerView.setVisibility(View.GONE);
                emptyView.setText("Nenhuma novidade encontrada");
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewsActivity sets result 1 when its fetch fails or returns a non-200 code, so the list
        // is fetched again. requestCode is not checked.
        if (resultCode == 1) {
            loadNews();
        }
    }
}
