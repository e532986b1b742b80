/*
 * Shows a web page in a WebView under the title in the "title" extra, loads the "url" extra, and
 * finishes when the toolbar's up arrow is tapped.
 */
package br.com.lorvevan.lorvevan.ui.more;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import br.com.lorvevan.lorvevan.R;

/**
 * Shows the page in the "url" extra under the "title" extra.
 */
public class WebLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_link);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up finishes instead of opening a parent, so the user returns to whichever screen opened
        // this one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle args = getIntent().getExtras();
        setTitle(args.getString("title"));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(args.getString("url"));
    }
}
