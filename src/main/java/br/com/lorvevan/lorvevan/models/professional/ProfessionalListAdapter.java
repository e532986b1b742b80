/*
 * Feeds a RecyclerView with professional rows from a mixed list holding AgencyProfessionalLink or
 * SupplierProfessionalLink objects. onCreateViewHolder inflates professional_list_row and gives
 * each ViewHolder the shared click listener. onBindViewHolder picks the link type by instanceof,
 * loads the masked picture with Picasso, and fills in the name and the job title. A row tap
 * reports its adapter position to the RecyclerViewItemClick, while a picture tap opens
 * ProfileActivity with the Professional as the "user" extra. The list is held by reference, so the
 * caller must notify the adapter after changing it.
 */
package br.com.lorvevan.lorvevan.models.professional;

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
import br.com.lorvevan.lorvevan.models.agency.AgencyProfessionalLink;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.supplier.SupplierProfessionalLink;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.MaskTransformation;

public class ProfessionalListAdapter extends RecyclerView.Adapter<ProfessionalListAdapter.ViewHolder> {

    /**
     * Typed as Object so both link kinds can share one list. An item of any other type only gets
     * its picture cleared, and its texts stay as an earlier bind left them.
     */
    private ArrayList<Object> professionalList;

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

            // The whole row is the tap target for the shared listener; taps on the picture go to
            // the picture's own listener set in onBindViewHolder.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time rather than captured at bind time, so it follows
            // moved rows; it is RecyclerView.NO_POSITION (-1) if the item was removed before the
            // next layout.
            this.clickListener.onClick(v, getAdapterPosition());
        }

    }

    /**
     * Stores the caller's list reference as it is; a null list makes getItemCount throw.
     */
    public ProfessionalListAdapter(Context context, ArrayList<Object> professionalList, RecyclerViewItemClick clickListener){
        this.context = context;
        this.clickListener = clickListener;
        this.professionalList = professionalList;
    }

    @Override
    public ProfessionalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.professional_list_row, parent, false);

        ViewHolder vh = new ProfessionalListAdapter.ViewHolder(v, this.clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Object item = professionalList.get(position);
        // A recycled row drops the earlier picture and any load still pending for it.
        Picasso.with(this.context).cancelRequest(holder.pictureView);
        holder.pictureView.setImageDrawable(null);

        // The runtime type picks the branch. For example, an AgencyProfessionalLink at position 0
        // shows its professional's name and the link's job title. The two branches differ only in
        // the cast.
        if (item instanceof AgencyProfessionalLink) {
            
            AgencyProfessionalLink link = (AgencyProfessionalLink) item;
    
            // The professional and the job title are dereferenced without checks, so a link
            // missing either throws NullPointerException during binding.
            final Professional professional = link.getProfessional();
            
            // A load starts only for a non-null image file. With null, the ImageView stays empty.
            if (professional.getImageFile() != null) {
                
                // With LorvevanApp.Server as X and image file a.jpg, the URL becomes
                // X/Pictures/User/a.jpg.
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getImageFile());

                // The gray placeholder shows while loading, and the mask drawable shapes the
                // result. into() ties the request to this ImageView, which is what lets the
                // cancelRequest above stop it when the row is rebound.
                Picasso.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.ic_professional_gray)
                        .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            }
    
            // Each bind sets a new listener that replaces the previous one, so the captured
            // professional always matches the row's current item.
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle args = new Bundle();
                    // ProfileActivity must read the "user" key; the value goes in as Serializable,
                    // which Professional implements.
                    args.putSerializable("user", professional);
                    intent.putExtras(args);
                    context.startActivity(intent);
        
                }
            });
    
            holder.nameView.setText(professional.getName());
            // The second line shows the job title stored on the link, not one from the
            // professional's own JobTitleLinks.
            holder.complementView.setText(link.getJobTitle().getName());
        }
        else if (item instanceof SupplierProfessionalLink) {
            
            // Same steps as the agency branch, with only the link type cast differing.
            SupplierProfessionalLink link = (SupplierProfessionalLink) item;
    
            final Professional professional = link.getProfessional();
            
            if (professional.getImageFile() != null) {
                
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getImageFile());

                Picasso.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.ic_professional_gray)
                        .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            }
    
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("user", professional);
                    intent.putExtras(args);
                    context.startActivity(intent);
        
                }
            });
    
            holder.nameView.setText(professional.getName());
            holder.complementView.setText(link.getJobTitle().getName());
        }
        
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size on every call.
        return this.professionalList.size();
    }

}
