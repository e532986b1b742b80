/*
 * Checks that the launcher opens the login screen and that tapping the login button with empty
 * fields only shows the fill-in alert. After the alert is dismissed, no other screen starts and no
 * user is signed in.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;
import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensLoginAndAnEmptyFieldSendsNothing() {
        LoginActivity login = launch();
        login.findViewById(R.id.loginButton).performClick();
        alert("Por favor, preencha todos os campos.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LorvevanApp.getApp().getCurrentUser());
    }
}
