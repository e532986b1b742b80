package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.core.SegmentListAdapter;

import java.util.ArrayList;

/**
 * Lists the segment links in the "segmentList" extra (agency, venue or supplier links). Tapping a
 * row does nothing.
 */
public class SegmentListActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Object> segmentList = (ArrayList<Object>) getIntent().getExtras().getSerializable("segmentList");
        setupList("Segmentos").setAdapter(new SegmentListAdapter(segmentList, NO_CLICK));
    }
}
