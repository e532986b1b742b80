package br.com.lorvevan.lorvevan.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventSelectAdapter;
import br.com.lorvevan.lorvevan.ui.core.SimpleListActivity;

/**
 * Picks one professional or one supplier of the event ("selectMode" is "professional" or
 * "supplier"). A tap returns result 1 with "professional" or result 2 with "supplier", the codes
 * EventTaskEditActivity reads; the up arrow closes without a result.
 */
public class EventSelectActivity extends SimpleListActivity {
    EventSelectAdapter adapter;
    String selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        Event currentEvent = (Event) bundle.getSerializable("event");
        selectMode = bundle.getString("selectMode");
        RecyclerView recyclerView = setupList(selectMode.equals("professional") ? "Profissional" : "Fornecedor");

        // The position is an index into the adapter's list of the current mode.
        adapter = new EventSelectAdapter(this, currentEvent, selectMode, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {
                Intent data = new Intent();
                Bundle args = new Bundle();
                if (selectMode.equals("professional")) {
                    args.putSerializable("professional", adapter.professionalList.get(position));
                    data.putExtras(args);
                    setResult(1, data);
                }
                else {
                    args.putSerializable("supplier", adapter.supplierList.get(position));
                    data.putExtras(args);
                    setResult(2, data);
                }
                finish();
            }
        });

        recyclerView.setAdapter(adapter);
    }
}
