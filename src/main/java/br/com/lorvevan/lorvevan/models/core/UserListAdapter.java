/*
 * Fills a RecyclerView with rows for users found by a search, each showing a masked picture, a
 * name and an email. onCreateViewHolder inflates a row and gives it the shared click listener.
 * onBindViewHolder fills the row from the SupplierSearch item at that position. For supplier and
 * venue rows, a tap on the picture fetches the full record from the API and opens the profile
 * screen with it. A tap elsewhere on the row goes through ViewHolder to the listener with the
 * row's position.
 */
package br.com.lorvevan.lorvevan.models.core;

import android.app.ProgressDialog;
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
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearch;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder>
{
    /**
     * Shared by every ViewHolder this adapter creates; it receives whole-row taps, not picture
     * taps.
     */
    private RecyclerViewItemClick clickListener;
    /**
     * Used to build the progress dialog, load pictures, show alerts and start ProfileActivity.
     */
    private Context context;
    /**
     * Held by reference, so the caller's later edits show once the adapter is notified.
     */
    private ArrayList<SupplierSearch> userList;

    public UserListAdapter(Context context, ArrayList<SupplierSearch> list, RecyclerViewItemClick listener)
    {
        this.context = context;
        this.clickListener = listener;
        this.userList = list;
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_list_row, parent, false);
        ViewHolder vh = new ViewHolder(v, clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final SupplierSearch item = userList.get(position);
        // A new dialog and API service are made on each bind, so each tap listener below shows and
        // dismisses only its own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Carregando...");

        final BJAPI api = ApiFactory.CreateService();

        // A recycled row drops the earlier user's picture and any load still pending for it.
        Picasso.with(context).cancelRequest(holder.pictureView);
        holder.pictureView.setImageDrawable(null);

        // The type code is compared with the constant's declaration position. SUPPLIER is fifth,
        // at position 4, which equals its value 4, so a row of type 4 takes this branch and one of
        // type 2 takes the venue branch. Rows of type 0, 1 or 3 take neither branch, so only the
        // picture clearing above applies to them.
        if (item.getType() == UserType.SUPPLIER.ordinal())
        {
            // With no image file the picture stays empty from the clearing above, and no
            // placeholder is shown.
            if (item.getImageFile() != null)
            {
                // For an image file named a.jpg the URL is the server base followed by
                // /Pictures/User/a.jpg.
                String imgUrl = String.format("%s/Pictures/User/%s",
                        LorvevanApp.Server, item.getImageFile());

                // The gray supplier icon shows until the download finishes, and the mask is
                // applied to the downloaded image.
                Picasso.with(context).load(imgUrl)
                        .placeholder(R.drawable.ic_supplier_gray)
                        .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            }

            // The listener captures this bind's item, so a recycled row that is bound again
            // fetches the newly bound user.
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Shown before the request and dismissed in both callbacks, so it closes
                    // whether the server answers or the call fails.
                    progressDialog.show();
                    Call<Supplier> call = api.getSupplier(item.getId());
                    call.enqueue(new Callback<Supplier>() {
                        @Override
                        public void onResponse(Call<Supplier> call, Response<Supplier> response)
                        {
                            progressDialog.dismiss();
                            // An error status shows the server's message and opens no profile.
                            if (response.code() != 200)
                            {
                                AlertHelper.Alert(context, "Atenção", ErrorUtils.parseError(response).message(), null);
                                return;
                            }

                            Intent intent = new Intent(context, ProfileActivity.class);
                            Bundle args = new Bundle();
                            // putSerializable takes the fetched record as a Serializable, and the
                            // profile screen reads it under the key user.
                            args.putSerializable("user", response.body());
                            intent.putExtras(args);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(Call<Supplier> call, Throwable t)
                        {
                            // A network failure only closes the dialog; no alert is shown and no
                            // profile opens.
                            progressDialog.dismiss();
                        }
                    });
                }
            });

            holder.nameView.setText(item.getName());
            holder.complementView.setText(item.getEmail());
        }
        else if (item.getType() == UserType.VENUE.ordinal())
        {
            // Same flow as the supplier branch, with the gray venue icon as placeholder and the
            // venue endpoint fetched by the same id when the picture is tapped.
            if (item.getImageFile() != null)
            {
                String imgUrl = String.format("%s/Pictures/User/%s",
                        LorvevanApp.Server, item.getImageFile());

                Picasso.with(context).load(imgUrl)
                        .placeholder(R.drawable.ic_venue_gray)
                        .transform(new MaskTransformation(context, R.drawable.ic_user_mask))
                        .into(holder.pictureView);
            }

            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    progressDialog.show();
                    Call<Venue> call = api.getVenue(item.getId());
                    call.enqueue(new Callback<Venue>() {
                        @Override
                        public void onResponse(Call<Venue> call, Response<Venue> response)
                        {
                            progressDialog.dismiss();
                            if (response.code() != 200)
                            {
                                AlertHelper.Alert(context, "Atenção", ErrorUtils.parseError(response).message(), null);
                                return;
                            }

                            Intent intent = new Intent(context, ProfileActivity.class);
                            Bundle args = new Bundle();
                            args.putSerializable("user", response.body());
                            intent.putExtras(args);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(Call<Venue> call, Throwable t)
                        {
                            progressDialog.dismiss();
                        }
                    });
                }
            });

            holder.nameView.setText(item.getName());
            holder.complementView.setText(item.getEmail());
        }
    }

    @Override
    public int getItemCount()
    {
        return userList.size();
    }

    /**
     * Finds the three views of one row once, at creation, and reports whole-row taps with the
     * row's current adapter position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView pictureView;
        TextView nameView;
        TextView complementView;
        private RecyclerViewItemClick clickListener;

        public ViewHolder(View v, RecyclerViewItemClick listener)
        {
            super(v);
            clickListener = listener;

            pictureView = (ImageView)v.findViewById(R.id.pictureView);
            nameView = (TextView)v.findViewById(R.id.nameView);
            complementView = (TextView)v.findViewById(R.id.complementView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // getAdapterPosition is NO_POSITION, which is -1, while the row is being removed, so
            // the listener can receive -1.
            clickListener.onClick(view, getAdapterPosition());
        }
    }
}
