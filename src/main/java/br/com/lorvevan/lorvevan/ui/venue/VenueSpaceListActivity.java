package br.com.lorvevan.lorvevan.ui.venue;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.venue.VenueSpace;
import br.com.lorvevan.lorvevan.models.venue.VenueSpaceListAdapter;
import br.com.lorvevan.lorvevan.ui.core.SimpleListActivity;

import java.util.ArrayList;

/**
 * Lists the venue spaces in the "spaceList" extra. The adapter opens the details from the name and
 * the gallery from the picture; tapping the rest of a row does nothing.
 */
public class VenueSpaceListActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<VenueSpace> spaceList = (ArrayList<VenueSpace>) getIntent().getExtras().getSerializable("spaceList");
        setupList("Ambientes").setAdapter(new VenueSpaceListAdapter(this, spaceList, NO_CLICK));
    }
}
