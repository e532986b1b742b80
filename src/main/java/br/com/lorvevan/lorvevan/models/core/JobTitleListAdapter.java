/*
 * Shows a name-sorted list of job titles, where each item is either a ProfessionalJobTitleLink,
 * named through its job title, or a plain JobTitle. The list is sorted once at construction and
 * again only when sortJobTitleList is called. Row taps reach the shared listener by position, and
 * callers toggle selection through selectItem. Selected items, kept in a set, are drawn light gray
 * only when the adapter was built selectable; all other rows are white.
 */
package br.com.lorvevan.lorvevan.models.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.ProfessionalJobTitleLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class JobTitleListAdapter extends RecyclerView.Adapter<JobTitleListAdapter.ViewHolder> {
    private Context context;
    /**
     * Public and held by reference. It must contain items of one kind only, because the comparator
     * casts both sides to the class of the first.
     */
    public ArrayList<Object> jobTitleList;
    /**
     * Membership follows the items' equals and hashCode. The set is filled even when isSelectable
     * is false, just not drawn.
     */
    public HashSet<Object> selectList = new HashSet<>();
    private RecyclerViewItemClick clickListener;
    private boolean isSelectable;

    public JobTitleListAdapter(Context context, ArrayList<Object> jobTitleList,
                               boolean isSelectable, RecyclerViewItemClick clickListener) {
        this.context        = context;
        this.jobTitleList   = jobTitleList;
        this.isSelectable   = isSelectable;
        this.clickListener  = clickListener;

        sortJobTitleList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobtitle_list_row, parent, false);
        ViewHolder vh = new ViewHolder(v, this.clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = jobTitleList.get(position);

        // The background is set both ways on every bind so a recycled row never keeps a previous
        // item's highlight.
        if (this.isSelectable && this.selectList.contains(item))
            holder.rowView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanLightGray));
        else holder.rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        if (item instanceof ProfessionalJobTitleLink) {
            ProfessionalJobTitleLink link = (ProfessionalJobTitleLink) item;
            holder.nameView.setText(link.getJobTitle().getName());
        }
        else if (item instanceof JobTitle) {
            JobTitle jobTitle = (JobTitle) item;
            holder.nameView.setText(jobTitle.getName());
        }
    }

    @Override
    public int getItemCount() {
        return jobTitleList.size();
    }

    /**
     * Toggles: a first call with item A adds it and a second call removes it. Every row is
     * rebound, since any highlight may change.
     */
    public void selectItem(Object item) {
        if (this.selectList.contains(item)) this.selectList.remove(item);
        else this.selectList.add(item);

        notifyDataSetChanged();
    }

    /**
     * Removing by index leaves the item in selectList if it was selected; notifyItemRemoved shifts
     * the positions of later rows.
     */
    public void remove(int index) {
        this.jobTitleList.remove(index);
        notifyItemRemoved(index);
    }

    public void sortJobTitleList() {
        Collections.sort(this.jobTitleList, new Comparator<Object>() {
            @Override
            public int compare(Object item1, Object item2) {
                // Case-insensitive name order, e.g. "bartender" sorts before "DJ".
                return item1 instanceof ProfessionalJobTitleLink
                        ? ((ProfessionalJobTitleLink) item1).getJobTitle().getName()
                           .compareToIgnoreCase(((ProfessionalJobTitleLink) item2).getJobTitle().getName())
                        : ((JobTitle) item1).getName().compareToIgnoreCase(((JobTitle) item2).getName());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout rowView;
        TextView nameView;
        private RecyclerViewItemClick clickListener;

        public ViewHolder(View v, RecyclerViewItemClick clickListener) {
            super(v);
            this.clickListener  = clickListener;

            rowView         = (LinearLayout) v.findViewById(R.id.rowView);
            nameView        = (TextView) v.findViewById(R.id.nameView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            this.clickListener.onClick(v, getAdapterPosition());
        }
    }
}
