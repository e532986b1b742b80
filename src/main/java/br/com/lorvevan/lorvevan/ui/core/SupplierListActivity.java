package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.supplier.SupplierListAdapter;

import java.util.ArrayList;

/**
 * Lists the supplier links in the "supplierList" extra (agency or venue links). A picture tap
 * opens the profile from the adapter; tapping the rest of a row does nothing.
 */
public class SupplierListActivity extends AppCompatActivity {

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
        setTitle("Fornecedores");

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        ArrayList<Object> supplierList = (ArrayList<Object>)getIntent().getExtras().getSerializable("supplierList");

        // The adapter starts ProfileActivity with this activity as the context.
        SupplierListAdapter adapter = new SupplierListAdapter(this, supplierList, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
