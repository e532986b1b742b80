/*
 * Tests the "Visita Técnica" screen: its spaces and items, pictures that open the gallery, adding
 * an item with a photo, voting, deleting, the read-only view of a closed event, and server
 * refusals. event() and visit() walk agenda → event → inspection. pickPhoto answers the item
 * screen's chooser with a generated PNG, and gallery checks the image screen a picture opens. Some
 * tests change server data through the API at the same time, so the screen's next call meets a
 * missing item or event. The screen qualifier gives a tall 2400dp display, so the list lays out
 * more of its rows as child views at once.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;
import br.com.lorvevan.lorvevan.ui.core.ImageGalleryActivity;
import br.com.lorvevan.lorvevan.ui.event.EventActivity;
import br.com.lorvevan.lorvevan.ui.event.EventInspectionActivity;
import br.com.lorvevan.lorvevan.ui.event.EventInspectionItemActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** "Visita Técnica": Agenda → event → EventInspectionActivity. */
@Config(qualifiers = "w360dp-h2400dp")
public class InspectionTest extends AppTest {

    @Test
    public void showsEachSpaceWithPictureCapacitiesAndItems() {
        // texts flattens every text in the list. Spaces show name, "Capacidade" and layout/value
        // pairs. Venue items add up and down counts, for example "Tomadas 220V", "12 pontos", "0",
        // "1". Event items such as "Palco montado" show only name and value.
        RecyclerView list = list(visit(event("agencia", "Convenção de Vendas Aurora", false)));
        assertEquals(List.of("Salão Principal", "Capacidade", "800", "Auditório", "600", "Escolar", "400",
                "Jantar", "500", "Meia Lua", "450", "Pé-direito", "8 m", "2", "1", "Tomadas 220V", "12 pontos", "0", "1",
                "Palco montado", "10 x 6 m", "Auditório Jardim", "Capacidade", "300", "Auditório", "250", "Escolar",
                "150", "Jantar", "120", "Meia Lua", "100", "Projetor", "Full HD, 5000 lumens", "0", "0"), texts(list));
        // Only rows currently laid out as children are checked. Rows without a pictureView, such
        // as capacity rows, return null and are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView picture = list.getChildAt(i).findViewById(R.id.pictureView);
            if (picture != null)
                waitFor(() -> picture.getDrawable() != null);
        }
    }

    @Test
    public void aSpaceOrItemPictureOpensTheGallery() {
        EventInspectionActivity inspection = visit(event("agencia", "Convenção de Vendas Aurora", false));
        RecyclerView list = list(inspection);
        row(list, "Auditório Jardim").findViewById(R.id.pictureView).performClick();
        // The space picture opens the gallery on space-2.png. The item picture that follows opens
        // it on item-4.png.
        gallery(inspection, "space-2.png");
        row(list, "Palco montado").findViewById(R.id.pictureView).performClick();
        gallery(inspection, "item-4.png");
    }

    @Test
    public void plusOnASpaceSendsANewItemWithItsPhoto() throws Exception {
        EventInspectionActivity inspection = visit(event("agencia", "Convenção de Vendas Aurora", false));
        RecyclerView list = list(inspection);
        // createView is the plus button on a space row. It opens the item editor for that space.
        row(list, "Auditório Jardim").findViewById(R.id.createView).performClick();
        EventInspectionItemActivity item = next(inspection, EventInspectionItemActivity.class);
        ((TextView) item.findViewById(R.id.descriptionView)).setText("Mesa de som");
        ((TextView) item.findViewById(R.id.valueView)).setText("32 canais");
        pickPhoto(item);
        menu(item, R.id.action_save);
        // Saving is asynchronous. The result intent is only complete once the editor finishes.
        waitFor(item::isFinishing);
        // Hands the editor's result back so the inspection list adds the new item.
        returnResult(inspection, item);
        // The returned item carries the image file name the server stored. It is used below to
        // fetch the stored photo.
        VenueInspectionItem added = (VenueInspectionItem) shadowOf(item).getResultIntent().getSerializableExtra("venueInspectionItem");
        List<String> texts = texts(list);
        // The last six texts are the previous last item, Projetor with its two counts, followed by
        // the new item's name and value with no counts.
        assertEquals(List.of("Projetor", "Full HD, 5000 lumens", "0", "0", "Mesa de som", "32 canais"),
                texts.subList(texts.size() - 6, texts.size()));
        ImageView picture = row(list, "Mesa de som").findViewById(R.id.pictureView);
        waitFor(() -> picture.getDrawable() != null);
        // inspection.jpg in the editor's cache holds the bytes that were uploaded. The server's
        // stored copy must match them byte for byte.
        byte[] sent = Files.readAllBytes(new File(item.getCacheDir(), "inspection.jpg").toPath());
        try (InputStream in = new URL(server.url() + "/Pictures/Venue/" + added.getImageFile()).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
    }

    @Test
    public void votingOnAVenueItemUpdatesItsCountsWhichStayWhenTheListIsRebuilt() {
        RecyclerView list = list(visit(event("agencia", "Convenção de Vendas Aurora", false)));
        View row = row(list, "Tomadas 220V");
        row.findViewById(R.id.voteDownView).performClick();
        // Tomadas 220V starts at up 0, down 1. The down vote makes it "0 2".
        waitFor(() -> "0 2".equals(counts(row)));
        row.findViewById(R.id.voteUpView).performClick();
        // Voting up then gives "1 1": the user's down vote is moved to up, not added alongside it.
        waitFor(() -> "1 1".equals(counts(row)));
        row(list, "Palco montado").findViewById(R.id.deleteView).performClick(); // rebuilds the list
        alert("Excluir item?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(list).contains("Palco montado"));
        // The row is looked up again because the rebuilt list may bind new views. The counts must
        // survive the rebuild.
        assertEquals("1 1", counts(row(list, "Tomadas 220V")));
    }

    @Test
    public void deletingAnEventItemRemovesIt() throws Exception {
        RecyclerView list = list(visit(event("agencia", "Convenção de Vendas Aurora", false)));
        row(list, "Palco montado").findViewById(R.id.deleteView).performClick();
        alert("Excluir item?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(list).contains("Palco montado"));
        // Checks the server itself. In event 1's first space, item 4 (Palco montado) is no longer
        // listed.
        assertFalse(ApiFactory.CreateService().getEvent(1).execute().body().getVenueSpaces().get(0)
                .getVenueSpace().getInspectionItems().stream().anyMatch(i -> i.getVenueInspectionItemId() == 4));
    }

    @Test
    public void aClosedEventOffersNoAddVoteOrDelete() {
        // The professional's past event is reached through the "previous" toggle. Its closed
        // status removes the editing controls.
        RecyclerView list = list(visit(event("profissional", "Festa de Fim de Ano Aurora", true)));
        // For a closed event the plus is INVISIBLE, vote buttons have no listeners, and an event
        // item's delete is GONE.
        assertEquals(View.INVISIBLE, row(list, "Auditório Jardim").findViewById(R.id.createView).getVisibility());
        View venueItem = row(list, "Projetor");
        assertFalse(venueItem.findViewById(R.id.voteUpView).hasOnClickListeners());
        assertFalse(venueItem.findViewById(R.id.voteDownView).hasOnClickListeners());
        assertEquals(View.GONE, row(list, "Cadeiras extras").findViewById(R.id.deleteView).getVisibility());
    }

    @Test
    public void aRefusedCallShowsTheServersMessageAndClosesTheScreen() throws Exception {
        EventActivity event = event("agencia", "Convenção de Vendas Aurora", false);
        EventInspectionActivity inspection = visit(event);
        // The item is deleted meanwhile in another session.
        assertEquals(200, ApiFactory.CreateService().venueInspectionItemDel(4, "venue-1", 1).execute().code());
        row(list(inspection), "Palco montado").findViewById(R.id.deleteView).performClick();
        alert("Excluir item?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's not-found message is shown, and confirming it closes the whole inspection
        // screen.
        alert("Item da visita técnica não encontrado.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(inspection::isFinishing);

        // The event is removed while a new item is being written.
        EventInspectionActivity again = visit(event);
        row(list(again), "Salão Principal").findViewById(R.id.createView).performClick();
        EventInspectionItemActivity item = next(again, EventInspectionItemActivity.class);
        ((TextView) item.findViewById(R.id.descriptionView)).setText("Gerador");
        pickPhoto(item);
        // The event disappears after the photo is chosen but before saving, so the save call is
        // the one refused.
        server.remove("events", 1);
        menu(item, R.id.action_save);
        alert("Este evento não existe mais ou não está disponível para você.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(item::isFinishing);
        returnResult(again, item);
        // The editor's result also closes the inspection screen behind it.
        assertTrue(again.isFinishing());
    }

    // ---------------------------------------------------------------- steps

    /** Logs in and opens the event from the Agenda ("previous" when asked). */
    private EventActivity event(String user, String eventName, boolean previous) {
        MainActivity main = login(user, "senha123");
        // Page 2 is the agenda. Its "previous" button switches it to past events, where closed
        // events are listed.
        if (previous)
            page(main, 2).findViewById(R.id.previous).performClick();
        row(agenda(main), eventName).performClick();
        return next(main, EventActivity.class);
    }

    /** Taps the event's "Visita Técnica" row. */
    private EventInspectionActivity visit(EventActivity event) {
        row(list(event), "Visita Técnica").performClick();
        return next(event, EventInspectionActivity.class);
    }

    /** Hands the item screen a photo chosen in another app (ACTION_GET_CONTENT) as a file:// Uri. */
    private void pickPhoto(EventInspectionItemActivity item) throws Exception {
        item.findViewById(R.id.pictureView).performClick();
        ShadowActivity.IntentForResult request = shadowOf(item).getNextStartedActivityForResult();
        // The picture tap starts a chooser, and the real request sits inside it as EXTRA_INTENT.
        Intent chooser = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File photo = File.createTempFile("photo", ".png");
        // Writes a blank 720 x 480 PNG to a temp file to stand as the picked photo.
        ImageIO.write(new BufferedImage(720, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivers the result against the same chooser intent that was started, so the activity
        // matches it to its pending request.
        shadowOf(item).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Lets the activity process the picked photo before the caller saves.
        idle();
    }

    private void gallery(Activity from, String imageFile) {
        ImageGalleryActivity gallery = next(from, ImageGalleryActivity.class);
        assertEquals("Foto", gallery.getTitle().toString());
        Fragment page = gallery.getSupportFragmentManager().getFragments().get(0);
        // The gallery's first page gets the full picture URL under the "url" argument, for example
        // server.url() + "/Pictures/Venue/space-2.png".
        assertEquals(server.url() + "/Pictures/Venue/" + imageFile, page.getArguments().getString("url"));
        ImageView image = page.getView().findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() != null);
    }

    private static String counts(View row) {
        // Returns "up down", for example "1 1".
        return ((TextView) row.findViewById(R.id.voteUpCountView)).getText() + " "
                + ((TextView) row.findViewById(R.id.voteDownCountView)).getText();
    }
}
