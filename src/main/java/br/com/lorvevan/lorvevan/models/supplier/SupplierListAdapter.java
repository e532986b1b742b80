/*
 * Feeds a RecyclerView with supplier rows from a mixed list holding AgencySupplierLink or
 * VenueSupplierLink objects. onCreateViewHolder inflates supplier_list_row and passes the shared
 * RecyclerViewItemClick to each ViewHolder, which reports row taps by adapter position.
 * onBindViewHolder selects the link type by instanceof, loads the masked picture with Picasso,
 * sets the supplier's name and empties the second line. It also makes the picture open
 * ProfileActivity with the Supplier as the "user" extra.
 */
package br.com.lorvevan.lorvevan.models.supplier;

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
import br.com.lorvevan.lorvevan.models.agency.AgencySupplierLink;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.venue.VenueSupplierLink;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.MaskTransformation;

public class SupplierListAdapter extends RecyclerView.Adapter<SupplierListAdapter.ViewHolder> {

    /**
     * Typed as Object so both link kinds share one list; an item of any other type binds nothing
     * and keeps its earlier texts.
     */
    private ArrayList<Object> supplierList;

    private Context context;
    private RecyclerViewItemClick clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView pictureView;
        TextView nameView;
        TextView complementView;

        private RecyclerViewItemClick clickListener;

        public ViewHolder(View v, RecyclerViewItemClick clickListener){
            super(v);

            this.clickListener = clickListener;

            pictureView = (ImageView) v.findViewById(R.id.pictureView);
            nameView = (TextView) v.findViewById(R.id.nameView);
            complementView = (TextView) v.findViewById(R.id.complementView);

            // The row view receives taps; the picture's own listener takes taps on the picture.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time and is RecyclerView.NO_POSITION (-1) if the item is
            // gone before the next layout.
            this.clickListener.onClick(v, getAdapterPosition());
        }

    }

    /**
     * Keeps the caller's list reference, so later changes need an adapter notify call.
     */
    public SupplierListAdapter(Context context, ArrayList<Object> supplierList, RecyclerViewItemClick clickListener){
        this.context = context;
        this.clickListener = clickListener;
        this.supplierList = supplierList;
    }

    @Override
    public SupplierListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.supplier_list_row, parent, false);

        ViewHolder vh = new SupplierListAdapter.ViewHolder(v, this.clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Object item = supplierList.get(position);

        // The runtime type selects the branch; both branches run the same steps on the supplier
        // taken from the link.
        if (item instanceof AgencySupplierLink) {
    
            AgencySupplierLink link = (AgencySupplierLink) item;
            
            // The supplier is dereferenced unchecked, so a link without one throws
            // NullPointerException while binding.
            final Supplier supplier = link.getSupplier();
            
            if (supplier.getImageFile() != null) {
        
                // With LorvevanApp.Server as X and image file b.png, the URL becomes
                // X/Pictures/User/b.png; a null file skips the load.
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, supplier.getImageFile());

                // The supplier placeholder shows until the image arrives, and the user mask shapes
                // the loaded picture.
                Picasso.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.ic_supplier_gray)
                        .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            }
    
            // Each bind sets a new listener capturing this row's supplier, replacing the one from
            // an earlier bind.
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle args = new Bundle();
                    // ProfileActivity reads this under the "user" key; Supplier is passed as
                    // Serializable.
                    args.putSerializable("user", supplier);
                    intent.putExtras(args);
                    context.startActivity(intent);
        
                }
            });
    
            holder.nameView.setText(supplier.getName());
            // It is set to an empty string explicitly so a recycled row drops any earlier text.
            holder.complementView.setText("");
        }
        else if (item instanceof VenueSupplierLink) {
    
            // Same as the agency branch, differing only in the cast to the venue link.
            VenueSupplierLink link = (VenueSupplierLink) item;
    
            final Supplier supplier = link.getSupplier();
    
            if (supplier.getImageFile() != null) {
        
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, supplier.getImageFile());

                Picasso.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.ic_supplier_gray)
                        .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            }
    
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("user", supplier);
                    intent.putExtras(args);
                    context.startActivity(intent);
        
                }
            });
    
            holder.nameView.setText(supplier.getName());
            holder.complementView.setText("");
        }
        
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size on each call.
        return this.supplierList.size();
    }

}
