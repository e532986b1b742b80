/*
 * Robolectric tests check what the profile page, and the screens its rows open, show for each
 * seeded login. Row 0 is the header, and the rows after it are counts or lists whose order depends
 * on the user's kind. The helpers join view texts with "|", so each check compares one string or a
 * list of them. Other tests change data: a swipe deletes a job title through the list's
 * ItemTouchHelper callback, namesAfterAnEdit renames another user over raw HTTP, and results are
 * passed back by hand so counts refresh. Several tests poll the server through ApiFactory to
 * confirm that a change was stored.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.models.agency.AgencyProfessionalLink;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.supplier.SupplierProfessionalLink;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.core.JobTitleListActivity;
import br.com.lorvevan.lorvevan.ui.core.ProfessionalListActivity;
import br.com.lorvevan.lorvevan.ui.core.SegmentListActivity;
import br.com.lorvevan.lorvevan.ui.core.SupplierListActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileEditActivity;
import br.com.lorvevan.lorvevan.ui.venue.VenueSpaceDetailsActivity;
import br.com.lorvevan.lorvevan.ui.venue.VenueSpaceListActivity;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ProfileTest extends AppTest {

    @Test
    public void headerShowsPictureNameCityAndContacts() {
        View header = row(profile(login("agencia", "senha123")), 0);
        // The six header views are joined in the order of their ids, so a single string checks
        // them all.
        assertEquals("Aurora Eventos|São Paulo, SP|contato@auroraeventos.com.br|(11) 3333-1000|"
                + "www.auroraeventos.com.br|facebook.com/auroraeventos", text(header, R.id.nameView, R.id.cityView,
                R.id.emailView, R.id.phoneView, R.id.websiteView, R.id.facebookView));
        // Both pictures load asynchronously; the test waits until each holds a bitmap.
        waitFor(() -> picture(header.findViewById(R.id.pictureView)) && picture(header.findViewById(R.id.pictureBackgroundView)));
    }

    @Test
    public void agencySegments() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        // Row 1 gives the count and its label; the label is plural here because there are two
        // segments.
        assertEquals("2|SEGMENTOS", count(profile, 1));
        assertEquals(Arrays.asList("Eventos Corporativos", "Feiras e Congressos"), names(open(profile, 1, SegmentListActivity.class)));
    }

    @Test
    public void agencyProfessionalsOpenTheirProfile() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        Activity professionals = open(profile, 2, ProfessionalListActivity.class);
        // Each row is read as its name and complement joined by "|".
        assertEquals(Arrays.asList("Carlos Silva|Coordenador", "Mariana Costa|Produtor"), column(list(professionals), R.id.nameView, R.id.complementView));
        // Tapping Mariana Costa's picture in row 1 opens her profile.
        row(list(professionals), 1).findViewById(R.id.pictureView).performClick();
        RecyclerView other = list(next(professionals, ProfileActivity.class));
        assertEquals("Mariana Costa|mariana.costa@email.com.br", text(row(other, 0), R.id.nameView, R.id.emailView));
        // With a single job title the label is singular, "CARGO" rather than "CARGOS".
        assertEquals("1|CARGO", count(other, 1));
        // Carlos Silva's row bound again to Mariana's, as a recycled row is, with no picture there.
        List<AgencyProfessionalLink> shown = ReflectionHelpers.getField(list(professionals).getAdapter(), "professionalList");
        recycle(list(professionals), () -> shown.get(1).getProfessional().setImageFile(null));
    }

    @Test
    public void agencySuppliersOpenTheirProfile() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        Activity suppliers = open(profile, 3, SupplierListActivity.class);
        assertEquals(Arrays.asList("Som & Luz Produções", "Buffet Sabor Paulista"), names(suppliers));
        row(list(suppliers), 0).findViewById(R.id.pictureView).performClick();
        RecyclerView other = list(next(suppliers, ProfileActivity.class));
        assertEquals("Som & Luz Produções", text(row(other, 0), R.id.nameView));
        assertEquals("2|SEGMENTOS", count(other, 1));
    }

    @Test
    public void agencyPicturesAndAwardsOpenTheGallery() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        // The page count equals the strip's picture count whichever thumbnail is tapped: two from
        // the second gallery thumbnail and one from the only award.
        assertEquals(2, gallery(profile, 4, 1, "Galeria de Fotos"));
        assertEquals(1, gallery(profile, 5, 0, "Prêmios"));
    }

    @Test
    public void venueSegmentsSuppliersAndPictures() {
        RecyclerView profile = profile(login("local", "senha123"));
        // For a venue, row 2 holds the spaces, so the suppliers sit at row 3 instead of row 2.
        assertEquals(Arrays.asList("Centro de Convenções", "Hotel"), names(open(profile, 1, SegmentListActivity.class)));
        assertEquals(Arrays.asList("Buffet Sabor Paulista"), names(open(profile, 3, SupplierListActivity.class)));
        assertEquals(2, gallery(profile, 4, 1, "Galeria de Fotos"));
    }

    @Test
    public void venueSpacesShowCapacitiesAndInspectionItems() {
        RecyclerView profile = profile(login("local", "senha123"));
        // Row 2 counts the venue's two spaces.
        assertEquals("2|AMBIENTES", count(profile, 2));
        Activity spaces = open(profile, 2, VenueSpaceListActivity.class);
        assertEquals(Arrays.asList("Salão Principal", "Auditório Jardim"), names(spaces));
        // Tapping the picture opens a one-page gallery, while tapping the name opens the details.
        row(list(spaces), 0).findViewById(R.id.pictureView).performClick();
        assertEquals(1, pages(next(spaces, ImageGalleryActivity.class)));
        row(list(spaces), 0).findViewById(R.id.nameView).performClick();
        RecyclerView details = list(next(spaces, VenueSpaceDetailsActivity.class));
        // The first row is the overall capacity, followed by one row per seating layout and then
        // the inspection items, in that order.
        assertEquals(Arrays.asList("Capacidade|800", "Auditório|600", "Escolar|400", "Jantar|500", "Meia Lua|450",
                "Pé-direito|8 m", "Tomadas 220V|12 pontos"), column(details, R.id.descriptionView, R.id.valueView));
        // Row 5, the ceiling-height item, carries two up votes and one down vote.
        assertEquals("2|1", text(row(details, 5), R.id.voteUpCountView, R.id.voteDownCountView));
    }

    @Test
    public void aSpaceListsOnlyTheLayoutsItHoldsPeopleIn() {
        Activity spaces = open(profile(login("casaniteroi", "senha123")), 2, VenueSpaceListActivity.class);
        row(list(spaces), 0).findViewById(R.id.nameView).performClick();
        // Unlike the venue above there is no Auditório row, so a layout this space does not hold
        // people in is left out.
        assertEquals(Arrays.asList("Capacidade|200", "Escolar|100", "Jantar|120", "Meia Lua|90", "Ar-condicionado|Central"),
                column(list(next(spaces, VenueSpaceDetailsActivity.class)), R.id.descriptionView, R.id.valueView));
    }

    @Test
    public void supplierSegmentsAndProfessionals() throws Exception {
        RecyclerView profile = profile(login("fornecedor", "senha123"));
        assertEquals(Arrays.asList("Som", "Iluminação"), names(open(profile, 1, SegmentListActivity.class)));
        assertEquals(Arrays.asList("João Pereira|Técnico de Som"),
                column(list(open(profile, 2, ProfessionalListActivity.class)), R.id.nameView, R.id.complementView));
        // João listed twice, his first row bound again to the second, as a recycled row is, with no picture there.
        ((Supplier) LorvevanApp.getApp().getCurrentUser()).getProfessionalLinks()
                .add(ApiFactory.CreateService().getSupplier("supplier-1").execute().body().getProfessionalLinks().get(0));
        // The list is opened again so its adapter sees the added link.
        Activity professionals = open(profile, 2, ProfessionalListActivity.class);
        List<SupplierProfessionalLink> shown = ReflectionHelpers.getField(list(professionals).getAdapter(), "professionalList");
        recycle(list(professionals), () -> shown.get(1).getProfessional().setImageFile(null));
    }

    @Test
    public void professionalExperienceAndJobTitles() {
        RecyclerView profile = profile(login("profissional", "senha123"));
        // Row 2 shows the professional summary's title and text.
        assertEquals("Resumo Profissional|Dez anos coordenando eventos corporativos e feiras.",
                text(row(profile, 2), R.id.itemView, R.id.textView));
        assertEquals("2|CARGOS", count(profile, 1));
        assertEquals(Arrays.asList("Coordenador", "Técnico de Som"), names(open(profile, 1, JobTitleListActivity.class)));
    }

    @Test
    public void swipeRemovesAJobTitleAndTheCountFollowsAfterAProfileEdit() throws Exception {
        MainActivity main = login("profissional", "senha123");
        RecyclerView profile = profile(main);
        // Saving an edit first means the later refresh must keep the edited user while updating
        // the count.
        ProfileEditActivity edit = openEdit(main);
        ((TextView) edit.findViewById(R.id.nameText)).setText("Nome Novo");
        save(main, edit);
        Activity titles = open(profile, 1, JobTitleListActivity.class);
        RecyclerView list = list(titles);
        // Row 0, Coordenador, is swiped away.
        swipe(list, 0);
        // The delete is answered asynchronously, so the test waits for the adapter to drop the
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Técnico de Som"), names(titles));
        // The server confirms that only one job-title link is left.
        assertEquals(1, ApiFactory.CreateService().getProfessional("prof-1").execute().body().getJobTitleLinks().size());
        titles.onBackPressed();
        // The titles screen's result goes back to the main screen, which refreshes the profile.
        returnResult(main, titles);
        // The count row now reads one title, with the singular label.
        assertEquals("1|CARGO", count(profile, 1));
        // The refresh after the delete did not undo the earlier name change.
        assertEquals("Nome Novo", LorvevanApp.getApp().getCurrentUser().getName());
    }

    @Test
    public void twoQuickSwipesRemoveBothJobTitles() throws Exception {
        RecyclerView list = list(open(profile(login("profissional", "senha123")), 1, JobTitleListActivity.class));
        swipe(list, 0);
        // The first delete is answered before the second row is swiped.
        while (ApiFactory.CreateService().getProfessional("prof-1").execute().body().getJobTitleLinks().size() != 1)
            Thread.sleep(20);
        // Position 1 is swiped while the list still has two rows, since the first removal has not
        // yet reached it.
        swipe(list, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The server holds no links once both deletes are answered.
        assertEquals(0, ApiFactory.CreateService().getProfessional("prof-1").execute().body().getJobTitleLinks().size());
    }

    @Test
    public void listsOpenedAfterAProfileEditShowWhatTheEditBrought() throws Exception {
        // In each case a user linked to the logged-in one is renamed after login; the list shows
        // "Nome Novo" only if it uses what the save returned.
        assertEquals(Arrays.asList("Carlos Silva", "Nome Novo"),
                namesAfterAnEdit("agencia", 2, ProfessionalListActivity.class, "produtora", "ProfessionalEdit", "prof-2"));
        assertEquals(Arrays.asList("Nome Novo"),
                namesAfterAnEdit("local", 3, SupplierListActivity.class, "buffet", "SupplierEdit", "supplier-2"));
        assertEquals(Arrays.asList("Nome Novo"),
                namesAfterAnEdit("fornecedor", 2, ProfessionalListActivity.class, "equipe", "ProfessionalEdit", "prof-3"));
    }

    @Test
    public void addedJobTitlesReplaceTheListAndTheCountFollows() {
        MainActivity main = login("profissional", "senha123");
        RecyclerView profile = profile(main);
        Activity titles = open(profile, 1, JobTitleListActivity.class);
        // Read before the picker starts, since the picker replaces the code stored for this
        // screen.
        int code = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        menu(titles, R.id.action_add);
        Activity select = next(titles, JobTitleListActivity.class);
        // The picker offers all eight job titles.
        assertEquals(8, list(select).getAdapter().getItemCount());
        for (int i : new int[]{0, 1, 5}) // Cerimonialista, Coordenador (already linked), Recepcionista
            row(list(select), i).performClick();
        menu(select, R.id.action_save);
        // The save is answered asynchronously, so the test waits until the picker closes itself.
        waitFor(select::isFinishing);
        returnResult(titles, select);
        // The already linked Coordenador appears once, and the result lists all four titles.
        assertEquals(Arrays.asList("Cerimonialista", "Coordenador", "Recepcionista", "Técnico de Som"), names(titles));
        titles.onBackPressed();
        // Robolectric files request codes by intent filter: the picker (the same screen) overwrote
        // the profile's, so the result goes back under the code the profile used.
        shadowOf(main).callOnActivityResult(code, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        idle();
        // The profile's count follows the added titles.
        assertEquals("4|CARGOS", count(profile, 1));
    }

    @Test
    public void anotherProfessionalsProfileOpensReadOnlyFromAnEvent() {
        MainActivity main = login("profissional", "senha123");
        // Tapping the producer's picture in the first agenda row opens that producer's profile.
        row(agenda(main), 0).findViewById(R.id.producerImageView).performClick();
        RecyclerView other = list(next(main, ProfileActivity.class));
        assertEquals("Mariana Costa|(11) 98888-2222", text(row(other, 0), R.id.nameView, R.id.phoneView));
        assertEquals("Produtora executiva de grandes eventos.", text(row(other, 2), R.id.textView));
        Activity titles = open(other, 1, JobTitleListActivity.class);
        // The other professional's job titles open in "show" mode.
        assertEquals("show", titles.getIntent().getStringExtra("mode"));
        assertEquals(Arrays.asList("Produtor"), names(titles));
        // Read-only mode offers no add action in the toolbar.
        assertNull(((Toolbar) titles.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add));
    }

    // ---- helpers

    /** Taps the "Perfil" tab and returns its list. */
    private RecyclerView profile(MainActivity main) {
        return page(main, 3).findViewById(R.id.listView);
    }

    /** Taps a row of a list and starts the screen it opens. */
    private <T extends Activity> T open(RecyclerView list, int position, Class<T> type) {
        row(list, position).performClick();
        // The list's context is the activity hosting it, and next reads the screen that activity
        // started.
        return next((Activity) list.getContext(), type);
    }


    private String text(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add(((TextView) view.findViewById(id)).getText().toString());
        // The texts are joined with "|"; with no ids the result is an empty string.
        return String.join("|", texts);
    }

    private String count(RecyclerView profile, int position) {
        // A count row reads as its number and label, such as "2|SEGMENTOS".
        return text(row(profile, position), R.id.countView, R.id.descriptionView);
    }

    private List<String> column(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        // One entry for each adapter item, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(text(row(list, i), ids));
        return texts;
    }

    private List<String> names(Activity activity) {
        return column(list(activity), R.id.nameView);
    }

    private boolean picture(ImageView view) {
        // Only a BitmapDrawable counts as a loaded picture.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** Swipes a row left through the list's ItemTouchHelper, which sends its delete. */
    private void swipe(RecyclerView list, int position) throws Exception {
        // ItemTouchHelper keeps its callback in a private field, so it is read by reflection.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // ItemTouchHelper attaches itself to the list as an item decoration, taken here to be the
        // first one.
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        // The row must be laid out, or no holder is found for it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // makeMovementFlags puts the directions allowed while swiping in bits 8 to 15, so only a
        // left swipe is allowed.
        assertEquals(ItemTouchHelper.LEFT, callback.getMovementFlags(list, holder) >> 8 & 0xff);
        // Calls the callback directly, skipping the touch gesture, so the screen's delete runs at
        // once.
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
    }

    /**
     * Logs in, lets another user rename himself meanwhile (in his own session), saves an unchanged
     * profile edit and returns the names of the list a profile row opens.
     */
    private List<String> namesAfterAnEdit(String user, int position, Class<? extends Activity> type,
                                          String other, String endpoint, String otherId) throws Exception {
        MainActivity main = login(user, "senha123");
        RecyclerView profile = profile(main);
        // Another user's token is sent, so the rename happens in that user's session, not in the
        // app's.
        HttpURLConnection rename = (HttpURLConnection) new URL(server.url() + "/" + endpoint).openConnection();
        rename.setRequestProperty("Authorization", "Bearer token-" + other);
        // Turning on output makes this a POST whose body is the form-encoded id and name.
        rename.setDoOutput(true);
        rename.getOutputStream().write(("Id=" + otherId + "&Name=Nome+Novo").getBytes(StandardCharsets.UTF_8));
        // A 200 reply confirms that the rename is stored before the logged-in user's edit is
        // saved.
        assertEquals(200, rename.getResponseCode());
        // The edit is saved unchanged, so only the server's current data can bring the new name.
        save(main, openEdit(main));
        return names(open(profile, position, type));
    }

    /** Taps a thumbnail of a strip row and returns the page count of the gallery it opens. */
    private int gallery(RecyclerView profile, int position, int thumbnail, String title) {
        View strip = row(profile, position);
        // Checks the strip's title, so a wrong row index fails here rather than later.
        assertEquals(title, text(strip, R.id.titleView));
        ImageView view = (ImageView) ((ViewGroup) strip.findViewById(R.id.containerView)).getChildAt(thumbnail);
        // The thumbnail is clicked only after its bitmap has loaded.
        waitFor(() -> picture(view));
        view.performClick();
        return pages(next((Activity) profile.getContext(), ImageGalleryActivity.class));
    }

    /** The gallery's page count, once its first page shows its picture. */
    private int pages(ImageGalleryActivity gallery) {
        // Every gallery has the title "Galeria".
        assertEquals("Galeria", gallery.getTitle().toString());
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        // Waits until the pager has created its first page and that page's image has loaded.
        waitFor(() -> pager.getChildCount() > 0 && picture(pager.getChildAt(0).findViewById(R.id.imageView)));
        return pager.getAdapter().getCount();
    }
}
