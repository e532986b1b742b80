/*
 * Shows one news item passed in the "news" extra. Only its id is used, to fetch the item again
 * from the API. On a 200 response, the banner frame is sized to the screen width at the image's
 * aspect ratio, the image is loaded with Picasso, and the link button is set to open the news URL.
 * Any other response code, or a failed call, sets result 1 and finishes, which is the code
 * NewsFragment.onActivityResult treats as a reason to reload its list.
 */
package br.com.lorvevan.lorvevan.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.news.News;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends AppCompatActivity {
    private ImageView bannerView;
    private FrameLayout bannerFrameView;
    /**
     * This is assigned only once a successful response arrives, so the button does nothing before
     * that.
     */
    private Button linkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Toolbar toolbar  = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.bannerFrameView = (FrameLayout)findViewById(R.id.bannerFrameView);
        this.bannerView = (ImageView)findViewById(R.id.bannerView);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so starting this activity without
        // a "news" extra fails here.
        final News news = (News)bundle.getSerializable("news");

        BJAPI api = ApiFactory.CreateService();
        Call<News> call = api.getNews(news.getNewsId().intValue());
        call.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                // Only exactly 200 counts as success, so other 2xx codes also finish the screen
                // with result 1.
                if (response.code() == 200) {
                    final News currentNews = response.body();

                    String url = String.format("%s/Pictures/News/%s", LorvevanApp.Server, currentNews.getMobileImageFile());

                    // The cast requires the frame's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)bannerFrameView.getLayoutParams();

                    // The float cast avoids integer division; for example, 1200 by 600 gives 2.0,
                    // where integer division of 1000 by 600 would give 1 instead of about 1.67. A
                    // zero height gives an infinite ratio and a banner height of 0.
                    float ratio = (float)currentNews.getMobileImageWidth().intValue() / currentNews.getMobileImageHeight().intValue();

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // For example, a screen 1080 pixels wide and a ratio of 2.0 give 540, so the
                    // banner fills the width without distortion.
                    int height     = (int)(displayMetrics.widthPixels / ratio);

                    layoutParams.height = height;

                    bannerFrameView.setLayoutParams(layoutParams);

                    // Picasso loads the image asynchronously, after the frame has already been
                    // resized.
                    Picasso.with(NewsActivity.this)
                            .load(url)
                            .into(bannerView);

                    linkButton = (Button)findViewById(R.id.linkButton);
                    linkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_VIEW with the parsed news URL lets the system choose the app
                            // that opens it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentNews.getUrl()));
                            startActivity(browserIntent);
                        }
                    });
                } else {
                    // Result 1 asks the calling NewsFragment to reload its list.
                    NewsActivity.this.setResult(1);
                    NewsActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                // A network failure is handled the same way as a non-200 response.
                NewsActivity.this.setResult(1);
                NewsActivity.this.finish();
            }
        });
    }
}
