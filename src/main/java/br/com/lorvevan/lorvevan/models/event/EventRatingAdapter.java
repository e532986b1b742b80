/*
 * Backs a RecyclerView in which the current user scores the other professionals of one event. Each
 * person gets 1 to 5 stars for professional work and for relationship, or a no-rating mark. The
 * constructor filters and sorts the professionals by name and builds a parallel EventRating list
 * with one entry per row. onBindViewHolder fills a row and wires its taps to setProfessionalStars
 * and setRelationshipStars. These redraw the stars, write the value into the shared ratingList
 * and, on a tap, pass the whole list to the hosting EventRatingActivity through updateRatings.
 */
package br.com.lorvevan.lorvevan.models.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.ui.event.EventRatingActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.picasso.transformations.MaskTransformation;

public class EventRatingAdapter extends RecyclerView.Adapter<EventRatingAdapter.ViewHolder> {
    /**
     * Used for Picasso, for starting ProfileActivity and for colour lookups. When a tap changes a
     * score it is cast to EventRatingActivity, so it must be that activity.
     */
    private Context context;
    /**
     * Handed to every ViewHolder, which forwards taps on the row view to it with the adapter
     * position.
     */
    private RecyclerViewItemClick clickListener;

    private Event currentEvent;
    /**
     * professionalList and ratingList are parallel: index i of each refers to the same person.
     * getItemCount reads one list and onBindViewHolder reads both at the same position.
     */
    private ArrayList<EventProfessional> professionalList;
    private ArrayList<EventRating> ratingList;

    public EventRatingAdapter(Context context, Event event, RecyclerViewItemClick clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.currentEvent = event;

        // The argument is only a capacity hint; the list starts empty and is filled by the loop
        // below.
        professionalList = new ArrayList<>(event.getProfessionals().size());
        // professionalList is still empty here, so this capacity is 0 and the list simply grows as
        // ratings are added.
        ratingList = new ArrayList(professionalList.size());

        // Insert rating data
        // Remove current user, as currently not rated
        String userId = LorvevanApp.getApp().getCurrentUser().getId();
        // Entries with a null ProfessionalId are dropped as well. For example, from professionals
        // A, the current user and one without an id, only A is kept.
        for(EventProfessional eventProfessional: currentEvent.getProfessionals()) {
            if (eventProfessional.getProfessionalId()!=null &&
                    !eventProfessional.getProfessionalId().equals(userId)) {
                professionalList.add(eventProfessional);
            }
        }

        // Sort professionalList by name
        Collections.sort(professionalList, new Comparator<EventProfessional>() {
            @Override
            public int compare(EventProfessional item1, EventProfessional item2) {
                // A row without a Professional sorts by the "(indefinido)" it shows.
                String name1 = item1.getProfessional() != null ? item1.getProfessional().getName() : "(indefinido)";
                String name2 = item2.getProfessional() != null ? item2.getProfessional().getName() : "(indefinido)";
                // Collections.sort is stable, so two entries whose names differ only in case keep
                // their order from the event. Ignoring case puts "ana" before "Bruno".
                return name1.compareToIgnoreCase(name2);
            }
        });

        // Build rating array based on professionalList sorted data
        for(EventProfessional eventProfessional : professionalList) {
            if (eventProfessional.getProfessionalId()!=null &&
                    !eventProfessional.getProfessionalId().equals(userId)) {
                EventRating eventRating = new EventRating();
                eventRating.setApplicationUserId(eventProfessional.getProfessionalId());
                // Both scores start at 0, which draws five empty stars. It does not show as
                // no-rating, because that button needs -1.
                eventRating.setProfessionalRating(0);
                eventRating.setRelationshipRating(0);
                ratingList.add(eventRating);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing parent
        // still lets the layout parameters of the row apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_rating_row, parent, false);

        // Call Holder constructor
        return new ViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click listeners below capture this holder and this position, and they look up the
        // same ratingList entry when tapped.
        final EventProfessional eventProfessional = professionalList.get(position);
        final EventRating eventRating = ratingList.get(position);
        // A recycled row drops the earlier picture, any load still pending for it and its tap.
        Picasso.with(context).cancelRequest(holder.pictureView);
        holder.pictureView.setImageDrawable(null);
        holder.pictureView.setOnClickListener(null);
        holder.pictureView.setClickable(false);

        // Fill content
        if (eventProfessional.getProfessional()!=null) {
            holder.nameView.setText(eventProfessional.getProfessional().getName());
            if (eventProfessional.getProfessional().getImageFile()!=null) {
                // If ImageFile is "a.jpg", the URL is LorvevanApp.Server followed by
                // "/Pictures/User/a.jpg".
                String imageURL = String.format("%s/Pictures/User/%s", LorvevanApp.Server,
						eventProfessional.getProfessional().getImageFile());
                Picasso.with(context).load(imageURL)
						.placeholder(R.drawable.ic_professional_gray)
						.transform(new MaskTransformation(context, R.drawable.ic_user_mask))
						.into(holder.pictureView);
            } else {
                // With no image file, the grey icon is set as the view background, not as its
                // image drawable, which was cleared above.
                holder.pictureView.setBackgroundResource(R.drawable.ic_professional_gray);
            }
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // Tapping the picture opens ProfileActivity with the Professional stored under
                    // the key "user".
                    bundle.putSerializable("user", eventProfessional.getProfessional());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The button starts selected only when both scores are -1. setProfessionalStars and
            // setRelationshipStars below each set the selection again from their own value, so
            // after binding it follows the relationship score.
            holder.noRatingButton.setSelected(eventRating.getProfessionalRating()==-1 &&
                    eventRating.getRelationshipRating()==-1);
            holder.noRatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No-rating runs the professional update before the relationship one, leaving
                    // both at -1. Because the value is -1, neither call resets the other score to
                    // 0, and each call notifies the activity, so it is notified twice.
                    setProfessionalStars(holder, position, -1, true);
                    setRelationshipStars(holder, position, -1, true);
                }
            });

            // The (int) cast truncates and the method stores the value back, so a score of 3.7 is
            // drawn and kept as 3. update is false, so binding never notifies the activity. If the
            // professional score is 0 and the relationship score is -1, this call resets the
            // relationship score to 0 before it is read below.
            setProfessionalStars(holder, position, (int)eventRating.getProfessionalRating(), false);
            // Each of the five star views stores its own number. Tapping star 3 fills stars 1 to 3
            // and stores 3.
            holder.professionalStar1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProfessionalStars(holder, position, 1, true);
                }
            });
            holder.professionalStar2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProfessionalStars(holder, position, 2, true);
                }
            });
            holder.professionalStar3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProfessionalStars(holder, position, 3, true);
                }
            });
            holder.professionalStar4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProfessionalStars(holder, position, 4, true);
                }
            });
            holder.professionalStar5View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProfessionalStars(holder, position, 5, true);
                }
            });

            // This reads the relationship score after setProfessionalStars has run, so it sees any
            // reset from -1 to 0 made there.
            setRelationshipStars(holder, position, (int) eventRating.getRelationshipRating(), false);
            holder.relationshipStar1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelationshipStars(holder, position, 1, true);
                }
            });
            holder.relationshipStar2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelationshipStars(holder, position, 2, true);
                }
            });
            holder.relationshipStar3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelationshipStars(holder, position, 3, true);
                }
            });
            holder.relationshipStar4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelationshipStars(holder, position, 4, true);
                }
            });
            holder.relationshipStar5View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelationshipStars(holder, position, 5, true);
                }
            });
        } else {
            holder.pictureView.setBackgroundResource(R.drawable.ic_professional_gray);
            holder.nameView.setText("(indefinido)");
        }
        // The job title name is shown in both branches, whether or not a Professional is attached.
        holder.complementView.setText(eventProfessional.getJobTitle().getName());
    }

    /**
     * Returns the adapter's own list, not a copy, so scores changed by later taps show up in the
     * returned list.
     */
    public ArrayList<EventRating> getRatingList() {
        return ratingList;
    }

    @Override
    public int getItemCount() {
        // ratingList and professionalList have the same size, so either could give the row count.
        return ratingList.size();
    }

    /**
     * Fills the first value professional stars and empties the rest; any value below 1 empties all
     * five. A value above 5 matches no branch and leaves the images unchanged. It then stores the
     * value, updates the no-rating button and, if update is true, notifies the activity.
     */
    private void setProfessionalStars(ViewHolder holder, int position, int value, boolean update) {
        // Set view
        if (value<1) { // No rating
            holder.professionalStar1View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar2View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar3View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==1) {
            holder.professionalStar1View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar2View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar3View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==2) {
            holder.professionalStar1View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar2View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar3View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==3) {
            holder.professionalStar1View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar2View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar3View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.professionalStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==4) {
            holder.professionalStar1View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar2View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar3View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar4View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==5) {
            holder.professionalStar1View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar2View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar3View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar4View.setImageResource(R.drawable.ic_star_full);
            holder.professionalStar5View.setImageResource(R.drawable.ic_star_full);
        }

        // Check other ratings
        EventRating eventRating = ratingList.get(position);
        // The value is stored even when it is 0 or -1, so no stars and no-rating remain different
        // states.
        eventRating.setProfessionalRating(value);
        // Any choice other than -1 turns a -1 on the relationship score into 0. For example,
        // tapping 4 after no-rating leaves professional 4 and relationship 0, so the row no longer
        // counts as no-rating.
        if (value!=-1 && eventRating.getRelationshipRating()==-1)
            eventRating.setRelationshipRating(0);
        // The selection depends on this score alone. Selected text is white, and otherwise it is
        // lorvevanGray.
        holder.noRatingButton.setSelected(value==-1);
        if (holder.noRatingButton.isSelected())
            holder.noRatingButton.setTextColor(Color.WHITE);
        else
            holder.noRatingButton.setTextColor(ContextCompat.getColor(context, R.color.lorvevanGray));

        // Update on Activity's global structure
        if (update)
            ((EventRatingActivity)context).updateRatings(ratingList);
    }

    /**
     * Works like setProfessionalStars on the relationship stars and score, with the -1 to 0 reset
     * applied to the professional score instead.
     */
    private void setRelationshipStars(ViewHolder holder, int position, int value, boolean update) {
        // Set view
        if (value<1) { // No rating
            holder.relationshipStar1View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar2View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar3View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==1) {
            holder.relationshipStar1View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar2View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar3View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==2) {
            holder.relationshipStar1View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar2View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar3View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==3) {
            holder.relationshipStar1View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar2View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar3View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar4View.setImageResource(R.drawable.ic_star_empty);
            holder.relationshipStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==4) {
            holder.relationshipStar1View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar2View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar3View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar4View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar5View.setImageResource(R.drawable.ic_star_empty);
        } else if (value==5) {
            holder.relationshipStar1View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar2View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar3View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar4View.setImageResource(R.drawable.ic_star_full);
            holder.relationshipStar5View.setImageResource(R.drawable.ic_star_full);
        }

        // Check other ratings
        EventRating eventRating = ratingList.get(position);
        eventRating.setRelationshipRating(value);
        // A relationship choice other than -1 clears a -1 on the professional score to 0. For
        // example, tapping 2 after no-rating gives relationship 2 and professional 0.
        if (value!=-1 && eventRating.getProfessionalRating()==-1)
            eventRating.setProfessionalRating(0);
        holder.noRatingButton.setSelected(value==-1);
        if (holder.noRatingButton.isSelected())
            holder.noRatingButton.setTextColor(Color.WHITE);
        else
            holder.noRatingButton.setTextColor(ContextCompat.getColor(context, R.color.lorvevanGray));

        // Update on Activity's global structure
        if (update)
            ((EventRatingActivity)context).updateRatings(ratingList);
    }


    /**
     * Looks up every row view once by id so binding can reuse them. It also forwards taps on the
     * row view to the shared RecyclerViewItemClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewItemClick clickListener;

        ImageView pictureView;
        TextView nameView;
        TextView complementView;
        Button noRatingButton;
        ImageView professionalStar1View;
        ImageView professionalStar2View;
        ImageView professionalStar3View;
        ImageView professionalStar4View;
        ImageView professionalStar5View;
        ImageView relationshipStar1View;
        ImageView relationshipStar2View;
        ImageView relationshipStar3View;
        ImageView relationshipStar4View;
        ImageView relationshipStar5View;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);
            this.clickListener = clickListener;
            pictureView = (ImageView)v.findViewById(R.id.pictureView);
            nameView = (TextView)v.findViewById(R.id.nameView);
            complementView = (TextView)v.findViewById(R.id.complementView);

            noRatingButton = (Button)v.findViewById(R.id.noRatingButton);

            professionalStar1View = (ImageView)v.findViewById(R.id.professionalStar1View);
            professionalStar2View = (ImageView)v.findViewById(R.id.professionalStar2View);
            professionalStar3View = (ImageView)v.findViewById(R.id.professionalStar3View);
            professionalStar4View = (ImageView)v.findViewById(R.id.professionalStar4View);
            professionalStar5View = (ImageView)v.findViewById(R.id.professionalStar5View);

            relationshipStar1View = (ImageView)v.findViewById(R.id.relationshipStar1View);
            relationshipStar2View = (ImageView)v.findViewById(R.id.relationshipStar2View);
            relationshipStar3View = (ImageView)v.findViewById(R.id.relationshipStar3View);
            relationshipStar4View = (ImageView)v.findViewById(R.id.relationshipStar4View);
            relationshipStar5View = (ImageView)v.findViewById(R.id.relationshipStar5View);

            // The row view listens for taps itself. The picture, star and button views have their
            // own listeners set during binding.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is updating,
            // and that value is passed on as it is.
            clickListener.onClick(v, getAdapterPosition());
        }
    }
}
