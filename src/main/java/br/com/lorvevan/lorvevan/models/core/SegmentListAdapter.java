/*
 * Lists segment names from a mixed list of agency, venue or supplier segment links, one
 * segment_list_row per item. onBindViewHolder picks the name by checking each item's runtime
 * class. Each row's tap goes, with its view and position, to the RecyclerViewItemClick given at
 * construction.
 */
package br.com.lorvevan.lorvevan.models.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.agency.AgencySegmentLink;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSegmentLink;
import br.com.lorvevan.lorvevan.models.venue.VenueSegmentLink;

import java.util.ArrayList;

public class SegmentListAdapter extends RecyclerView.Adapter<SegmentListAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, and the item count follows its size, so the owner must
     * notify the adapter after changing it.
     */
    private ArrayList<Object> segmentList;

    private RecyclerViewItemClick clickListener;

    public SegmentListAdapter(ArrayList<Object> segmentList, RecyclerViewItemClick clickListener) {
        this.clickListener = clickListener;
        this.segmentList = segmentList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.segment_list_row, parent, false);

        ViewHolder vh = new ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each link type exposes getSegment() on its own, so all three classes are checked. An
        // item of any other class writes nothing to the row.
        Object item = segmentList.get(position);

        if (item instanceof AgencySegmentLink) {
            AgencySegmentLink link = (AgencySegmentLink) item;
            holder.nameView.setText(link.getSegment().getName());
        } else if (item instanceof VenueSegmentLink) {
            VenueSegmentLink link = (VenueSegmentLink) item;
            holder.nameView.setText(link.getSegment().getName());
        } else if (item instanceof SupplierSegmentLink) {
            SupplierSegmentLink link = (SupplierSegmentLink) item;
            holder.nameView.setText(link.getSegment().getName());
        }
    }

    @Override
    public int getItemCount() {
        return segmentList.size();
    }

    /**
     * Row taps call the listener with the tapped view and getAdapterPosition(), which is
     * NO_POSITION (-1) if the row has left the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewItemClick clickListener;

        TextView nameView;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);

            this.clickListener = clickListener;

            nameView = (TextView) v.findViewById(R.id.nameView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getAdapterPosition());
        }
    }
}
