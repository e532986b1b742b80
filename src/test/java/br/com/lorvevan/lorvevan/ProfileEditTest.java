/*
 * Robolectric tests drive the profile edit screen opened from the main screen's "Perfil" page for
 * the agencia, local, fornecedor and profissional logins. Each test saves changed fields and
 * checks both the saved user and the refreshed profile list. The `list` field is set by profile,
 * or directly in the recreation test, and row, strip and saveBasics all read it, so it must be set
 * before a save. Photo tests grant permissions and pick a dialog item through choosePhoto. They
 * then hand back a camera file or a gallery stream as an activity result, and savePhoto compares
 * the uploaded bytes with what the server returns. Media is registered under the media authority
 * so that the camera hand-off has a provider to call.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileEditActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileEditTest extends AppTest {
    /**
     * The profile page's list for the MainActivity under test; it must belong to the live
     * activity, so it is read again after a recreation.
     */
    private RecyclerView list;

    @Test
    public void agencyEditsDataAndPictureStripsHoldEachPictureOnce() {
        MainActivity main = profile("agencia");
        row(list, 5); // the strips are shown once before the edit
        saveBasics(main, edit -> { });
        // Both rows are rebound after the save; the counts still equal the pictures each strip
        // holds, two in the gallery row and one in the awards row, so thumbnails drawn before the
        // edit were not kept alongside the new ones.
        assertEquals(2, strip(4));
        assertEquals(1, strip(5));
    }

    @Test
    public void venueEditsDataAndItsGalleryHoldsEachPictureOnce() {
        MainActivity main = profile("local");
        row(list, 4); // the gallery is shown once before the edit
        saveBasics(main, edit -> { });
        // Row 4 is the venue's gallery; two thumbnails after the rebind mean none were added
        // twice.
        assertEquals(2, strip(4));
    }

    @Test
    public void supplierEditsData() {
        // Only the shared checks in saveBasics apply, so the consumer changes nothing more.
        saveBasics(profile("fornecedor"), edit -> { });
    }

    @Test
    public void professionalEditsDataSwitchesAndExperience() {
        MainActivity main = profile("profissional");
        // The cast holds because, for this login, save returns the current user, which is a
        // Professional.
        Professional saved = (Professional) saveBasics(main, edit -> {
            ((Switch) edit.findViewById(R.id.canAcceptJobOffers)).setChecked(false);
            ((Switch) edit.findViewById(R.id.canTravelAbroad)).setChecked(true);
            ((Switch) edit.findViewById(R.id.hasUsaVisa)).setChecked(true);
            ((TextView) edit.findViewById(R.id.experienceText)).setText("Vinte anos de palco.");
        });
        assertFalse(saved.getCanAcceptJobOffers());
        assertTrue(saved.getCanTravelAbroad());
        assertTrue(saved.getHasUsaVisa());
        assertEquals("Vinte anos de palco.", saved.getExperience());
        // Row 2 of the profile list shows the experience, so the new text must reach the page as
        // well as the model.
        assertEquals("Vinte anos de palco.", text(row(list, 2), R.id.textView));
    }

    @Test
    public void emptyNameOrPhoneSendsNothing() {
        MainActivity main = profile("fornecedor");
        ProfileEditActivity edit = openEdit(main);
        // Each required field is emptied in turn and restored before the next, so only one is
        // blank at a time.
        for (int field : new int[]{R.id.nameText, R.id.phoneText}) {
            // Taken as a String, since the Editable returned by getText would not keep the old
            // text once the view is cleared.
            CharSequence old = ((TextView) edit.findViewById(field)).getText().toString();
            ((TextView) edit.findViewById(field)).setText("");
            // Kept so that an unchanged reference after the tap proves that no alert or other
            // dialog opened.
            Dialog shown = ShadowDialog.getLatestDialog();
            // The menu item still reports itself handled, even though nothing is sent.
            assertTrue(menu(edit, R.id.action_save));
            assertSame(shown, ShadowDialog.getLatestDialog());
            assertFalse(edit.isFinishing());
            ((TextView) edit.findViewById(field)).setText(old);
        }
        // The seeded name survives because no save went out.
        assertEquals("Som & Luz Produções", LorvevanApp.getApp().getCurrentUser().getName());
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessageAndKeepsTheScreen() {
        ProfileEditActivity edit = openEdit(profile("agencia"));
        ((TextView) edit.findViewById(R.id.nameText)).setText(" ");
        assertTrue(menu(edit, R.id.action_save));
        alert("Informe o nome.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dismissal run before checking that the screen is still open.
        idle();
        assertFalse(edit.isFinishing());
        // A refused save leaves the current user's name as it was before the edit.
        assertEquals("Aurora Eventos", LorvevanApp.getApp().getCurrentUser().getName());
    }

    @Test
    public void anEditAfterTheMainScreenIsRecreatedShowsOnItsProfile() {
        LoginActivity login = launch();
        enter(login, "fornecedor", "senha123");
        // Login completes asynchronously, so the test waits until the next start intent is
        // recorded.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, copy(shadowOf(login).getNextStartedActivity())).setup();
        // The profile page is shown before the recreation, so the new instance has to rebuild it.
        page(controller.get(), 3);
        controller.recreate(); // as on a rotation
        MainActivity main = controller.get();
        // controller.get now returns the recreated activity; the old list belongs to the destroyed
        // one and would not show the save.
        list = page(main, 3).findViewById(R.id.listView);
        saveBasics(main, edit -> { });
    }

    @Test
    public void theCameraIsNotAskedForAgainOnceStorageIsDenied() {
        MainActivity main = profile("profissional");
        // Only the camera is granted, and item 0 is the camera choice, so the screen must ask for
        // the missing permission.
        ProfileEditActivity edit = choosePhoto(main, 0, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        // The screen asked with request code 1, which the reply below reuses.
        assertEquals(1, request.requestCode);
        // The first requested permission is granted and the second is refused.
        edit.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        // The same request object means the denial started no further permission request.
        assertSame(request, shadowOf(edit).getLastRequestedPermission());
    }

    @Test
    public void professionalTakesANewPhotoWithTheCamera() throws Exception {
        MainActivity main = profile("profissional");
        // Robolectric has no media provider, which Android 11+ asks to scan the file:// output that a
        // target below 30 hands the camera; Media answers as the system's does, remembering the file.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both permissions are already granted, so the camera intent is started without asking.
        ProfileEditActivity edit = choosePhoto(main, 0, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output handed to the camera is the Uri that Media returned from its scan call.
        assertEquals(Media.URI, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Plays the camera's part by writing a 64x48 JPEG to the path the scan reported.
        Files.write(new File(Media.scanned).toPath(), jpeg(64, 48));
        // No data intent is returned, as with a camera given EXTRA_OUTPUT, so the screen must read
        // the output file.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        savePhoto(main, edit, 64, 48);
    }

    @Test
    public void professionalPicksAPhotoFromTheGallery() throws Exception {
        MainActivity main = profile("profissional");
        // Item 1 is the gallery choice; the screen starts a chooser that wraps the actual pick
        // intent.
        ProfileEditActivity edit = choosePhoto(main, 1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/77");
        // The content resolver will return this 40x30 JPEG when the screen opens the Uri.
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(40, 30)));
        // The picked image's Uri arrives as the result's data.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        savePhoto(main, edit, 40, 30);
    }

    /** The system's media provider, as far as the camera hand-off needs it: a scan of the output file. */
    public static class Media extends ContentProvider {
        /**
         * Returned from every call; it is the output Uri the camera intent is checked against.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        /**
         * Static so that the test can read the path after the provider instance has handled the
         * call.
         */
        static String scanned;

        /**
         * Every method name gets the same answer; the argument is kept as the file path that the
         * test later writes the picture to.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        /**
         * onCreate reports success so the provider loads; the other operations return null or 0
         * and do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Logs in and taps the "Perfil" tab, whose list this keeps, once its header shows. */
    private MainActivity profile(String userName) {
        MainActivity main = login(userName, "senha123");
        // Kept in the field rather than returned, since the test reads it again after each save.
        list = page(main, 3).findViewById(R.id.listView);
        // Reading row 0 waits until the header is bound, so later rows are available.
        row(list, 0);
        return main;
    }

    /** Edits name, phone, site and Facebook (and what `more` changes), saves, and checks user and page. */
    private ApplicationUser saveBasics(MainActivity main, Consumer<ProfileEditActivity> more) {
        ProfileEditActivity edit = openEdit(main);
        // The values, fields and shown arrays line up by index: the value at i is typed into
        // fields[i] and expected in shown[i].
        String[] values = {"Nome Novo", "(11) 4000-1234", "www.novo.com.br", "facebook.com/novo"};
        int[] fields = {R.id.nameText, R.id.phoneText, R.id.websiteText, R.id.facebookText};
        int[] shown = {R.id.nameView, R.id.phoneView, R.id.websiteView, R.id.facebookView};
        for (int i = 0; i < 4; i++)
            ((TextView) edit.findViewById(fields[i])).setText(values[i]);
        // Runs after the four basic fields are set, so a test can add to those edits or change
        // them before the save.
        more.accept(edit);
        ApplicationUser user = save(main, edit);
        assertEquals(values[0], user.getName());
        assertEquals(values[1], user.getPhone());
        // All four values must appear in the header row, which proves that the page was refreshed
        // with the saved user.
        for (int i = 0; i < 4; i++)
            assertEquals(values[i], text(row(list, 0), shown[i]));
        return user;
    }

    /** Opens the edit screen, taps the picture and chooses a dialog item, with these permissions granted. */
    private ProfileEditActivity choosePhoto(MainActivity main, int item, String... granted) {
        // Granted on the application before the edit screen opens, so its permission checks see
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        ProfileEditActivity edit = openEdit(main);
        edit.findViewById(R.id.pictureView).performClick();
        idle();
        // Tapping the picture opens an AlertDialog whose choices form a list.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the position and
        // the id are both the item index.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
        return edit;
    }

    /** Saves the new photo and checks that the stand-in serves the uploaded picture. */
    private void savePhoto(MainActivity main, ProfileEditActivity edit, int width, int height) throws Exception {
        // The bytes the screen wrote to image.jpg in external storage are read before saving, to
        // compare with what the server later serves.
        byte[] upload = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "image.jpg").toPath());
        String file = save(main, edit).getImageFile();
        // A name other than the seeded prof-1.png shows that a new file was stored.
        assertNotEquals("prof-1.png", file);
        byte[] served;
        // The file is fetched over plain HTTP from the server's /Pictures/User/ path.
        try (InputStream in = new URL(server.url() + "/Pictures/User/" + file).openStream()) {
            served = in.readAllBytes();
        }
        // The server must return exactly the bytes that were uploaded.
        assertArrayEquals(upload, served);
        // The bytes are decoded with ImageIO to check that the dimensions survived the round trip.
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(served));
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
    }

    private static byte[] jpeg(int width, int height) {
        // A plain single-colour ARGB_8888 bitmap of the given size; only its dimensions are
        // checked later.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 gives bytes that ImageIO can read back with the same width and
        // height.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private int strip(int position) {
        // The thumbnails of a strip row are the children of its containerView, one per picture.
        return ((ViewGroup) row(list, position).findViewById(R.id.containerView)).getChildCount();
    }
}
