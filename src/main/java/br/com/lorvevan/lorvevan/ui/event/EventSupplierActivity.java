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
import br.com.lorvevan.lorvevan.models.event.EventSupplierAdapter;

/**
 * Lists the event's selected suppliers (the "event" extra). A picture tap opens the profile from
 * the adapter; the result is ignored by EventActivity, which reloads the event on resume.
 */
public class EventSupplierActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EventSupplierAdapter adapter;
    Event currentEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("Fornecedores");

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        currentEvent = ((Event)(bundle.getSerializable("event")));
        adapter = new EventSupplierAdapter(this, currentEvent, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);
    }
}
