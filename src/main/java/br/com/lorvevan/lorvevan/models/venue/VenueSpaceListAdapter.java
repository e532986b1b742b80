/*
 * Shows a list of venue spaces, one row each with the space's name and picture. Tapping the name
 * opens VenueSpaceDetailsActivity with the whole VenueSpace in the Bundle under "space". Tapping
 * the picture opens ImageGalleryActivity with a one-element list under "imageList". A tap
 * elsewhere on the row goes to the RecyclerViewItemClick given to the constructor, along with the
 * adapter position. The adapter keeps the caller's list object, so after changing that list the
 * caller must call one of RecyclerView's notify methods to keep the rows in step.
 */
package br.com.lorvevan.lorvevan.models.venue;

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
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.venue.VenueSpaceDetailsActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VenueSpaceListAdapter extends RecyclerView.Adapter<VenueSpaceListAdapter.ViewHolder> {

    private Context context;
    private RecyclerViewItemClick clickListener;
    private ArrayList<VenueSpace> spaceList;

    public VenueSpaceListAdapter(Context context, ArrayList<VenueSpace> spaceList, RecyclerViewItemClick clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // Keeps the caller's list itself, not a copy, so the row count follows that list.
        this.spaceList = spaceList;
    }

    @Override
    public VenueSpaceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_space_list_row, parent, false);
        ViewHolder vh = new ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(VenueSpaceListAdapter.ViewHolder holder, int position) {
        Object item = spaceList.get(position);
        // Every non-null entry passes this check; a null entry fails it, and nothing is bound for
        // that row.
        if (item instanceof VenueSpace) {
            final VenueSpace space = (VenueSpace) item;
            holder.nameView.setText(space.getName());
            // Child listeners take the tap, so tapping the name or the picture does not also reach
            // the row-level clickListener.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VenueSpaceDetailsActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("space", space);
                    intent.putExtras(args);
                    context.startActivity(intent);
                }
            });
            // Built the same way as the inspection item URL, from the server address,
            // /Pictures/Venue/ and the space's image file.
            String url = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, space.getImageFile());
            Picasso.with(context).load(url).into(holder.pictureView);
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    // Passes a list of VenueSpace with no title, unlike the details adapter, which
                    // sends inspection items with a title.
                    ArrayList<VenueSpace> imageList = new ArrayList<VenueSpace>(1);
                    imageList.add(space);
                    Bundle args = new Bundle();
                    args.putSerializable("imageList", imageList);
                    intent.putExtras(args);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return spaceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView pictureView;
        TextView nameView;
        private RecyclerViewItemClick clickListener;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);
            this.clickListener = clickListener;
            pictureView = (ImageView)v.findViewById(R.id.pictureView);
            nameView = (TextView)v.findViewById(R.id.nameView);
            // The holder handles clicks on the whole row view and forwards them to the shared
            // listener.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a removal is still
            // waiting for layout, so the listener must handle -1.
            clickListener.onClick(v, getAdapterPosition());
        }

    }

}
