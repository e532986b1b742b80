package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.supplier.SupplierListAdapter;

import java.util.ArrayList;

/**
 * Lists the supplier links in the "supplierList" extra (agency or venue links). A picture tap
 * opens the profile from the adapter; tapping the rest of a row does nothing.
 */
public class SupplierListActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Object> supplierList = (ArrayList<Object>) getIntent().getExtras().getSerializable("supplierList");
        setupList("Fornecedores").setAdapter(new SupplierListAdapter(this, supplierList, NO_CLICK));
    }
}
