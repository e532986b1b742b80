/*
 * Fetches the list of states from the API each time the view is created, and shows it once a 200
 * response arrives. Tapping a state opens SupplierSearchActivity in "city" mode with the chosen
 * item, which starts the state, city and segment steps that the activity continues. onCreate turns
 * on menu callbacks so that onPrepareOptionsMenu can hide the edit action.
 */
package br.com.lorvevan.lorvevan.ui.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearch;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearchListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplierFragment extends Fragment {
    RecyclerView recyclerView;
    SupplierSearchListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);

        // The request runs asynchronously. The list stays without an adapter until a response
        // arrives, and a failure or an error status leaves it that way and tells the user.
        BJAPI api = ApiFactory.CreateService();
        // A new request starts on each onCreateView, so the list is loaded again whenever the view
        // is rebuilt.
        Call<ArrayList<SupplierSearch>> call = api.getSupplierStates();
        call.enqueue(new Callback<ArrayList<SupplierSearch>>() {
            @Override
            public void onResponse(Call<ArrayList<SupplierSearch>> call, Response<ArrayList<SupplierSearch>> response) {
                if (response.code() != 200) {
                    // An answer that comes after the screen is left has no window to show in.
                    if (isAdded())
                        AlertHelper.Alert(getActivity(), "Atenção", ErrorUtils.parseError(response).message(), null);
                    return;
                }
                // resultList is final and shared with the click handler. A tapped position
                // therefore indexes the same list the adapter shows.
                final ArrayList<SupplierSearch> resultList = response.body();
                // "state" tells the adapter which level of the search it is listing. The adapter
                // field is replaced with a new adapter on each successful response.
                adapter = new SupplierSearchListAdapter(getActivity(), resultList, "state", new RecyclerViewItemClick() {
                    @Override
                    public void onClick(View view, int position) {
                        SupplierSearch item = resultList.get(position);
                        Intent intent = new Intent(getActivity(), SupplierSearchActivity.class);
                        Bundle args = new Bundle();
                        // "city" selects the next step in SupplierSearchActivity, which reads the
                        // state from the passed item.
                        args.putString("mode", "city");
                        args.putSerializable("supplierSearch", item);
                        intent.putExtras(args);
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ArrayList<SupplierSearch>> call, Throwable t) {
                // A connection failure shows a fixed message rather than a server message, and
                // only while the fragment is attached.
                if (isAdded())
                    AlertHelper.Alert(getActivity(), "Atenção", "Não foi possível conectar ao servidor.", null);
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host's menu must contain action_edit, because findItem returns null otherwise and
        // this line would throw.
        menu.findItem(R.id.action_edit).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
}
