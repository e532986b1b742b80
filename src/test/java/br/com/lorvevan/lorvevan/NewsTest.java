/*
 * Tests the "Novidades" tab, page 0 of the main screen: its list for different users, the toggle
 * between news and opportunities, the detail screen's banner and link, and the list reloading when
 * an item has gone. newsTab stores the main activity and the page in fields that empty() and the
 * tests read later, so it must run first. Loads are asynchronous, so every check waits on
 * visibility, adapter counts or OkHttp's running calls.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.ui.news.NewsActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okhttp3.OkHttpClient;
import org.junit.Test;

public class NewsTest extends AppTest {
    private MainActivity main;
    private View page;

    /** Logs in and taps the "Novidades" tab; returns the news list. */
    private RecyclerView newsTab(String userName) {
        main = login(userName, "senha123");
        page = page(main, 0);
        return page.findViewById(R.id.listView);
    }

    private List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(text(row(list, i), R.id.titleView));
        return titles;
    }

    private String empty() {
        TextView view = page.findViewById(R.id.emptyView);
        // Returns null while the empty message is hidden. assertEquals(null, empty()) therefore
        // means no message is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private void waitForRows(RecyclerView list, int count) {
        // Requires the list to be visible as well as the exact count. A hidden list with stale
        // rows does not count.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count);
    }

    @Test
    public void newsListShowsEachItemsTitleAndPicture() {
        RecyclerView list = newsTab("agencia");
        waitForRows(list, 3);
        assertEquals(Arrays.asList("Dicas de segurança em eventos", "Feira Nacional de Eventos", "Novo aplicativo Lorvevan"), titles(list));
        for (int i = 0; i < 3; i++) {
            ImageView picture = row(list, i).findViewById(R.id.pictureView);
            waitFor(() -> picture.getDrawable() != null);
        }
    }

    @Test
    public void leavingWhileTheNewsLoadClosesTheDialog() {
        main = login("agencia", "senha123");
        RecyclerView agenda = agenda(main);
        // Waits for the agenda's own load to finish, so the news load is what is running when the
        // test leaves.
        waitFor(() -> agenda.getAdapter() != null && agenda.getAdapter().getItemCount() == 2);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        leave(main);
    }

    @Test
    public void aSupplierSeesNoNews() {
        newsTab("fornecedor");
        waitFor(() -> "Nenhuma novidade encontrada".equals(empty()));
    }

    @Test
    public void opportunitiesShowNoneAndNewsBringsTheListBack() {
        RecyclerView list = newsTab("local");
        waitForRows(list, 2);
        // A reload, as when a news screen returns 1, with Oportunidades tapped while it runs: its
        // late answer must not bring the rows back.
        fragment(main, 0).onActivityResult(1, 1, null);
        page.findViewById(R.id.oportunity).performClick();
        // Waits until OkHttp has no running calls, so the late reply to the reload has arrived.
        // idle then runs its callback on the main thread before the check.
        waitFor(() -> ((OkHttpClient) ApiFactory.retrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals("Nenhuma oportunidade encontrada", empty());
        assertEquals(View.GONE, list.getVisibility());
        page.findViewById(R.id.news).performClick();
        waitForRows(list, 2);
        assertEquals(Arrays.asList("Feira Nacional de Eventos", "Novo aplicativo Lorvevan"), titles(list));
        assertEquals(null, empty());
    }

    @Test
    public void tappingAnItemShowsItsBannerAtScreenWidthAndTheLinkOpensItsUrl() {
        RecyclerView list = newsTab("profissional");
        waitForRows(list, 3);
        row(list, 1).performClick();
        NewsActivity news = next(main, NewsActivity.class);
        View frame = news.findViewById(R.id.bannerFrameView);
        int width = news.getResources().getDisplayMetrics().widthPixels;
        // news 2 is 800 x 400
        waitFor(() -> frame.getLayoutParams().height == width / 2);
        waitFor(() -> ((ImageView) news.findViewById(R.id.bannerView)).getDrawable() != null);
        news.findViewById(R.id.linkButton).performClick();
        Intent browser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link button hands the news item's URL to another app through ACTION_VIEW.
        assertEquals("https://www.example.com/novidades/feira-nacional", browser.getDataString());
    }

    @Test
    public void aNewsItemThatIsGoneClosesTheScreenAndTheListReloads() {
        RecyclerView list = newsTab("agencia");
        waitForRows(list, 3);
        // News 3 is the item shown at row 0. Removing it makes that tap ask for a missing item.
        server.remove("news", 3);
        row(list, 0).performClick();
        NewsActivity news = next(main, NewsActivity.class);
        waitFor(news::isFinishing);
        // Result 1 is the code whose return to the news tab makes it reload, dropping the list
        // from 3 to 2 rows.
        assertEquals(1, shadowOf(news).getResultCode());
        returnResult(main, news);
        waitForRows(list, 2);
        assertTrue(!titles(list).contains("Dicas de segurança em eventos"));
    }
}
