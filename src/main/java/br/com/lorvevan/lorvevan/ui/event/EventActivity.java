/*
 * Shows one event fetched from the server by the id in the launching intent, and opens the event's
 * task, staff, supplier, inspection, file and rating screens. loadData drives the screen: it runs
 * at creation, on every resume and on swipe-to-refresh, rebinds the header views and replaces the
 * list adapter. The adapter's click handler maps list positions to child screens and request
 * codes, and child results come back through onActivityResult, which updates currentEvent or the
 * adapter. Only one load is live at a time, and loadDialog and loadCall refer to the latest one.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.helpers.SimpleDividerItemDecoration;
import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.core.UserType;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventAdapter;
import br.com.lorvevan.lorvevan.models.event.EventProfessional;
import br.com.lorvevan.lorvevan.models.event.EventRating;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventActivity extends AppCompatActivity {
    /**
     * Read from the "event_id" extra and sent to the server as it is; 0 when the extra is missing.
     */
    private Integer eventId;
    private SwipeRefreshLayout swipeContainer;
    /**
     * True while a swipe-started load is pending; each loadData callback that ends a load resets
     * it and stops the spinner.
     */
    private Boolean isRefreshing = false;
    /**
     * Set by each successful load and replaced by some child screen results; child screens receive
     * it under "event", and the click handlers read it when tapped.
     */
    private Event currentEvent;
    private ImageView logoView;
    private TextView nameView;
    private TextView agencyNameView;

    private TextView venueNameView;
    private TextView addressView;
    private RecyclerView recyclerView;
    /**
     * Rebuilt by every successful load, so the last load decides the rows and whether rating is
     * allowed.
     */
    private EventAdapter eventAdapter;
    /** The latest load's dialog and request, released in onDestroy. */
    private ProgressDialog loadDialog;
    private Call<Event> loadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a swipe-started load is still pending starts nothing and only
                // hides the new spinner.
                if (!EventActivity.this.isRefreshing) {
                    EventActivity.this.isRefreshing = true;
                    loadData();
                } else {
                    swipeContainer.setRefreshing(false);
                }
            }
        });

        logoView = (ImageView) findViewById(R.id.logoView);
        nameView = (TextView) findViewById(R.id.nameView);
        agencyNameView = (TextView) findViewById(R.id.agencyNameView);
        venueNameView = (TextView) findViewById(R.id.venueNameView);
        addressView = (TextView) findViewById(R.id.addressView);

        // The header stays empty until the first successful load fills it.
        nameView.setText("");
        agencyNameView.setText("");
        venueNameView.setText("");
        addressView.setText("");

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        Intent intent = getIntent();
        eventId = intent.getIntExtra("event_id", 0);

        // onResume follows onCreate at once, so this first load is superseded by the one onResume
        // starts: its dialog is closed and its request cancelled.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reloads after returning from any child screen, after onActivityResult has applied
        // that screen's result.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Neither is null here, because onCreate always starts a load before the screen can be
        // destroyed.
        loadDialog.dismiss();
        loadCall.cancel();
    }

    /**
     * Shows a progress dialog and fetches the event. On HTTP 200 it rebinds every view and builds
     * a new adapter. A 404 closes the screen; the other statuses show the server's message.
     */
    private void loadData() {
        // A new load takes over from the one before (its dialog closed, its request cancelled), so
        // onDestroy has only one of each to release.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadCall.cancel();
        }
        final ProgressDialog progressDialog = new ProgressDialog(EventActivity.this);
        loadDialog = progressDialog;
        progressDialog.setMessage("Carregando...");
        progressDialog.show();

        BJAPI api = ApiFactory.CreateService();
        Call<Event> call = api.getEvent(eventId);
        loadCall = call;
        call.enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {

                // Each callback closes the dialog it captured, not loadDialog, which may already
                // belong to a newer load.
                progressDialog.dismiss();

                if (EventActivity.this.isRefreshing) {
                    EventActivity.this.isRefreshing = false;
                    swipeContainer.setRefreshing(false);
                }

                if (response.code() == 200) {
                    currentEvent = response.body();

                    // The header, the logo click and the image below all assume the event has an
                    // agency, and the address assumes a city.
                    final Agency agency = currentEvent.getAgency();

                    logoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EventActivity.this, ProfileActivity.class);
                            Bundle bundle = new Bundle();
                            // The agency goes to the profile screen under "user" with no "mode"
                            // extra, unlike the venue below.
                            bundle.putSerializable("user", agency);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    final Venue venue = currentEvent.getVenue();

                    nameView.setText(currentEvent.getName());
                    agencyNameView.setText(String.format("com %s", agency.getName()));

                    // Rendered as the city name, a comma and the state code.
                    addressView.setText(String.format("%s, %s", currentEvent.getCity().getName(), currentEvent.getCity().getStateCode()));

                    // Without a venue the name is blanked and this load sets no listener on it.
                    if (venue != null) {
                        venueNameView.setText(venue.getName());
                        venueNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EventActivity.this, ProfileActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("user", venue);
                                bundle.putSerializable("mode", "show");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                    else {
                        venueNameView.setText("");
                    }

                    // With no image file the logo is left as it is; otherwise the picture at
                    // Server + "/Pictures/User/" + file is loaded, masked with ic_user_mask, with
                    // ic_agency_gray shown while it loads.
                    if (agency.getImageFile() != null) {

                        final String imageUrl = String.format("%s/Pictures/User/%s", LorvevanApp.Server, agency.getImageFile());

                        Picasso.with(EventActivity.this)
                                .load(imageUrl).placeholder(R.drawable.ic_agency_gray)
                                .transform(new MaskTransformation(EventActivity.this, R.drawable.ic_user_mask))
                                .into(logoView);
                    }

                    Boolean allowRating = false;

                    // Rating is offered only when the status is not 1, the event has more than one
                    // professional, the signed-in user is a PROFESSIONAL, and that user's own
                    // entry has getStaffRatings false. The loop stops at the first entry whose id
                    // equals the user's id.
                    if (currentEvent.getStatus() != 1 && currentEvent.getProfessionals().size() > 1 && LorvevanApp.getApp().getCurrentUser().getType() == UserType.PROFESSIONAL) {
                        String professionalId = LorvevanApp.getApp().getCurrentUser().getId();
                        for(EventProfessional professional : currentEvent.getProfessionals()) {
                            if (professional.getProfessionalId() != null && professional.getProfessionalId().equals(professionalId) && !professional.getStaffRatings()) {
                                allowRating = true;
                                break;
                            }
                        }
                    }

                    eventAdapter = new EventAdapter(currentEvent, allowRating, new RecyclerViewItemClick() {
                        @Override
                        public void onClick(View view, int position) {
                            // Rows start with one per event date, followed by the fixed options,
                            // so subtracting the date count gives the option index. With 3 dates,
                            // tapping position 4 gives 1: the staff screen with request code 2.
                            int realPosition = position - currentEvent.getDates().size();

                            Intent intent = null;
                            Bundle bundle = new Bundle();
                            // Values 1 to 6 are what onActivityResult switches on.
                            int requestCode = 0;

                            if (realPosition == 0) {
                                // With no dates, realPosition equals position, so a tap on the
                                // first option refuses the task screen with an alert instead.
                                if (currentEvent.getDates().size() == 0) {
                                    new AlertDialog.Builder(EventActivity.this)
                                            .setTitle("Atenção")
                                            .setMessage("Nenhuma data cadastrada para este evento.")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .show();
                                    return;
                                }

                                intent = new Intent(EventActivity.this, EventTaskActivity.class);

                                requestCode = 1;
                            } else if (realPosition == 1) {
                                intent = new Intent(EventActivity.this, EventStaffActivity.class);

                                requestCode = 2;
                            } else if (realPosition == 2) {
                                intent = new Intent(EventActivity.this, EventSupplierActivity.class);

                                requestCode = 3;
                            } else if (realPosition == 3) {
                                intent = new Intent(EventActivity.this, EventInspectionActivity.class);

                                requestCode = 4;
                            } else if (realPosition == 4) {
                                intent = new Intent(EventActivity.this, EventFileActivity.class);

                                requestCode = 5;
                            } else if (realPosition == 5) {
                                intent = new Intent(EventActivity.this, EventRatingActivity.class);

                                requestCode = 6;
                            }

                            // Every child screen gets the current event under "event"; the request
                            // code tells onActivityResult which screen is returning.
                            bundle.putSerializable("event", currentEvent);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, requestCode);
                        }
                    });
                    recyclerView.setAdapter(eventAdapter);
                } else {
                    // For any status other than 200, the server's code and message are parsed from
                    // the error reply.
                    ApiError apiError = ErrorUtils.parseError(response);

                    // After the alert is dismissed, result 9 is set for the launcher and the
                    // screen closes.
                    if (apiError.code() == 404) {
                        AlertHelper.Alert(EventActivity.this, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(9);
                                finish();
                            }
                        });
                    } else {
                        AlertHelper.Alert(EventActivity.this, "Atenção", apiError.message(), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable t) {
                progressDialog.dismiss();
                if (EventActivity.this.isRefreshing) {
                    EventActivity.this.isRefreshing = false;
                    swipeContainer.setRefreshing(false);
                }
                // A cancelled load (superseded, or the screen left) has nothing to tell.
                if (!call.isCanceled())
                    AlertHelper.Alert(EventActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
            }

            // Runs only if the garbage collector finalizes this callback; it repeats the cleanup
            // of the two callbacks above.
            @Override
            protected void finalize() throws Throwable {

                progressDialog.dismiss();

                if (EventActivity.this.isRefreshing) {
                    EventActivity.this.isRefreshing = false;
                    swipeContainer.setRefreshing(false);
                }

                super.finalize();
            }
        });
    }

    /**
     * Request codes 1 to 6 are set in the item click handler. For 1 and 4, the
     * child's event copy replaces currentEvent. onResume runs after this and reloads from the
     * server anyway.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == 1) {
                currentEvent = (Event)data.getExtras().getSerializable("event");
            }
        }
        else if (requestCode == 2 || requestCode == 3) {

        }
        else if (requestCode == 4) {
            if (resultCode == 1) {
                currentEvent = (Event)data.getExtras().getSerializable("event");
            }
        }
        else if (requestCode == 5) {

        }
        else if (requestCode == 6) {
            if (resultCode == 1) {
                // Code 6: the list returned through the rating and comment screens replaces the
                // event's ratings, and the adapter's last option is removed before the list
                // redraws.
                ArrayList<EventRating> ratingList = (ArrayList<EventRating>) data.getExtras().getSerializable("ratingList");

                currentEvent.setRatings(ratingList);

                eventAdapter.removeLastOption();
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces currentEvent without rebinding the views or rebuilding the adapter.
     */
    public void setEvent(Event ev) {
        currentEvent = ev;
    }
}
