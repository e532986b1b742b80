package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.core.JobTitleListActivity;
import br.com.lorvevan.lorvevan.ui.core.ProfessionalListActivity;
import br.com.lorvevan.lorvevan.ui.core.SegmentListActivity;
import br.com.lorvevan.lorvevan.ui.core.SupplierListActivity;
import br.com.lorvevan.lorvevan.ui.event.EventActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileEditActivity;
import br.com.lorvevan.lorvevan.ui.venue.VenueSpaceDetailsActivity;
import br.com.lorvevan.lorvevan.ui.venue.VenueSpaceListActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ProfileTest extends AppTest {

    @Test
    public void headerShowsPictureNameCityAndContacts() {
        View header = row(profile(login("agencia", "senha123")), 0);
        assertEquals(Arrays.asList("Aurora Eventos", "São Paulo, SP", "contato@auroraeventos.com.br",
                "(11) 3333-1000", "www.auroraeventos.com.br", "facebook.com/auroraeventos"),
                texts(header, R.id.nameView, R.id.cityView, R.id.emailView, R.id.phoneView, R.id.websiteView, R.id.facebookView));
        waitFor(() -> picture(header, R.id.pictureView) && picture(header, R.id.pictureBackgroundView));
    }

    @Test
    public void agencySegments() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        assertEquals(Arrays.asList("2", "SEGMENTOS"), texts(row(profile, 1), R.id.countView, R.id.descriptionView));
        row(profile, 1).performClick();
        SegmentListActivity segments = next(profile.getContext(), SegmentListActivity.class);
        assertEquals(Arrays.asList("Eventos Corporativos", "Feiras e Congressos"), column(list(segments), R.id.nameView));
    }

    @Test
    public void agencyProfessionalsOpenTheirProfile() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        row(profile, 2).performClick();
        ProfessionalListActivity professionals = next(profile.getContext(), ProfessionalListActivity.class);
        RecyclerView list = list(professionals);
        assertEquals(Arrays.asList("Carlos Silva", "Mariana Costa"), column(list, R.id.nameView));
        assertEquals(Arrays.asList("Coordenador", "Produtor"), column(list, R.id.complementView));
        row(list, 1).findViewById(R.id.pictureView).performClick();
        RecyclerView other = list(next(professionals, ProfileActivity.class));
        assertEquals(Arrays.asList("Mariana Costa", "mariana.costa@email.com.br"), texts(row(other, 0), R.id.nameView, R.id.emailView));
        assertEquals(Arrays.asList("1", "CARGO"), texts(row(other, 1), R.id.countView, R.id.descriptionView));
    }

    @Test
    public void agencySuppliersOpenTheirProfile() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        row(profile, 3).performClick();
        SupplierListActivity suppliers = next(profile.getContext(), SupplierListActivity.class);
        RecyclerView list = list(suppliers);
        assertEquals(Arrays.asList("Som & Luz Produções", "Buffet Sabor Paulista"), column(list, R.id.nameView));
        row(list, 0).findViewById(R.id.pictureView).performClick();
        RecyclerView other = list(next(suppliers, ProfileActivity.class));
        assertEquals("Som & Luz Produções", texts(row(other, 0), R.id.nameView).get(0));
        assertEquals(Arrays.asList("2", "SEGMENTOS"), texts(row(other, 1), R.id.countView, R.id.descriptionView));
    }

    @Test
    public void agencyPicturesAndAwardsOpenTheGallery() {
        RecyclerView profile = profile(login("agencia", "senha123"));
        assertEquals(2, gallery(profile, 4, 1, "Galeria de Fotos"));
        assertEquals(1, gallery(profile, 5, 0, "Prêmios"));
    }

    @Test
    public void venueSegmentsSuppliersAndPictures() {
        RecyclerView profile = profile(login("local", "senha123"));
        row(profile, 1).performClick();
        assertEquals(Arrays.asList("Centro de Convenções", "Hotel"),
                column(list(next(profile.getContext(), SegmentListActivity.class)), R.id.nameView));
        row(profile, 3).performClick();
        assertEquals(Arrays.asList("Buffet Sabor Paulista"),
                column(list(next(profile.getContext(), SupplierListActivity.class)), R.id.nameView));
        assertEquals(2, gallery(profile, 4, 1, "Galeria de Fotos"));
    }

    @Test
    public void venueSpacesShowCapacitiesAndInspectionItems() {
        RecyclerView profile = profile(login("local", "senha123"));
        assertEquals(Arrays.asList("2", "AMBIENTES"), texts(row(profile, 2), R.id.countView, R.id.descriptionView));
        row(profile, 2).performClick();
        VenueSpaceListActivity spaces = next(profile.getContext(), VenueSpaceListActivity.class);
        RecyclerView list = list(spaces);
        assertEquals(Arrays.asList("Salão Principal", "Auditório Jardim"), column(list, R.id.nameView));
        row(list, 0).findViewById(R.id.pictureView).performClick();
        assertEquals(1, pages(next(spaces, ImageGalleryActivity.class)));
        row(list, 0).findViewById(R.id.nameView).performClick();
        RecyclerView details = list(next(spaces, VenueSpaceDetailsActivity.class));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 7; i++)
            rows.add(String.join(" ", texts(row(details, i), R.id.descriptionView, R.id.valueView)));
        assertEquals(Arrays.asList("Capacidade 800", "Auditório 600", "Escolar 400", "Jantar 500", "Meia Lua 450",
                "Pé-direito 8 m", "Tomadas 220V 12 pontos"), rows);
        assertEquals(Arrays.asList("2", "1"), texts(row(details, 5), R.id.voteUpCountView, R.id.voteDownCountView));
        assertEquals(7, details.getAdapter().getItemCount());
    }

    @Test
    public void supplierSegmentsAndProfessionals() {
        RecyclerView profile = profile(login("fornecedor", "senha123"));
        row(profile, 1).performClick();
        assertEquals(Arrays.asList("Som", "Iluminação"),
                column(list(next(profile.getContext(), SegmentListActivity.class)), R.id.nameView));
        row(profile, 2).performClick();
        RecyclerView list = list(next(profile.getContext(), ProfessionalListActivity.class));
        assertEquals(Arrays.asList("João Pereira"), column(list, R.id.nameView));
        assertEquals(Arrays.asList("Técnico de Som"), column(list, R.id.complementView));
    }

    @Test
    public void professionalExperienceAndJobTitles() {
        RecyclerView profile = profile(login("profissional", "senha123"));
        assertEquals(Arrays.asList("Resumo Profissional", "Dez anos coordenando eventos corporativos e feiras."),
                texts(row(profile, 2), R.id.itemView, R.id.textView));
        assertEquals(Arrays.asList("2", "CARGOS"), texts(row(profile, 1), R.id.countView, R.id.descriptionView));
        row(profile, 1).performClick();
        JobTitleListActivity titles = next(profile.getContext(), JobTitleListActivity.class);
        assertEquals(Arrays.asList("Coordenador", "Técnico de Som"), column(list(titles), R.id.nameView));
    }

    @Test
    public void swipeRemovesAJobTitleAndTheCountFollows() throws Exception {
        MainActivity main = login("profissional", "senha123");
        RecyclerView profile = profile(main);
        row(profile, 1).performClick();
        JobTitleListActivity titles = next(main, JobTitleListActivity.class);
        RecyclerView list = swipe(titles, 0);
        assertEquals(Arrays.asList("Técnico de Som"), column(list, R.id.nameView));
        assertEquals(1, ApiFactory.CreateService().getProfessional("prof-1").execute().body().getJobTitleLinks().size());
        titles.onBackPressed();
        returnResult(main, titles);
        assertEquals(Arrays.asList("1", "CARGO"), texts(row(profile, 1), R.id.countView, R.id.descriptionView));
    }

    @Test
    public void afterAProfileEditTheJobTitleCountStillFollows() throws Exception {
        MainActivity main = login("profissional", "senha123");
        RecyclerView profile = profile(main);
        menu(main, R.id.action_edit);
        Activity edit = next(main, ProfileEditActivity.class);
        ((TextView) edit.findViewById(R.id.nameText)).setText("Carlos A. Silva");
        menu(edit, R.id.action_save);
        waitFor(edit::isFinishing);
        returnResult(main, edit);
        row(profile, 1).performClick();
        JobTitleListActivity titles = next(main, JobTitleListActivity.class);
        swipe(titles, 0);
        titles.onBackPressed();
        returnResult(main, titles);
        assertEquals(Arrays.asList("Carlos A. Silva", "1", "CARGO"), Arrays.asList(texts(row(profile, 0), R.id.nameView).get(0),
                texts(row(profile, 1), R.id.countView).get(0), texts(row(profile, 1), R.id.descriptionView).get(0)));
        assertEquals("Carlos A. Silva", LorvevanApp.getApp().getCurrentUser().getName());
    }

    @Test
    public void addedJobTitlesReplaceTheListAndTheCountFollows() {
        MainActivity main = login("profissional", "senha123");
        RecyclerView profile = profile(main);
        row(profile, 1).performClick();
        JobTitleListActivity titles = next(main, JobTitleListActivity.class);
        int code = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        menu(titles, R.id.action_add);
        JobTitleListActivity select = next(titles, JobTitleListActivity.class);
        RecyclerView choices = list(select);
        assertEquals(8, choices.getAdapter().getItemCount());
        for (int i : new int[]{0, 1, 5}) // Cerimonialista, Coordenador (already linked), Recepcionista
            row(choices, i).performClick();
        menu(select, R.id.action_save);
        waitFor(select::isFinishing);
        returnResult(titles, select);
        assertEquals(Arrays.asList("Cerimonialista", "Coordenador", "Recepcionista", "Técnico de Som"),
                column(list(titles), R.id.nameView));
        titles.onBackPressed();
        // Robolectric files request codes by intent filter: the picker (the same screen) overwrote
        // the profile's, so the result goes back under the code the profile used.
        shadowOf(main).callOnActivityResult(code, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        idle();
        assertEquals(Arrays.asList("4", "CARGOS"), texts(row(profile, 1), R.id.countView, R.id.descriptionView));
    }

    @Test
    public void anotherProfessionalsProfileOpensReadOnlyFromAnEvent() {
        MainActivity main = login("profissional", "senha123");
        RecyclerView agenda = main.pagerAdapter.getItem(2).getView().findViewById(R.id.listView);
        waitFor(() -> agenda.getAdapter() != null && agenda.getChildCount() > 0);
        row(agenda, 0).findViewById(R.id.producerImageView).performClick();
        RecyclerView other = list(next(main, ProfileActivity.class));
        assertEquals(Arrays.asList("Mariana Costa", "(11) 98888-2222"), texts(row(other, 0), R.id.nameView, R.id.phoneView));
        assertEquals("Produtora executiva de grandes eventos.", texts(row(other, 2), R.id.textView).get(0));
        row(other, 1).performClick();
        JobTitleListActivity titles = next((Activity) other.getContext(), JobTitleListActivity.class);
        assertEquals("show", titles.getIntent().getStringExtra("mode"));
        assertEquals(Arrays.asList("Produtor"), column(list(titles), R.id.nameView));
        assertNull(((Toolbar) titles.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add));
    }

    @Test
    public void anEventOpensItsAgencysAndVenuesProfiles() {
        MainActivity main = login("equipe", "senha123");
        RecyclerView agenda = main.pagerAdapter.getItem(2).getView().findViewById(R.id.listView);
        waitFor(() -> agenda.getAdapter() != null && agenda.getChildCount() > 0);
        row(agenda, 0).findViewById(R.id.agencyImageView).performClick();
        RecyclerView agency = list(next(main, ProfileActivity.class));
        assertEquals("Aurora Eventos", texts(row(agency, 0), R.id.nameView).get(0));
        assertEquals(Arrays.asList("2", "PROFISSIONAIS"), texts(row(agency, 2), R.id.countView, R.id.descriptionView));
        row(agenda, 0).performClick();
        Activity event = next(main, EventActivity.class);
        waitFor(() -> ((TextView) event.findViewById(R.id.venueNameView)).getText().length() > 0);
        event.findViewById(R.id.venueNameView).performClick();
        RecyclerView venue = list(next(event, ProfileActivity.class));
        assertEquals("Espaço Villa Lobos", texts(row(venue, 0), R.id.nameView).get(0));
        assertEquals(Arrays.asList("2", "AMBIENTES"), texts(row(venue, 2), R.id.countView, R.id.descriptionView));
    }

    // ---- helpers

    /** On a device a screen gets copies of its extras, never the caller's objects. */
    @Override
    protected Activity start(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return super.start(copy);
    }

    /** Swipes a job title row left, as the list's ItemTouchHelper reports it, and waits for its removal. */
    private RecyclerView swipe(JobTitleListActivity titles, int position) throws Exception {
        RecyclerView list = list(titles);
        int count = list.getAdapter().getItemCount();
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertEquals(ItemTouchHelper.LEFT, callback.getMovementFlags(list, holder) >> 8 & 0xff);
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        waitFor(() -> list.getAdapter().getItemCount() == count - 1);
        return list;
    }

    private RecyclerView profile(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        idle();
        return main.pagerAdapter.getItem(3).getView().findViewById(R.id.listView);
    }

    /** The RecyclerView `listView` of a screen, once it has rows. */
    private RecyclerView list(Activity activity) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.listView);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return activity.findViewById(R.id.listView);
    }

    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends Activity> T next(android.content.Context from, Class<T> type) {
        return next((Activity) from, type);
    }

    private List<String> texts(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add(((TextView) view.findViewById(id)).getText().toString());
        return texts;
    }

    private List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(texts(row(list, i), id).get(0));
        return texts;
    }

    private boolean picture(View view, int id) {
        return ((ImageView) view.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    private void menu(Activity activity, int id) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(id));
        menu.performIdentifierAction(id, 0);
    }

    /** Taps a thumbnail of a strip row and returns the page count of the gallery it opens. */
    private int gallery(RecyclerView profile, int position, int thumbnail, String title) {
        View strip = row(profile, position);
        assertEquals(title, texts(strip, R.id.titleView).get(0));
        ViewGroup thumbnails = strip.findViewById(R.id.containerView);
        waitFor(() -> ((ImageView) thumbnails.getChildAt(thumbnail)).getDrawable() instanceof BitmapDrawable);
        thumbnails.getChildAt(thumbnail).performClick();
        return pages(next(profile.getContext(), ImageGalleryActivity.class));
    }

    /** The gallery's page count, once its first page shows its picture. */
    private int pages(ImageGalleryActivity gallery) {
        assertEquals("Galeria", gallery.getTitle().toString());
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.imageView) != null
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        return pager.getAdapter().getCount();
    }
}
