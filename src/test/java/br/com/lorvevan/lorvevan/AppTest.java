package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
    public void stopServer() {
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
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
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
        ((TextView) login.findViewById(R.id.userNameText)).setText(userName);
        ((TextView) login.findViewById(R.id.passwordText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return next(login, MainActivity.class);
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
