/*
 * Shows one gallery page: it inflates an image view and has Picasso load the image at the "url"
 * argument set by the gallery's pager adapter.
 */
package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.lorvevan.lorvevan.R;

import com.squareup.picasso.Picasso;

public class ImageGalleryPageFragment extends Fragment {

    private String url;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the page layout and load the image from the given url
        View v = inflater.inflate(R.layout.fragment_image_gallery_page, container, false);

        String url = getArguments().getString("url");
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        // Picasso loads in the background and fills the view when the image arrives, so the view
        // may show nothing at first.
        Picasso.with(getActivity()).load(url).into(imageView);

        return v;
    }
}
