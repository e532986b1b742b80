package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileEditActivity;
import com.squareup.picasso.Picasso;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/**
 * Base of the app's tests: a fresh stand-in server per test, the app started from its launcher,
 * log-in as a seeded user, and waits on the main looper for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        LorvevanApp.Server = server.url();
        LorvevanApp.getApp().clearUser();
    }

    @After
    public void stopServer() throws Exception {
        // Picture loads still running would end in the next test, on its torn-down resources: the
        // shared Picasso is shut down once they finish, and the next test gets a new one.
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        if (picasso != null) {
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
            picasso.shutdown();
            ExecutorService loads = ReflectionHelpers.getField(ReflectionHelpers.getField(picasso, "dispatcher"), "service");
            loads.awaitTermination(15, TimeUnit.SECONDS);
        }
        server.stop();
    }

    /** Starts the activity the manifest declares as MAIN/LAUNCHER. */
    protected LoginActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (LoginActivity) start(intent);
    }

    /** Builds, creates and resumes the activity an intent names, on a copy of its extras as a device would. */
    protected Activity start(Intent intent) {
        intent = copy(intent);
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until `from` starts an activity, checks its class and starts it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return type.cast(start(started(from, type)));
    }

    /** As next(), but leaves the screen once resumed, before the looper runs the answers it waits for. */
    protected void nextAndLeave(Activity from, Class<? extends Activity> type) {
        leave(Robolectric.buildActivity(type, copy(started(from, type))).create().start().resume().get());
    }

    /** Waits until `from` starts an activity and checks its class; returns its intent. */
    private Intent started(Activity from, Class<? extends Activity> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Leaves a screen (back or a rotation) before the looper runs the answers it waits for: no dialog may stay shown. */
    protected void leave(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
        assertTrue(noDialog());
        waitFor(() -> true); // the late answers reach a closed screen
    }

    /** True while no dialog shows. */
    protected static boolean noDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) return false;
        return true;
    }

    /** The id of the user a profile screen was opened for. */
    protected static String userOf(Activity profile) {
        return ((ApplicationUser) profile.getIntent().getSerializableExtra("user")).getId();
    }

    /** Hands the result of a started child back to the parent, as the system does. */
    protected void returnResult(Activity parent, Activity child) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        Intent data = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), data == null ? null : copy(data));
        idle();
    }

    /** A parcelled copy: on a device a screen never gets the caller's own objects. */
    protected static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected MainActivity login(String userName, String password) {
        LoginActivity login = launch();
        enter(login, userName, password);
        return next(login, MainActivity.class);
    }

    /** Types the user name and password on the login screen and taps its button. */
    protected void enter(LoginActivity login, String userName, String password) {
        ((TextView) login.findViewById(R.id.userNameText)).setText(userName);
        ((TextView) login.findViewById(R.id.passwordText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Taps a main-screen tab, as a user does, and returns its page's view once created. */
    protected View page(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> fragment(main, tab) != null && fragment(main, tab).getView() != null);
        return fragment(main, tab).getView();
    }

    /** The fragment the main screen's pager added for a tab, or null before. */
    protected static Fragment fragment(MainActivity main, int tab) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>".
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    /** The event list of the Agenda tab (the start page). */
    protected RecyclerView agenda(MainActivity main) {
        return page(main, 2).findViewById(R.id.listView);
    }

    /** The screen's R.id.listView, once it has an adapter and rows. */
    protected RecyclerView list(Activity activity) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.listView);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return activity.findViewById(R.id.listView);
    }

    /** Taps a toolbar menu item once it shows (a disabled one does nothing); true if the screen handled it. */
    protected boolean menu(Activity activity, int id) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(id) != null && menu.findItem(id).isVisible());
        boolean handled = menu.performIdentifierAction(id, 0);
        idle();
        return handled;
    }

    /** Taps the toolbar's edit action, once shown on the "Perfil" page. */
    protected ProfileEditActivity openEdit(MainActivity main) {
        assertTrue(menu(main, R.id.action_edit));
        return next(main, ProfileEditActivity.class);
    }

    /** Saves, hands the result to the main screen and returns the new current user. */
    protected ApplicationUser save(MainActivity main, ProfileEditActivity edit) {
        ApplicationUser before = LorvevanApp.getApp().getCurrentUser();
        assertTrue(menu(edit, R.id.action_save));
        waitFor(edit::isFinishing);
        returnResult(main, edit);
        ApplicationUser user = LorvevanApp.getApp().getCurrentUser();
        assertNotEquals(before, user);
        return user;
    }

    /** Pulls the list's SwipeRefreshLayout down as a finger does; the app's own listener then reloads. */
    protected void pullToRefresh(RecyclerView list) {
        ViewGroup swipe = (ViewGroup) list.getParent();
        int[] ys = {20, 60, 200, 500, 800, 800};
        for (int i = 0; i < ys.length; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(0, i,
                i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, ys[i], 0));
        // The spinner's view animation, whose end starts the reload, only runs when drawn: end it.
        for (int i = 0; i < swipe.getChildCount(); i++)
            if (swipe.getChildAt(i) != list) ReflectionHelpers.callInstanceMethod(swipe.getChildAt(i), "onAnimationEnd");
    }

    /** Runs the main looper (and Picasso's delayed deliveries) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at a list position, scrolled into view again while the list is (re)loaded. */
    protected View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the row that shows this text, looking through all of the list's positions. */
    protected View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++)
                if ((found[0] = laidOut(list, p)) != null && texts(found[0]).contains(text)) return true;
            return false;
        });
        return found[0];
    }

    /** The row at a position, scrolled to and laid out now (the looper doesn't run), or null. */
    private static View laidOut(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** True once Picasso has put a downloaded picture (not its placeholder) in the view. */
    protected static boolean loaded(ImageView picture) {
        return picture.getDrawable() != null && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /**
     * Binds row 0's holder, once its picture has loaded, to row 1 as the list does with a recycled
     * row, after each change (to row 1's data): row 0's picture may not stay. Returns the picture.
     */
    @SuppressWarnings("unchecked")
    protected ImageView recycle(RecyclerView list, Runnable... changes) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        ImageView picture = holder.itemView.findViewById(R.id.pictureView);
        for (Runnable change : changes) {
            adapter.onBindViewHolder(holder, 0);
            waitFor(() -> loaded(picture));
            change.run();
            adapter.onBindViewHolder(holder, 1);
            idle();
            assertFalse("row 0's picture stays", loaded(picture));
        }
        return picture;
    }

    /** The texts of the visible TextViews under a view (itself included), in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The text of the TextView with this id under root, or null if there is none. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView under root (root included) that shows exactly this text, or null. */
    protected TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Waits for an AlertDialog that shows the message, and returns it. */
    protected AlertDialog alert(String message) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof AlertDialog) || !dialog.isShowing())
                return false;
            TextView text = dialog.findViewById(android.R.id.message);
            return text != null && message.equals(text.getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
