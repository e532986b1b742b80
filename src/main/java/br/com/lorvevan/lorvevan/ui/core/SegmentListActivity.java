package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.core.SegmentListAdapter;

import java.util.ArrayList;

/**
 * Lists the segment links in the "segmentList" extra (agency, venue or supplier links). Tapping a
 * row does nothing.
 */
public class SegmentListActivity extends AppCompatActivity {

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
        setTitle("Segmentos");

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        ArrayList<Object> segmentList = (ArrayList<Object>)getIntent().getExtras().getSerializable("segmentList");

        SegmentListAdapter adapter = new SegmentListAdapter(segmentList, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
