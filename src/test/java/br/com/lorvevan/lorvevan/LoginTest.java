/*
 * Checks login: each of the four seeded user types lands on the agenda, and a wrong password
 * leaves the login screen. A successful login shows page 2 of 5 tabs, and page 3 must hold the
 * profile fragment class for that user type with that user's name. A refused login shows the
 * server's message, starts nothing and stores no current user.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.login.LoginActivity;
import br.com.lorvevan.lorvevan.ui.profile.agency.AgencyProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.professional.ProfessionalProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.supplier.SupplierProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.venue.VenueProfileFragment;
import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void eachUserTypeOpensTheAgendaAndItsOwnProfile() {
        // Each entry is the user name, the profile fragment class expected on page 3, and a name
        // that profile must show.
        Object[][] users = {
                {"agencia", AgencyProfileFragment.class, "Aurora Eventos"},
                {"local", VenueProfileFragment.class, "Espaço Villa Lobos"},
                {"profissional", ProfessionalProfileFragment.class, "Carlos Silva"},
                {"fornecedor", SupplierProfileFragment.class, "Som & Luz Produções"}};
        for (Object[] user : users) {
            MainActivity main = login((String) user[0], "senha123");
            // Index 2 is the agenda, the page shown right after login.
            assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(5, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
            View profile = page(main, 3);
            assertEquals(user[1], fragment(main, 3).getClass());
            // The profile fills in asynchronously, so the test waits for the name instead of
            // asserting at once.
            waitFor(() -> findText(profile, (String) user[2]) != null);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = launch();
        enter(login, "agencia", "errada");
        // The alert text comes from the server's refusal.
        alert("Usuário ou senha inválidos.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // No current user is kept after a failed login.
        assertNull(LorvevanApp.getApp().getCurrentUser());
    }
}
