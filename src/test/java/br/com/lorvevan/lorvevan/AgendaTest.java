/*
 * Robolectric tests of the Agenda tab, driven through AppTest's login, page and row helpers
 * against the server's seeded events. They check the texts and date rows of upcoming and previous
 * event cards, and the server's message once the token no longer holds. They also check the empty
 * view for a user without events, and that the agency logo and producer picture open the right
 * profiles, including after a card is bound again to an event without a producer.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;

public class AgendaTest extends AppTest {
    /**
     * Set by agenda() so tests can reach the page's previous button and empty view.
     */
    private View page;

    /** The Agenda tab (the start page) once it shows `count` cards; returns the list. */
    private RecyclerView agenda(MainActivity main, int count) {
        // Tab 2 is the Agenda page; waiting for the exact count, not just an adapter, keeps cards
        // from being read before the answer arrives.
        page = page(main, 2);
        RecyclerView list = page.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void upcomingAndPreviousEventsShowAsCards() {
        MainActivity main = login("agencia", "senha123");
        RecyclerView list = agenda(main, 2);
        View card = row(list, 0);
        assertEquals("Convenção de Vendas Aurora", text(card, R.id.eventNameView));
        assertEquals("com Aurora Eventos", text(card, R.id.agencyView));
        assertEquals("Espaço Villa Lobos", text(card, R.id.venueView));
        assertEquals("São Paulo, SP", text(card, R.id.addressView));
        assertEquals("Mariana Costa", text(card, R.id.userNameView));
        assertEquals("Produtor", text(card, R.id.userComplementView));
        LinearLayout dates = card.findViewById(R.id.containerView);
        assertEquals(3, dates.getChildCount());
        View today = dates.getChildAt(0);
        // The expected first date row is today's date in the "EEE, dd de MMMM" pt-BR format, so
        // the seeded event must have a date on the day the test runs.
        assertEquals(new SimpleDateFormat("EEE', 'dd' de 'MMMM", new Locale("pt", "BR")).format(new Date()), text(today, R.id.dateView));
        assertEquals("Montagem e credenciamento 08:00 22:00", text(today, R.id.descriptionView) + " "
                + text(today, R.id.startDateView) + " " + text(today, R.id.endDateView));
        // Event 2: no venue (the event's city instead), no producer, no dates.
        View second = row(list, 1);
        // Six values joined with "|" go into one assertion: the empty venue text sits between the
        // first two bars, and "Responsável" and "(indefinido)" are what a card shows without a
        // producer.
        assertEquals("Workshop de Planejamento||Rio de Janeiro, RJ|Responsável|(indefinido)|0",
                String.join("|", text(second, R.id.eventNameView), text(second, R.id.venueView), text(second, R.id.addressView),
                        text(second, R.id.userNameView), text(second, R.id.userComplementView),
                        "" + ((LinearLayout) second.findViewById(R.id.containerView)).getChildCount()));

        // The previous button reloads the list; waiting for the count to drop to 1 keeps the check
        // from running on the old rows.
        page.findViewById(R.id.previous).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Festa de Fim de Ano Aurora", text(row(list, 0), R.id.eventNameView));
        assertEquals(2, ((LinearLayout) row(list, 0).findViewById(R.id.containerView)).getChildCount());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() {
        MainActivity main = login("agencia", "senha123");
        agenda(main, 2);
        // Replacing the current user's token makes the next request fail, and the alert must carry
        // the server's own message.
        LorvevanApp.getApp().getCurrentUser().setAuthToken("expirado");
        page.findViewById(R.id.previous).performClick();
        alert("Sessão inválida ou expirada. Faça login novamente.");
    }

    @Test
    public void aUserWithoutEventsSeesTheEmptyView() {
        // This seeded user has no events, so the helper waits for zero items.
        agenda(login("floresdorio", "senha123"), 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void agencyLogoAndProducerPictureOpenTheirProfiles() {
        MainActivity main = login("agencia", "senha123");
        RecyclerView list = agenda(main, 2);
        View card = row(list, 0);
        card.findViewById(R.id.agencyImageView).performClick();
        // next() consumes each started intent, so the second check sees only the producer click's
        // profile.
        assertEquals("agency-1", userOf(next(main, ProfileActivity.class)));
        ImageView producer = card.findViewById(R.id.producerImageView);
        producer.performClick();
        assertEquals("prof-2", userOf(next(main, ProfileActivity.class)));
        // The card bound again to event 2, with no producer, as a recycled card is: no picture, no profile.
        waitFor(() -> loaded(producer));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(card), 1);
        idle();
        // The picture bound for event 1 must be gone once the card shows event 2.
        assertFalse(loaded(producer));
        producer.performClick();
        // Null means the click on a card without a producer started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
