/*
 * Shows an agency's profile as a vertical list of rows drawn by ProfileAdapter, and opens other
 * screens when rows or images are tapped. onCreateView inflates the layout, picks the agency to
 * show, stores it in currentAgency and hands it to a new adapter along with a click listener. Each
 * click handler copies one of the agency's lists into a Bundle and starts a list or gallery
 * activity with it.
 */
package br.com.lorvevan.lorvevan.ui.profile.agency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.ProfileAdapter;
import br.com.lorvevan.lorvevan.models.core.ProfileItemClick;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.core.ProfessionalListActivity;
import br.com.lorvevan.lorvevan.ui.core.SegmentListActivity;
import br.com.lorvevan.lorvevan.ui.core.SupplierListActivity;

public class AgencyProfileFragment extends Fragment {
    ProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    Agency currentAgency;

    public AgencyProfileFragment(){
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_agency_profile, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);

        // Arguments must be set before the fragment is shown; with none, getArguments returns null
        // and the next line throws.
        Bundle args = getArguments();
        Boolean fromProfile = args.getBoolean("from_profile", false);
        // With "from_profile" true, the logged-in user is shown and must be an Agency, or the cast
        // throws ClassCastException. Otherwise the serialized "agency" argument is used.
        currentAgency = fromProfile ? (Agency) LorvevanApp.getApp().getCurrentUser() : (Agency) args.getSerializable("agency");

        // The click handlers read currentAgency, which updateProfile replaces too.
        profileAdapter = new ProfileAdapter(this.getActivity(), this,currentAgency, new ProfileItemClick() {
            public void onItemClick(int item) {
                // Row indexes map to lists: 1 opens segment links, 2 professional links and 3
                // supplier links. For example, tapping row 2 starts ProfessionalListActivity with
                // the list under "professionalList". Any other index does nothing.
                if(item == 1 ){
                    Intent intent = new Intent(AgencyProfileFragment.this.getActivity(), SegmentListActivity.class);
                    Bundle args = new Bundle();
                    // The list travels as a Serializable extra, so its elements must be
                    // serializable. The receiving activity reads it back under this exact key.
                    args.putSerializable("segmentList", currentAgency.getSegmentLinks());
                    intent.putExtras(args);
                    startActivity(intent);
                }else if (item == 2){
                    Intent intent = new Intent(AgencyProfileFragment.this.getActivity(), ProfessionalListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("professionalList", currentAgency.getProfessionalLinks());
                    intent.putExtras(args);
                    startActivity(intent);

                }else if (item == 3){
                    Intent intent = new Intent(AgencyProfileFragment.this.getActivity(), SupplierListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("supplierList", currentAgency.getSupplierLinks());
                    intent.putExtras(args);
                    startActivity(intent);

                }
            }

            // Taps on the header picture are accepted and ignored.
            public void onHeaderPictureClick() {
            }

            @Override
            public void onImageClick(int id, int position) {
                // Only image positions 4 and 5 react. Position 4 sends the pictures and 5 the
                // awards, both under the same "imageList" key to the same gallery, so the gallery
                // shows whichever list it gets. Other positions are ignored.
                if(position == 4){
                    Intent intent = new Intent(AgencyProfileFragment.this.getActivity(), ImageGalleryActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("imageList", currentAgency.getPictures());
                    intent.putExtras(args);
                    startActivity(intent);
                }else if(position == 5){
                    Intent intent = new Intent(AgencyProfileFragment.this.getActivity(), ImageGalleryActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("imageList", currentAgency.getAwards());
                    intent.putExtras(args);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(profileAdapter);

        return v;
    }

    /**
     * Must run after onCreateView, because profileAdapter is only set there. It swaps
     * currentAgency and the adapter's user and redraws every row.
     */
    public void updateProfile(Agency agency){
        currentAgency = agency;
        profileAdapter.setCurrentUser(agency);
        profileAdapter.notifyDataSetChanged();
    }
}
