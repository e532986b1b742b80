/*
 * Drives the supplier search as the agency user, from the states list on page 1 of the main
 * screen. A tapped state opens a SupplierSearchActivity of its cities, a tapped city opens one of
 * its segments, and a segment opens a UserListActivity of matching suppliers or venues. Rows are
 * read as text by rows(), which waits until every adapter item has a child view, so tap() can find
 * a row by the same text. suppliersTab() and segments() keep the main and cities screens in
 * fields, so later steps can go back up and tap again. Other tests cover an expired token, leaving
 * while a list loads, opening a profile from a result's picture and a rebound result row.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearch;
import br.com.lorvevan.lorvevan.ui.core.UserListActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;
import br.com.lorvevan.lorvevan.ui.supplier.SupplierSearchActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SupplierSearchTest extends AppTest {
    /**
     * Set by suppliersTab(): the screen that holds the states list and the one the cities screen
     * is started from.
     */
    private MainActivity main;
    /**
     * Set by segments(): the cities screen, kept so a test can return to it with up() and tap
     * another city.
     */
    private SupplierSearchActivity cities;

    /** Logs in and taps the "Fornecedores" tab; returns the states list. */
    private RecyclerView suppliersTab() {
        main = login("agencia", "senha123");
        // Page 1 of the main screen is the tab whose listView holds the states.
        return page(main, 1).findViewById(R.id.listView);
    }

    /** Waits for the list's rows and returns each row's texts (name, or name and e-mail). */
    private List<String> rows(RecyclerView list) {
        // Waits until the adapter exists and each of its items has a child view, so the loop below
        // reads every row and not only those bound so far.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView more = row.findViewById(R.id.complementView);
            rows.add(((TextView) row.findViewById(R.id.nameView)).getText() + (more == null ? "" : " " + more.getText()));
        }
        return rows;
    }

    private void tap(RecyclerView list, String row) {
        // Finds the row by the same text rows() builds. An unknown text gives index -1,
        // getChildAt(-1) returns null, and the click then fails with a NullPointerException.
        list.getChildAt(rows(list).indexOf(row)).performClick();
    }

    private void up(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, taken here as the up button, and then requires
        // the screen to be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(activity.isFinishing());
    }

    /** From the tab through the states and São Paulo's cities to the segments of São Paulo, SP. */
    private SupplierSearchActivity segments() {
        RecyclerView states = suppliersTab();
        // States and cities come sorted by name, and cities are shown as "name, state code".
        assertEquals(Arrays.asList("Rio de Janeiro", "São Paulo"), rows(states));
        tap(states, "São Paulo");
        cities = next(main, SupplierSearchActivity.class);
        assertEquals(Arrays.asList("Campinas, SP", "São Paulo, SP"), rows(list(cities)));
        tap(list(cities), "São Paulo, SP");
        return next(cities, SupplierSearchActivity.class);
    }

    @Test
    public void statesCitiesSegmentsLeadToSuppliersAndVenuesAndUpGoesBack() {
        SupplierSearchActivity segments = segments();
        // Supplier and venue segments of São Paulo, SP share one list sorted by name. Hotel and
        // Centro de Convenções lead to a venue, the others to suppliers.
        assertEquals(Arrays.asList("Buffet", "Centro de Convenções", "Hotel", "Iluminação", "Som"), rows(list(segments)));

        tap(list(segments), "Som");
        UserListActivity suppliers = next(segments, UserListActivity.class);
        assertEquals(Arrays.asList("Som & Luz Produções contato@someluz.com.br"), rows(list(suppliers)));
        // The picture arrives separately from the row text, so it is awaited before leaving the
        // screen.
        waitFor(() -> pictureLoaded(suppliers));

        // Going up finishes only the results screen, so the segments screen is tapped again as it
        // stands.
        up(suppliers);
        tap(list(segments), "Hotel");
        UserListActivity venues = next(segments, UserListActivity.class);
        assertEquals(Arrays.asList("Espaço Villa Lobos eventos@villalobos.com.br"), rows(list(venues)));
        waitFor(() -> pictureLoaded(venues));

        up(venues);
        // Up from the segments screen returns to the cities screen kept in the field, where
        // Campinas has other segments than São Paulo.
        up(segments);
        tap(list(cities), "Campinas, SP");
        assertEquals(Arrays.asList("Som", "Transporte"), rows(list(next(cities, SupplierSearchActivity.class))));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() {
        RecyclerView states = suppliersTab();
        // The states are loaded with the valid token first, so the token changed next affects only
        // the cities request.
        rows(states);
        LorvevanApp.getApp().getCurrentUser().setAuthToken("expirado");
        tap(states, "São Paulo");
        next(main, SupplierSearchActivity.class);
        // The alert carries the text of the 401 answer and appears on the cities screen.
        alert("Sessão inválida ou expirada. Faça login novamente.");
    }

    @Test
    public void leavingWhileTheCitiesLoadClosesTheDialog() {
        RecyclerView states = suppliersTab();
        // With no dialog showing beforehand, any dialog present while leaving can only belong to
        // the cities request.
        waitFor(AppTest::noDialog); // the news page beside it loads too
        tap(states, "São Paulo");
        nextAndLeave(main, SupplierSearchActivity.class);
    }

    @Test
    public void tappingAResultsPictureOpensItsProfile() {
        SupplierSearchActivity segments = segments();
        tap(list(segments), "Buffet");
        // Buffet leads to a supplier and Centro de Convenções to a venue, so both kinds of profile
        // are opened from a picture tap.
        assertEquals("Buffet Sabor Paulista", profileOfFirst(next(segments, UserListActivity.class)));
        tap(list(segments), "Centro de Convenções");
        assertEquals("Espaço Villa Lobos", profileOfFirst(next(segments, UserListActivity.class)));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessageAndOpensNoProfile() {
        SupplierSearchActivity segments = segments();
        tap(list(segments), "Buffet");
        UserListActivity results = next(segments, UserListActivity.class);
        rows(list(results));
        LorvevanApp.getApp().getCurrentUser().setAuthToken("expirado");
        // Only the tap on the picture asks for the profile, so with the token changed, that is the
        // request that fails.
        list(results).getChildAt(0).findViewById(R.id.pictureView).performClick();
        alert("Sessão inválida ou expirada. Faça login novamente.");
        // The rejected request must start no profile screen.
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void aRecycledResultRowDropsThePicture() {
        SupplierSearchActivity segments = segments();
        tap(list(segments), "Som");
        // The intent is read rather than run, so its extra can be changed before the screen is
        // started from it.
        Intent intent = shadowOf(segments).getNextStartedActivity();
        ReflectionHelpers.setField(intent.getSerializableExtra("supplierSearch"), "SegmentId", null); // São Paulo's suppliers of any segment
        // With no segment, the city's suppliers of every segment appear, sorted by name, which
        // gives two rows: the second is the one the first row is rebound to.
        RecyclerView list = list(start(intent));
        assertEquals(Arrays.asList("Buffet Sabor Paulista eventos@saborpaulista.com.br",
                "Som & Luz Produções contato@someluz.com.br"), rows(list));
        // Buffet's row bound again to Som & Luz's, as a recycled row is, with no picture there.
        List<SupplierSearch> shown = ReflectionHelpers.getField(list.getAdapter(), "userList");
        // userList is the adapter's own list, so clearing the second item's ImageFile changes what
        // the rebind of Buffet's row reads.
        recycle(list, () -> ReflectionHelpers.setField(shown.get(1), "ImageFile", null));
    }

    /** True once Picasso has put the downloaded picture (not the placeholder) in the first row. */
    private boolean pictureLoaded(UserListActivity results) {
        return loaded(list(results).getChildAt(0).findViewById(R.id.pictureView));
    }

    /** Taps the first result's picture and returns the name the opened profile shows. */
    private String profileOfFirst(UserListActivity results) {
        rows(list(results));
        list(results).getChildAt(0).findViewById(R.id.pictureView).performClick();
        ProfileActivity profile = next(results, ProfileActivity.class);
        // The name view may not exist until the profile's content is shown, so it is awaited
        // before its text is read.
        waitFor(() -> profile.findViewById(R.id.nameView) != null);
        return ((TextView) profile.findViewById(R.id.nameView)).getText().toString();
    }
}
