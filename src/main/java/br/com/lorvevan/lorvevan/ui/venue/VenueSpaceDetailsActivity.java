package br.com.lorvevan.lorvevan.ui.venue;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.venue.VenueSpace;
import br.com.lorvevan.lorvevan.models.venue.VenueSpaceDetailsAdapter;
import br.com.lorvevan.lorvevan.ui.core.SimpleListActivity;

/**
 * Shows the capacities and inspection items of the venue space in the "space" extra, under the
 * space's name.
 */
public class VenueSpaceDetailsActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VenueSpace space = (VenueSpace) getIntent().getExtras().getSerializable("space");
        setupList(space.getName()).setAdapter(new VenueSpaceDetailsAdapter(this, space));
    }
}
