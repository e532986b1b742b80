/*
 * Shows a supplier's profile as a list built by ProfileAdapter. onCreateView selects the supplier
 * either from the app's current user or from the "supplier" argument and keeps it in
 * currentSupplier. Row taps open segment or professional lists with the supplier's links, while
 * header and image taps do nothing.
 */
package br.com.lorvevan.lorvevan.ui.profile.supplier;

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
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.ui.core.ProfessionalListActivity;
import br.com.lorvevan.lorvevan.ui.core.SegmentListActivity;

public class SupplierProfileFragment extends Fragment {
    ProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    Supplier currentSupplier;

    public SupplierProfileFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false since the fragment framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_supplier_profile, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);

        // Arguments are required; a fragment created without them fails on the next line.
        Bundle args = getArguments();
        Boolean fromProfile = args.getBoolean("from_profile", false);
        // With "from_profile" true, the logged-in user must be a Supplier, or the cast throws
        // ClassCastException.
        currentSupplier = fromProfile ? (Supplier) LorvevanApp.getApp().getCurrentUser() : (Supplier) args.getSerializable("supplier");

        profileAdapter = new ProfileAdapter(this.getActivity(), this,currentSupplier, new ProfileItemClick() {
            public void onItemClick(int item) {
                // Only rows 1 and 2 react: row 1 sends segment links under "segmentList" and row 2
                // sends professional links under "professionalList". Row 3 and any other index do
                // nothing.
                if(item == 1 ){
                    Intent intent = new Intent(SupplierProfileFragment.this.getActivity(), SegmentListActivity.class);
                    Bundle args = new Bundle();
                    // The handlers read currentSupplier when a tap happens, not when the listener
                    // is created, so after updateProfile they send the new supplier's lists.
                    args.putSerializable("segmentList", currentSupplier.getSegmentLinks());
                    intent.putExtras(args);
                    startActivity(intent);
                }else if (item == 2){
                    Intent intent = new Intent(SupplierProfileFragment.this.getActivity(), ProfessionalListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("professionalList", currentSupplier.getProfessionalLinks());
                    intent.putExtras(args);
                    startActivity(intent);

                }
            }

            // Header picture and image taps are accepted but start nothing for suppliers.
            public void onHeaderPictureClick() {

            }

            @Override
            public void onImageClick(int id, int position) {
            }
        });
        recyclerView.setAdapter(profileAdapter);

        return v;
    }

    /**
     * Must follow onCreateView. currentSupplier takes the new value too, so the click handlers
     * use it.
     */
    public void updateProfile(Supplier supplier){
        currentSupplier = supplier;
        profileAdapter.setCurrentUser(supplier);
        profileAdapter.notifyDataSetChanged();
    }
}
