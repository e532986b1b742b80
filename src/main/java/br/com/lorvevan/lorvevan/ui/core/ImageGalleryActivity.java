/*
 * Shows full-screen, swipeable images from a serialized list passed in the launching intent, one
 * page per item. The pager adapter builds a URL for each item from its model class, under the
 * server's agency or venue picture folder, and hands it to ImageGalleryPageFragment as an
 * argument. The title comes from the "title" extra, falling back to "Galeria", and the toolbar's
 * up arrow just closes the screen.
 */
package br.com.lorvevan.lorvevan.ui.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.models.agency.AgencyAward;
import br.com.lorvevan.lorvevan.models.agency.AgencyPicture;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;
import br.com.lorvevan.lorvevan.models.venue.VenuePicture;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;

import java.util.ArrayList;

public class ImageGalleryActivity extends AppCompatActivity {

    private ImageGalleryPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<Object> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle args = getIntent().getExtras();
        setTitle(args.getString("title", "Galeria"));

        // Unchecked cast; an item of any class other than the five handled in getItem still gets a
        // page, but with an empty URL.
        imageList = (ArrayList<Object>)args.getSerializable("imageList");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ImageGalleryPagerAdapter(getSupportFragmentManager(), imageList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive, so getItem can be called
     * again for a position and must rebuild the page from the list alone.
     */
    private class ImageGalleryPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Object> imageList;

        public ImageGalleryPagerAdapter(FragmentManager fm, ArrayList<Object> imageList) {
            super(fm);

            this.imageList = imageList;
        }

        @Override
        public Fragment getItem(int position) {

            // Stays empty when the item matches none of the known picture classes.
            String url = "";

            Object item = imageList.get(position);

            // Agency pictures and awards share the Agency folder, while venue pictures, spaces and
            // inspection items share the Venue folder; a VenuePicture whose image file is a.jpg
            // gives Server followed by /Pictures/Venue/a.jpg.
            if (item instanceof AgencyPicture) {
                AgencyPicture picture = (AgencyPicture) item;
                url = String.format("%s/Pictures/Agency/%s", LorvevanApp.Server, picture.getImageFile());
            } else if (item instanceof AgencyAward) {
                AgencyAward award = (AgencyAward) item;
                url = String.format("%s/Pictures/Agency/%s", LorvevanApp.Server, award.getImageFile());
            } else if (item instanceof VenuePicture) {
                VenuePicture picture = (VenuePicture) item;
                url = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, picture.getImageFile());
            } else if (item instanceof VenueSpace) {
                VenueSpace space = (VenueSpace) item;
                url = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, space.getImageFile());
            } else if (item instanceof VenueInspectionItem) {
                VenueInspectionItem inspectionItem = (VenueInspectionItem) item;
                url = String.format("%s/Pictures/Venue/%s", LorvevanApp.Server, inspectionItem.getImageFile());
            }

            ImageGalleryPageFragment fragment = new ImageGalleryPageFragment();
            // The URL travels in the arguments bundle so a fragment recreated by the framework
            // still has it.
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);

            return fragment;

        }

        @Override
        public int getCount() {
            // One page for each item in the list, so an empty list shows no pages.
            return imageList.size();
        }
    }
}
