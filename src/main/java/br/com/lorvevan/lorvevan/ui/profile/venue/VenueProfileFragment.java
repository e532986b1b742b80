/*
 * Shows a venue's profile as a vertical list built by ProfileAdapter, and opens a separate list
 * screen for the section the user taps. The venue comes from the app's current user when the
 * "from_profile" argument is true, and otherwise from the serialized "venue" argument. The click
 * callbacks read the currentVenue field when a tap happens instead of holding their own copy, so
 * after updateProfile they pass on the new venue's lists. Each opened screen receives one list
 * from the venue as a serializable extra under its own key.
 */
package br.com.lorvevan.lorvevan.ui.profile.venue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.ProfileAdapter;
import br.com.lorvevan.lorvevan.models.core.ProfileItemClick;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.core.SegmentListActivity;
import br.com.lorvevan.lorvevan.ui.core.SupplierListActivity;
import br.com.lorvevan.lorvevan.ui.venue.VenueSpaceListActivity;

public class VenueProfileFragment extends Fragment {
    private RecyclerView recyclerView;
    Venue currentVenue;
    ProfileAdapter profileAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_venue_profile, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);

        // The fragment must be created with an arguments bundle, since args is used without a null
        // check.
        Bundle args = getArguments();
        Boolean fromProfile = args.getBoolean("from_profile", false);
        // With "from_profile" true, the current user must be a Venue, or this cast throws
        // ClassCastException.
        if (fromProfile)
            currentVenue = (Venue)LorvevanApp.getApp().getCurrentUser();
        else
            currentVenue = (Venue)args.getSerializable("venue");

        // The fragment itself is passed along with the activity, and the anonymous callback
        // reaches currentVenue through the enclosing instance.
        profileAdapter = new ProfileAdapter(getActivity(), this, currentVenue, new ProfileItemClick() {
            @Override
            public void onHeaderPictureClick() {

            }

            @Override
            public void onItemClick(int item) {
                // Item 1 opens segments, 2 opens spaces and 3 opens suppliers. Any other item
                // number, such as 0, does nothing.
                if (item == 1) {
                    Intent intent = new Intent(getActivity(), SegmentListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("segmentList", currentVenue.getSegmentLinks());
                    intent.putExtras(args);
                    startActivity(intent);
                } else if (item == 2) {
                    Intent intent = new Intent(getActivity(), VenueSpaceListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("spaceList", currentVenue.getSpaces());
                    intent.putExtras(args);
                    startActivity(intent);
                } else if (item == 3) {
                    Intent intent = new Intent(getActivity(), SupplierListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("supplierList", currentVenue.getSupplierLinks());
                    intent.putExtras(args);
                    startActivity(intent);
                }
            }

            @Override
            public void onImageClick(int id, int position) {
                // Only position 4 opens the gallery, and the id argument is not used here.
                if (position == 4) {
                    Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("imageList", currentVenue.getPictures());
                    intent.putExtras(args);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(profileAdapter);

        return v;
    }

    /**
     * Call only after onCreateView, which creates profileAdapter. The currentVenue field is
     * replaced too, so item clicks use the venue shown.
     */
    public void updateProfile(Venue venue) {
        currentVenue = venue;
        profileAdapter.setCurrentUser(venue);
        profileAdapter.notifyDataSetChanged();
    }
}
