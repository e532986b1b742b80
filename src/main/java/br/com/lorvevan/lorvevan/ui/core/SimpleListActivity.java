package br.com.lorvevan.lorvevan.ui.core;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;

/**
 * Base of the screens that only list what their caller hands them: the toolbar with a title and
 * the up arrow, and the list of activity_user_list.
 */
public abstract class SimpleListActivity extends AppCompatActivity {

    /** For the adapters whose row taps do nothing on these screens. */
    protected static final RecyclerViewItemClick NO_CLICK = new RecyclerViewItemClick() {
        @Override
        public void onClick(View view, int position) {
        }
    };

    /** Shows the layout under the title and returns the list, ready for its adapter. */
    protected RecyclerView setupList(String title) {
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
        setTitle(title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        return recyclerView;
    }
}
