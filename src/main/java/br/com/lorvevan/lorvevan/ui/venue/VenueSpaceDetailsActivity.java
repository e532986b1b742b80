package br.com.lorvevan.lorvevan.ui.venue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;
import br.com.lorvevan.lorvevan.models.venue.VenueSpaceDetailsAdapter;

/**
 * Shows the capacities and inspection items of the venue space in the "space" extra, under the
 * space's name.
 */
public class VenueSpaceDetailsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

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

        VenueSpace space = (VenueSpace)getIntent().getExtras().getSerializable("space");
        setTitle(space.getName());

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        VenueSpaceDetailsAdapter adapter = new VenueSpaceDetailsAdapter(this, space);
        recyclerView.setAdapter(adapter);
    }

}
