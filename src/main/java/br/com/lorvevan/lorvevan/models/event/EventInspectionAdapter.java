/*
 * Turns an event's venue spaces into a flat, position-indexed list for a RecyclerView. Each space
 * gets a header row, a "Capacidade" row and one row for each seating layout above zero, followed
 * by the inspection items that are venue-wide or belong to this event. loadItems fills two maps
 * keyed by adapter position. getItemViewType derives a row type from the stored object, and
 * onBindViewHolder casts the holder by the same tests. When the event status is 1, rows offer add,
 * vote and delete actions. These call the API and report errors to the hosting
 * EventInspectionActivity, which the context must be. setEvent and a successful delete rebuild the
 * maps.
 */
package br.com.lorvevan.lorvevan.models.event;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.ApiValue;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.event.EventInspectionActivity;
import br.com.lorvevan.lorvevan.ui.event.EventInspectionItemActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventInspectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating images, starting activities and showing dialogs; casts to
     * EventInspectionActivity in click and response handlers require it to be that activity.
     */
    private Context context;
    /**
     * Source of the rows, of the status that enables editing, and of the event id sent with each
     * API call.
     */
    private Event currentEvent;
    /**
     * Maps an adapter position to its row object: a VenueSpace header, a String label or a
     * VenueInspectionItem. Keys run from 0 with no gaps because loadItems advances idx after every
     * put, so getItemCount can return the map size.
     */
    private HashMap<Integer,Object> itemMap;
    /**
     * Holds the value text for String label rows, keyed by the same position as the label in
     * itemMap; header and item positions have no entry.
     */
    private HashMap<Integer,String> valueMap;
    /**
     * Handed to the picture and event item holders, which report a tap on the whole row together
     * with its adapter position.
     */
    private RecyclerViewItemClick clickListener;

    /**
     * Builds the maps right away so the item count is ready before the RecyclerView first asks for
     * it.
     */
    public EventInspectionAdapter(Context context, Event event, RecyclerViewItemClick rclick) {
        this.context = context;
        this.clickListener = rclick;
        this.currentEvent = event;
        loadItems();
    }

    /**
     * Rebuilds both maps from currentEvent. Example: a space with capacity 100 and auditorium 80,
     * with other layouts 0, and two items, one with a null event id and one tied to another event.
     * This gives 0 header, 1 "Capacidade" with "100", 2 "Auditório" with "80" and 3 the null-id
     * item. The other item is skipped, so the next space starts at 4.
     */
    private void loadItems()
    {
        // Fresh maps rather than cleared ones, so positions from a previous event or a deleted
        // item cannot linger.
        itemMap = new HashMap<>();
        valueMap = new HashMap<>();

        int idx = 0;

        for (int spaceIndex = 0; spaceIndex < currentEvent.getVenueSpaces().size(); spaceIndex++)
        {
            EventVenueSpace eventVenueSpace = currentEvent.getVenueSpaces().get(spaceIndex);
            final VenueSpace venueSpace = eventVenueSpace.getVenueSpace();

            // The header takes the current idx and then moves it on, so the labels of this space
            // follow it directly.
            itemMap.put(idx++, venueSpace);

            // The value is stored under idx before itemMap's post-increment, so the label and its
            // value share one key.
            valueMap.put(idx, venueSpace.getCapacity().toString());
            itemMap.put(idx++, "Capacidade");

            // A layout row appears only when its capacity is above zero. The capacity getters are
            // unboxed and toString is called on them, so they must not be null.
            if (venueSpace.getCapacityAuditorium() > 0)
            {
                valueMap.put(idx, venueSpace.getCapacityAuditorium().toString());
                itemMap.put(idx++, "Auditório");
            }

            if (venueSpace.getCapacityScholar() > 0)
            {
                valueMap.put(idx, venueSpace.getCapacityScholar().toString());
                itemMap.put(idx++, "Escolar");
            }

            if (venueSpace.getCapacityDinner() > 0)
            {
                valueMap.put(idx, venueSpace.getCapacityDinner().toString());
                itemMap.put(idx++, "Jantar");
            }

            if (venueSpace.getCapacityHalfMoon() > 0)
            {
                valueMap.put(idx, venueSpace.getCapacityHalfMoon().toString());
                itemMap.put(idx++, "Meia Lua");
            }

            for (int i = 0; i < venueSpace.getInspectionItems().size(); i++) {
                VenueInspectionItem inspectionItem = venueSpace.getInspectionItems().get(i);

                // A null event id marks a venue-wide item, which is kept. Items tied to a
                // different event are skipped, leaving only this event's own items besides the
                // venue-wide ones.
                if (inspectionItem.getEventId() != null && !inspectionItem.getEventId().equals(currentEvent.getEventId()))
                    continue;

                itemMap.put(idx++, inspectionItem);
            }
        }
    }

    /**
     * Replaces the event and rebuilds the maps but does not notify the RecyclerView, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    public void setEvent(Event currentEvent)
    {
        this.currentEvent = currentEvent;
        loadItems();
    }

    /**
     * Types 1 to 4 come from getItemViewType: section header, label/value row, venue-wide picture
     * item and event item. Only the two item holders get clickListener for row taps.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            v = inflater.inflate(R.layout.event_inspection_section_row, parent, false);
            viewHolder = new EventInspectionAdapter.InspectionSectionViewHolder(v);
        } else if (viewType == 2) {
            v = inflater.inflate(R.layout.venue_inspection_item_value_row, parent, false);
            viewHolder = new EventInspectionAdapter.InspectionItemValueViewHolder(v);
        } else if (viewType == 3) {
            v = inflater.inflate(R.layout.venue_inspection_item_picture_row, parent, false);
            viewHolder = new EventInspectionAdapter.InspectionItemPictureViewHolder(v, clickListener);
        } else if (viewType == 4) {
            v = inflater.inflate(R.layout.venue_inspection_item_event_row, parent, false);
            viewHolder = new EventInspectionAdapter.InspectionItemEventViewHolder(v, clickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branches test the object class in the same order as getItemViewType, so each cast
        // matches the holder created for that position.
        final Object item = itemMap.get(position);

        if (item instanceof VenueSpace) {
            final EventInspectionAdapter.InspectionSectionViewHolder viewHolder = (EventInspectionAdapter.InspectionSectionViewHolder) holder;
            final VenueSpace venueSpace = (VenueSpace)item;

            // The picture URL joins the server base from LorvevanApp with /Pictures/Venue/ and the
            // space's image file name.
            String imageUrl = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, venueSpace.getImageFile());
            Picasso.with(context).load(imageUrl).into(viewHolder.pictureView);
            viewHolder.pictureView.setOnClickListener (new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);

                    // The gallery receives a one-element list under "imageList" and the title
                    // "Foto" through the intent extras.
                    ArrayList<VenueSpace> imageList = new ArrayList<>(1);
                    imageList.add(venueSpace);

                    Bundle params = new Bundle();
                    params.putString("title", "Foto");
                    params.putSerializable("imageList", imageList);

                    intent.putExtras(params);
                    context.startActivity(intent);
                }
            });

            viewHolder.nameView.setText(venueSpace.getName());

            // The add button is shown and wired only when the event status equals 1; otherwise it
            // is hidden but still takes its space.
            if (currentEvent.getStatus() == 1) {
                viewHolder.createView.setVisibility(View.VISIBLE);
                viewHolder.createView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new-item screen gets the space and the event id. It is started
                        // through the activity with request code 100, so that activity's result
                        // handling receives the outcome.
                        Intent intent = new Intent(context, EventInspectionItemActivity.class);

                        Bundle params = new Bundle();
                        params.putSerializable("venueSpace", venueSpace);
                        params.putInt("eventId", currentEvent.getEventId());
                        intent.putExtras(params);

                        ((EventInspectionActivity)context).startActivityForResult(intent, 100);
                    }
                });
            }
            else
                viewHolder.createView.setVisibility(View.INVISIBLE);

        } else if (item instanceof String) {
            final EventInspectionAdapter.InspectionItemValueViewHolder viewHolder = (EventInspectionAdapter.InspectionItemValueViewHolder) holder;

            // The label text comes from itemMap and its number from valueMap at the same position.
            viewHolder.descriptionView.setText(item.toString());
            viewHolder.valueView.setText(valueMap.get(position));

        } else if (item instanceof VenueInspectionItem) {
            final VenueInspectionItem inspectionItem = (VenueInspectionItem) item;

            // Type 3 is an item with a null event id, a venue-wide item that can be voted on; any
            // other item here is type 4, an event item that can be deleted.
            if (getItemViewType(position) == 3) {
                final EventInspectionAdapter.InspectionItemPictureViewHolder viewHolder = (EventInspectionAdapter.InspectionItemPictureViewHolder) holder;

                String imageUrl = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, inspectionItem.getImageFile());
                Picasso.with(context).load(imageUrl).into(viewHolder.pictureView);
                viewHolder.pictureView.setOnClickListener (new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageGalleryActivity.class);

                        ArrayList<VenueInspectionItem> imageList = new ArrayList<>(1);
                        imageList.add(inspectionItem);

                        Bundle params = new Bundle();
                        params.putString("title", "Foto");
                        params.putSerializable("imageList", imageList);

                        intent.putExtras(params);
                        context.startActivity(intent);
                    }
                });

                viewHolder.descriptionView.setText(inspectionItem.getDescription());
                viewHolder.valueView.setText(inspectionItem.getValue());

                // The API service and the progress dialog are created on each bind and shared by
                // both vote listeners of this row.
                final BJAPI api = ApiFactory.CreateService();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Atualizando...");

                if (inspectionItem.getEventId() == null) {
                    viewHolder.voteView.setVisibility(View.VISIBLE);

                    // The counts are always shown, but the vote buttons get listeners only when
                    // the event status is 1.
                    viewHolder.voteUpCountView.setText(String.valueOf(inspectionItem.getVoteUpCount()));

                    if (currentEvent.getStatus() == 1) {
                        viewHolder.voteUpView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progressDialog.show();

                                // The request carries the item id, venue id and event id; a 200
                                // response holds the item with its current counts.
                                Call<VenueInspectionItem> call = api.venueInspectionItemVoteUp(inspectionItem.getVenueInspectionItemId(), inspectionItem.getVenueId(), currentEvent.getEventId());
                                call.enqueue(new Callback<VenueInspectionItem>() {
                                    @Override
                                    public void onResponse(Call<VenueInspectionItem> call, Response<VenueInspectionItem> response) {
                                        progressDialog.dismiss();

                                        if (response.code() == 200) {
                                            // The bound item takes the server's two counts, so a
                                            // later bind of this row shows them too.
                                            VenueInspectionItem updatedItem = response.body();
                                            inspectionItem.setVoteUpCount(updatedItem.getVoteUpCount());
                                            inspectionItem.setVoteDownCount(updatedItem.getVoteDownCount());

                                            viewHolder.voteUpCountView.setText(String.valueOf(inspectionItem.getVoteUpCount()));
                                            viewHolder.voteDownCountView.setText(String.valueOf(inspectionItem.getVoteDownCount()));
                                        } else {
                                            // A parsed error code 412 makes the activity handle a
                                            // missing event. Any other non-200 shows the server
                                            // message and calls eventIsClosed when the alert's
                                            // button is pressed.
                                            ApiError apiError = ErrorUtils.parseError(response);

                                            if (apiError.code() == 412) {
                                                ((EventInspectionActivity) context).eventNotFound();
                                            } else {
                                                AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ((EventInspectionActivity) context).eventIsClosed();
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<VenueInspectionItem> call, Throwable t) {
                                        // On a network failure only the dialog is closed; no
                                        // message is shown and the counts stay as they were.
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }

                    // The down count is filled here for every venue-wide row, independent of
                    // whether voting is enabled.
                    viewHolder.voteDownCountView.setText(String.valueOf(inspectionItem.getVoteDownCount()));

                    if (currentEvent.getStatus() == 1) {
                        viewHolder.voteDownView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progressDialog.show();

                                // Mirrors the vote-up path against the vote-down endpoint, with
                                // the same success and error handling.
                                Call<VenueInspectionItem> call = api.venueInspectionItemVoteDown(inspectionItem.getVenueInspectionItemId(), inspectionItem.getVenueId(), currentEvent.getEventId());
                                call.enqueue(new Callback<VenueInspectionItem>() {
                                    @Override
                                    public void onResponse(Call<VenueInspectionItem> call, Response<VenueInspectionItem> response) {
                                        progressDialog.dismiss();

                                        if (response.code() == 200) {
                                            // Both counts are copied from the server, because one
                                            // vote can change the other count as well.
                                            VenueInspectionItem updatedItem = response.body();
                                            inspectionItem.setVoteUpCount(updatedItem.getVoteUpCount());
                                            inspectionItem.setVoteDownCount(updatedItem.getVoteDownCount());

                                            viewHolder.voteUpCountView.setText(String.valueOf(inspectionItem.getVoteUpCount()));
                                            viewHolder.voteDownCountView.setText(String.valueOf(inspectionItem.getVoteDownCount()));
                                        } else {
                                            ApiError apiError = ErrorUtils.parseError(response);

                                            if (apiError.code() == 412) {
                                                ((EventInspectionActivity) context).eventNotFound();
                                            } else {
                                                AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ((EventInspectionActivity) context).eventIsClosed();
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<VenueInspectionItem> call, Throwable t) {
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }

                } else
                    viewHolder.voteView.setVisibility(View.INVISIBLE);
            }
            else {
                // An event item: same picture and text as type 3, but it offers deletion instead
                // of voting.
                final EventInspectionAdapter.InspectionItemEventViewHolder viewHolder = (EventInspectionAdapter.InspectionItemEventViewHolder) holder;

                String imageUrl = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, inspectionItem.getImageFile());
                Picasso.with(context).load(imageUrl).into(viewHolder.pictureView);
                viewHolder.pictureView.setOnClickListener (new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageGalleryActivity.class);

                        ArrayList<VenueInspectionItem> imageList = new ArrayList<>(1);
                        imageList.add(inspectionItem);

                        Bundle params = new Bundle();
                        params.putString("title", "Foto");
                        params.putSerializable("imageList", imageList);

                        intent.putExtras(params);
                        context.startActivity(intent);
                    }
                });

                viewHolder.descriptionView.setText(inspectionItem.getDescription());
                viewHolder.valueView.setText(inspectionItem.getValue());

                // Shown only after the user confirms the deletion and while the delete request is
                // pending.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Atualizando...");

                if (currentEvent.getStatus() == 1) {
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                    viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion needs confirmation; the Cancel button has no listener, so
                            // it only closes the dialog.
                            new AlertDialog.Builder(context)
                                    .setTitle("Lorvevan")
                                    .setMessage("Excluir item?")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            progressDialog.show();

                                            final BJAPI api = ApiFactory.CreateService();
                                            // The body of the ApiValue response is not read; only
                                            // the status code decides what happens next.
                                            Call<ApiValue> call = api.venueInspectionItemDel(inspectionItem.getVenueInspectionItemId(), inspectionItem.getVenueId(), currentEvent.getEventId());

                                            call.enqueue(new Callback<ApiValue>() {
                                                @Override
                                                public void onResponse(Call<ApiValue> call, Response<ApiValue> response) {
                                                    progressDialog.dismiss();

                                                    if (response.code() == 200) {

                                                        // On success, the item is removed from the event
                                                        // model by id instead of by position, because
                                                        // adapter positions do not match the indexes in each
                                                        // space's item list.
                                                        for (int spaceIndex = 0; spaceIndex < currentEvent.getVenueSpaces().size(); spaceIndex++) {
                                                            EventVenueSpace eventVenueSpace = currentEvent.getVenueSpaces().get(spaceIndex);
                                                            VenueSpace venueSpace = eventVenueSpace.getVenueSpace();

                                                            for (int i = 0; i < venueSpace.getInspectionItems().size(); i++) {
                                                                VenueInspectionItem spaceItem = venueSpace.getInspectionItems().get(i);
                                                                // Matches on the inspection item id alone, across
                                                                // every space of the event.
                                                                if (spaceItem.getVenueInspectionItemId().equals(inspectionItem.getVenueInspectionItemId())) {
                                                                    venueSpace.getInspectionItems().remove(i);
                                                                    // Rebuilding is needed because every row after the
                                                                    // removed one moves back by one position;
                                                                    // notifyDataSetChanged then redraws the whole list.
                                                                    loadItems();
                                                                    notifyDataSetChanged();
                                                                    // The break leaves only the inner loop, so the
                                                                    // remaining spaces are still scanned.
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                    } else {

                                                        ApiError apiError = ErrorUtils.parseError(response);

                                                        if (apiError.code() == 412) {
                                                            ((EventInspectionActivity) context).eventNotFound();
                                                        } else {
                                                            AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ((EventInspectionActivity) context).eventIsClosed();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ApiValue> call, Throwable t) {
                                                    progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    })
                                    .setNegativeButton("Cancelar", null).show();
                        }
                    });
                }
                else {
                    // GONE collapses the delete button's space, unlike the section header, which
                    // keeps a hidden button's space.
                    viewHolder.deleteView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns 0 for a position with no entry or an unknown object. Example: in the loadItems
     * trace, position 1 ("Capacidade") gives 2 and position 3 (null event id) gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        Object item = itemMap.get(position);

        if (item instanceof VenueSpace) {
            viewType = 1;
        } else if (item instanceof String) {
            viewType = 2;
        } else if (item instanceof VenueInspectionItem) {
            if (((VenueInspectionItem)item).getEventId() == null)
                viewType = 3;
            else
                viewType = 4;
        }

        return viewType;
    }

    /**
     * The map size equals the row count only because loadItems uses contiguous keys starting at 0.
     */
    @Override
    public int getItemCount() {
        return itemMap.size();
    }

    /**
     * Header row views: space picture, name and the add button.
     */
    public static class InspectionSectionViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView nameView;
        ImageView createView;

        public InspectionSectionViewHolder(View view) {
            super(view);

            pictureView = (ImageView)view.findViewById(R.id.pictureView);
            nameView = (TextView)view.findViewById(R.id.nameView);
            createView = (ImageView)view.findViewById(R.id.createView);
        }
    }

    /**
     * Label row views: the label text and its number.
     */
    public static class InspectionItemValueViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionView;
        TextView valueView;

        public InspectionItemValueViewHolder(View view) {
            super(view);

            descriptionView = (TextView)view.findViewById(R.id.descriptionView);
            valueView = (TextView)view.findViewById(R.id.valueView);
        }
    }

    /**
     * Venue-wide item row with the vote block; a tap on the row goes to the shared click listener.
     */
    public static class InspectionItemPictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView descriptionView;
        TextView valueView;
        ImageView pictureView;
        LinearLayout voteView;
        ImageView voteUpView;
        TextView voteUpCountView;
        ImageView voteDownView;
        TextView voteDownCountView;

        private RecyclerViewItemClick clickListener;

        public InspectionItemPictureViewHolder(View view, RecyclerViewItemClick rclick) {
            super(view);

            this.clickListener = rclick;
            descriptionView = (TextView)view.findViewById(R.id.descriptionView);
            valueView = (TextView)view.findViewById(R.id.valueView);
            pictureView = (ImageView)view.findViewById(R.id.pictureView);
            voteView = (LinearLayout)view.findViewById(R.id.voteView);
            voteUpView = (ImageView)view.findViewById(R.id.voteUpView);
            voteUpCountView = (TextView)view.findViewById(R.id.voteUpCountView);
            voteDownView = (ImageView)view.findViewById(R.id.voteDownView);
            voteDownCountView = (TextView)view.findViewById(R.id.voteDownCountView);

            view.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can be RecyclerView.NO_POSITION while the list is being rebuilt, and
         * it is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            this.clickListener.onClick(v, getAdapterPosition());
        }
    }

    /**
     * Event item row with the delete button; a tap on the row goes to the shared click listener.
     */
    public static class InspectionItemEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView descriptionView;
        TextView valueView;
        ImageView pictureView;
        ImageView deleteView;

        private RecyclerViewItemClick clickListener;

        public InspectionItemEventViewHolder(View view, RecyclerViewItemClick rclick) {
            super(view);

            this.clickListener = rclick;
            descriptionView = (TextView)view.findViewById(R.id.descriptionView);
            valueView = (TextView)view.findViewById(R.id.valueView);
            pictureView = (ImageView)view.findViewById(R.id.pictureView);
            deleteView = (ImageView)view.findViewById(R.id.deleteView);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the row's current adapter position, which shifts after a deletion triggers
            // loadItems.
            this.clickListener.onClick(v, getAdapterPosition());
        }
    }
}
