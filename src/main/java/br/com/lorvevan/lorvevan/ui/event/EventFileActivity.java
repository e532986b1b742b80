package br.com.lorvevan.lorvevan.ui.event;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventFileAdapter;
import br.com.lorvevan.lorvevan.ui.core.SimpleListActivity;

/**
 * Lists the event's files (the "event" extra). A row tap opens the document in another app from
 * the adapter, which is why this activity is its context; no result is returned.
 */
public class EventFileActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Event event = (Event) getIntent().getExtras().getSerializable("event");
        setupList("Arquivos").setAdapter(new EventFileAdapter(this, event, NO_CLICK));
    }
}
