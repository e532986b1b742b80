package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.professional.ProfessionalListAdapter;

import java.util.ArrayList;

/**
 * Lists the professional links in the "professionalList" extra (agency or supplier links). A
 * picture tap opens the profile from the adapter; tapping the rest of a row does nothing.
 */
public class ProfessionalListActivity extends AppCompatActivity {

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
        setTitle("Profissionais");

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        ArrayList<Object> professionalList = (ArrayList<Object>)getIntent().getExtras().getSerializable("professionalList");

        // The adapter starts ProfileActivity with this activity as the context.
        ProfessionalListAdapter adapter = new ProfessionalListAdapter(this, professionalList, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
