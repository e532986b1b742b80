/*
 * Checks that each of the main screen's five tabs shows its page and toolbar title, and that back
 * asks for confirmation before closing.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import org.junit.Test;

public class MainTest extends AppTest {
    @Test
    public void eachTabShowsItsPageAndTitle() {
        MainActivity main = login("agencia", "senha123");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Agenda", toolbar.getTitle().toString());
        String[] titles = {"Novidades", "Fornecedores", "Agenda", "Perfil", "Lorvevan"};
        // Tab 2 is already selected after login, so it is visited last. Selecting it first would
        // change nothing and would not test the title update.
        for (int page : new int[] {0, 1, 3, 4, 2}) {
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(page).select();
            // Lets the tab change reach the pager and toolbar before they are read.
            idle();
            assertEquals(page, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(titles[page], toolbar.getTitle().toString());
        }
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity main = login("agencia", "senha123");
        main.onBackPressed();
        // The negative button keeps the screen open. The positive one below finishes it.
        alert("Deseja fechar o programa?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        alert("Deseja fechar o programa?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
