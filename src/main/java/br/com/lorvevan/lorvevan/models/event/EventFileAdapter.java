/*
 * Shows one row per file of an event, with the file's name, and tapping the row opens the file's
 * server URL in whichever app handles it. Taps on the whole item also reach the shared listener
 * with the item position.
 */
package br.com.lorvevan.lorvevan.models.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;

public class EventFileAdapter extends RecyclerView.Adapter<EventFileAdapter.ViewHolder>
{
    private RecyclerViewItemClick clickListener;
    private Event currentEvent;
    private Context context;

    public EventFileAdapter(Context context, Event event, RecyclerViewItemClick listener)
    {
        this.context = context;
        clickListener = listener;
        currentEvent = event;
    }

    @Override
    public EventFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_file_row, parent, false);
        ViewHolder vh = new ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final EventFile file = currentEvent.getFiles().get(position);

        holder.nameView.setText(file.getFileName());

        // Set on each bind and captures this bind's file, so a recycled row opens the newly bound
        // file.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A file path of a.pdf gives the server base followed by /Documents/Event/a.pdf.
                final String url = String.format("%s/Documents/Event/%s",
                        LorvevanApp.Server, file.getFilePath());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Reads the Files list on each call, so it must be non-null.
        return currentEvent.getFiles().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        LinearLayout rowView;
        TextView nameView;
        private RecyclerViewItemClick clickListener;

        public ViewHolder(View v, RecyclerViewItemClick listener)
        {
            super(v);
            clickListener = listener;

            rowView = (LinearLayout)v.findViewById(R.id.rowView);
            nameView = (TextView)v.findViewById(R.id.nameView);

            // Registers the item view itself; rowView gets its own listener in onBindViewHolder.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            clickListener.onClick(view, getAdapterPosition());
        }
    }
}
