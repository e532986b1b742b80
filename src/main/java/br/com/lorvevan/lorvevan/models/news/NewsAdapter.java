/*
 * Binds each News from the stored list to a row, with the title as text and the picture loaded by
 * Picasso from the server's news picture folder. The click handler is set in onBindViewHolder, not
 * in the holder, because it must capture the bound News to serialize it into the intent.
 */
package br.com.lorvevan.lorvevan.models.news;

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
import br.com.lorvevan.lorvevan.ui.news.NewsActivity;
import br.com.lorvevan.lorvevan.ui.news.NewsFragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the news with their mobile picture and title. A tap opens NewsActivity through the
 * fragment, so the fragment's onActivityResult sees the result (1 reloads the list); the tap is
 * also reported to the listener by position.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * Request code that the fragment's onActivityResult must match.
     */
    private static final int NEWS_REQUEST = 1;

    private Context context;
    private NewsFragment parentFragment;
    /**
     * The caller's list itself is stored, not a copy, so changes to it show only after the adapter
     * is notified.
     */
    private ArrayList<News> newsList;
    private RecyclerViewItemClick clickListener;

    public NewsAdapter(Context context, NewsFragment parentFragment, ArrayList<News> newsList, RecyclerViewItemClick clickListener) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.newsList = newsList;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_row, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final News news = newsList.get(position);

        holder.titleView.setText(news.getTitle());

        String url = String.format("%s/Pictures/News/%s", LorvevanApp.Server, news.getMobileImageFile());
        // Picasso cancels any earlier load into the same ImageView, so a recycled row does not
        // later get the picture of the news it showed before.
        Picasso.with(this.context).load(url).into(holder.pictureView);

        // Replaced on every bind, so a recycled row opens the news bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("news", news);
                intent.putExtras(args);
                parentFragment.startActivityForResult(intent, NEWS_REQUEST);

                // Runs after the activity has been started, with the position at tap time, which
                // is -1 if the row has left the adapter.
                clickListener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView titleView;

        public ViewHolder(View v) {
            super(v);

            pictureView = (ImageView) v.findViewById(R.id.pictureView);
            titleView = (TextView) v.findViewById(R.id.titleView);
        }
    }
}
