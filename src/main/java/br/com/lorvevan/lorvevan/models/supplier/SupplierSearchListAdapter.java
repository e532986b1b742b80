/*
 * Shows search results as single-line rows, where the mode string given at construction decides
 * which SupplierSearch field each row displays. Row taps report the adapter position to the
 * RecyclerViewItemClick, and the caller maps that position back to its result list.
 */
package br.com.lorvevan.lorvevan.models.supplier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;

import java.util.ArrayList;

public class SupplierSearchListAdapter extends RecyclerView.Adapter<SupplierSearchListAdapter.ViewHolder> {

    private ArrayList<SupplierSearch> resultList;

    private Context context;
    /**
     * Expected values are state, city, segment or supplier. Any other value leaves nameView with
     * its earlier text, and a null mode makes binding throw.
     */
    private String mode;
    private RecyclerViewItemClick clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;

        private RecyclerViewItemClick clickListener;

        public ViewHolder(View v, RecyclerViewItemClick clickListener){
            super(v);

            this.clickListener = clickListener;
        
            nameView = (TextView) v.findViewById(R.id.nameView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            this.clickListener.onClick(v, getAdapterPosition());
        }

    }

    public SupplierSearchListAdapter(Context context, ArrayList<SupplierSearch> resultList, String mode, RecyclerViewItemClick clickListener){
        this.context = context;
        this.clickListener = clickListener;
        this.resultList = resultList;
        this.mode = mode;
    }

    @Override
    public SupplierSearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.supplier_search_row, parent, false);

        ViewHolder vh = new ViewHolder(v, this.clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    
        SupplierSearch item = resultList.get(position);
        
        // The mode is compared on every bind, and the same mode applies to all rows.
        if (mode.equals("state")) {
    
            holder.nameView.setText(item.getStateName());
        }
        else if (mode.equals("city")) {
    
            // For example, city name X with state code Y shows as "X, Y"; a null part prints as
            // the text null.
            holder.nameView.setText(String.format("%s, %s", item.getCityName(), item.getStateCode()));
        }
        else if (mode.equals("segment")) {
    
            holder.nameView.setText(item.getSegmentName());
        }
        else if (mode.equals("supplier")) {
    
            holder.nameView.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the result list's current size.
        return this.resultList.size();
    }

}
