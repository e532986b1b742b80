/*
 * Last step of rating an event: takes the event id and the rating list collected on the previous
 * screen, adds a free-text comment and an anonymity toggle, and posts them together as one
 * EventRatingRequest when save is tapped. On a 200 reply it thanks the user and returns result 1
 * with the reply's rating list under "ratingList". Leaving by the toolbar returns RESULT_CANCELED.
 * Nothing is sent until save is pressed.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.event.EventRating;
import br.com.lorvevan.lorvevan.models.event.EventRatingRequest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventCommentActivity extends AppCompatActivity {
    private Integer eventId;
    private ArrayList<EventRating> ratingList;
    private EditText commentView;
    /**
     * A button whose selected state is the anonymity flag; each click flips it.
     */
    private Button isAnonymousView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_comment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED is not 1, so EventRatingActivity stays open when the user backs
                // out here.
                EventCommentActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });

        commentView = (EditText) findViewById(R.id.commentView);
        isAnonymousView = (Button) findViewById(R.id.isAnonymousView);

        isAnonymousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCommentActivity.this.isAnonymousView.setSelected(!EventCommentActivity.this.isAnonymousView.isSelected());
            }
        });

        // EventRatingActivity puts both "eventId" and "ratingList" into the extras before starting
        // this screen.
        Bundle bundle = getIntent().getExtras();
        eventId = bundle.getInt("eventId");
        ratingList = (ArrayList<EventRating>)bundle.getSerializable("ratingList");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == R.id.action_save) {
            BJAPI api = ApiFactory.CreateService();

            // An empty field is sent as an empty string.
            String comment = commentView.getText().toString();
            Boolean isAnonymous = isAnonymousView.isSelected();

            EventRatingRequest request = new EventRatingRequest();
            // The ratings go as they arrived from the previous screen; this screen never changes
            // them.
            request.setEventId(eventId);
            request.setRatings(ratingList);
            request.setComment(comment);
            request.setAnonymous(isAnonymous);

            Call<ArrayList<EventRating>> call = api.eventRatingCreate(request);
            call.enqueue(new Callback<ArrayList<EventRating>>() {
                @Override
                public void onResponse(Call<ArrayList<EventRating>> call, Response<ArrayList<EventRating>> response) {
                    // Retrofit calls onResponse for every HTTP status. An error shows the server's
                    // message and the screen stays, so the user can save again.
                    if (response.code() != 200) {
                        AlertHelper.Alert(EventCommentActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                        return;
                    }
                    // The list from the reply, not the one that was sent, is what goes back to the
                    // caller.
                    final ArrayList<EventRating> ratingList = response.body();

                    new AlertDialog.Builder(EventCommentActivity.this)
                            .setTitle("Lorvevan")
                            .setMessage("Obrigado pela sua participação!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent resultIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ratingList", ratingList);
                                    resultIntent.putExtras(bundle);
                                    // Result 1 is what EventRatingActivity checks before passing
                                    // this same intent on to EventActivity.
                                    EventCommentActivity.this.setResult(1, resultIntent);

                                    finish();
                                }
                            })
                            .show();
                }

                @Override
                public void onFailure(Call<ArrayList<EventRating>> call, Throwable t) {
                    // A screen already left has no window to tell.
                    if (!isDestroyed())
                        AlertHelper.Alert(EventCommentActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                }
            });
        }

        // Reached for every item, save included, after the request is only enqueued.
        return super.onOptionsItemSelected(item);
    }
}
