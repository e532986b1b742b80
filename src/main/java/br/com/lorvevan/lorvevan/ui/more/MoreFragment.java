/*
 * Shows a vertical list of extra options and acts on a tap by its row position. Rows 0 and 1 open
 * WebLinkActivity with a title and a page URL built on LorvevanApp.Server, and row 2 signs the
 * user out and returns to LoginActivity. The fragment turns on its options menu only so that it
 * can hide the edit action while it is shown.
 */
package br.com.lorvevan.lorvevan.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.MoreAdapter;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;

public class MoreFragment extends Fragment {

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager( layoutManager );

        // The handler depends on the adapter's row order, and any position other than 0, 1 or 2
        // does nothing.
        MoreAdapter adapter = new MoreAdapter(new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {
                if (position == 0) {
                    Intent intent = new Intent(getContext(), WebLinkActivity.class);
                    intent.putExtra("title", "Termos de Uso");
                    // The page address is the server base followed by this path, so a trailing
                    // slash on Server would produce a double slash.
                    intent.putExtra("url", String.format("%s/termos-de-uso/app", LorvevanApp.Server));
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getContext(), WebLinkActivity.class);
                    intent.putExtra("title", "Política de Privacidade");
                    intent.putExtra("url", String.format("%s/politica-de-privacidade/app", LorvevanApp.Server));
                    startActivity(intent);
                } else if (position == 2) {
                    // The stored user is cleared before the login screen starts. The CLEAR_TOP and
                    // NEW_TASK flags plus finish() keep Back from returning to the signed-in
                    // screens.
                    LorvevanApp.getApp().clearUser();
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                    getActivity().finish();
                }
            }
        });

        this.recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host menu must contain action_edit, because findItem returns null otherwise and
        // setVisible would throw.
        MenuItem itemEdit = menu.findItem(R.id.action_edit);
        itemEdit.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
}
