/*
 * First step of rating an event's staff: the adapter shows the professionals of the event passed
 * under "event" and holds the list of ratings being filled in. Next is allowed only once every
 * entry has both scores set. checkRatings makes that check and also dims or restores the menu
 * icon. Next opens EventCommentActivity with the list. When that screen returns result 1, this
 * screen forwards the same intent as its own result, which EventActivity handles as request code
 * 6.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventRating;
import br.com.lorvevan.lorvevan.models.event.EventRatingAdapter;

import java.util.ArrayList;

public class EventRatingActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EventRatingAdapter ratingAdapter;
    Event currentEvent;
    ArrayList<EventRating> ratingList;
    MenuItem nextMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_rating);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        currentEvent = ((Event)(bundle.getSerializable("event")));
        ratingAdapter = new EventRatingAdapter(this, currentEvent, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(ratingAdapter);

        // The adapter's own list, so "next" before any tap sees the unrated (0) entries.
        ratingList = ratingAdapter.getRatingList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_rating, menu);

        nextMenu = menu.findItem(R.id.action_next);

        // The icon starts dimmed (127 of 255) but the item stays enabled, so a tap before any
        // check still reaches the alert.
        nextMenu.getIcon().setAlpha(127);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == R.id.action_next) {
            if (checkRatings()) {
                Intent intent = new Intent(EventRatingActivity.this, EventCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("eventId", currentEvent.getEventId());
                bundle.putSerializable("ratingList", ratingList);
                intent.putExtras(bundle);

                startActivityForResult(intent, 100);
            }
            else {
                new AlertDialog.Builder(this)
                        .setTitle("Atenção")
                        .setMessage("Por favor, avalie todos os profissionais da equipe.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the list that next sends and updates the menu state at once; it needs
     * onCreateOptionsMenu to have set nextMenu.
     */
    public void updateRatings(ArrayList<EventRating> ratingList) {
        this.ratingList = ratingList;

        checkRatings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result 1 is forwarded; any other result, including backing out of the comment
        // screen, leaves this screen open.
        if (resultCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    private boolean checkRatings() {

        boolean isValid = true;

        // An entry with either score at 0 fails; an empty list passes. For example, scores of 4
        // and 0 block next.
        for(EventRating rating : ratingList) {
            if (rating.getProfessionalRating() == 0 || rating.getRelationshipRating() == 0) {
                isValid = false;
                break;
            }
        }

        enableNextMenu(isValid);

        return isValid;
    }

    private void enableNextMenu(boolean isEnabled) {

        if (isEnabled) {
            nextMenu.getIcon().setAlpha(255);
        }
        else {
            nextMenu.getIcon().setAlpha(127);
        }
        // Once disabled, the item no longer reaches onOptionsItemSelected until a later check
        // enables it.
        nextMenu.setEnabled(isEnabled);
    }
}
