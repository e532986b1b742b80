package br.com.lorvevan.lorvevan.ui.event;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventSupplierAdapter;
import br.com.lorvevan.lorvevan.ui.core.SimpleListActivity;

/**
 * Lists the event's selected suppliers (the "event" extra). A picture tap opens the profile from
 * the adapter; the result is ignored by EventActivity, which reloads the event on resume.
 */
public class EventSupplierActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Event event = (Event) getIntent().getExtras().getSerializable("event");
        setupList("Fornecedores").setAdapter(new EventSupplierAdapter(this, event, NO_CLICK));
    }
}
