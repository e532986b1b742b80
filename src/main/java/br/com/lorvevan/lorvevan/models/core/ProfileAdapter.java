/*
 * Shows a user's profile as a RecyclerView whose rows depend on the user's type. Row 0 is a header
 * with the picture and contact data, and later rows are count rows, thumbnail strips or a text
 * block. getItemCount, getItemViewType and onBindViewHolder each branch on currentUser.getType()
 * and hard-code the same position layout, so adding or moving a row means changing all three.
 * onCreateViewHolder maps a view-type ordinal to one of four layouts and holders, and taps go to
 * the ProfileItemClick given at construction. setCurrentUser swaps the user that all three methods
 * read.
 */
package br.com.lorvevan.lorvevan.models.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.helpers.BlurTransformation;
import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.agency.AgencyAward;
import br.com.lorvevan.lorvevan.models.agency.AgencyPicture;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.models.venue.VenuePicture;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.MaskTransformation;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load images with Picasso, to read the display density and to create the thumbnail
     * ImageViews.
     */
    private Context context;
    private Fragment parentFragment;
    ApplicationUser currentUser;

    /**
     * Passed to every holder, and also called directly by the thumbnail image taps set up in
     * onBindViewHolder.
     */
    private ProfileItemClick clickListener;

    /**
     * Row kinds. getItemViewType returns their ordinal (UNDEFINED 0, HEADER 1, ITEM_COUNT 2,
     * THUMBNAIL 3, ITEM_TEXT 4), and onCreateViewHolder compares against the same ordinals, so the
     * two always agree within one run.
     */
    private enum ViewType {
        UNDEFINED,
        HEADER,
        ITEM_COUNT,
        THUMBNAIL,
        ITEM_TEXT
    }

    public ProfileAdapter(Context context, Fragment parentFragment,
                          ApplicationUser currentUser, ProfileItemClick clickListener) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.currentUser = currentUser;
        this.clickListener = clickListener;
    }

    /**
     * Inflates the layout for the requested kind without attaching it to parent, since
     * RecyclerView attaches it itself. An ordinal that matches no branch, such as UNDEFINED,
     * leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;

        if (viewType == ViewType.HEADER.ordinal()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_header, parent, false);
            holder = new HeaderViewHolder(context, v, clickListener);
        } else if (viewType == ViewType.ITEM_COUNT.ordinal()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_item_count, parent, false);
            holder = new ItemCountViewHolder(v, clickListener);
        } else if (viewType == ViewType.THUMBNAIL.ordinal()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_thumbnail, parent, false);
            holder = new ThumbnailViewHolder(v, clickListener);
        } else if (viewType == ViewType.ITEM_TEXT.ordinal()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_item_text, parent, false);
            holder = new ItemTextViewHolder(v, clickListener);
        }

        return holder;
    }

    /**
     * Fills the holder for one position. Each cast relies on getItemViewType having chosen the
     * matching holder kind for the same user type and position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Converts 60 dp to pixels for square thumbnails; at density 2.0 this gives 120 px.
        int thumbnailWidth = (int) (60 * context.getResources().getDisplayMetrics().density);

        if (position == 0) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            // A null or empty image file name falls back to a gray icon that matches the user
            // type, set on both the picture and its background.
            if (currentUser.getImageFile() != null && currentUser.getImageFile().length() > 0) {
                // For example, file name "a.jpg" gives "<Server>/Pictures/User/a.jpg".
                String imagePath = String.format("%s/Pictures/User/%s", LorvevanApp.Server, currentUser.getImageFile());

                // The same image is loaded twice: once clipped to the shape of ic_user_mask for
                // the picture, and once blurred for the backdrop.
                Picasso.with(context).load(imagePath)
                        .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                        .into(viewHolder.pictureView);

                Picasso.with(context).load(imagePath).transform(new BlurTransformation(context))
                        .into(viewHolder.pictureBackgroundView);
            } else {
                if (currentUser.getType() == UserType.AGENCY) {
                    viewHolder.pictureView.setImageResource(R.drawable.ic_agency_gray);
                    viewHolder.pictureBackgroundView.setImageResource(R.drawable.ic_agency_gray);
                } else if (currentUser.getType() == UserType.VENUE) {
                    viewHolder.pictureView.setImageResource(R.drawable.ic_venue_gray);
                    viewHolder.pictureBackgroundView.setImageResource(R.drawable.ic_venue_gray);
                } else if (currentUser.getType() == UserType.PROFESSIONAL) {
                    viewHolder.pictureView.setImageResource(R.drawable.ic_professional_gray);
                    viewHolder.pictureBackgroundView.setImageResource(R.drawable.ic_professional_gray);
                } else if (currentUser.getType() == UserType.SUPPLIER) {
                    viewHolder.pictureView.setImageResource(R.drawable.ic_supplier_gray);
                    viewHolder.pictureBackgroundView.setImageResource(R.drawable.ic_supplier_gray);
                }
            }

            viewHolder.nameView.setText(currentUser.getName());
            // Joins the city name and the state code, so city "Campinas" in state "SP" shows
            // "Campinas, SP".
            viewHolder.cityView.setText(String.format("%s, %s", currentUser.getCity().getName(), currentUser.getState().getCode()));
            viewHolder.emailView.setText(currentUser.getEmail());
            viewHolder.phoneView.setText(currentUser.getPhone());

            // Website and Facebook are read from each subclass, so the user is cast to the class
            // that matches its type. A type and runtime class that disagree throw
            // ClassCastException.
            if (currentUser.getType() == UserType.AGENCY) {
                viewHolder.websiteView.setText(((Agency) currentUser).getWebsite());
                viewHolder.facebookView.setText(((Agency) currentUser).getFacebook());
            } else if (currentUser.getType() == UserType.VENUE) {
                viewHolder.websiteView.setText(((Venue) currentUser).getWebsite());
                viewHolder.facebookView.setText(((Venue) currentUser).getFacebook());
            } else if (currentUser.getType() == UserType.PROFESSIONAL) {
                viewHolder.websiteView.setText(((Professional) currentUser).getWebsite());
                viewHolder.facebookView.setText(((Professional) currentUser).getFacebook());
            } else if (currentUser.getType() == UserType.SUPPLIER) {
                viewHolder.websiteView.setText(((Supplier) currentUser).getWebsite());
                viewHolder.facebookView.setText(((Supplier) currentUser).getFacebook());
            }
        } else {
            if (currentUser.getType() == UserType.AGENCY) {
                Agency agency = (Agency) currentUser;

                // Agency rows 1 to 3 are counts and rows 4 to 5 are thumbnail strips, the same
                // split that getItemViewType uses.
                if (position < 4) {
                    ItemCountViewHolder viewHolder = (ItemCountViewHolder) holder;

                    if (position == 1) {
                        Integer count = agency.getSegmentLinks().size();
                        viewHolder.countView.setText(count.toString());
                        // The plural suffix is added only when count exceeds 1, so 0 and 1 both
                        // read "SEGMENTO" and 2 reads "SEGMENTOS".
                        viewHolder.descriptionView.setText("SEGMENTO" + (count>1 ? "S" : ""));
                    } else if (position == 2) {
                        Integer count = agency.getProfessionalLinks().size();
                        viewHolder.countView.setText(count.toString());
                        // The singular ends in L and the plural in IS: 1 gives "PROFISSIONAL" and
                        // 3 gives "PROFISSIONAIS".
                        viewHolder.descriptionView.setText("PROFISSIONA" + (count>1 ? "IS" : "L"));
                    } else if (position == 3) {
                        Integer count = agency.getSupplierLinks().size();
                        viewHolder.countView.setText(count.toString());
                        viewHolder.descriptionView.setText("FORNECEDOR" + (count>1 ? "ES" : ""));
                    }
                } else if (position < 6) {
                    ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
                    // Holders are recycled, so earlier thumbnails are cleared first; without this,
                    // a rebind would append a second set of images.
                    viewHolder.containerView.removeAllViews();

                    if (position == 4) {
                        viewHolder.titleView.setText("Galeria de Fotos");

                        // Adds one square, center-cropped ImageView per picture to the container,
                        // in list order.
                        for (final AgencyPicture picture : agency.getPictures()) {
                            ImageView pictureView = new ImageView(context);
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth);
                            // These margins are raw pixels, not dp, unlike the width above.
                            layoutParams.setMargins(10, 10, 10, 10);
                            pictureView.setLayoutParams(layoutParams);
                            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            viewHolder.containerView.addView(pictureView);

                            String url = String.format("%s/Pictures/Agency/%s", LorvevanApp.Server, picture.getImageFile());
                            Picasso.with(context).load(url).into(pictureView);

                            pictureView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports the picture's own id and this row's position, which
                                    // is captured when the row is bound.
                                    clickListener.onImageClick(picture.getAgencyPictureId(), position);
                                }
                            });
                        }
                    } else if (position == 5) {
                        viewHolder.titleView.setText("Prêmios");

                        // Award images are built from the same Pictures/Agency folder as the
                        // gallery photos.
                        for (final AgencyAward award : agency.getAwards()) {
                            ImageView pictureView = new ImageView(context);
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth);
                            layoutParams.setMargins(10, 10, 10, 10);
                            pictureView.setLayoutParams(layoutParams);
                            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            viewHolder.containerView.addView(pictureView);

                            String url = String.format("%s/Pictures/Agency/%s", LorvevanApp.Server, award.getImageFile());
                            Picasso.with(context).load(url).into(pictureView);

                            pictureView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the award id, so the listener can tell awards from
                                    // photos only by position, 5 versus 4.
                                    clickListener.onImageClick(award.getAgencyAwardId(), position);
                                }
                            });
                        }
                    }
                }
            } else if (currentUser.getType() == UserType.VENUE) {
                // Venue rows 1 to 3 count segments, spaces and suppliers, and row 4 is the only
                // photo strip.
                Venue venue = (Venue) currentUser;

                if (position < 4) {
                    ItemCountViewHolder viewHolder = (ItemCountViewHolder) holder;

                    if (position == 1) {
                        Integer count = venue.getSegmentLinks().size();
                        viewHolder.countView.setText(count.toString());
                        viewHolder.descriptionView.setText("SEGMENTO" + (count>1 ? "S" : ""));
                    } else if (position == 2) {
                        Integer count = venue.getSpaces().size();
                        viewHolder.countView.setText(count.toString());
                        viewHolder.descriptionView.setText("AMBIENTE" + (count>1 ? "S" : ""));
                    } else if (position == 3) {
                        Integer count = venue.getSupplierLinks().size();
                        viewHolder.countView.setText(count.toString());
                        viewHolder.descriptionView.setText("FORNECEDOR" + (count>1 ? "ES" : ""));
                    }
                } else if (position == 4) {
                    ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
                    // Cleared for the same recycling reason as the agency strips.
                    viewHolder.containerView.removeAllViews();
                    viewHolder.titleView.setText("Galeria de Fotos");

                    for (final VenuePicture picture : venue.getPictures()) {
                        ImageView pictureView = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth);
                        layoutParams.setMargins(10, 10, 10, 10);
                        pictureView.setLayoutParams(layoutParams);
                        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        viewHolder.containerView.addView(pictureView);

                        String url = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, picture.getImageFile());
                        Picasso.with(context).load(url).into(pictureView);

                        pictureView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onImageClick(picture.getVenuePictureId(), position);
                            }
                        });
                    }
                }
            } else if (currentUser.getType() == UserType.PROFESSIONAL) {
                // A professional has one count row for job titles and one text row with the
                // experience summary.
                Professional professional = (Professional) currentUser;

                if (position == 1) {
                    ItemCountViewHolder viewHolder = (ItemCountViewHolder) holder;

                    Integer count = professional.getJobTitleLinks().size();
                    viewHolder.countView.setText(count.toString());
                    viewHolder.descriptionView.setText("CARGO" + (count>1 ? "S" : ""));
                } else if (position == 2) {
                    ItemTextViewHolder viewHolder = (ItemTextViewHolder) holder;
                    viewHolder.itemView.setText("Resumo Profissional");
                    viewHolder.textView.setText(professional.getExperience());
                }
            } else if (currentUser.getType() == UserType.SUPPLIER) {
                Supplier supplier = (Supplier) currentUser;

                // Every supplier row after the header is ITEM_COUNT in getItemViewType, so this
                // cast can happen before the position is checked.
                ItemCountViewHolder viewHolder = (ItemCountViewHolder) holder;

                if (position == 1) {
                    Integer count = supplier.getSegmentLinks().size();
                    viewHolder.countView.setText(count.toString());
                    viewHolder.descriptionView.setText("SEGMENTO" + (count>1 ? "S" : ""));
                } else if (position == 2) {
                    Integer count = supplier.getProfessionalLinks().size();
                    viewHolder.countView.setText(count.toString());
                    viewHolder.descriptionView.setText("PROFISSIONA" + (count>1 ? "IS" : "L"));
                }
            }
        }
    }

    /**
     * Maps a position to a row kind using the same per-type layout as onBindViewHolder; a position
     * not covered keeps UNDEFINED. For a venue, position 4 gives THUMBNAIL and position 2 gives
     * ITEM_COUNT.
     */
    @Override
    public int getItemViewType(int position) {
        ViewType viewType = ViewType.UNDEFINED;

        if (position == 0) {
            viewType = ViewType.HEADER;
        } else {
            if (currentUser.getType() == UserType.AGENCY) {
                if (position < 4) {
                    viewType = ViewType.ITEM_COUNT;
                } else if (position < 6) {
                    viewType = ViewType.THUMBNAIL;
                }
            } else if (currentUser.getType() == UserType.VENUE) {
                if (position < 4) {
                    viewType = ViewType.ITEM_COUNT;
                } else if (position == 4) {
                    viewType = ViewType.THUMBNAIL;
                }
            } else if (currentUser.getType() == UserType.PROFESSIONAL) {
                if (position == 1) {
                    viewType = ViewType.ITEM_COUNT;
                } else if (position == 2) {
                    viewType = ViewType.ITEM_TEXT;
                }
            } else if (currentUser.getType() == UserType.SUPPLIER) {
                viewType = ViewType.ITEM_COUNT;
            }
        }

        return viewType.ordinal();
    }

    /**
     * Fixed row counts per type: agency 6, venue 5, professional and supplier 3. Any other type
     * yields 0 rows, so the view-type and bind code never run for it.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;

        if (currentUser.getType() == UserType.AGENCY) {
            itemCount = 6;
        } else if (currentUser.getType() == UserType.VENUE) {
            itemCount = 5;
        } else if (currentUser.getType() == UserType.PROFESSIONAL ||
                currentUser.getType() == UserType.SUPPLIER) {
            itemCount = 3;
        }

        return itemCount;
    }

    /**
     * Only replaces the reference. The list redraws with the new user only after the caller
     * notifies the adapter.
     */
    public void setCurrentUser(ApplicationUser currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * The whole row is clickable and reports its adapter position. getAdapterPosition returns
     * RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
     */
    public static class ItemCountViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ProfileItemClick clickListener;

        private TextView countView, descriptionView;

        public ItemCountViewHolder(View v, ProfileItemClick clickListener) {
            super(v);

            this.clickListener = clickListener;
            v.setOnClickListener(this);

            countView = (TextView) v.findViewById(R.id.countView);
            descriptionView = (TextView) v.findViewById(R.id.descriptionView);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Holds a title and a LinearLayout that onBindViewHolder fills with one ImageView per image.
     * Image taps are wired there, not in this holder.
     */
    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        private ProfileItemClick clickListener;

        private TextView titleView;
        private LinearLayout containerView;

        public ThumbnailViewHolder(View v, ProfileItemClick clickListener) {
            super(v);

            this.clickListener = clickListener;

            titleView = (TextView) v.findViewById(R.id.titleView);
            containerView = (LinearLayout) v.findViewById(R.id.containerView);
        }
    }

    /**
     * Title and body views for a free-text row. Its itemView field is a TextView and hides the
     * inherited RecyclerView.ViewHolder.itemView, which is the row's root view.
     */
    public static class ItemTextViewHolder extends RecyclerView.ViewHolder {

        private ProfileItemClick clickListener;

        private TextView itemView, textView;
        private LinearLayout containerView;

        public ItemTextViewHolder(View v, ProfileItemClick clickListener) {
            super(v);

            this.clickListener = clickListener;

            itemView = (TextView) v.findViewById(R.id.itemView);
            textView = (TextView) v.findViewById(R.id.textView);
            containerView = (LinearLayout) v.findViewById(R.id.containerView);
        }
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        Context context = null;

        private ProfileItemClick clickListener;

        ImageView pictureView, pictureBackgroundView, profileEditView;
        TextView nameView, cityView, emailView, websiteView, phoneView, facebookView;

        public HeaderViewHolder(Context context, View v, ProfileItemClick clickListener) {
            super(v);

            this.context = context;

            this.clickListener = clickListener;

            pictureView = (ImageView) v.findViewById(R.id.pictureView);
            pictureBackgroundView = (ImageView) v.findViewById(R.id.pictureBackgroundView);

            // Only the foreground picture handles taps, forwarding them as onHeaderPictureClick;
            // the blurred background does not.
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onHeaderPictureClick();
                }
            });

            nameView = (TextView) v.findViewById(R.id.nameView);
            cityView = (TextView) v.findViewById(R.id.cityView);
            emailView = (TextView) v.findViewById(R.id.emailView);
            websiteView = (TextView) v.findViewById(R.id.websiteView);
            phoneView = (TextView) v.findViewById(R.id.phoneView);
            facebookView = (TextView) v.findViewById(R.id.facebookView);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
