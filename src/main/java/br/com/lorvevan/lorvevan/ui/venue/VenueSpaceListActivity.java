package br.com.lorvevan.lorvevan.ui.venue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;
import br.com.lorvevan.lorvevan.models.venue.VenueSpaceListAdapter;

import java.util.ArrayList;

/**
 * Lists the venue spaces in the "spaceList" extra. The adapter opens the details from the name and
 * the gallery from the picture; tapping the rest of a row does nothing.
 */
public class VenueSpaceListActivity extends AppCompatActivity {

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
        setTitle("Ambientes");

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        ArrayList<VenueSpace> spaceList = (ArrayList<VenueSpace>)getIntent().getExtras().getSerializable("spaceList");

        VenueSpaceListAdapter adapter = new VenueSpaceListAdapter(this, spaceList, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
