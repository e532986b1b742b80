/*
 * Checks the More tab, page 4. The terms and privacy rows open WebLinkActivity on the server's
 * page, which is then fetched to confirm its heading, and "Sair" clears the current user and opens
 * login.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;
import br.com.lorvevan.lorvevan.ui.more.WebLinkActivity;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;

public class MoreTest extends AppTest {
    /** Opens the More tab and taps the row that shows the label. */
    private void tapRow(MainActivity main, String label) {
        View page = page(main, 4);
        // The More rows load asynchronously, so the label must appear before it can be tapped.
        waitFor(() -> findText(page, label) != null);
        ((View) findText(page, label).getParent()).performClick();
    }

    @Test
    public void termsAndPrivacyOpenTheServersPages() throws Exception {
        String[][] rows = {{"Termos de Uso", "/termos-de-uso/app"},
                {"Política de Privacidade", "/politica-de-privacidade/app"}};
        MainActivity main = login("profissional", "senha123");
        for (String[] row : rows) {
            tapRow(main, row[0]);
            WebLinkActivity web = next(main, WebLinkActivity.class);
            assertEquals(row[0], web.getTitle().toString());
            // Reads the URL the WebView was asked to load, for example server.url() +
            // "/termos-de-uso/app".
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(server.url() + row[1], url);
            // Fetches the page over HTTP to prove the server serves it with the matching h1
            // heading.
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>" + row[0] + "</h1>"));
            }
        }
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        MainActivity main = login("fornecedor", "senha123");
        tapRow(main, "Sair");
        next(main, LoginActivity.class);
        assertNull(LorvevanApp.getApp().getCurrentUser());
        assertTrue(main.isFinishing());
    }
}
