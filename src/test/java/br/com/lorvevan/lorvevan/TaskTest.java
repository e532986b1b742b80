package br.com.lorvevan.lorvevan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.ui.agenda.AgendaFragment;
import br.com.lorvevan.lorvevan.ui.event.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.robolectric.shadows.ShadowDialog;

/** Tasks ("Tempos e Movimentos") of event 1, from the login screen. */
public class TaskTest extends AppTest {
    static final TimeZone ZONE = TimeZone.getDefault();
    static final String T1 = "Conferir som do palco", T2 = "Montar credenciamento", T3 = "Revisar iluminação",
            T4 = "Abertura oficial", T5 = "Coffee break da manhã", T6 = "Ensaio geral", T7 = "Credenciamento de imprensa";

    /** A device zone where it is now about noon, so tasks relative to now stay on today's chip. */
    @BeforeClass
    public static void noon() {
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    @AfterClass
    public static void restore() {
        TimeZone.setDefault(ZONE);
    }

    // ------------------------------------------------------------------ helpers

    EventTaskActivity tasks(MainActivity main) {
        RecyclerView agenda = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AgendaFragment) agenda = f.getView().findViewById(R.id.listView);
        row(agenda, "Convenção de Vendas Aurora").performClick();
        EventActivity event = next(main, EventActivity.class);
        row(event.findViewById(R.id.listView), "Tempos e Movimentos").performClick();
        EventTaskActivity screen = next(event, EventTaskActivity.class);
        row(list(screen), T1);
        return screen;
    }

    EventTaskActivity tasks(String user) {
        return tasks(login(user, "senha123"));
    }

    static RecyclerView list(android.app.Activity a) {
        return a.findViewById(R.id.listView);
    }

    /** Waits for the row that shows this text, scrolling the list to it. */
    View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++)
                if (texts(at(list, p)).contains(text)) return (found[0] = at(list, p)) != null;
            return false;
        });
        return found[0];
    }

    static View at(RecyclerView list, int p) {
        list.scrollToPosition(p);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The descriptions of the listed tasks, in list order. */
    static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int p = 1; p < list.getAdapter().getItemCount(); p++)
            out.add(((TextView) at(list, p).findViewById(R.id.descriptionView)).getText().toString());
        return out;
    }

    /** The texts a view shows. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static boolean shows(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.taskStatusView)).getDrawable()).getCreatedFromResId();
    }

    static int colour(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    static int color(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getColor(res);
    }

    void toolbar(android.app.Activity a, int item) {
        waitFor(() -> ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(item) != null);
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The items of the status menu a tap on the row's bar opens (none if it opens nothing). */
    static List<String> menu(View row) {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.taskBarView).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        if (d == before || !d.isShowing()) return items;
        for (int i = 0; i < ((AlertDialog) d).getListView().getAdapter().getCount(); i++)
            items.add(((AlertDialog) d).getListView().getAdapter().getItem(i).toString());
        return items;
    }

    /** Taps the row's bar and the menu item. */
    void choose(View row, String item) {
        int i = menu(row).indexOf(item);
        assertTrue(item, i >= 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        idle();
    }

    static String day(int plus) {
        return LocalDate.now().plusDays(plus).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM"));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listsTheDayByStartTimeDeletedLastWithWhoDidWhat() {
        RecyclerView list = list(tasks("agencia"));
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
        ViewGroup chips = at(list, 0).findViewById(R.id.containerView);
        chips.getChildAt(1).performClick();
        assertEquals(asList("Palestra de abertura"), shown(list));
    }

    @Test
    public void mineKeepsTheUsersTasksAndTeamAll() {
        RecyclerView list = list(tasks("profissional"));
        at(list, 0).findViewById(R.id.mineContainerView).performClick();
        assertEquals(asList(T1, T3, T6), shown(list));
        at(list, 0).findViewById(R.id.teamContainerView).performClick();
        assertEquals(7, shown(list).size());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        RecyclerView list = list(tasks("agencia"));
        assertEquals(200, ApiFactory.CreateService().eventTaskComplete(1, 1).execute().code());
        View swipe = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        int[] ys = {20, 60, 200, 500, 800};
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int y : ys) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // The spinner's view animation, whose end starts the reload, runs only when drawn: end it.
        for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++)
            if (((ViewGroup) swipe).getChildAt(i) != list)
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(((ViewGroup) swipe).getChildAt(i), "onAnimationEnd");
        waitFor(() -> texts(row(list, T1)).stream().anyMatch(s -> s.startsWith("Concluída por\nAurora Eventos")));
    }

    @Test
    public void addsATaskWithTimesProfessionalAndSupplierOnce() {
        EventTaskActivity screen = tasks("agencia");
        toolbar(screen, R.id.action_add);
        EventTaskEditActivity edit = next(screen, EventTaskEditActivity.class);
        ((TextView) edit.findViewById(R.id.descriptionView)).setText("Passagem de som");
        for (int[] time : new int[][] {{R.id.startHourView, 15, 30}, {R.id.endHourView, 16, 45}}) {
            edit.findViewById(time[0]).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(time[1], time[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        for (String[] pick : new String[][] {{"" + R.id.professionalView, "João Pereira"}, {"" + R.id.supplierView, "Buffet Sabor Paulista"}}) {
            edit.findViewById(Integer.parseInt(pick[0])).performClick();
            EventSelectActivity select = next(edit, EventSelectActivity.class);
            row(list(select), pick[1]).performClick();
            returnResult(edit, select);
        }
        toolbar(edit, R.id.action_save);
        waitFor(edit::isFinishing);
        returnResult(screen, edit);
        assertEquals(asList(T1, T2, T3, T4, T6, "Passagem de som", T7, T5), shown(list(screen)));
        assertTrue(texts(row(list(screen), "Passagem de som")).containsAll(asList("João Pereira", "Técnico de Som",
                "15:30", "16:45", "Fornecedor: Buffet Sabor Paulista")));
    }

    @Test
    public void anEmptyDescriptionSendsNothing() throws Exception {
        EventTaskActivity screen = tasks("agencia");
        toolbar(screen, R.id.action_add);
        EventTaskEditActivity edit = next(screen, EventTaskEditActivity.class);
        toolbar(edit, R.id.action_save);
        alert("Por favor, preencha todos os campos.");
        assertFalse(edit.isFinishing());
        assertEquals(8, ApiFactory.CreateService().getEvent(1).execute().body().getTasks().size());
    }

    @Test
    public void editsATask() {
        EventTaskActivity screen = tasks("agencia");
        row(list(screen), T7).findViewById(R.id.taskEditView).performClick();
        EventTaskEditActivity edit = next(screen, EventTaskEditActivity.class);
        TextView description = edit.findViewById(R.id.descriptionView);
        assertEquals(T7, description.getText().toString());
        description.setText("Credenciamento da imprensa");
        toolbar(edit, R.id.action_save);
        waitFor(edit::isFinishing);
        returnResult(screen, edit);
        assertTrue(texts(row(list(screen), "Credenciamento da imprensa")).stream()
                .anyMatch(s -> s.startsWith("Editada por Aurora Eventos, em " + day(0))));
        assertFalse(shown(list(screen)).contains(T7));
    }

    @Test
    public void deletesATaskWhichThenShowsDeletedLast() {
        EventTaskActivity screen = tasks("agencia");
        row(list(screen), T1).findViewById(R.id.taskEditView).performClick();
        EventTaskEditActivity edit = next(screen, EventTaskEditActivity.class);
        edit.findViewById(R.id.deleteButton).performClick();
        alert("Excluir atividade?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        returnResult(screen, edit);
        assertEquals(asList(T2, T3, T4, T6, T7, T1, T5), shown(list(screen)));
        View row = row(list(screen), T1);
        assertEquals(R.drawable.ic_task_deleted, icon(row));
        assertTrue(texts(row).stream().anyMatch(s -> s.startsWith("Excluída por Aurora Eventos")));
    }

    @Test
    public void anAdminLocksAndUnlocksATask() {
        RecyclerView list = list(tasks("agencia"));
        row(list, T1).findViewById(R.id.taskUnlockedView).performClick();
        alert("Bloquear atividade?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(row(list, T1), R.id.taskLockedView));
        assertFalse(shows(row(list, T1), R.id.taskEditView));
        row(list, T1).findViewById(R.id.taskLockedView).performClick();
        alert("Desbloquear atividade?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(row(list, T1), R.id.taskUnlockedView));
        assertTrue(shows(row(list, T1), R.id.taskEditView));
    }

    @Test
    public void theStatusMenuMovesTheTaskAndItsLookFollows() {
        RecyclerView list = list(tasks("agencia"));
        Object[][] steps = {
                {"Concluir", R.drawable.ic_task_completed, R.color.lorvevanGreen},
                {"Revisar", R.drawable.ic_task_review, R.color.lorvevanYellow},
                {"Aprovar", R.drawable.ic_task_done, R.color.lorvevanGreen},
                {"Reabrir", R.drawable.ic_task_completed, R.color.lorvevanLightGray}};
        for (Object[] step : steps) {
            int before = colour(row(list, T1).findViewById(R.id.taskBarView));
            choose(row(list, T1), (String) step[0]);
            waitFor(() -> colour(row(list, T1).findViewById(R.id.taskBarView)) != before);
            assertEquals(step[0] + " icon", step[1], icon(row(list, T1)));
            assertEquals(step[0] + " colour", color((Integer) step[2]), colour(row(list, T1).findViewById(R.id.taskBarView)));
        }
    }

    @Test
    public void aGoneEventClosesTheScreenWith9() {
        EventTaskActivity screen = tasks("agencia");
        server.remove("events", 1);
        choose(row(list(screen), T1), "Concluir");
        waitFor(screen::isFinishing);
        assertEquals(9, shadowOf(screen).getResultCode());
    }

    @Test
    public void anotherErrorShowsTheServersMessageThenReloads() throws Exception {
        RecyclerView list = list(tasks("agencia"));
        assertEquals(200, ApiFactory.CreateService().eventTaskComplete(1, 1).execute().code());
        choose(row(list, T1), "Concluir");
        alert("Só atividades abertas ou em revisão podem ser concluídas.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(row(list, T1)).stream().anyMatch(s -> s.startsWith("Concluída por\nAurora Eventos")));
    }

    // ------------------------------------------------------------------ rules

    /** Per task: its status menu, then the edit and lock icons shown. */
    static Map<String, String> controls(RecyclerView list) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String task : shown(list)) {
            View row = null;
            for (int p = 1; row == null; p++)
                if (texts(at(list, p)).contains(task)) row = at(list, p);
            String menu = String.join(",", menu(row));
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            out.put(task, menu + "|" + (shows(row, R.id.taskEditView) ? "edit" : "")
                    + (shows(row, R.id.taskUnlockedView) ? " unlocked" : "") + (shows(row, R.id.taskLockedView) ? " locked" : ""));
        }
        return out;
    }

    @Test
    public void statusMenusAndIconsForAnAdmin() {
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put(T1, "Concluir,Aprovar,Cancelar|edit unlocked");
        expected.put(T2, "Revisar,Aprovar,Cancelar|");
        expected.put(T3, "Concluir,Aprovar,Cancelar|edit unlocked");
        expected.put(T4, "Reabrir,Cancelar|");
        expected.put(T6, "Concluir,Aprovar,Cancelar| locked");
        expected.put(T7, "Concluir,Aprovar,Cancelar|edit unlocked");
        expected.put(T5, "Reabrir,Cancelar|");
        RecyclerView list = list(tasks("produtora"));
        assertEquals(expected, controls(list));
    }

    @Test
    public void statusMenusAndIconsForANonAdminAndCancelOnlyClosesTheMenu() throws Exception {
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put(T1, "Concluir,Cancelar|edit");
        expected.put(T2, "|");
        expected.put(T3, "Concluir,Cancelar|edit");
        expected.put(T4, "|");
        expected.put(T6, "Concluir,Cancelar|");
        expected.put(T7, "Concluir,Cancelar|edit");
        expected.put(T5, "|");
        RecyclerView list = list(tasks("equipe"));
        assertEquals(expected, controls(list));
        choose(row(list, T1), "Cancelar");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, (int) ApiFactory.CreateService().getEvent(1).execute().body().getTasks().get(0).getStatus());
    }

    @Test
    public void countdownChipFollowsTheTimeLeft() throws Exception {
        MainActivity main = login("agencia", "senha123");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long now = System.currentTimeMillis();
        Object[][] cases = {{"+40", 40 * 60}, {"+20", 20 * 60}, {"+5", 5 * 60}, {"+0", 30}, {"-15", -15 * 60},
                {"-75", -75 * 60}, {"done+5", 5 * 60}, {"review+5", 5 * 60}};
        for (Object[] c : cases) {
            long start = now + 1000L * (Integer) c[1];
            int id = ApiFactory.CreateService().eventTaskAdd(1, (String) c[0], f.format(new Date(start)),
                    f.format(new Date(start + 3600000)), false, null, null).execute().body().getEventTaskId();
            if (!((String) c[0]).matches("[+-]\\d+")) ApiFactory.CreateService().eventTaskComplete(id, 1).execute();
            if (((String) c[0]).startsWith("review")) ApiFactory.CreateService().eventTaskReview(id, 1).execute();
        }
        RecyclerView list = list(tasks(main));
        Map<String, String> chips = new LinkedHashMap<>();
        for (Object[] c : cases) {
            View timer = row(list, (String) c[0]).findViewById(R.id.timerView);
            int bg = timer.getVisibility() == View.VISIBLE ? colour(timer) : 0;
            chips.put((String) c[0], bg == 0 ? "hidden"
                    : bg == color(R.color.lorvevanGreen) ? "green" : bg == color(R.color.lorvevanYellow) ? "yellow"
                    : bg == color(R.color.lorvevanRed) ? "red" : "?");
        }
        assertEquals("{+40=hidden, +20=green, +5=yellow, +0=red, -15=red, -75=red, done+5=hidden, review+5=yellow}", chips.toString());
        assertTrue(texts(row(list, "-75")).contains("01:15"));
    }
}
