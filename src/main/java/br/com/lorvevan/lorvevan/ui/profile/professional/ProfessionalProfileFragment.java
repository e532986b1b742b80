/*
 * Shows a professional's profile in a ProfileAdapter list and lets the professional edit their own
 * job titles. onCreateView takes the professional either from the app's current user or from the
 * "professional" argument. Tapping row 1 opens JobTitleListActivity in "edit" or "show" mode, and
 * the request code it uses records that mode. When a result returns with code 1, onActivityResult
 * applies it: request 100 replaces the job-title links and request 200 replaces the whole
 * professional. Both then store the professional as the app's current user and redraw the list.
 * registerReceivers builds a broadcast receiver that applies a job-title change in the same way as
 * request 100.
 */
package br.com.lorvevan.lorvevan.ui.profile.professional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.professional.ProfessionalJobTitleLink;
import br.com.lorvevan.lorvevan.ui.core.JobTitleListActivity;

import java.util.ArrayList;

public class ProfessionalProfileFragment extends Fragment {
    ProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    Professional currentProfessional;

    /**
     * Assigned only inside registerReceivers, which registers it on the host activity.
     */
    BroadcastReceiver jobTitleChangeReceiver;

    public ProfessionalProfileFragment(){
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void registerReceivers(){
        // Matches only broadcasts whose action is exactly this string.
        IntentFilter intentFilter = new IntentFilter("com.lorvevan.JobTitleChangeBroadcast");

        jobTitleChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast must carry extras holding a list under "jobTitleLinks". Without
                // extras, getExtras returns null and this line throws.
                ArrayList<ProfessionalJobTitleLink> jobTitleLinks = (ArrayList<ProfessionalJobTitleLink>)intent.getExtras().getSerializable("jobTitleLinks");

                currentProfessional.setJobTitleLinks(jobTitleLinks);
                // Writing the professional back as the current user lets code that reads the app's
                // user see the new job titles.
                LorvevanApp.getApp().setCurrentUser(currentProfessional);
                profileAdapter.notifyDataSetChanged();

            }

        };
        getActivity().registerReceiver(jobTitleChangeReceiver, intentFilter);

    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // As with the other profile fragments, the framework attaches the view, so attachToRoot is
        // false.
        View v = inflater.inflate(R.layout.fragment_professional_profile, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);

        Bundle args = getArguments();
        Boolean fromProfile = args.getBoolean("from_profile", false);
        // With "from_profile" true, the current user must be a Professional, or the cast throws.
        currentProfessional = fromProfile ? (Professional) LorvevanApp.getApp().getCurrentUser() : (Professional) args.getSerializable("professional");

        profileAdapter = new ProfileAdapter(this.getActivity(), this,currentProfessional, new ProfileItemClick() {
            public void onItemClick(int item) {
                if(item == 1 ){
                    Intent intent = new Intent(ProfessionalProfileFragment.this.getActivity(), JobTitleListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("jobTitleList", currentProfessional.getJobTitleLinks());
                    String mode = "show";
                    // Edit mode depends on id equality, not object identity. For example, if the
                    // current user's id is "p7" and the shown professional's id is also "p7", mode
                    // becomes "edit" and the request code is 100. Any other id gives "show" and
                    // 101.
                    if(LorvevanApp.getApp().getCurrentUser().getId().equals(currentProfessional.getId())){
                        mode = "edit";
                    }

                    args.putString("mode",mode);
                    args.putString("professionalId",currentProfessional.getId());
                    intent.putExtras(args);
                    // The request code carries the mode back, so onActivityResult can tell an edit
                    // result from a read-only one.
                    startActivityForResult(intent, mode.equals("edit") ? 100 : 101 );
                }
            }

            public void onHeaderPictureClick() {
            }

            @Override
            public void onImageClick(int id, int position) {
            }
        });
        recyclerView.setAdapter(profileAdapter);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is acted on, so RESULT_OK (-1) and RESULT_CANCELED (0) change
        // nothing. Request 101, the read-only view, has nothing to apply.
        if (resultCode == 1) {
            if(requestCode == 100){
                // An edit result returns the list under "jobTitleList", a different key from the
                // broadcast's "jobTitleLinks".
                ArrayList<ProfessionalJobTitleLink> jobTitleLinks = (ArrayList<ProfessionalJobTitleLink>)data.getExtras().getSerializable("jobTitleList");
                currentProfessional.setJobTitleLinks(jobTitleLinks);
                LorvevanApp.getApp().setCurrentUser(currentProfessional);
                profileAdapter.notifyDataSetChanged();
            }else if (requestCode == 101){

            }else if (requestCode == 200){
                // Request 200 delivers a new Professional object, so the adapter is given it
                // through setCurrentUser before redrawing. Request 100 only changes the existing
                // object's links.
                currentProfessional = (Professional) data.getExtras().getSerializable("professional");
                LorvevanApp.getApp().setCurrentUser(currentProfessional);
                profileAdapter.setCurrentUser(currentProfessional);
                profileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Needs onCreateView to have run first. The edited professional also becomes
     * currentProfessional, so a later job-title change applies to it; the caller has already made
     * it the app's current user.
     */
    public void updateProfile(Professional professional){
        currentProfessional = professional;
        profileAdapter.setCurrentUser(professional);
        profileAdapter.notifyDataSetChanged();
    }
}
