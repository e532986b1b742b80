package br.com.lorvevan.lorvevan.ui.event;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventStaffAdapter;
import br.com.lorvevan.lorvevan.ui.core.SimpleListActivity;

/**
 * Lists the event's professionals (the "event" extra). A picture tap opens the profile from the
 * adapter; the result is ignored by EventActivity, which reloads the event on resume.
 */
public class EventStaffActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Event event = (Event) getIntent().getExtras().getSerializable("event");
        setupList("Equipe").setAdapter(new EventStaffAdapter(this, event, NO_CLICK));
    }
}
