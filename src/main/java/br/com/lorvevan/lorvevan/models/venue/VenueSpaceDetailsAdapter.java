/*
 * Builds the rows of a venue space's details list: capacity rows first, then one picture row per
 * inspection item. The constructor counts the capacity rows once, and getItemViewType,
 * getItemCount and onBindViewHolder all split positions at that count, so view type 1 gets a value
 * row and type 2 a picture row. Binding a capacity row maps its position to one of five fixed
 * labels, skipping layouts whose capacity is zero or less. Picture rows load the item image with
 * Picasso and open ImageGalleryActivity with a one-item list when tapped. Because the count is
 * fixed at construction, later capacity changes on the space do not change how many rows there
 * are.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VenueSpaceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private VenueSpace currentSpace;
    /**
     * Fixed at construction and used as the boundary between capacity rows and picture rows
     * everywhere below.
     */
    private Integer capacityRowCount;

    public VenueSpaceDetailsAdapter(Context context, VenueSpace space) {
        this.context = context;
        currentSpace = space;
        // One row for the total capacity plus one per non-zero layout capacity
        capacityRowCount = 1;
        // Checks use greater than zero, so a negative capacity is skipped just like zero.
        if (currentSpace.getCapacityAuditorium() > 0) {
            ++capacityRowCount;
        }
        if (currentSpace.getCapacityDinner() > 0) {
            ++capacityRowCount;
        }
        if (currentSpace.getCapacityHalfMoon() > 0) {
            ++capacityRowCount;
        }
        if (currentSpace.getCapacityScholar() > 0) {
            ++capacityRowCount;
        }
    }

    /**
     * Only view types 1 and 2 produce a holder; getItemViewType never returns anything else, so
     * the null default is never handed back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            v = inflater.inflate(R.layout.venue_inspection_item_value_row, parent, false);
            viewHolder = new InspectionItemValueViewHolder(v);
        } else if (viewType == 2) {
            v = inflater.inflate(R.layout.venue_inspection_item_picture_row, parent, false);
            viewHolder = new InspectionItemPictureViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This split matches getItemViewType, which is what makes the casts to each holder type
        // succeed.
        if (position < capacityRowCount) {
            InspectionItemValueViewHolder viewHolder = (InspectionItemValueViewHolder)holder;
            // Zero-capacity layouts take no row, so each one up to this row moves it to the next
            // layout in the order below.
            Integer[] capacities = {currentSpace.getCapacity(), currentSpace.getCapacityAuditorium(),
                    currentSpace.getCapacityScholar(), currentSpace.getCapacityDinner(), currentSpace.getCapacityHalfMoon()};
            int layout = position;
            // Each layout up to the current one that has no row pushes this row one slot further
            // along. Example: auditorium 0, scholar 30, dinner 0, half moon 20 gives three rows;
            // position 1 skips auditorium to land on 2, scholar; position 2 skips auditorium and
            // dinner to land on 4, half moon.
            for (int i = 1; i <= layout && i < capacities.length; i++) if (capacities[i] <= 0) layout++;
            // These branches must follow the order of the capacities array, not the order the
            // constructor checks them in.
            if (layout == 0) {
                viewHolder.descriptionView.setText("Capacidade");
                viewHolder.valueView.setText(currentSpace.getCapacity().toString());
            } else if (layout == 1) {
                viewHolder.descriptionView.setText("Auditório");
                viewHolder.valueView.setText(currentSpace.getCapacityAuditorium().toString());
            } else if (layout == 2) {
                viewHolder.descriptionView.setText("Escolar");
                viewHolder.valueView.setText(currentSpace.getCapacityScholar().toString());
            } else if (layout == 3) {
                viewHolder.descriptionView.setText("Jantar");
                viewHolder.valueView.setText(currentSpace.getCapacityDinner().toString());
            } else if (layout == 4) {
                viewHolder.descriptionView.setText("Meia Lua");
                viewHolder.valueView.setText(currentSpace.getCapacityHalfMoon().toString());
            }
        } else {
            final InspectionItemPictureViewHolder viewHolder = (InspectionItemPictureViewHolder)holder;
            // Picture rows are shifted by the capacity rows. With capacityRowCount 3, position 3 is
            // inspection item 0.
            final VenueInspectionItem inspectionItem = currentSpace.getInspectionItems().get(position - capacityRowCount);
            // The image URL is the server address, /Pictures/Venue/ and the item's file name.
            String url = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, inspectionItem.getImageFile());
            // Picasso loads the image in the background and fills the view when it arrives.
            Picasso.with(context).load(url).into(viewHolder.pictureView);
            // A new listener is set on every bind so that a recycled holder opens the item it now
            // shows, not one it showed before.
            viewHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    // The gallery gets a list holding only this item, so it shows this one picture
                    // under the title Foto.
                    ArrayList<VenueInspectionItem> imageList = new ArrayList<VenueInspectionItem>(1);
                    imageList.add(inspectionItem);
                    Bundle args = new Bundle();
                    args.putString("title", "Foto");
                    args.putSerializable("imageList", imageList);
                    intent.putExtras(args);
                    context.startActivity(intent);
                }
            });
            viewHolder.descriptionView.setText(inspectionItem.getDescription());
            viewHolder.valueView.setText(inspectionItem.getValue());
            // Visibility is set in both branches because holders are recycled; setting it only one
            // way would leave a reused row showing the previous item's state.
            if (inspectionItem.getEventId() == null) {
                viewHolder.voteView.setVisibility(View.VISIBLE);
                viewHolder.voteUpCountView.setText(String.valueOf(inspectionItem.getVoteUpCount()));
                viewHolder.voteDownCountView.setText(String.valueOf(inspectionItem.getVoteDownCount()));
            } else {
                viewHolder.voteView.setVisibility(View.GONE);
            }
        }
    }

    // Capacity rows come first, followed by the inspection item pictures
    @Override
    public int getItemViewType(int position) {
        // Any position at or past capacityRowCount is a picture row.
        int itemType = 1;
        if (position >= capacityRowCount) itemType = 2;
        return itemType;
    }

    /**
     * With three capacity rows and four inspection items this is seven.
     */
    @Override
    public int getItemCount() {
        return capacityRowCount + currentSpace.getInspectionItems().size();
    }

    /**
     * Caches the views of a capacity row inflated from venue_inspection_item_value_row, so binding
     * avoids repeated findViewById calls.
     */
    public static class InspectionItemValueViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView descriptionView;
        TextView valueView;
        public InspectionItemValueViewHolder(View v) {
            super(v);
            descriptionView = (TextView)v.findViewById(R.id.descriptionView);
            valueView = (TextView)v.findViewById(R.id.valueView);
            pictureView = (ImageView)v.findViewById(R.id.pictureView);
        }
    }

    /**
     * Caches the image, text and vote views of a picture row once per inflated view.
     */
    public static class InspectionItemPictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView descriptionView;
        TextView valueView;
        LinearLayout voteView;
        TextView voteUpCountView;
        TextView voteDownCountView;
        public InspectionItemPictureViewHolder(View v) {
            super(v);
            pictureView = (ImageView)v.findViewById(R.id.pictureView);
            descriptionView = (TextView)v.findViewById(R.id.descriptionView);
            valueView = (TextView)v.findViewById(R.id.valueView);
            voteView = (LinearLayout)v.findViewById(R.id.voteView);
            voteUpCountView = (TextView)v.findViewById(R.id.voteUpCountView);
            voteDownCountView = (TextView)v.findViewById(R.id.voteDownCountView);
        }
    }

}
