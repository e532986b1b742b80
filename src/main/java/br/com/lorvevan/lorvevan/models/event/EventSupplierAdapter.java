/*
 * Lists an event's selected suppliers in a RecyclerView, sorted by name, with a picture, name and
 * segment in each row. The constructor keeps the suppliers flagged IsSelected and sorts them once.
 * onBindViewHolder resets each recycled row, loads the masked profile picture and lets the picture
 * open ProfileActivity. A tap elsewhere on the row reaches the RecyclerViewItemClick with the
 * row's adapter position. Duplicate SupplierIds are not removed here.
 */
package br.com.lorvevan.lorvevan.models.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.picasso.transformations.MaskTransformation;

public class EventSupplierAdapter extends RecyclerView.Adapter<EventSupplierAdapter.ViewHolder> {

    private Context context;
    private RecyclerViewItemClick clickListener;
    private Event currentEvent;
    private ArrayList<EventSupplier> supplierList;

    public EventSupplierAdapter(Context context, Event event, RecyclerViewItemClick clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.currentEvent = event;

        // lista de fornecedores do evento atual
        supplierList = new ArrayList<>(event.getSuppliers().size());
        for (EventSupplier supplier : event.getSuppliers()) {
            // IsSelected is unboxed, so a null flag throws NullPointerException. Every row flagged
            // true is kept, including repeats of one SupplierId.
            if (supplier.getIsSelected())
                supplierList.add(supplier);
        }
        // ordem alfabetica
        Collections.sort(supplierList, new Comparator<EventSupplier>() {
            public int compare(EventSupplier item1, EventSupplier item2) {
                // A row without a Supplier sorts by the "(indefinido)" it shows.
                String name1 = item1.getSupplier() != null ? item1.getSupplier().getName() : "(indefinido)";
                String name2 = item2.getSupplier() != null ? item2.getSupplier().getName() : "(indefinido)";
                // Example: "Zeta", "alfa" and a row with no Supplier sort as "(indefinido)",
                // "alfa", "Zeta".
                return name1.compareToIgnoreCase(name2);
            }
        });
    }

    @Override
    public EventSupplierAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_list_row, parent, false);
        // The holder keeps the listener so a click on its root view reports the row's position.
        EventSupplierAdapter.ViewHolder vh = new EventSupplierAdapter.ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(EventSupplierAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final EventSupplier supplier = supplierList.get(position);
        // A recycled row drops the earlier picture, any load still pending for it and its tap.
        Picasso.with(context).cancelRequest(holder.pictureView);
        holder.pictureView.setImageDrawable(null);
        holder.pictureView.setOnClickListener(null);
        // setOnClickListener makes the view clickable again, so the picture accepts taps only in
        // rows that have a Supplier.
        holder.pictureView.setClickable(false);

        if (supplier.getSupplier() != null) {
            holder.nameView.setText(supplier.getSupplier().getName());
            // exibe a imagem de perfil do fornecedor
            if (supplier.getSupplier().getImageFile() != null) {
                // Example: a Server of S and an ImageFile of b.png give S/Pictures/User/b.png,
                // with the file name unencoded.
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, supplier.getSupplier().getImageFile());
                // Picasso shows the gray supplier icon until the image loads, then masks it with
                // ic_user_mask. If the holder is rebound first, cancelRequest above drops the
                // load.
                Picasso.with(context).load(url).placeholder(R.drawable.ic_supplier_gray)
                        .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            } else {
                // With no image file, the icon becomes the background, and the image drawable
                // stays null from the reset.
                holder.pictureView.setBackgroundResource(R.drawable.ic_supplier_gray);
            }

            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle b = new Bundle();
                    // ProfileActivity gets the Supplier under the key "user" through Java
                    // serialization.
                    b.putSerializable("user", supplier.getSupplier());
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            });

        } else {
            // With no Supplier, the row shows "(indefinido)" and its picture has no tap listener.
            holder.pictureView.setBackgroundResource(R.drawable.ic_supplier_gray);
            holder.nameView.setText("(indefinido)");
        }

        // A null Segment throws here.
        holder.complementView.setText(supplier.getSegment().getName());
    }

    @Override
    public int getItemCount() {
        // Fixed after construction, because the private list is changed only in the constructor.
        return supplierList.size();
    }

    /**
     * Looks up the three row views once. An id missing from supplier_list_row leaves its field
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private RecyclerViewItemClick clickListener;
        ImageView pictureView;
        TextView nameView;
        TextView complementView;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);
            this.clickListener = clickListener;

            pictureView = (ImageView) v.findViewById(R.id.pictureView);
            nameView = (TextView) v.findViewById(R.id.nameView);
            complementView  = (TextView) v.findViewById(R.id.complementView);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) during a pending update, and
            // it is passed on unchanged.
            clickListener.onClick(v, getAdapterPosition());
        }
    }

}
