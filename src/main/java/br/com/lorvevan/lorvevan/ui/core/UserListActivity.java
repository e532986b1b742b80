/*
 * Shows the suppliers that match a search passed in the "supplierSearch" intent extra. Its type,
 * city id and segment id are sent to the server, and the returned list fills a recycler view. A
 * progress dialog covers the request and is dismissed whether a reply or a failure arrives.
 */
package br.com.lorvevan.lorvevan.ui.core;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.core.UserListAdapter;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearch;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListActivity extends AppCompatActivity {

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
        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        // Busca os fornecedores e exibe
        final SupplierSearch supplierSearch = (SupplierSearch)getIntent().getExtras().getSerializable("supplierSearch");

        BJAPI api = ApiFactory.CreateService();
        Call<ArrayList<SupplierSearch>> call = api.getSuppliers(supplierSearch.getType(), supplierSearch.getCityId(), supplierSearch.getSegmentId());
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Carregando...");
        // Shown before enqueue so the dialog is up from the moment the request starts.
        progressDialog.show();
        call.enqueue(new Callback<ArrayList<SupplierSearch>>() {
            @Override
            public void onResponse(Call<ArrayList<SupplierSearch>> call, Response<ArrayList<SupplierSearch>> response) {
                progressDialog.dismiss();

                ArrayList<SupplierSearch> userList = response.body();
                UserListAdapter adapter = new UserListAdapter(UserListActivity.this, userList, new RecyclerViewItemClick() {
                    @Override
                    public void onClick(View view, int position) {
                    }
                });
                // The adapter is set only when a reply arrives, so the list stays empty until
                // then.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ArrayList<SupplierSearch>> call, Throwable t) {
                // On failure only the dialog closes; the list stays empty and no message is shown.
                progressDialog.dismiss();
            }
        });

    }

}
