/*
 * Shows a fixed list of rows taken from a static title array. The row count is the array's length,
 * so adding a title adds a row, and the position handling on click must be updated to match. Every
 * holder gets the same listener and passes it the adapter position of the tapped row.
 */
package br.com.lorvevan.lorvevan.models.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;

/**
 * The fixed rows of the "more" screen. MoreFragment acts on the position: 0 terms of use,
 * 1 privacy policy, 2 log out.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

    /**
     * The order is significant: each index here is the position reported on click.
     */
    private static final String[] titles = {"Termos de Uso", "Política de Privacidade", "Sair"};

    private RecyclerViewItemClick clickListener;

    public MoreAdapter(RecyclerViewItemClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_row, parent, false);

        ViewHolder vh = new ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewItemClick clickListener;

        TextView titleView;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);

            this.clickListener = clickListener;

            titleView = (TextView) v.findViewById(R.id.titleView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 only while an update is pending; this list never
            // changes, so the position matches the bound title.
            clickListener.onClick(v, getAdapterPosition());
        }
    }
}
