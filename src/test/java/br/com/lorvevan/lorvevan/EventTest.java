/*
 * Runs the event screen under Robolectric as the agency user. Each test logs in, waits for the
 * agenda to hold its two events, taps one, and checks the opened EventActivity and the screens it
 * leads to against the test server's data. showAgenda stores the MainActivity and the agenda list
 * in fields that tap then reads, so showAgenda must run before tap in every test. Some tests
 * change the server partway through, by removing an event or renaming the agency, to drive the
 * not-found and reload paths. The recycling checks read the adapters' private lists by reflection
 * so they can rebind a row to data that has no picture.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.models.event.EventProfessional;
import br.com.lorvevan.lorvevan.models.event.EventSupplier;
import br.com.lorvevan.lorvevan.ui.event.EventActivity;
import br.com.lorvevan.lorvevan.ui.event.EventFileActivity;
import br.com.lorvevan.lorvevan.ui.event.EventStaffActivity;
import br.com.lorvevan.lorvevan.ui.event.EventSupplierActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class EventTest extends AppTest {
    /**
     * Set by showAgenda. tap and the gone-event test open screens from this activity and hand
     * results back to it.
     */
    private MainActivity main;
    /**
     * The agenda list on the main screen. Its adapter fills in asynchronously, so callers must
     * wait on its item count before reading rows.
     */
    private RecyclerView agenda;

    /** Logs in as the agency, waits for the agenda's two cards and opens the one at `position`. */
    private EventActivity open(int position) {
        showAgenda();
        return tap(position);
    }

    private void showAgenda() {
        main = login("agencia", "senha123");
        agenda = agenda(main);
        // The agenda loads after login, so row 0 does not exist until the count reaches 2. Tapping
        // earlier would hit an empty adapter.
        waitFor(() -> agenda.getAdapter() != null && agenda.getAdapter().getItemCount() == 2);
    }

    private EventActivity tap(int position) {
        row(agenda, position).performClick();
        EventActivity event = next(main, EventActivity.class);
        // The event's details arrive after the activity starts. Until nameView has text, every
        // header field would read as empty.
        waitFor(() -> text(event, R.id.nameView).length() > 0);
        return event;
    }

    /**
     * Searches the whole decor view, so this also reaches header fields that sit outside any list.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** "name, complement" of each row of a staff or supplier list. */
    private List<String> rows(Activity screen) {
        RecyclerView list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(text(row(list, i), R.id.nameView) + ", " + text(row(list, i), R.id.complementView));
        return rows;
    }

    /** "name|count|label" of a profile: its header's name and the count row at position 2. */
    private String nameAndCount(ProfileActivity profile) {
        RecyclerView list = list(profile);
        // Row 0 is the profile header. Row 2 holds the count and its label, so an agency gives
        // "Aurora Eventos|2|PROFISSIONAIS".
        return String.join("|", text(row(list, 0), R.id.nameView), text(row(list, 2), R.id.countView),
                text(row(list, 2), R.id.descriptionView));
    }

    @Test
    public void anEventShowsItsHeaderDatesAndOptions() {
        EventActivity event = open(0);
        assertEquals("Convenção de Vendas Aurora|com Aurora Eventos|Espaço Villa Lobos|São Paulo, SP", String.join("|",
                text(event, R.id.nameView), text(event, R.id.agencyNameView), text(event, R.id.venueNameView), text(event, R.id.addressView)));
        RecyclerView list = list(event);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(i < 3 ? text(row(list, i), R.id.descriptionView) + " " + text(row(list, i), R.id.startDateView)
                    : text(row(list, i), R.id.titleView));
        assertEquals(List.of("Montagem e credenciamento 08:00", "Convenção - 1º dia 09:00", "Convenção - 2º dia 09:00",
                "Tempos e Movimentos", "Equipe", "Fornecedores", "Visita Técnica", "Arquivos"), rows);
    }

    @Test
    public void aGoneEventShowsTheMessageClosesWith9AndTheAgendaReloads() {
        showAgenda();
        // Event 1 is removed only after the agenda has shown it, so the tap that follows asks the
        // server for an event that is no longer there.
        server.remove("events", 1);
        row(agenda, 0).performClick();
        EventActivity event = next(main, EventActivity.class);
        alert("Evento não encontrado.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(event.isFinishing());
        // 9 is the code the event screen finishes with when the event is gone. Feeding it back to
        // main is what triggers the agenda reload checked below.
        assertEquals(9, shadowOf(event).getResultCode());
        returnResult(main, event);
        // After the reload only the second event remains, so the count drops from 2 to 1 and row 0
        // becomes the other event.
        waitFor(() -> agenda.getAdapter().getItemCount() == 1);
        assertEquals("Workshop de Planejamento", text(row(agenda, 0), R.id.eventNameView));
    }

    @Test
    public void leavingWhileTheEventLoadsClosesTheDialog() {
        showAgenda();
        row(agenda, 0).performClick();
        // Leaves while the event is still loading. The test passes as long as nextAndLeave raises
        // no failure.
        nextAndLeave(main, EventActivity.class);
    }

    @Test
    public void agencyLogoAndVenueNameOpenTheirProfiles() {
        EventActivity event = open(0);
        event.findViewById(R.id.logoView).performClick();
        ProfileActivity agency = next(event, ProfileActivity.class);
        assertEquals("agency-1", userOf(agency));
        // Tapping the logo opens the agency profile, agency-1, whose count row reads 2
        // professionals.
        assertEquals("Aurora Eventos|2|PROFISSIONAIS", nameAndCount(agency));
        event.findViewById(R.id.venueNameView).performClick();
        ProfileActivity venue = next(event, ProfileActivity.class);
        assertEquals("venue-1", userOf(venue));
        assertEquals("Espaço Villa Lobos|2|AMBIENTES", nameAndCount(venue));
    }

    @Test
    public void staffShowsProfessionalsWithJobTitlesAndAPictureOpensTheProfile() {
        EventActivity event = open(0);
        // Row 4 is "Equipe": after the three date rows come index 3 "Tempos e Movimentos" and
        // index 4 "Equipe".
        row(list(event), 4).performClick();
        EventStaffActivity staff = next(event, EventStaffActivity.class);
        assertEquals(List.of("Carlos Silva, Coordenador", "João Pereira, Técnico de Som", "Mariana Costa, Produtor"), rows(staff));
        row(list(staff), 1).findViewById(R.id.pictureView).performClick();
        // Row 1 is João Pereira, whose picture opens the profile of user prof-3.
        assertEquals("prof-3", userOf(next(staff, ProfileActivity.class)));
        // Carlos Silva's row bound again to João's, as a recycled row is, with no picture there, then no profile.
        List<EventProfessional> shown = ReflectionHelpers.getField(list(staff).getAdapter(), "professionalList");
        recycle(list(staff), () -> shown.get(1).getProfessional().setImageFile(null),
                () -> shown.get(1).setProfessional(null)).performClick();
        // The recycled row has no professional, so tapping it starts no activity.
        assertNull(shadowOf(staff).getNextStartedActivity());
    }

    @Test
    public void suppliersShowTheSelectedOnesWithSegmentAndAPictureOpensTheProfile() {
        EventActivity event = open(0);
        // Row 5 is "Fornecedores" in the same option order.
        row(list(event), 5).performClick();
        EventSupplierActivity suppliers = next(event, EventSupplierActivity.class);
        assertEquals(List.of("Buffet Sabor Paulista, Buffet", "Som & Luz Produções, Som"), rows(suppliers));
        row(list(suppliers), 1).findViewById(R.id.pictureView).performClick();
        // Row 1 is Som & Luz Produções, whose picture opens supplier-1.
        assertEquals("supplier-1", userOf(next(suppliers, ProfileActivity.class)));
        // Buffet's row bound again to Som & Luz's, as a recycled row is, with no picture there, then no profile.
        List<EventSupplier> shown = ReflectionHelpers.getField(list(suppliers).getAdapter(), "supplierList");
        recycle(list(suppliers), () -> shown.get(1).getSupplier().setImageFile(null),
                () -> shown.get(1).setSupplier(null)).performClick();
        assertNull(shadowOf(suppliers).getNextStartedActivity());
    }

    @Test
    public void filesListNamesAndATapViewsTheDocumentTheServerServes() throws Exception {
        EventActivity event = open(0);
        // Row 7 is "Arquivos", the last option.
        row(list(event), 7).performClick();
        EventFileActivity files = next(event, EventFileActivity.class);
        RecyclerView list = list(files);
        assertEquals("Roteiro do evento.pdf|Mapa do local.pdf", text(row(list, 0), R.id.nameView) + "|" + text(row(list, 1), R.id.nameView));
        row(list, 1).performClick();
        // The file tap hands the document's URL to another app through ACTION_VIEW rather than
        // showing it in-app.
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/Documents/Event/mapa-evento-1.pdf", view.getDataString());
        // Fetches the same URL over HTTP to prove the server really serves it as a PDF, not just
        // that the link is well formed.
        HttpURLConnection connection = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/pdf", connection.getContentType());
    }

    @Test
    public void tasksOfAnEventWithoutDatesShowAMessage() {
        // The second event has no dates. Its list therefore starts directly with the option rows,
        // with "Tempos e Movimentos" at row 0.
        EventActivity event = open(1);
        RecyclerView list = list(event);
        assertEquals("Tempos e Movimentos", text(row(list, 0), R.id.titleView));
        row(list, 0).performClick();
        alert("Nenhuma data cadastrada para este evento.");
        // After the message, no tasks screen is started.
        assertNull(shadowOf(event).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshReloadsTheEvent() throws Exception {
        EventActivity event = open(0);
        // Renames the agency straight through the API, so the open screen still shows the old name
        // until it is refreshed.
        ApiFactory.CreateService().agencyEdit("agency-1", "Aurora Produções", null, null, null, null, null, null, null, null).execute();
        pullToRefresh(list(event));
        // The screen shows the agency name with a "com " prefix, as in the header test.
        waitFor(() -> text(event, R.id.agencyNameView).equals("com Aurora Produções"));
    }
}
