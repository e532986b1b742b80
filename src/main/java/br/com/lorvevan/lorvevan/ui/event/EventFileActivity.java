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
import br.com.lorvevan.lorvevan.models.event.EventFileAdapter;

/**
 * Lists the event's files (the "event" extra). A row tap opens the document in another app from
 * the adapter, which is why this activity is its context; no result is returned.
 */
public class EventFileActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EventFileAdapter adapter;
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
        setTitle("Arquivos");

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        currentEvent = ((Event)(bundle.getSerializable("event")));
        adapter = new EventFileAdapter(this, currentEvent, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);
    }
}
