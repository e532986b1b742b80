/*
 * One activity serves two steps of a supplier search, picked by the "mode" extra. "city" lists the
 * cities for the passed item's state and opens this same activity again in "segment" mode.
 * "segment" lists the segments for the passed item's city and hands the chosen item to
 * UserListActivity. Each instance holds one request in call and one progress dialog, and onDestroy
 * closes both. A request's failure alert is suppressed when the failure comes from that cancel.
 * The toolbar's navigation button only finishes the activity.
 */
package br.com.lorvevan.lorvevan.ui.supplier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearch;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearchListAdapter;
import br.com.lorvevan.lorvevan.ui.core.UserListActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplierSearchActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /** The screen's dialog and request, released in onDestroy. */
    ProgressDialog progressDialog;
    /**
     * Holds the request for this screen, so onDestroy can cancel it. It stays null when mode is
     * neither "city" nor "segment".
     */
    Call<ArrayList<SupplierSearch>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extras must hold "mode" and "supplierSearch". A missing mode makes mode.equals
        // throw.
        Bundle args = getIntent().getExtras();
        final String mode = args.getString("mode");
        final SupplierSearch supplierSearch = (SupplierSearch)args.getSerializable("supplierSearch");

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        BJAPI api = ApiFactory.CreateService();
        // The dialog is shown before the mode check and dismissed in the callbacks, or in onDestroy
        // when the screen is left first. Both branches therefore close it on success and on failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Carregando...");
        progressDialog.show();
        // Only "city" and "segment" start a request. For any other mode, call stays null and the
        // dialog stays open until onDestroy.
        if (mode.equals("city")) {
            // The state id comes from the item the user picked in the state list of
            // SupplierFragment.
            Integer stateId = supplierSearch.getStateId();
            call = api.getSupplierCities(stateId);
            call.enqueue(new Callback<ArrayList<SupplierSearch>>() {
                @Override
                public void onResponse(Call<ArrayList<SupplierSearch>> call, Response<ArrayList<SupplierSearch>> response) {
                    // Dismissed first so the dialog closes before the response is used. An error
                    // status has no list: the server's message is shown instead.
                    progressDialog.dismiss();
                    if (response.code() != 200) {
                        AlertHelper.Alert(SupplierSearchActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                        return;
                    }

                    final ArrayList<SupplierSearch> resultList = response.body();
                    // mode, here "city", is passed to the adapter so it lists the right level.
                    // Positions from clicks index resultList, the same list the adapter shows.
                    SupplierSearchListAdapter adapter = new SupplierSearchListAdapter(SupplierSearchActivity.this, resultList, mode, new RecyclerViewItemClick() {
                        @Override
                        public void onClick(View view, int position) {
                            SupplierSearch item = resultList.get(position);
                            // Starting this same class again puts the segment step on top as a new
                            // activity, so going back returns to the city list.
                            Intent intent = new Intent(SupplierSearchActivity.this, SupplierSearchActivity.class);
                            Bundle args = new Bundle();
                            args.putString("mode", "segment");
                            args.putSerializable("supplierSearch", item);
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<ArrayList<SupplierSearch>> call, Throwable t) {
                    progressDialog.dismiss();
                    // Cancelling the call in onDestroy reports the call through onFailure with
                    // isCanceled true. This check stops an alert from being raised for a screen
                    // that is closing.
                    if (!call.isCanceled())
                        AlertHelper.Alert(SupplierSearchActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                }
            });

        } else if (mode.equals("segment")) {
            // The city id comes from the item tapped in the "city" step, which this activity
            // passed on as "supplierSearch".
            Integer cityId = supplierSearch.getCityId();
            call = api.getSupplierSegmentsByCity(cityId);
            call.enqueue(new Callback<ArrayList<SupplierSearch>>() {
                @Override
                public void onResponse(Call<ArrayList<SupplierSearch>> call, Response<ArrayList<SupplierSearch>> response) {
                    progressDialog.dismiss();
                    if (response.code() != 200) {
                        AlertHelper.Alert(SupplierSearchActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                        return;
                    }

                    final ArrayList<SupplierSearch> resultList = response.body();
                    SupplierSearchListAdapter adapter = new SupplierSearchListAdapter(SupplierSearchActivity.this, resultList, mode, new RecyclerViewItemClick() {
                        @Override
                        public void onClick(View view, int position) {
                            SupplierSearch item = resultList.get(position);
                            // The last step leaves this activity and gives the chosen segment
                            // item, which also carries its city, to UserListActivity.
                            Intent intent = new Intent(SupplierSearchActivity.this, UserListActivity.class);
                            Bundle args = new Bundle();
                            args.putSerializable("supplierSearch", item);
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<ArrayList<SupplierSearch>> call, Throwable t) {
                    progressDialog.dismiss();
                    if (!call.isCanceled())
                        AlertHelper.Alert(SupplierSearchActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed even when a callback already closed it, which has no effect on a
        // dialog that is no longer showing. The call is then cancelled so a late response does not
        // reach this destroyed screen.
        progressDialog.dismiss();
        if (call != null)
            call.cancel();
    }
}
