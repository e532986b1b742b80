/*
 * Lists an event's professionals in a RecyclerView, sorted by name, with a picture, name and job
 * title in each row. The constructor copies the professionals that have a ProfessionalId and sorts
 * them once. onBindViewHolder resets each recycled row, loads the masked profile picture from the
 * server and makes the picture open ProfileActivity. A tap elsewhere on a row goes to the
 * RecyclerViewItemClick given to the constructor, together with the row's adapter position. This
 * list keeps no checked state and does not remove duplicate rows.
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

public class EventStaffAdapter extends RecyclerView.Adapter<EventStaffAdapter.ViewHolder> {

    private Context context;
    private RecyclerViewItemClick clickListener;
    private Event currentEvent;
    private ArrayList<EventProfessional> professionalList;

    public EventStaffAdapter(Context context, Event event, RecyclerViewItemClick clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.currentEvent = event;

        // lista de operadores do evento atual
        professionalList = new ArrayList<>(event.getProfessionals().size());
        for (EventProfessional ep : currentEvent.getProfessionals()) {
            // Rows with a null ProfessionalId are dropped. A row with an id but a null
            // Professional object is kept and shows "(indefinido)".
            if (ep.getProfessionalId() != null)
                professionalList.add(ep);
        }
        // Case-insensitive name order; every kept Professional needs a non-null name, or the sort
        // throws.
        Collections.sort(professionalList, new Comparator<EventProfessional>() {
            public int compare(EventProfessional item1, EventProfessional item2) {
                // A row without a Professional sorts by the "(indefinido)" it shows.
                String name1 = item1.getProfessional() != null ? item1.getProfessional().getName() : "(indefinido)";
                String name2 = item2.getProfessional() != null ? item2.getProfessional().getName() : "(indefinido)";
                // Example: "carla", "Bruno" and a row with no Professional sort as "(indefinido)",
                // "Bruno", "carla", because '(' comes before every letter.
                return name1.compareToIgnoreCase(name2);
            }
        });
    }

    @Override
    public EventStaffAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.professional_list_row, parent, false);
        // The holder keeps the adapter's listener so that a click on its root view reports the
        // row's position.
        EventStaffAdapter.ViewHolder vh = new EventStaffAdapter.ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(EventStaffAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final EventProfessional professional = professionalList.get(position);
        // A recycled row drops the earlier picture, any load still pending for it and its tap.
        Picasso.with(context).cancelRequest(holder.pictureView);
        holder.pictureView.setImageDrawable(null);
        holder.pictureView.setOnClickListener(null);
        // setOnClickListener makes the view clickable again, so only rows with a Professional
        // accept taps on the picture.
        holder.pictureView.setClickable(false);

        if (professional.getProfessional() != null) {
            holder.nameView.setText(professional.getProfessional().getName());

            // exibe a imagem de perfil do profissional
            if (professional.getProfessional().getImageFile() != null) {
                // Example: a Server of S and an ImageFile of p.jpg give S/Pictures/User/p.jpg,
                // with the file name inserted unencoded.
                String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getProfessional().getImageFile());
                // Picasso shows the gray icon while loading, then clips the image to ic_user_mask.
                // A later bind of this holder cancels the request through the call above.
                Picasso.with(context).load(url).placeholder(R.drawable.ic_professional_gray)
                        .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            } else {
                // With no image file, the icon becomes the background, and the image drawable
                // stays null from the reset.
                holder.pictureView.setBackgroundResource(R.drawable.ic_professional_gray);
            }

            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle b = new Bundle();
                    // ProfileActivity receives the Professional under the key "user" through Java
                    // serialization.
                    b.putSerializable("user", professional.getProfessional());
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            });

        } else {
            // Rows without a Professional get the fallback label and no picture listener.
            holder.pictureView.setBackgroundResource(R.drawable.ic_professional_gray);
            holder.nameView.setText("(indefinido)");
        }

        // A null JobTitle throws here.
        holder.complementView.setText(professional.getJobTitle().getName());
    }

    @Override
    public int getItemCount() {
        // The list is private and is changed only in the constructor, so this count is fixed for
        // the adapter's life.
        return professionalList.size();
    }

    /**
     * Looks up the three row views once per holder. An id missing from professional_list_row
     * leaves its field null.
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
            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while an update is pending,
            // and it is passed on as is.
            clickListener.onClick(v, getAdapterPosition());
        }
    }

}
