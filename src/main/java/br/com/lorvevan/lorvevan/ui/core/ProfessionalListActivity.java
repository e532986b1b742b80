package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;

import br.com.lorvevan.lorvevan.models.professional.ProfessionalListAdapter;

import java.util.ArrayList;

/**
 * Lists the professional links in the "professionalList" extra (agency or supplier links). A
 * picture tap opens the profile from the adapter; tapping the rest of a row does nothing.
 */
public class ProfessionalListActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Object> professionalList = (ArrayList<Object>) getIntent().getExtras().getSerializable("professionalList");
        setupList("Profissionais").setAdapter(new ProfessionalListAdapter(this, professionalList, NO_CLICK));
    }
}
