/*
 * Exercises the task screen of event 1, reached through login, the Agenda's event row and that
 * event's "Tempos e Movimentos" row. The class hooks shift the default time zone so the local
 * clock reads about noon, which keeps tasks placed relative to now on today's list, and they
 * restore it afterwards. Helpers read rows as text, the status icon by its resource id, the status
 * bar colour, and the items of the menu a bar tap opens. open() and save() drive the edit screen
 * and hand its result back to the list. The jobs tests cover listing, filters, refresh, adding,
 * editing, deleting, locking, status moves and errors. The rules tests compare each user's menus
 * and icons with fixed strings.
 */
package br.com.lorvevan.lorvevan;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import androidx.test.platform.app.InstrumentationRegistry;
import android.widget.*;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.models.event.EventSelectAdapter;
import br.com.lorvevan.lorvevan.models.event.EventSupplier;
import br.com.lorvevan.lorvevan.ui.event.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "Tempos e Movimentos" of event 1: login → Agenda → event → tasks. */
public class TaskTest extends AppTest {
    /**
     * The zone in force before the class ran, kept so that restore() can put it back.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Descriptions of today's tasks of event 1, as the assertions below refer to them.
     */
    static final String T1 = "Conferir som do palco", T2 = "Montar credenciamento", T3 = "Revisar iluminação",
            T4 = "Abertura oficial", T5 = "Coffee break da manhã", T6 = "Ensaio geral", T7 = "Credenciamento de imprensa";

    /** A device zone where it is about noon now, so tasks relative to now fall on today. */
    @BeforeClass
    public static void noon() {
        // Offset = 12 minus the current UTC hour, so the local time is noon plus the current
        // minutes. At 15:40 UTC the offset is -3 and the local time is 12:40. The offset stays
        // between -11 and +12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    @AfterClass
    public static void restore() {
        TimeZone.setDefault(ZONE);
    }

    EventTaskActivity tasks(MainActivity main) {
        row(agenda(main), "Convenção de Vendas Aurora").performClick();
        EventActivity event = next(main, EventActivity.class);
        row(list(event), "Tempos e Movimentos").performClick();
        EventTaskActivity screen = next(event, EventTaskActivity.class);
        // Looks up T1's row before returning, so callers start from a list that already shows
        // today's tasks.
        row(list(screen), T1);
        return screen;
    }

    EventTaskActivity tasks(String user) { return tasks(login(user, "senha123")); }

    /** The descriptions of the listed tasks, in order. */
    List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Starts at position 1 because position 0 is the header with the day chips and the
        // filters, which the tests click through row(list, 0). Only task rows are read.
        for (int p = 1; p < list.getAdapter().getItemCount(); p++)
            out.add(text(row(list, p), R.id.descriptionView));
        return out;
    }

    static boolean startsWith(View row, String prefix) {
        // Used where the rest of a text, such as a time of day or the user who acted, is not fixed
        // by the test.
        return texts(row).stream().anyMatch(s -> s.startsWith(prefix));
    }

    static boolean shows(View v, int id) { return v.findViewById(id).getVisibility() == View.VISIBLE; }

    static int icon(View row) {
        // Gives the drawable resource the status icon was created from, so it can be compared with
        // the R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.taskStatusView)).getDrawable()).getCreatedFromResId();
    }

    static int bar(View row) {
        // The bar's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) row.findViewById(R.id.taskBarView).getBackground()).getColor();
    }

    /**
     * Resolves a colour resource to the ARGB int that bar() and the timer chip return.
     */
    static int color(int res) { return RuntimeEnvironment.getApplication().getColor(res); }

    static String day(int plus) {
        // Formats today plus the given number of days as dd/MM, the way the rows print dates. With
        // the noon zone, day(0) is the device's today.
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("dd/MM"));
    }

    /** The items of the menu a tap on the row's status bar opens (none if it opens nothing). */
    static List<String> menu(View row) {
        // Compares the latest dialog before and after the tap: if no new dialog appeared, the bar
        // opened no menu and the list stays empty.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.taskBarView).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; d != before && i < ((AlertDialog) d).getListView().getCount(); i++)
            items.add(((AlertDialog) d).getListView().getItemAtPosition(i).toString());
        return items;
    }

    void choose(View row, String item) {
        // menu(row) opens the menu, and the item's index then selects it in that same dialog.
        int i = menu(row).indexOf(item);
        // Fails with the item's name as the message when the menu does not offer it.
        assertTrue(item, i >= 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        idle();
    }

    EventTaskEditActivity open(EventTaskActivity screen, String task) {
        // A null task means adding through the menu's add action. Otherwise the task row's edit
        // icon opens the edit screen.
        if (task == null) menu(screen, R.id.action_add);
        else row(list(screen), task).findViewById(R.id.taskEditView).performClick();
        return next(screen, EventTaskEditActivity.class);
    }

    void save(EventTaskActivity screen, EventTaskEditActivity edit) {
        menu(edit, R.id.action_save);
        // The edit screen finishes only after its save request completes. Its result is then
        // handed to the list screen.
        waitFor(edit::isFinishing);
        returnResult(screen, edit);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listsTheDayByStartTimeDeletedLastWithWhoDidWhat() {
        RecyclerView list = list(tasks("agencia"));
        // Today's tasks are listed by start time, with the deleted T5 placed after all the others.
        assertEquals(asList(T1, T2, T3, T4, T6, T7, T5), shown(list));
        assertTrue(texts(row(list, T1)).containsAll(asList("Carlos Silva", "Coordenador", "09:00", "10:00",
                "Fornecedor: Som & Luz Produções", "Criada por Aurora Eventos, em " + day(-2) + " às 10:00")));
        assertTrue(texts(row(list, T2)).containsAll(asList("Editada por João Pereira, em " + day(-1) + " às 17:00",
                "Concluída por\nJoão Pereira, em " + day(-1) + " às 17:00")));
        assertTrue(texts(row(list, T5)).contains("Excluída por Aurora Eventos, em " + day(-1) + " às 09:00"));
        assertTrue(texts(row(list, T7)).contains("(indefinido)"));
    }

    @Test
    public void anotherDayChipShowsThatDay() {
        RecyclerView list = list(tasks("agencia"));
        ((ViewGroup) row(list, 0).findViewById(R.id.containerView)).getChildAt(1).performClick();
        assertEquals(asList("Palestra de abertura"), shown(list));
    }

    @Test
    public void mineKeepsTheUsersTasksAndTeamAll() {
        RecyclerView list = list(tasks("profissional"));
        row(list, 0).findViewById(R.id.mineContainerView).performClick();
        // For the professional user, the first filter keeps the three tasks assigned to that user.
        // The team filter brings back all seven of today.
        assertEquals(asList(T1, T3, T6), shown(list));
        row(list, 0).findViewById(R.id.teamContainerView).performClick();
        assertEquals(7, shown(list).size());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        RecyclerView list = list(tasks("agencia"));
        // Completes T1 through the API, outside the screen, so only a reload can show the change.
        assertEquals(200, ApiFactory.CreateService().eventTaskComplete(1, 1).execute().code());
        pullToRefresh(list);
        // The completion line names the agency user, who made the API call.
        waitFor(() -> startsWith(row(list, T1), "Concluída por\nAurora Eventos"));
    }

    @Test
    public void addsATaskOnceWithTimesProfessionalAndSupplier() {
        EventTaskActivity screen = tasks("agencia");
        EventTaskEditActivity edit = open(screen, null);
        ((TextView) edit.findViewById(R.id.descriptionView)).setText("Passagem de som");
        // Each entry holds a view id, an hour and a minute: the start is set to 15:30 and the end
        // to 16:45 through the time picker dialog.
        for (int[] time : new int[][] {{R.id.startHourView, 15, 30}, {R.id.endHourView, 16, 45}}) {
            edit.findViewById(time[0]).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(time[1], time[2]);
            picker.getButton(BUTTON_POSITIVE).performClick();
        }
        for (String pick : new String[] {"João Pereira", "Buffet Sabor Paulista"}) {
            // Names starting with J go to the professional picker; the rest go to the supplier
            // picker.
            edit.findViewById(pick.startsWith("J") ? R.id.professionalView : R.id.supplierView).performClick();
            EventSelectActivity select = next(edit, EventSelectActivity.class);
            for (int i = 0; i < list(select).getChildCount(); i++) // nothing checked, whatever was picked before
                assertFalse(((RadioButton) list(select).getChildAt(i).findViewById(R.id.radioView)).isChecked());
            row(list(select), pick).performClick();
            // Hands the picker's result back to the edit screen before the next pick.
            returnResult(edit, select);
        }
        save(screen, edit);
        // The new task, 15:30 to 16:45 today, falls between T6 and T7 in start order, and the
        // deleted T5 stays last.
        assertEquals(asList(T1, T2, T3, T4, T6, "Passagem de som", T7, T5), shown(list(screen)));
        // The row shows the job title the chosen professional has on the event team.
        assertTrue(texts(row(list(screen), "Passagem de som")).containsAll(asList("João Pereira", "Técnico de Som",
                "15:30", "16:45", "Fornecedor: Buffet Sabor Paulista")));
    }

    @Test
    public void aRecycledSupplierRowKeepsNeitherThePictureNorTheTapOfTheRowBefore() {
        EventTaskEditActivity edit = open(tasks("agencia"), null);
        edit.findViewById(R.id.supplierView).performClick();
        EventSelectActivity select = next(edit, EventSelectActivity.class);
        // Buffet's row bound again to Som & Luz's, with no picture there, then no profile.
        EventSupplier second = ((EventSelectAdapter) list(select).getAdapter()).supplierList.get(1);
        // The click goes to the rebound row: with no supplier behind it, no profile screen may
        // start.
        recycle(list(select), () -> second.getSupplier().setImageFile(null), () -> second.setSupplier(null)).performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void anEmptyDescriptionSendsNothing() throws Exception {
        EventTaskEditActivity edit = open(tasks("agencia"), null);
        // Saves without any description typed.
        menu(edit, R.id.action_save);
        alert("Por favor, preencha todos os campos.");
        assertFalse(edit.isFinishing());
        // Event 1 still has eight tasks, the seven listed today plus the one on another day, so
        // nothing was added.
        assertEquals(8, ApiFactory.CreateService().getEvent(1).execute().body().getTasks().size());
    }

    @Test
    public void editsATask() {
        EventTaskActivity screen = tasks("agencia");
        EventTaskEditActivity edit = open(screen, T7);
        TextView description = edit.findViewById(R.id.descriptionView);
        // The edit screen opens filled with the task's current description.
        assertEquals(T7, description.getText().toString());
        description.setText("Credenciamento da imprensa");
        save(screen, edit);
        // The edit happened now, so its line carries today's date, day(0).
        assertTrue(startsWith(row(list(screen), "Credenciamento da imprensa"), "Editada por Aurora Eventos, em " + day(0)));
        assertFalse(shown(list(screen)).contains(T7));
    }

    @Test
    public void deletesATaskWhichThenShowsDeletedLast() {
        EventTaskActivity screen = tasks("agencia");
        EventTaskEditActivity edit = open(screen, T1);
        edit.findViewById(R.id.deleteButton).performClick();
        alert("Excluir atividade?").getButton(BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        returnResult(screen, edit);
        // The deleted T1 moves behind the open tasks and ahead of T5.
        assertEquals(asList(T2, T3, T4, T6, T7, T1, T5), shown(list(screen)));
        assertEquals(R.drawable.ic_task_deleted, icon(row(list(screen), T1)));
        assertTrue(startsWith(row(list(screen), T1), "Excluída por Aurora Eventos"));
    }

    @Test
    public void anAdminLocksAndUnlocksATask() {
        RecyclerView list = list(tasks("agencia"));
        // The agency user is an event admin, so T1 shows the unlocked icon, and tapping it asks
        // for confirmation.
        row(list, T1).findViewById(R.id.taskUnlockedView).performClick();
        alert("Bloquear atividade?").getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(row(list, T1), R.id.taskLockedView));
        // A locked task hides its edit icon, and unlocking brings the icon back.
        assertFalse(shows(row(list, T1), R.id.taskEditView));
        row(list, T1).findViewById(R.id.taskLockedView).performClick();
        alert("Desbloquear atividade?").getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(row(list, T1), R.id.taskUnlockedView));
        assertTrue(shows(row(list, T1), R.id.taskEditView));
    }

    @Test
    public void theStatusMenuMovesTheTaskAndItsLookFollows() {
        RecyclerView list = list(tasks("agencia"));
        // Each step holds a menu item, the status icon expected after it, and the colour resource
        // the bar must take.
        Object[][] steps = {{"Concluir", R.drawable.ic_task_completed, R.color.lorvevanGreen},
                {"Revisar", R.drawable.ic_task_review, R.color.lorvevanYellow},
                {"Aprovar", R.drawable.ic_task_done, R.color.lorvevanGreen},
                {"Reabrir", R.drawable.ic_task_completed, R.color.lorvevanLightGray}};
        for (Object[] step : steps) {
            // The colour before the step lets the wait tell when the row has been redrawn with the
            // new status.
            int before = bar(row(list, T1));
            choose(row(list, T1), (String) step[0]);
            waitFor(() -> bar(row(list, T1)) != before);
            assertEquals(step[0] + " icon", step[1], icon(row(list, T1)));
            assertEquals(step[0] + " colour", color((Integer) step[2]), bar(row(list, T1)));
        }
    }

    @Test
    public void aGoneEventClosesTheScreenWith9() {
        EventTaskActivity screen = tasks("agencia");
        // Removes event 1 through the test's server field, so the next status change finds no
        // event.
        server.remove("events", 1);
        choose(row(list(screen), T1), "Concluir");
        waitFor(screen::isFinishing);
        assertEquals(9, shadowOf(screen).getResultCode());
    }

    @Test
    public void anotherErrorShowsTheServersMessageThenReloads() throws Exception {
        RecyclerView list = list(tasks("agencia"));
        // Completing T1 through the API first makes the screen's own Concluir fail, because the
        // task is no longer open or in review.
        assertEquals(200, ApiFactory.CreateService().eventTaskComplete(1, 1).execute().code());
        choose(row(list, T1), "Concluir");
        alert("Só atividades abertas ou em revisão podem ser concluídas.").getButton(BUTTON_POSITIVE).performClick();
        // After the alert is dismissed, the list reloads and shows the earlier completion.
        waitFor(() -> startsWith(row(list, T1), "Concluída por\nAurora Eventos"));
    }

    // ------------------------------------------------------------------ rules

    /** Per task of today: its status menu | the edit and lock icons shown. */
    String controls(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (String task : shown(list)) {
            View row = row(list, task);
            // Format per task: the comma-joined menu items, a bar, then edit, unlocked and locked
            // for each visible icon, then "; ". Example: "Concluir,Aprovar,Cancelar|edit unlocked;
            // ".
            out.append(String.join(",", menu(row))).append("|").append(shows(row, R.id.taskEditView) ? "edit" : "")
                    .append(shows(row, R.id.taskUnlockedView) ? " unlocked" : "")
                    .append(shows(row, R.id.taskLockedView) ? " locked" : "").append("; ");
            // Closes the menu so the next row's tap is compared with it. When a bar opened
            // nothing, this dismisses an earlier, already closed dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        return out.toString();
    }

    /**
     * For an admin: open and review tasks offer Concluir, Aprovar and Cancelar; completed ones
     * offer Revisar, Aprovar and Cancelar; approved and deleted ones offer Reabrir and Cancelar.
     * Only open and review tasks show the edit and lock icons, and the locked T6 shows only the
     * locked icon.
     */
    @Test
    public void statusMenusAndIconsForAnAdminProfessional() {
        // Tasks 1 (status 1), 2 (3), 3 (5), 4 (7), 6 (1, locked), 7 (1), 5 (9).
        assertEquals("Concluir,Aprovar,Cancelar|edit unlocked; Revisar,Aprovar,Cancelar|; "
                + "Concluir,Aprovar,Cancelar|edit unlocked; Reabrir,Cancelar|; Concluir,Aprovar,Cancelar| locked; "
                + "Concluir,Aprovar,Cancelar|edit unlocked; Reabrir,Cancelar|; ", controls(list(tasks("produtora"))));
    }

    @Test
    public void statusMenusAndIconsForANonAdminAndCancelOnlyClosesTheMenu() throws Exception {
        RecyclerView list = list(tasks("equipe"));
        // For a non-admin: open and review tasks offer only Concluir and Cancelar, the other
        // statuses open no menu, and no lock icon is shown. The locked T6 keeps its menu but loses
        // the edit icon.
        assertEquals("Concluir,Cancelar|edit; |; Concluir,Cancelar|edit; |; Concluir,Cancelar|; "
                + "Concluir,Cancelar|edit; |; ", controls(list));
        choose(row(list, T1), "Cancelar");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After Cancelar, the first task of event 1 still has status 1, so the item only closed
        // the menu.
        assertEquals(1, (int) ApiFactory.CreateService().getEvent(1).execute().body().getTasks().get(0).getStatus());
    }

    @Test
    public void countdownChipByTimeLeft() throws Exception {
        MainActivity main = login("agencia", "senha123");
        BJAPI api = ApiFactory.CreateService();
        // Start and end are sent as local date-times without a zone, in the noon zone set for the
        // class.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Task name: minutes from now to its start; "done" is completed (3), "review" sent back (5).
        String[] cases = {"+40", "+20", "+5", "+0.5", "-15", "-75", "done+5", "review+5"};
        for (String c : cases) {
            // Strips the letters and reads the rest as minutes from now. "done+5" starts in 5
            // minutes, "+0.5" in 30 seconds, and "-75" started 75 minutes ago.
            long start = System.currentTimeMillis() + (long) (60000 * Double.parseDouble(c.replaceAll("[a-z]", "")));
            // Each case becomes a one-hour task of event 1 named after the case, with no
            // professional and no supplier.
            int id = api.eventTaskAdd(1, c, f.format(new Date(start)), f.format(new Date(start + 3600000)), false, null, null)
                    .execute().body().getEventTaskId();
            // Cases starting with a letter are completed, and the review case is then sent back to
            // review.
            if (!c.matches("[+-].*")) api.eventTaskComplete(id, 1).execute();
            if (c.startsWith("review")) api.eventTaskReview(id, 1).execute();
        }
        RecyclerView list = list(tasks(main));
        StringBuilder chips = new StringBuilder();
        for (String c : cases) {
            View timer = row(list, c).findViewById(R.id.timerView);
            // A hidden chip counts as colour 0, which the next line reports as "hidden".
            int bg = timer.getVisibility() == View.VISIBLE ? ((ColorDrawable) timer.getBackground()).getColor() : 0;
            chips.append(c).append(bg == 0 ? " hidden" : bg == color(R.color.lorvevanGreen) ? " green"
                    : bg == color(R.color.lorvevanYellow) ? " yellow" : bg == color(R.color.lorvevanRed) ? " red" : " ?").append("; ");
        }
        // Minutes to the start decide the chip: at 40 there is none, at 20 it is green, at 5
        // yellow, and at 30 seconds or after the start it is red. A completed task shows none,
        // while one sent back to review is timed again.
        assertEquals("+40 hidden; +20 green; +5 yellow; +0.5 red; -15 red; -75 red; done+5 hidden; review+5 yellow; ", chips.toString());
        // The task that started 75 minutes ago shows 01:15 in its texts.
        assertTrue(texts(row(list, "-75")).contains("01:15"));
    }

    @Test
    public void theCountdownRefreshStopsOnceTheScreenIsDestroyed() {
        EventTaskActivity screen = tasks("agencia");
        int[] refreshes = {0};
        // onChanged counts whole-list refreshes such as notifyDataSetChanged.
        list(screen).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { refreshes[0]++; }
        });
        // Advancing the main looper by 30 seconds lets the periodic countdown refresh run at least
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(refreshes[0] > 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        int before = refreshes[0];
        // After destroy, two more minutes of looper time must add no refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(before, refreshes[0]);
    }
}
