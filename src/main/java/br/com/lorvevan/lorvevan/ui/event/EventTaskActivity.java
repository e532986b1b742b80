/*
 * Shows the task list of one event passed in by the launching screen, lets the user reload that
 * event from the server by swiping, opens an editor to create tasks, and hands the event back on
 * exit. onCreate builds the list from the intent's event, loadData fetches a fresh copy and
 * rebuilds the adapter, and onActivityResult merges what the editor returns. The add menu item is
 * visible only while the event status is 1, checked both when the menu is created and after each
 * successful reload. Result 9 is passed upward whenever the event is gone; otherwise leaving
 * returns result 1 with the current event.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventTask;
import br.com.lorvevan.lorvevan.models.event.EventTaskAdapter;
import br.com.lorvevan.lorvevan.models.event.EventTaskItemClick;

import retrofit2.Call;
import retrofit2.Response;

public class EventTaskActivity extends AppCompatActivity {

    EventTaskAdapter eventTaskAdapter;
    Event currentEvent;
    TextView emptyView;
    ImageView addView;
    // Define Swipe Refresh Layout
    SwipeRefreshLayout swipeContainer;
    /**
     * True only while a swipe-started load is in flight; it picks which loading indicator loadData
     * uses and stops a second swipe from starting another request.
     */
    Boolean isRefreshing = false;
    RecyclerView recyclerView;
    /**
     * Set only in onCreateOptionsMenu; loadData's success path reads it, so the options menu must
     * exist before a 200 response arrives.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Define Swipe Refresh Layout
        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe made while a load is already running just stops its spinner instead of
                // sending another request.
                if(!isRefreshing) {
                    isRefreshing = true;
                    loadData();
                } else swipeContainer.setRefreshing(false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The caller must put a serializable Event under "event"; without extras this line throws.
        currentEvent = (Event) getIntent().getExtras().getSerializable("event");
        emptyView = (TextView) findViewById(R.id.emptyView);

        eventTaskAdapter = new EventTaskAdapter(this,currentEvent,emptyView, new EventTaskItemClick() {
            @Override
            public void onEditClick() {

            }

            @Override
            public void onLockClick() {

            }

            @Override
            public void onUnlockClick() {

            }

            @Override
            public void onStatusClick() {

            }
        });
        recyclerView.setAdapter(eventTaskAdapter);
    }

    public void loadData(){
        // The empty view is hidden during the load; the rebuilt adapter receives it again on
        // success.
        emptyView.setVisibility(View.INVISIBLE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Carregando...");
        // Loads not started by a swipe, such as result 3, show a modal dialog, because the swipe
        // spinner is not running for them.
        if(!isRefreshing) progressDialog.show();

        BJAPI api = ApiFactory.CreateService();

        Call<Event> call = api.getEvent(currentEvent.getEventId());
        call.enqueue(new retrofit2.Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                // Each callback stops whichever indicator was started and clears the flag so the
                // next swipe can load again.
                if(isRefreshing) {
                    isRefreshing = false;
                    swipeContainer.setRefreshing(false);
                } else {
                    progressDialog.dismiss();
                }
                // Only 200 counts as success; any other status is parsed into an ApiError.
                if (response.code() == 200) {
                    currentEvent = response.body();

                    MenuItem item = menu.findItem(R.id.action_add);

                    // The add item is re-evaluated here because a reload may change the event's
                    // status.
                    if (currentEvent.getStatus() == 1) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }

                    // specify an adapter
                   eventTaskAdapter = new EventTaskAdapter(EventTaskActivity.this,
                           currentEvent,
                           emptyView, new EventTaskItemClick() {
                       @Override
                       public void onEditClick() {

                       }

                       @Override
                       public void onLockClick() {

                       }

                       @Override
                       public void onUnlockClick() {

                       }

                       @Override
                       public void onStatusClick() {

                       }
                   });

                    // A new adapter replaces the old one; onOptionsItemSelected reads currentDate
                    // from whichever adapter is current.
                    recyclerView.setAdapter(eventTaskAdapter);
                    eventTaskAdapter.notifyDataSetChanged();

                } else {
                    ApiError error = ErrorUtils.parseError(response);
                    // 404 means the event no longer exists, so the caller gets result 9, the same
                    // result as eventNotFound.
                    if(error.code() == 404) {
                        setResult(9);
                        finish();
                    } else {
                        AlertHelper.Alert(EventTaskActivity.this,
                                "Atenção", error.message(), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable t) {
                if(isRefreshing) {
                    isRefreshing = false;
                    swipeContainer.setRefreshing(false);
                } else {
                    progressDialog.dismiss();
                }
                // The alert is skipped if the activity was destroyed while the request was
                // pending, since a dialog cannot be shown on it.
                if (!isDestroyed())
                    AlertHelper.Alert(EventTaskActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
            }
        });
    }

    /**
     * Toggles the empty view by the event's venue-space count, not its task count.
     */
    private void checkEmpty() {
        View emptyView = findViewById(R.id.emptyView);
        if(currentEvent.getVenueSpaces().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor's result code, not the request code, selects the action: 1 adds the returned
        // task to the adapter, 2 replaces an existing task, 3 reloads from the server, and 9
        // passes the missing-event result upward. Codes 1 and 2 need a serializable "task" extra.
        if (resultCode == 1) {
            EventTask eventTask = (EventTask)data.getExtras().getSerializable("task");
            eventTaskAdapter.addTask(eventTask);
        } else if (resultCode == 2) {
            EventTask task = (EventTask)data.getExtras().getSerializable("task");
            // Finds the first task whose id equals the returned one. For example, if the edited
            // task has id 7 and sits at index 2, index 2 of both the event's list and the adapter
            // is updated, and the loop stops. With no match, nothing changes.
            for(int x=0;x< currentEvent.getTasks().size(); x++){
                EventTask eventTask = currentEvent.getTasks().get(x);
                if(eventTask.getEventTaskId().equals(task.getEventTaskId())){
                    currentEvent.getTasks().set(x,task);
                    eventTaskAdapter.updateTask(task);
                    break;
                }
            }
        } else if (resultCode == 3) {
            loadData();
        } else if (resultCode == 9) {
            setResult(9);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through close so the caller always receives the current event.
        close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_event_task, menu);
        // Kept so later reloads can show or hide the add item.
        this.menu = menu;

        MenuItem item = menu.findItem(R.id.action_add);

        if (currentEvent.getStatus() == 1) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == R.id.action_add) {
            // Opens the editor in create mode with the event and the adapter's current date. The
            // outcome returns through onActivityResult.
            Intent intentCreate = new Intent(this, EventTaskEditActivity.class);
            Bundle taskBundle = new Bundle();
            taskBundle.putSerializable("viewMode","create");
            taskBundle.putSerializable("event",currentEvent);
            taskBundle.putSerializable("currentDate",eventTaskAdapter.currentDate);
            intentCreate.putExtras(taskBundle);
            startActivityForResult(intentCreate,100);
        }

        // The super call still runs, including for the add item.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns result 1 with currentEvent, which may be the copy fetched by loadData rather than
     * the one passed in.
     */
    private void close(){
        Intent returnIntent = new Intent();

        Bundle eventBundle = new Bundle();
        eventBundle.putSerializable("event",currentEvent);
        returnIntent.putExtras(eventBundle);

        setResult(1,returnIntent);
        finish();
    }

    /**
     * Ends the screen with result 9, the same way as the 404 path in loadData.
     */
    public void eventNotFound() {
        setResult(9);
        finish();
    }
}
