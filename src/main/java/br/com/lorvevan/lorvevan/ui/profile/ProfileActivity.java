/*
 * Opens another user's profile. Only the id and type are read from the "user" extra; the type
 * picks the API call, the profile fragment and its argument key. loadData fetches the full record
 * and shows that fragment in the container. A non-200 answer shows the server's message and closes
 * the screen once the alert is acknowledged, while a call that fails without a response only
 * dismisses the progress dialog.
 */
package br.com.lorvevan.lorvevan.ui.profile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.UserType;
import br.com.lorvevan.lorvevan.ui.profile.agency.AgencyProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.professional.ProfessionalProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.supplier.SupplierProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.venue.VenueProfileFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows another user's profile (the "user" extra). The copy passed in can lack the lists the
 * profile rows read, so the whole profile is loaded by id first and then handed to the profile
 * fragment of the user's type.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("Perfil");

        // When the type matches none of the four branches below, nothing is loaded and the
        // container stays empty under the toolbar.
        ApplicationUser user = (ApplicationUser) getIntent().getExtras().getSerializable("user");

        BJAPI api = ApiFactory.CreateService();
        if (user.getType() == UserType.AGENCY) {
            loadData(api.getAgency(user.getId()), new AgencyProfileFragment(), "agency");
        } else if (user.getType() == UserType.VENUE) {
            loadData(api.getVenue(user.getId()), new VenueProfileFragment(), "venue");
        } else if (user.getType() == UserType.PROFESSIONAL) {
            loadData(api.getProfessional(user.getId()), new ProfessionalProfileFragment(), "professional");
        } else if (user.getType() == UserType.SUPPLIER) {
            loadData(api.getSupplier(user.getId()), new SupplierProfileFragment(), "supplier");
        }
    }

    /**
     * Loads the profile and shows the fragment with "from_profile" false and the loaded user under
     * the type's key, which is the argument each profile fragment reads.
     */
    private <T extends ApplicationUser> void loadData(Call<T> call, final Fragment fragment, final String key) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Carregando...");
        progressDialog.show();

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                progressDialog.dismiss();

                if (response.code() == 200) {
                    Bundle args = new Bundle();
                    args.putBoolean("from_profile", false);
                    args.putSerializable(key, response.body());
                    // The arguments are attached before the fragment is committed, so they are in
                    // place when it builds its view.
                    fragment.setArguments(args);

                    // Replace, not add, removes any fragment already in the container, so only one
                    // profile shows.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .commit();
                } else {
                    // There is nothing to show, so the screen closes after the message.
                    ApiError e = ErrorUtils.parseError(response);
                    AlertHelper.Alert(ProfileActivity.this, "Atenção", e.message(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // No alert and no finish here: the screen stays open with an empty container and
                // only the toolbar to leave by.
                progressDialog.dismiss();
            }
        });
    }

}
