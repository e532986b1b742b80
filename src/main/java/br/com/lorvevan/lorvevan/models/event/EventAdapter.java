/*
 * Lists an event's scheduled dates followed by fixed section titles in one RecyclerView. Positions
 * below the size of the event's Dates list are date rows of view type 1. The remaining positions
 * are title rows of view type 2, found by subtracting that size. Titles come from titleList, which
 * has five entries, or six with ratings, and removeLastOption can shorten it.
 */
package br.com.lorvevan.lorvevan.models.event;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private RecyclerViewItemClick clickListener;
    private Event currentEvent;
    /**
     * Section labels in display order; a title's index here is its list position minus the date
     * count.
     */
    private ArrayList<String> titleList;

    /**
     * showRatings is unboxed, so passing null throws NullPointerException.
     */
    public EventAdapter(Event event, Boolean showRatings, RecyclerViewItemClick listener)
    {
        clickListener = listener;
        currentEvent = event;

        titleList = new ArrayList<>();
        titleList.add("Tempos e Movimentos");
        titleList.add("Equipe");
        titleList.add("Fornecedores");
        titleList.add("Visita Técnica");
        titleList.add("Arquivos");
        if (showRatings) titleList.add("Avaliações");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null only for a view type other than 1 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View v;

        if (viewType == 1)
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_date_row, parent, false);
            holder = new DateViewHolder(v, clickListener);
        }
        else if (viewType == 2)
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_item_row, parent, false);
            holder = new TitleViewHolder(v, clickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Uses the same split as getItemViewType, so each cast below matches the holder that
        // onCreateViewHolder made for that type.
        if (position < currentEvent.getDates().size())
        {
            EventDate date = currentEvent.getDates().get(position);
            // The day line is taken from the start date and uses the Brazilian Portuguese locale
            // for weekday and month names. The two time formats use the device's default locale
            // with a 24-hour clock.
            DateFormat dfDate = new SimpleDateFormat("EEE', 'dd' de 'MMMM", new Locale("pt", "BR"));
            DateFormat dfStart = new SimpleDateFormat("HH:mm");
            DateFormat dfEnd = new SimpleDateFormat("HH:mm");

            DateViewHolder viewHolder = (DateViewHolder)holder;
            viewHolder.dateView.setText(dfDate.format(date.getStartDate()));
            viewHolder.descriptionView.setText(date.getDescription());
            viewHolder.startDateView.setText(dfStart.format(date.getStartDate()));
            viewHolder.endDateView.setText(dfEnd.format(date.getEndDate()));
        }
        else
        {
            // With 3 dates and 6 titles the count is 9: positions 0 to 2 are dates, and position 4
            // shows titleList entry 1, Equipe.
            String title = titleList.get(position - currentEvent.getDates().size());

            TitleViewHolder viewHolder = (TitleViewHolder)holder;
            viewHolder.titleView.setText(title);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return (position < currentEvent.getDates().size()) ? 1 : 2;
    }

    @Override
    public int getItemCount()
    {
        // Reads the Dates list on each call, so that list must be non-null, and changes to it show
        // after the adapter is notified.
        return currentEvent.getDates().size() + titleList.size();
    }

    /**
     * Drops the last title, which is the ratings one when it was added. The caller must notify the
     * adapter. Once all titles are gone, a further call removes index -1 and throws
     * IndexOutOfBoundsException.
     */
    public void removeLastOption()
    {
        titleList.remove(titleList.size()-1);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView dateView;
        TextView descriptionView;
        TextView startDateView;
        TextView endDateView;
        private RecyclerViewItemClick clickListener;

        public DateViewHolder(View v, RecyclerViewItemClick listener)
        {
            super(v);
            clickListener = listener;

            dateView = (TextView)v.findViewById(R.id.dateView);
            descriptionView = (TextView)v.findViewById(R.id.descriptionView);
            startDateView = (TextView)v.findViewById(R.id.startDateView);
            endDateView = (TextView)v.findViewById(R.id.endDateView);
        }

        @Override
        public void onClick(View view)
        {
            clickListener.onClick(view, getAdapterPosition());
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView titleView;
        private RecyclerViewItemClick clickListener;

        public TitleViewHolder(View v, RecyclerViewItemClick listener)
        {
            super(v);
            clickListener = listener;

            titleView = (TextView)v.findViewById(R.id.titleView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The listener gets the full list position, date rows included; subtract the Dates
            // size to get the titleList index.
            clickListener.onClick(view, getAdapterPosition());
        }
    }
}
