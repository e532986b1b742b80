/*
 * Binds each event of a list to an agenda row in a RecyclerView. A row shows the event name, the
 * agency, the venue or city, the producer, and one inflated sub-row per event date. Rows are
 * recycled, so every bind resets the producer avatar and its tap handler and clears the date
 * container before filling them again. The agency and producer avatars load through Picasso from
 * the server's user picture path with a mask. Tapping an avatar opens ProfileActivity with that
 * user as a serializable "user" extra, while a tap elsewhere on the row goes to the shared click
 * listener with the adapter position.
 */
package br.com.lorvevan.lorvevan.models.agenda;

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
import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventDate;
import br.com.lorvevan.lorvevan.models.event.EventProfessional;
import br.com.lorvevan.lorvevan.ui.agenda.AgendaFragment;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.MaskTransformation;

/**
 * The adapter holds the caller's event list by reference, so the caller must notify the adapter
 * after changing it.
 */
public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.ViewHolder> {
    private Context context;
    private AgendaFragment parentFragment;
    private ArrayList<Event> eventList;
    /**
     * Shared by every holder this adapter creates; it receives whole-row taps.
     */
    private RecyclerViewItemClick clickListener;

    public AgendaAdapter( Context context, AgendaFragment parentFragment
                        , ArrayList<Event> eventList, RecyclerViewItemClick clickListener) {
        this.context        = context;
        this.parentFragment = parentFragment;
        this.clickListener  = clickListener;
        this.eventList      = eventList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_row, parent, false);
        ViewHolder vh = new ViewHolder(v, this.clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Event event = eventList.get(position);
        EventProfessional producer;

        holder.eventNameView.setText(event.getName());
        // Prefixes the agency name with "com", e.g. an agency named Alfa shows "com Alfa".
        holder.agencyView.setText(String.format("com %s", event.getAgency().getName()));

        // With a venue, the address comes from the venue's city. Without one it comes from the
        // event's own city, and the venue line is blanked so a recycled row shows no stale name.
        // Either way the address reads city name, comma, state code, e.g. "Campinas, SP".
        if (event.getVenue() != null) {
            holder.venueView.setText(event.getVenue().getName());
            holder.addressView.setText(
                    String.format("%s, %s"
                            , event.getVenue().getCity().getName()
                            , event.getVenue().getCity().getStateCode()));
        } else {
            holder.addressView.setText(
                    String.format("%s, %s"
                            , event.getCity().getName()
                            , event.getCity().getStateCode()));
            holder.venueView.setText("");
        }
        holder.userNameView.setText("");
        holder.userComplementView.setText("");
        // The producer's avatar drops the picture, pending load and tap of an earlier event.
        Picasso.with(this.context).cancelRequest(holder.producerImageView);
        holder.producerImageView.setImageResource(R.drawable.ic_professional_gray);
        holder.producerImageView.setOnClickListener(null);
        holder.producerImageView.setClickable(false);

        final Agency agency = event.getAgency();
        // A picture file name builds a URL under the server's user picture folder, e.g. file a.jpg
        // gives Server + "/Pictures/User/a.jpg". The gray icon shows while it loads and the mask
        // crops the result.
        if (agency.getImageFile() != null) {
            String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, agency.getImageFile());
            Picasso.with(this.context)
                    .load(url)
                    .placeholder(R.drawable.ic_agency_gray)
                    .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                    .into(holder.agencyImageView);
        } else {
            // Loading the icon through Picasso rather than setting it directly lets Picasso drop
            // any pending URL load an earlier bind started on this recycled view.
            Picasso.with(this.context)
                    .load(R.drawable.ic_agency_gray)
                    .into(holder.agencyImageView);
        }
        // Set on every bind so it captures this event's agency, replacing the handler from the
        // row's previous event.
        holder.agencyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("user", agency);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        });

        // A producer id means the event has a producer. Without a picture file the avatar keeps
        // the gray icon set above, but the name, job title and tap handler are still filled.
        if (event.getProducerId() != null) {
            producer = event.getProducer();
            if (producer.getProfessional().getImageFile() != null) {
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, producer.getProfessional().getImageFile());
                Picasso.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.ic_professional_gray)
                        .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                        .into(holder.producerImageView);
            }
            holder.userNameView.setText(producer.getProfessional().getName());
            holder.userComplementView.setText(producer.getJobTitle().getName());
            // Setting a listener makes the avatar clickable again, undoing the reset above only
            // for events with a producer.
            holder.producerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("user", producer.getProfessional());
                    intent.putExtras(args);
                    context.startActivity(intent);
                }
            });
        } else {
            // Without a producer the row shows placeholder text and the avatar stays the gray,
            // non-clickable icon.
            holder.userNameView.setText("Responsável");
            holder.userComplementView.setText("(indefinido)");
        }

        // The date formatter uses Brazilian Portuguese names and gives a weekday abbreviation,
        // comma, two-digit day, "de" and the full month name. The hour formatter gives 24-hour
        // time such as 21:30 in the default locale.
        SimpleDateFormat dfDate = new SimpleDateFormat("EEE', 'dd' de 'MMMM", new Locale("pt", "br"));
        SimpleDateFormat dfHour = new SimpleDateFormat("HH:mm");
        EventDate date;
        LinearLayout dateRow;
        TextView dateView;
        TextView descriptionView;
        TextView startDateView;
        TextView endDateView;

        // Cleared first because a recycled row still holds the date sub-rows of its previous
        // event, which would otherwise pile up.
        holder.containerView.removeAllViews();
        for (int i = 0; i < event.getDates().size(); i++) {
            date = event.getDates().get(i);
            dateRow = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.event_date_row, null, false);
            dateView = (TextView) dateRow.findViewById(R.id.dateView);
            descriptionView = (TextView) dateRow.findViewById(R.id.descriptionView);
            startDateView = (TextView) dateRow.findViewById(R.id.startDateView);
            endDateView = (TextView) dateRow.findViewById(R.id.endDateView);
            // The day label and start hour both come from the start date; only the end hour reads
            // the end date, so a date running past midnight shows just the start day.
            dateView.setText(dfDate.format(date.getStartDate()));
            descriptionView.setText(date.getDescription());
            startDateView.setText(dfHour.format(date.getStartDate()));
            endDateView.setText(dfHour.format(date.getEndDate()));

            holder.containerView.addView(dateRow);
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Looks up each row view once and forwards taps on the whole row to the listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewItemClick clickListener;

        TextView eventNameView;
        TextView agencyView;
        TextView venueView;
        TextView addressView;
        TextView userNameView;
        TextView userComplementView;
        ImageView agencyImageView;
        ImageView producerImageView;
        LinearLayout containerView;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);
            this.clickListener  = clickListener;

            eventNameView       = (TextView) v.findViewById(R.id.eventNameView);
            agencyView          = (TextView) v.findViewById(R.id.agencyView);
            venueView           = (TextView) v.findViewById(R.id.venueView);
            addressView         = (TextView) v.findViewById(R.id.addressView);
            userNameView        = (TextView) v.findViewById(R.id.userNameView);
            userComplementView  = (TextView) v.findViewById(R.id.userComplementView);
            agencyImageView     = (ImageView) v.findViewById(R.id.agencyImageView);
            producerImageView   = (ImageView) v.findViewById(R.id.producerImageView);
            containerView       = (LinearLayout) v.findViewById(R.id.containerView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place, and is RecyclerView.NO_POSITION
            // (-1) while the item's removal is still pending, so the listener must handle -1.
            this.clickListener.onClick(v, getAdapterPosition());
        }
    }
}
