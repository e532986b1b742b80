/*
 * Robolectric tests cover rating colleagues after a closed event. closedEvent logs in as
 * profissional, opens the past event 3 from the agenda and waits for its "Avaliações" row, and
 * openRating opens the rating screen from that row. Ratings are set by tapping the star views in
 * PRO and REL or "Não avaliar", then "next" leads to the comment screen, and saving sends
 * everything to the server. Results then pass back to the rating screen and the event, which
 * reloads without the "Avaliações" row. Other tests cover a missing profile, unrated colleagues
 * and failed saves.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventProfessional;
import br.com.lorvevan.lorvevan.models.event.EventRating;
import br.com.lorvevan.lorvevan.ui.event.EventActivity;
import br.com.lorvevan.lorvevan.ui.event.EventCommentActivity;
import br.com.lorvevan.lorvevan.ui.event.EventRatingActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class RatingTest extends AppTest {
    /**
     * The professional-rating stars of a row, where index i is star i+1.
     */
    private static final int[] PRO = {R.id.professionalStar1View, R.id.professionalStar2View,
            R.id.professionalStar3View, R.id.professionalStar4View, R.id.professionalStar5View};
    /**
     * The relationship-rating stars, indexed the same way as PRO.
     */
    private static final int[] REL = {R.id.relationshipStar1View, R.id.relationshipStar2View,
            R.id.relationshipStar3View, R.id.relationshipStar4View, R.id.relationshipStar5View};

    @Test
    public void closedEventOffersRatingOfTheColleagues() {
        EventRatingActivity rating = openRating(closedEvent());
        List<View> rows = rows(rating);
        // Each colleague on the event has one row.
        assertEquals(2, rows.size());
        assertEquals("João Pereira|Técnico de Som", text(rows.get(0), R.id.nameView) + "|" + text(rows.get(0), R.id.complementView));
        assertEquals("Mariana Costa|Produtor", text(rows.get(1), R.id.nameView) + "|" + text(rows.get(1), R.id.complementView));
        for (View row : rows) {
            for (int i = 0; i < 5; i++)
                assertTrue(row.findViewById(PRO[i]).isShown() && row.findViewById(REL[i]).isShown());
            assertEquals("Não avaliar", text(row, R.id.noRatingButton));
        }
        // João's row bound again to Mariana's, as a recycled row is, with no picture there.
        List<EventProfessional> shown = ReflectionHelpers.getField(list(rating).getAdapter(), "professionalList");
        recycle(list(rating), () -> shown.get(1).getProfessional().setImageFile(null));
    }

    @Test
    public void aColleagueWithoutAProfileIsListedAsUndefined() {
        EventActivity event = closedEvent();
        row(list(event), "Avaliações").performClick();
        // The start intent is taken instead of the screen it starts, so the event inside it can be
        // changed before launch.
        Intent intent = shadowOf(event).getNextStartedActivity();
        // The event handed to the rating screen, with João Pereira's profile gone.
        for (EventProfessional professional : ((Event) intent.getSerializableExtra("event")).getProfessionals())
            if ("prof-3".equals(professional.getProfessionalId())) professional.setProfessional(null);
        // The rating screen is started with the altered intent.
        List<View> rows = rows(start(intent));
        // The row keeps its place, and "(indefinido)" stands where João's name was.
        assertEquals("(indefinido)|Mariana Costa", text(rows.get(0), R.id.nameView) + "|" + text(rows.get(1), R.id.nameView));
    }

    @Test
    public void nextWithAColleagueUnratedAsksForAllRatings() {
        EventRatingActivity rating = openRating(closedEvent());
        menu(rating, R.id.action_next);
        // Pressing next with no one rated shows this alert.
        alert("Por favor, avalie todos os profissionais da equipe.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View first = rows(rating).get(0);
        first.findViewById(PRO[2]).performClick();
        // The first row gets 3 and 4 stars, but the second is still unrated.
        first.findViewById(REL[3]).performClick();
        menu(rating, R.id.action_next);
        // With one colleague still unrated, next starts no screen.
        assertNull(shadowOf(rating).getNextStartedActivity());
    }

    @Test
    public void ratingsAndCommentAreSentAndTheRowGoes() throws Exception {
        EventActivity event = closedEvent();
        EventRatingActivity rating = openRating(event);
        List<View> rows = rows(rating);
        rows.get(0).findViewById(PRO[3]).performClick();
        // The first row gets 4 stars for professional work and 5 for the relationship.
        rows.get(0).findViewById(REL[4]).performClick();
        // "Não avaliar" marks the second colleague as deliberately unrated.
        rows.get(1).findViewById(R.id.noRatingButton).performClick();
        menu(rating, R.id.action_next);
        EventCommentActivity comment = next(rating, EventCommentActivity.class);
        ((TextView) comment.findViewById(R.id.commentView)).setText("Boa equipe");
        // The anonymous option is switched on by a tap.
        comment.findViewById(R.id.isAnonymousView).performClick();
        menu(comment, R.id.action_save);
        // The thanks alert confirms that the server accepted the save.
        alert("Obrigado pela sua participação!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The comment screen's result goes back to the rating screen, which finishes in turn.
        returnResult(rating, comment);
        RecyclerView list = list(event);
        // Kept so a new adapter can show that the event reloaded.
        RecyclerView.Adapter<?> before = list.getAdapter();
        returnResult(event, rating);
        // "Arquivos" as the last row means that the "Avaliações" row is gone.
        waitFor(() -> "Arquivos".equals(lastTitle(event)));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(event); // back on the event: it reloads
        waitFor(() -> list.getAdapter() != before && lastTitle(event) != null);
        assertEquals("Arquivos", lastTitle(event));

        Event sent = ApiFactory.CreateService().getEvent(3).execute().body();
        StringBuilder got = new StringBuilder();
        for (EventRating r : sent.getRatings())
            got.append(r.getApplicationUserId()).append(' ').append(r.getProfessionalRating()).append(' ')
                    .append(r.getRelationshipRating()).append(';');
        // Ratings are stored in row order; "Não avaliar" is sent as -1 for both scores.
        assertEquals("prof-3 4.0 5.0;prof-2 -1.0 -1.0;", got.toString());
        assertEquals("Boa equipe", sent.getComments().get(0).getComment());
        assertTrue(sent.getComments().get(0).getIsAnonymous());
    }

    @Test
    public void aFailedSaveShowsWhyAndTheScreenStays() {
        EventRatingActivity rating = openRating(closedEvent());
        for (View row : rows(rating)) row.findViewById(R.id.noRatingButton).performClick();
        menu(rating, R.id.action_next);
        EventCommentActivity comment = next(rating, EventCommentActivity.class);
        // With the event gone from the server, the save fails with the server's message.
        server.remove("events", 3);
        menu(comment, R.id.action_save);
        alert("Evento não encontrado.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the server stops, the save fails with the connection message instead.
        server.stop();
        menu(comment, R.id.action_save);
        alert("Não foi possível conectar ao servidor.");
        // Neither failure closes the comment screen.
        assertFalse(comment.isFinishing());
    }

    /** profissional → Agenda → "Anteriores" → the closed event 3, with its "Avaliações" row. */
    private EventActivity closedEvent() {
        MainActivity main = login("profissional", "senha123");
        // Page 2 is the agenda, and "previous" switches it to past events.
        page(main, 2).findViewById(R.id.previous).performClick();
        row(agenda(main), "Festa de Fim de Ano Aurora").performClick();
        EventActivity event = next(main, EventActivity.class);
        waitFor(() -> "Avaliações".equals(lastTitle(event)));
        return event;
    }

    /** Taps the "Avaliações" row and returns the rating screen once it lists the colleagues. */
    private EventRatingActivity openRating(EventActivity event) {
        row(list(event), "Avaliações").performClick();
        EventRatingActivity rating = next(event, EventRatingActivity.class);
        // Called so the colleagues are listed before the screen is returned; the list itself is
        // read again by callers.
        list(rating);
        return rating;
    }

    private List<View> rows(Activity activity) {
        RecyclerView list = list(activity);
        List<View> rows = new ArrayList<>();
        // Only the row views currently attached are collected, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Scrolls the event's list to its end, as a user would, and reads its last row once shown. */
    private String lastTitle(Activity event) {
        RecyclerView list = event.findViewById(R.id.listView);
        // There is no adapter until the event has loaded.
        if (list.getAdapter() == null) return null;
        // The last row needs a view before it can be read, so the list is scrolled to it first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        // Null while the last row is not laid out, so callers keep waiting.
        return last == null ? null : text(last, R.id.titleView);
    }
}
