/*
 * Builds a single-choice list for one event, showing either its approved suppliers or its
 * professionals depending on selectMode, and tracks which row is checked. The constructor filters,
 * removes duplicates from and sorts the matching list once. onCreateViewHolder and
 * onBindViewHolder then fill each recycled row with a name, a masked profile picture, a segment or
 * job title, and a radio button. A tap on the row or on the radio reports the position through the
 * shared RecyclerViewItemClick, stores it in lastCheckedPos and rebinds every row, so only that
 * position shows checked. Tapping the picture opens ProfileActivity for the person shown.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import jp.wasabeef.picasso.transformations.MaskTransformation;

public class EventSelectAdapter extends RecyclerView.Adapter<EventSelectAdapter.ViewHolder> {

    private Context context;
    private RecyclerViewItemClick clickListener;
    private Event currentEvent;
    /**
     * The checked row of this list; -1 means no row is checked.
     */
    private int lastCheckedPos = -1;
    private static RadioButton lastChecked = null;

    /**
     * Must be "supplier" or "professional". The constructor builds only the list for that value,
     * and getItemCount and onBindViewHolder read professionalList for any value other than
     * "supplier".
     */
    private String selectMode; // p/ quando o fornecedor é selecionado,
    // é mostrado somente os quais foram aprovados para este evento
    public ArrayList<EventSupplier> supplierList;
    /**
     * Only one of supplierList and professionalList is built per adapter, and the other stays
     * null. The RecyclerView reads them by position, so a caller that changes them must call a
     * notify method to keep counts and rows in step.
     */
    public ArrayList<EventProfessional> professionalList;

    public EventSelectAdapter(Context context, Event event, String selectMode, RecyclerViewItemClick clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.currentEvent = event;
        this.selectMode = selectMode;

        // Supplier mode keeps the rows whose IsSelected is true and, among those, only the first
        // row for each SupplierId, in the event's order; it then sorts them. The Boolean flag is
        // unboxed, so a row with a null IsSelected throws NullPointerException. Example: A
        // (selected, s1), B (not selected, s2), C (selected, s1) leave only A.
        if (selectMode.equals("supplier")) {
            // lista de fornecedores do evento atual
            final HashSet<String> uniqueSet = new HashSet();
            supplierList = new ArrayList<>(event.getSuppliers().size());
            for (EventSupplier supplier : event.getSuppliers()) {
                if (supplier.getIsSelected() && !uniqueSet.contains(supplier.getSupplierId())) {
                    supplierList.add(supplier);
                    uniqueSet.add(supplier.getSupplierId());
                }
            }
            // ordem alfabetica
            Collections.sort(supplierList, new Comparator<EventSupplier>() {
                public int compare(EventSupplier item1, EventSupplier item2) {
                    // A row without a Supplier sorts by the "(indefinido)" it shows.
                    String name1 = item1.getSupplier() != null ? item1.getSupplier().getName() : "(indefinido)";
                    String name2 = item2.getSupplier() != null ? item2.getSupplier().getName() : "(indefinido)";
                    // Case-insensitive order, so "ana" comes before "Bruno". A Supplier whose name
                    // is null makes this call throw.
                    return name1.compareToIgnoreCase(name2);
                }
            });

        } else if (selectMode.equals("professional")) {
            // lista de profissionais do evento atual
            final HashSet<Integer> uniqueSet = new HashSet();
            professionalList = new ArrayList<>(event.getProfessionals().size());
            for (EventProfessional professional : event.getProfessionals()) {
                // Professional mode skips rows with no ProfessionalId and keeps the first row for
                // each EventProfessionalId. Duplicates are therefore judged by the row's own id,
                // not by the ProfessionalId that is checked for null. Example: two rows for the
                // same professional with row ids 7 and 8 both stay.
                if (professional.getProfessionalId() != null && !uniqueSet.contains(professional.getEventProfessionalId())) {
                    professionalList.add(professional);
                    uniqueSet.add(professional.getEventProfessionalId());
                }
            }
            // ordem alfabética
            Collections.sort(professionalList, new Comparator<EventProfessional>() {
                public int compare(EventProfessional item1, EventProfessional item2) {
                    // A row without a Professional sorts by the "(indefinido)" it shows.
                    String name1 = item1.getProfessional() != null ? item1.getProfessional().getName() : "(indefinido)";
                    String name2 = item2.getProfessional() != null ? item2.getProfessional().getName() : "(indefinido)";
                    return name1.compareToIgnoreCase(name2);
                }
            });

        }
    }

    @Override
    public EventSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v;
        if (selectMode.equals("supplier")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_list_row, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_list_row, parent, false);
        }

        // Each holder gets the adapter's listener, so a click on the holder's root view also
        // reaches it.
        EventSelectAdapter.ViewHolder vh = new EventSelectAdapter.ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(EventSelectAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        boolean isChecked = true;
        // A recycled row drops the earlier picture, any load still pending for it and its tap.
        Picasso.with(context).cancelRequest(holder.pictureView);
        holder.pictureView.setImageDrawable(null);
        holder.pictureView.setOnClickListener(null);
        // setOnClickListener makes a view clickable again, so the picture accepts taps only in
        // rows that get a profile listener below.
        holder.pictureView.setClickable(false);

        if (selectMode.equals("supplier")) {
            // position indexes supplierList, which the constructor left in sorted order.
            final EventSupplier supplier = supplierList.get(position);

            if (supplier.getSupplier() != null) {
                holder.nameView.setText(supplier.getSupplier().getName());
                // exibe a imagem de perfil do fornecedor
                if (supplier.getSupplier().getImageFile() != null) {
                    // Example: a Server of S and an ImageFile of a.png give S/Pictures/User/a.png.
                    // The file name is inserted as it is, with no encoding.
                    String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, supplier.getSupplier().getImageFile());
                    // Picasso shows the gray supplier icon until the download ends and then clips
                    // the bitmap to the ic_user_mask shape. If the holder is rebound first, the
                    // cancelRequest above drops this load.
                    Picasso.with(context).load(url).placeholder(R.drawable.ic_supplier_gray)
                            .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                            .into(holder.pictureView);
                } else {
                    // With no image file, the gray icon is set as the background, and the image
                    // drawable stays null from the reset above.
                    holder.pictureView.setBackgroundResource(R.drawable.ic_supplier_gray);
                }

                // The listener captures this bind's supplier. The next bind of this holder
                // replaces it or clears it.
                holder.pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        Bundle b = new Bundle();
                        // ProfileActivity gets the Supplier object through Java serialization
                        // under the key "user".
                        b.putSerializable("user", supplier.getSupplier());
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                });

            } else {
                // Without a Supplier the row shows the same "(indefinido)" label the sort used,
                // and the picture stays without a tap listener.
                holder.pictureView.setBackgroundResource(R.drawable.ic_supplier_gray);
                holder.nameView.setText("(indefinido)");
            }

            // A null Segment throws here.
            holder.complementView.setText(supplier.getSegment().getName());

        } else {
            // Any mode other than "supplier" reaches this branch and reads professionalList.
            final EventProfessional professional = professionalList.get(position);

            if (professional.getProfessional() != null) {
                holder.nameView.setText(professional.getProfessional().getName());
                // exibe a imagem de perfil do profissional
                if (professional.getProfessional().getImageFile() != null) {
                    String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getProfessional().getImageFile());
                    Picasso.with(context).load(url).placeholder(R.drawable.ic_professional_gray)
                            .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                            .into(holder.pictureView);
                } else {
                    // The professional fallback uses setImageResource, so it replaces the cleared
                    // drawable, while the supplier branch sets its icon as the background.
                    holder.pictureView.setImageResource(R.drawable.ic_professional_gray);
                }

                holder.pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("user", professional.getProfessional());
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                });

            } else {
                holder.pictureView.setImageResource(R.drawable.ic_professional_gray);
                holder.nameView.setText("(indefinido)");
            }

            // A null JobTitle throws here.
            holder.complementView.setText(professional.getJobTitle().getName());
        }

        // interação p/ clique....
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured at bind time. Then lastCheckedPos moves,
                // and notifyDataSetChanged rebinds all rows. Example: with row 1 checked, tapping
                // row 3 sets lastCheckedPos to 3, and the rebind unchecks row 1 and checks row 3.
                clickListener.onClick(v, position);
                lastCheckedPos = position;
                notifyDataSetChanged();
            }
        });

        // p/ manter os dados armazenados qdo a lista é roalda ou x p/ baixo
        if (lastCheckedPos != position) { isChecked = false; }
        // Set on every bind because a recycled holder keeps the earlier row's radio state. Only
        // position == lastCheckedPos ends up checked, and with the initial -1 no row is.
        holder.radioView.setChecked(isChecked);

        holder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio gets the same handling as the row, so tapping either one leaves a
                // single checked row.
                clickListener.onClick(v, position);
                lastCheckedPos = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of the list chosen by selectMode fixes which positions onBindViewHolder is
        // asked for.
        return (selectMode.equals("supplier") ? supplierList.size() : professionalList.size());
    }

    /**
     * Looks up the row's five views once per holder. findViewById returns null for an id missing
     * from select_list_row, and binding would then throw.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private RecyclerViewItemClick clickListener;
        LinearLayout rowView;
        RadioButton  radioView;
        ImageView pictureView;
        TextView nameView;
        TextView complementView;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);
            this.clickListener = clickListener;

            rowView = (LinearLayout) v.findViewById(R.id.rowView);
            radioView = (RadioButton) v.findViewById(R.id.radioView);
            pictureView = (ImageView) v.findViewById(R.id.pictureView);
            nameView = (TextView) v.findViewById(R.id.nameView);
            complementView  = (TextView) v.findViewById(R.id.complementView);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is pending,
            // and that value is passed on unchanged.
            clickListener.onClick(v, getAdapterPosition());
        }
    }

}
