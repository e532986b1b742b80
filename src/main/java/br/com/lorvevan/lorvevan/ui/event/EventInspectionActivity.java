/*
 * Lists the inspection data of each venue space of the event passed under "event", and lets new
 * inspection items be added through EventInspectionItemActivity. Each added item is appended in
 * place to the matching space of currentEvent. close then hands the edited event back with result
 * 1, which EventActivity uses to replace its own copy. Results 2 and 3 from the item screen close
 * this screen as well.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventInspectionAdapter;
import br.com.lorvevan.lorvevan.models.event.EventVenueSpace;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;

public class EventInspectionActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EventInspectionAdapter adapter;
    Event currentEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_inspection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        currentEvent = ((Event)(bundle.getSerializable("event")));

        // The empty view is only made visible here; the adapter is still set for the empty list.
        if (currentEvent.getVenueSpaces().size() == 0) {
            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        }

        adapter = new EventInspectionAdapter(this, currentEvent, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Result 1 with the event under "event" is what EventActivity reads for request code 4.
     */
    private void close() {
        Intent goIntent = new Intent();
        goIntent.putExtra("event", currentEvent);
        setResult(1, goIntent);
        finish();
    }

    /**
     * Request code 100 is the one onActivityResult handles; the item screen gets the space and the
     * event id.
     */
    public void addItem(VenueSpace venueSpace) {
        Intent intent = new Intent(this, EventInspectionItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("venueSpace", venueSpace);
        bundle.putInt("eventId", currentEvent.getEventId());
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            if (resultCode == 1) {
                VenueInspectionItem newItem = (VenueInspectionItem)data.getExtras().getSerializable("venueInspectionItem");

                // The first space whose id equals the new item's gets it, and the adapter is then
                // refreshed; with no match, nothing changes.
                for(EventVenueSpace eventVenueSpace : currentEvent.getVenueSpaces()) {
                    if (eventVenueSpace.getVenueSpaceId().equals(newItem.getVenueSpaceId())) {
                        eventVenueSpace.getVenueSpace().getInspectionItems().add(newItem);

                        adapter.setEvent(currentEvent);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            else if (resultCode == 2) {
                // Closes without setResult, so the caller gets RESULT_CANCELED and keeps its own
                // copy of the event.
                finish();
            }
            else if (resultCode == 3) {
                finish();
            }
        }
    }

    public void eventNotFound() {
        finish();
    }

    public void eventIsClosed() {
        finish();
    }
}
