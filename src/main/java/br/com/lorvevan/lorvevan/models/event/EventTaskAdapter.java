/*
 * Shows one event's tasks in a RecyclerView as a row of day chips and tabs, followed by one row
 * per task of the selected day, and lets the user change a task's state through the server API.
 * The constructor sorts the event's dates, picks today's date or else the earliest one, and calls
 * filterTasks. filterTasks rebuilds taskList from the event's own task list for that day and tab,
 * then refreshes the whole list. Header taps, updateTask and addTask all go back through
 * filterTasks, so the event's task list is what every view is derived from. A Handler loop rebinds
 * all rows every 30 seconds so the countdown timers advance. The Context is cast to Activity for
 * the timer and to EventTaskActivity on API errors.
 */
package br.com.lorvevan.lorvevan.models.event;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.ui.event.EventTaskActivity;
import br.com.lorvevan.lorvevan.ui.event.EventTaskEditActivity;
import br.com.lorvevan.lorvevan.ui.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter positions are offset by one. Position 0 is always the header and position n shows
 * taskList element n-1. The Context handed in must be an EventTaskActivity, because several paths
 * cast it to that type.
 */
public class EventTaskAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the day chips, resolve colours, build dialogs and start screens. The timer
     * casts it to Activity and the error handlers cast it to EventTaskActivity, so any other
     * Context type throws ClassCastException on those paths.
     */
    private Context context;

    /**
     * Passed to each TaskViewHolder. Only its onEditClick is called, just before the edit screen
     * is launched.
     */
    private EventTaskItemClick itemClickListener;
    /**
     * Built in the constructor. The header tabs call it with 1 for the user's own tasks and 0 for
     * all tasks, and it refilters the current day with that tab.
     */
    private EventTaskHeaderClick headerClickListener;
    /**
     * Shown when the event has no dates or the filtered list for the chosen day and tab is empty.
     * Otherwise it is set to INVISIBLE, which keeps its layout space.
     */
    private TextView emptyView;

    /**
     * The day whose tasks taskList holds. It stays null only when the event has no dates, because
     * the constructor then never calls filterTasks.
     */
    public EventDate currentDate;
    /**
     * Read and changed in place. The constructor sorts its date list and updateTask and addTask
     * change its task list, so the caller's object holds these changes too.
     */
    private Event currentEvent;
    /**
     * Tasks of currentDate that pass currentTab, in display order. Each filterTasks call replaces
     * it, and it is indexed by adapter position minus one.
     */
    private ArrayList<EventTask> taskList;
    private ArrayList<String> remainingList;
    /**
     * The last header holder created, kept so selectDate can restyle its day chips. It is null
     * until the RecyclerView creates the header row.
     */
    private HeaderViewHolder headerViewHolder;
    private boolean headerBind;
    /**
     * 0 selects all tasks of the day and 1 selects only those assigned to the signed-in user.
     * filterTasks produces an empty list for any other value.
     */
    private int currentTab = 0;

    public EventTaskAdapter(Context context, Event event, TextView emptyView, EventTaskItemClick itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.headerClickListener = new EventTaskHeaderClick() {
            @Override
            public void onHeaderClick(int tab) {
                filterTasks(currentDate, tab);
            }
        };

        this.currentEvent = event;
        // Sorting the event's own date list fixes two things at once: the fallback day is the
        // earliest date, and the header chips are built in chronological order.
        Collections.sort(this.currentEvent.getDates(), new Comparator<EventDate>() {
            @Override
            public int compare(EventDate o1, EventDate o2) {
                return o1.getStartDate().compareTo(o2.getStartDate());
            }
        });

        this.emptyView = emptyView;

        this.taskList = new ArrayList<EventTask>();
        this.remainingList = new ArrayList<>();

        // With no dates there is no day to pick, so only the empty view is shown. currentDate
        // stays null and taskList stays empty.
        if (this.currentEvent.getDates().size() > 0) {
            Calendar today = Calendar.getInstance();
            Boolean isToday = false;
            // A date counts as today when its start matches the current year, month and day in the
            // device's default time zone; the time of day is ignored. The first match in sorted
            // order wins.
            for (EventDate date : this.currentEvent.getDates()) {
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.setTime(date.getStartDate());

                if (today.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == dateCalendar.get(Calendar.DAY_OF_MONTH)) {
                    this.currentDate = date;
                    isToday = true;
                    break;
                }
            }

            // Falls back to the earliest date, so an event whose days are all past or all future
            // opens on its first day. Both paths start on tab 0, which shows all tasks.
            if (isToday) {
                filterTasks(this.currentDate, 0);
            } else {
                filterTasks(this.currentEvent.getDates().get(0), 0);
            }
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        // Every 30 seconds all rows are rebound so the countdown timers and their colours advance.
        // The Runnable reposts itself on each run until a list no longer shows this adapter or the
        // screen is destroyed.
        final Handler handler = new Handler();
        final int delay = 1000 * 30; //milliseconds

        handler.postDelayed(new Runnable(){
            public void run(){
                if (!hasObservers() || ((Activity) context).isDestroyed()) return;
                updateRemaining();
                handler.postDelayed(this, delay);
            }
        }, delay);

    }

    /**
     * Replaces the task that has the same id with the server's copy, then refilters so the order,
     * the status-9 grouping and the empty view follow the new state. A task whose id is not found
     * is not added, but the refilter still runs.
     */
    public void updateTask(EventTask task) {
        for (int x = 0; x < this.currentEvent.getTasks().size(); x++) {
            EventTask eventTask = this.currentEvent.getTasks().get(x);
            if (eventTask.getEventTaskId().equals(task.getEventTaskId())) {
                this.currentEvent.getTasks().set(x, task);
                notifyItemChanged(x);
                break;
            }
        }

        filterTasks(this.currentDate, this.currentTab);
    }

    /**
     * Appends the task to the event and refilters. The task appears only if its start day equals
     * currentDate and it passes the current tab's filter; otherwise it stays in the event until
     * that day or tab is chosen.
     */
    public void addTask(EventTask task) {
        this.currentEvent.getTasks().add(task);
        filterTasks(this.currentDate, this.currentTab);
    }

    /**
     * Rebuilds taskList from every task of the event. A task is kept only if its start falls on
     * the same calendar day as date and it passes the tab rule. The kept tasks are split into
     * non-deleted and status 9, each group is sorted by start time, and the groups are joined. The
     * method then updates the empty view and refreshes all rows, header included.
     */
    private void filterTasks(EventDate date, int tab) {
        // Day and tab are stored before filtering so that later refreshes use the same selection.
        // Those refreshes include the timer, header taps and updateTask.
        this.currentTab = tab;
        this.currentDate = date;

        this.taskList.clear();

        // Days are compared as yyyy-MM-dd strings in the default time zone, so only the calendar
        // day of the start counts. A task starting at 23:30 belongs to that day even if it ends
        // after midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<EventTask> activeTasks = new ArrayList<EventTask>();
        ArrayList<EventTask> deletedTasks = new ArrayList<>();

        // Tab 1 compares this id with each task's professional id and supplier id, so a current
        // user must be signed in before any filtering.
        String userId = LorvevanApp.getApp().getCurrentUser().getId();

        for (EventTask task : this.currentEvent.getTasks()) {
            Date taskDate = task.getStartDate();
            Date curDate = date.getStartDate();

            // A task without a start date is left out of every tab, and so is every task when the
            // selected date has no start date.
            if (taskDate != null && curDate != null && df.format(taskDate).equals(df.format(curDate))) {
                if (tab == 0) {
                    // Status 9 tasks go to their own list so they end up below all other tasks of
                    // the day.
                    if (task.getStatus() != 9) {
                        activeTasks.add(task);
                    } else {
                        deletedTasks.add(task);
                    }
                } else if (tab == 1) {

                    // A task is the user's own when either its assigned professional or its
                    // supplier carries the user's id. Tasks with neither assigned never appear on
                    // this tab.
                    if ((task.getEventProfessional() != null && task.getEventProfessional().getProfessionalId().equals(userId))
                            || (task.getEventSupplier() != null && task.getEventSupplier().getSupplierId().equals(userId))
                            ) {
                        if (task.getStatus() != 9) {
                            activeTasks.add(task);
                        } else {
                            deletedTasks.add(task);
                        }
                    }
                }
            }
        }

        // Example: active tasks at 14:00 and 09:00 plus a status 9 task at 08:00 end up ordered
        // 09:00, 14:00, 08:00. The deleted task comes last even though it starts first.
        Collections.sort(activeTasks, new Comparator<EventTask>() {
            @Override
            public int compare(EventTask o1, EventTask o2) {
                return o1.getStartDate().compareTo(o2.getStartDate());
            }
        });

        Collections.sort(deletedTasks, new Comparator<EventTask>() {
            @Override
            public int compare(EventTask o1, EventTask o2) {
                return o1.getStartDate().compareTo(o2.getStartDate());
            }
        });

        // Sized to the two groups combined and filled active first, then deleted.
        this.taskList = new ArrayList<EventTask>(activeTasks.size() + deletedTasks.size());
        taskList.addAll(activeTasks);
        taskList.addAll(deletedTasks);

        if (this.taskList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.INVISIBLE);
        }

        // A full refresh also rebinds the header, which rebuilds the day chips and moves the
        // highlight to currentDate.
        notifyDataSetChanged();
    }

    /**
     * Shows a coloured countdown on a row. It only does so for tasks starting today in status 1 or
     * 5 whose start is at most 30 minutes away or has already passed.
     */
    private void setRemainingView(LinearLayout timerView, TextView remainingView, EventTask task) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Date taskDate = task.getStartDate();
        Date todayDate = new Date();

        // Hidden first so a recycled row never keeps the previous task's timer.
        timerView.setVisibility(View.INVISIBLE);

        if (df.format(taskDate).equals(df.format(todayDate))
                && (task.getStatus() == 1 || task.getStatus() == 5)) {

            // A positive diff means the task starts later and a negative diff means it has
            // started. Java's / and % truncate toward zero, so every component below keeps the
            // sign of diff.
            long diff = taskDate.getTime() - todayDate.getTime(); //result in millis

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // Example traces: 25 minutes ahead gives diffHours 0 and diffMinutes 25, so the timer
            // shows. 45 minutes ahead gives 45, so it stays hidden. 70 minutes ahead gives
            // diffHours 1, hidden. 5 minutes past gives diffHours 0 and diffMinutes -5, shown. 2
            // hours past gives diffHours -2, shown.
            if ((diffHours == 0 && diffMinutes <= 30) || diffHours < 0) {
                timerView.setVisibility(View.VISIBLE);

                // Green means more than 10 minutes left and yellow means 1 to 10 minutes. Red
                // means less than a minute left or already started. Example: 12 minutes left is
                // green, 7 is yellow, 45 seconds (diffMinutes 0) is red, and 5 minutes past (-5)
                // is red.
                if (diffHours == 0 && diffMinutes > 10) {
                    timerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanGreen));
                } else if (diffHours == 0 && diffMinutes > 0) {
                    timerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanYellow));
                } else {
                    timerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanRed));
                }

                // Absolute values make a late task show the time elapsed. 5 minutes past reads
                // 00:05, exactly as 5 minutes ahead does, so only the colour tells them apart. 2
                // hours 15 past reads 02:15.
                remainingView.setText(String.format("%02d:%02d", Math.abs(diffHours), Math.abs(diffMinutes)));
            }
        }
    }


    /**
     * Called by the 30-second loop. The full refresh reruns setRemainingView for every bound row
     * against the current clock.
     */
    private void updateRemaining() {
        notifyDataSetChanged();
    }

    /**
     * Highlights the header chip whose day matches date and gives the other chips the blue text
     * style. It depends on the chip layout: a FrameLayout whose child 0 is the highlight and child
     * 1 is a LinearLayout holding the day and weekday TextViews. The EventDate is the frame's tag.
     * Before the header holder exists the method does nothing.
     */
    private void selectDate(EventDate date) {
        if (this.headerViewHolder != null) {
            LinearLayout containerView = this.headerViewHolder.containerView;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            for (int x = 0; x < containerView.getChildCount(); x++) {
                FrameLayout frameView = (FrameLayout) containerView.getChildAt(x);
                LinearLayout dateView = (LinearLayout) frameView.getChildAt(1);
                EventDate eventDate = (EventDate) frameView.getTag();
                // Chips are matched by calendar day, so the highlight works even when date is a
                // different EventDate object for the same day.
                if (df.format(date.getStartDate()).equals(df.format(eventDate.getStartDate()))) {
                    frameView.getChildAt(0).setVisibility(View.VISIBLE);
                    ((TextView) dateView.getChildAt(0)).setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    ((TextView) dateView.getChildAt(1)).setTextColor(ContextCompat.getColor(this.context, R.color.white));
                } else {
                    frameView.getChildAt(0).setVisibility(View.INVISIBLE);
                    ((TextView) dateView.getChildAt(0)).setTextColor(ContextCompat.getColor(this.context, R.color.lorvevanBlue));
                    ((TextView) dateView.getChildAt(1)).setTextColor(ContextCompat.getColor(this.context, R.color.lorvevanBlue));
                }
            }
        }
    }

    /**
     * One task row. Its click handlers are attached once in the constructor but read currentTask
     * and currentEvent at tap time. Every bind resets those fields, so a recycled row acts on the
     * task it currently shows.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        private EventTaskItemClick clickListener;

        LinearLayout taskBarView;
        ImageView taskStatusView;
        ImageView professionalPictureView;
        TextView professionalNameView, jobTitleView;
        LinearLayout timerView;
        TextView remainingView;
        TextView startDateView;
        TextView endDateView;
        TextView supplierView;
        TextView descriptionView;
        TextView createdByView;
        TextView updatedByView;
        TextView deletedByView;
        LinearLayout completedView;
        TextView completedByView;
        ImageView taskDeleteView;
        ImageView taskEditView;
        ImageView taskUnlockedView;
        ImageView taskLockedView;

        public Event currentEvent;
        public EventTask currentTask;

        public TaskViewHolder(final Context context, View v, final EventTaskItemClick clickListener) {
            super(v);

            this.clickListener = clickListener;

            this.taskBarView = (LinearLayout) v.findViewById(R.id.taskBarView);
            this.taskStatusView = (ImageView) v.findViewById(R.id.taskStatusView);
            this.professionalPictureView = (ImageView) v.findViewById(R.id.professionalPictureView);
            this.professionalNameView = (TextView) v.findViewById(R.id.professionalNameView);
            this.jobTitleView = (TextView) v.findViewById(R.id.jobTitleView);
            this.timerView = (LinearLayout) v.findViewById(R.id.timerView);
            this.remainingView = (TextView) v.findViewById(R.id.remainingView);
            this.startDateView = (TextView) v.findViewById(R.id.startDateView);
            this.endDateView = (TextView) v.findViewById(R.id.endDateView);
            this.supplierView = (TextView) v.findViewById(R.id.supplierView);
            this.descriptionView = (TextView) v.findViewById(R.id.descriptionView);
            this.createdByView = (TextView) v.findViewById(R.id.createdByView);
            this.updatedByView = (TextView) v.findViewById(R.id.updatedByView);
            this.deletedByView = (TextView) v.findViewById(R.id.deletedByView);
            this.completedView = (LinearLayout) v.findViewById(R.id.completedView);
            this.completedByView = (TextView) v.findViewById(R.id.completedByView);
            this.taskDeleteView = (ImageView) v.findViewById(R.id.taskDeleteView);

            this.taskEditView = (ImageView) v.findViewById(R.id.taskEditView);
            this.taskEditView.setTag(this.currentTask);
            // Notifies the listener first, then opens the edit screen with request code 100. The
            // extras carry the task, the event and the edit view mode, and the result goes back to
            // the hosting activity.
            this.taskEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onEditClick();

                    Intent intent = new Intent(context, EventTaskEditActivity.class);

                    Bundle args = new Bundle();
                    args.putSerializable("task", currentTask);
                    args.putSerializable("event", currentEvent);
                    args.putString("viewMode", "edit");
                    intent.putExtras(args);
                    ((Activity) context).startActivityForResult(intent, 100);
                }
            });

            // One progress dialog per row, shared by the lock and unlock calls. It is dismissed on
            // every reply and on failure.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Atualizando...");

            this.taskUnlockedView = (ImageView) v.findViewById(R.id.taskUnlockedView);
            // Only an admin of the event gets the confirmation; a tap by anyone else does nothing.
            // On confirm the lock request runs asynchronously while the progress dialog shows.
            this.taskUnlockedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentEvent.getIsAdmin()) {
                        new AlertDialog.Builder(context)
                                .setMessage("Bloquear atividade?")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        BJAPI api = ApiFactory.CreateService();
                                        Call<EventTask> call = api.eventTaskLock(currentTask.getEventTaskId(), currentTask.getEventId());
                                        progressDialog.show();
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                // On 200 the icons switch to locked and edit is
                                                // hidden straight away. updateTask then stores the
                                                // server copy and refilters, which rebinds every row
                                                // from that state.
                                                if (response.code() == 200) {
                                                    taskLockedView.setVisibility(View.VISIBLE);
                                                    taskUnlockedView.setVisibility(View.GONE);
                                                    taskEditView.setVisibility(View.GONE);
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    // A 412 is handed to the activity's event-not-found
                                                    // handling. Any other error shows the server
                                                    // message, and only a 404 reloads the activity's
                                                    // data after the alert is dismissed.
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (apiError.code() == 404) {
                                                                    ((EventTaskActivity) context).loadData();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            // A network failure only closes the progress dialog.
                                            // The row keeps its previous state and no message is
                                            // shown.
                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("Cancelar", null)
                                .show();
                    }
                }
            });

            this.taskLockedView = (ImageView) v.findViewById(R.id.taskLockedView);
            // Mirrors the lock handler with the unlock call: admin-only confirmation, the same
            // error handling, and on 200 the unlocked icon and the edit button come back.
            this.taskLockedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentEvent.getIsAdmin()) {
                        new AlertDialog.Builder(context)
                                .setMessage("Desbloquear atividade?")
                                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        BJAPI api = ApiFactory.CreateService();
                                        Call<EventTask> call = api.eventTaskUnlock(currentTask.getEventTaskId(), currentTask.getEventId());
                                        progressDialog.show();
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    taskLockedView.setVisibility(View.GONE);
                                                    taskUnlockedView.setVisibility(View.VISIBLE);
                                                    taskEditView.setVisibility(View.VISIBLE);
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (apiError.code() == 404) {
                                                                    ((EventTaskActivity) context).loadData();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("Não", null)
                                .show();
                    }
                }
            });

            // The row body has a click listener, but its handler is empty. Actions go through the
            // status bar, the lock icons, the edit icon and the photo.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * The header row holds a container of day chips, rebuilt on each bind, and two tabs. The tabs
     * restyle themselves and report a tab number. Which tab looks selected lives only in these
     * views; the adapter keeps just the number.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        Context context;
        LinearLayout containerView;
        private EventTaskHeaderClick clickListener;
        ImageView mineIconView;
        TextView mineTextView;
        LinearLayout mineBarView;
        LinearLayout mineContainerView;
        ImageView teamIconView;
        TextView teamTextView;
        LinearLayout teamBarView;
        LinearLayout teamContainerView;

        public HeaderViewHolder(final Context context, View v, final EventTaskHeaderClick clickListener) {
            super (v);

            this.containerView = (LinearLayout) v.findViewById(R.id.containerView);
            this.clickListener = clickListener;

            this.mineIconView = (ImageView) v.findViewById(R.id.mineIconView);
            this.mineTextView = (TextView) v.findViewById(R.id.mineTextView);
            this.mineBarView = (LinearLayout) v.findViewById(R.id.mineBarView);
            this.mineContainerView = (LinearLayout) v.findViewById(R.id.mineContainerView);
            // The mine tab highlights itself, greys the team tab and asks for tab 1, the tasks
            // assigned to the signed-in user.
            this.mineContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineIconView.setImageResource(R.drawable.ic_professional);
                    mineTextView.setTextColor(ContextCompat.getColor(context, R.color.lorvevanBlue));
                    mineBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.lorvevanBlue));

                    teamIconView.setImageResource(R.drawable.ic_team_gray);
                    teamTextView.setTextColor(ContextCompat.getColor(context, R.color.lorvevanGray));
                    teamBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.lorvevanGray));

                    clickListener.onHeaderClick(1);
                }
            });

            this.teamIconView = (ImageView) v.findViewById(R.id.teamIconView);
            this.teamTextView = (TextView) v.findViewById(R.id.teamTextView);
            this.teamBarView = (LinearLayout) v.findViewById(R.id.teamBarView);
            this.teamContainerView = (LinearLayout) v.findViewById(R.id.teamContainerView);
            // The team tab highlights itself, greys the mine tab and asks for tab 0, all tasks of
            // the day.
            this.teamContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teamIconView.setImageResource(R.drawable.ic_team);
                    teamTextView.setTextColor(ContextCompat.getColor(context, R.color.lorvevanBlue));
                    teamBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.lorvevanBlue));

                    mineIconView.setImageResource(R.drawable.ic_professional_gray);
                    mineTextView.setTextColor(ContextCompat.getColor(context, R.color.lorvevanGray));
                    mineBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.lorvevanGray));

                    clickListener.onHeaderClick(0);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is the date header, the rest are tasks
        return position == 0 ? 1 : 2;
    }

    /**
     * Type 1 builds the header and keeps it in headerViewHolder for selectDate. Type 2 builds a
     * task row. getItemViewType returns only these two types, so the null initial value is never
     * returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_task_header, parent, false);
            this.headerViewHolder = new HeaderViewHolder(this.context, v, this.headerClickListener);
            viewHolder = this.headerViewHolder;
        } else if (viewType == 2){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_task_row, parent, false);
            viewHolder = new TaskViewHolder(this.context, v, itemClickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each header bind removes the old chips and inflates one chip per event date, in the
        // sorted order the constructor set.
        if (position == 0) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            viewHolder.containerView.removeAllViews();
            SimpleDateFormat dfDay = new SimpleDateFormat("dd");
            // The weekday is abbreviated in Brazilian Portuguese whatever the device locale, and
            // the day of the month is shown as two digits.
            SimpleDateFormat dfWeekday = new SimpleDateFormat("EEE", new Locale( "pt", "BR" ));
            for (final EventDate date : this.currentEvent.getDates()) {

                View view = LayoutInflater.from(this.context).inflate(R.layout.event_task_header_day, viewHolder.containerView, false);

                TextView dayView = (TextView) view.findViewById(R.id.dayView);
                dayView.setText(dfDay.format(date.getStartDate()));

                TextView weekdayView = (TextView) view.findViewById(R.id.weekdayView);
                weekdayView.setText(dfWeekday.format(date.getStartDate()));

                view.setTag(date);

                // The tap reads the EventDate back from the chip's tag and refilters that day with
                // the current tab. The refresh that follows moves the highlight.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventDate date = (EventDate) v.getTag();
                        filterTasks(date, currentTab);
                    }
                });

                viewHolder.containerView.addView(view);
            }

            // The highlight follows currentDate. With no event dates the container has no chips,
            // so the null currentDate is never read.
            selectDate(this.currentDate);
        } else {
            // Task rows are shifted by the header, so adapter position 1 maps to taskList index 0.
            EventTask task = this.taskList.get(position - 1);
            // These ids are copied into finals for the status menus built below, so each menu acts
            // on the task that was bound when the menu was attached.
            final Integer eventTaskId = task.getEventTaskId();
            final Integer eventId = task.getEventId();

            TaskViewHolder viewHolder = (TaskViewHolder) holder;
            viewHolder.currentEvent = this.currentEvent;
            viewHolder.currentTask = task;
            viewHolder.descriptionView.setText(task.getDescription());
            // A recycled row drops the earlier photo's pending load and its tap.
            Picasso.with(this.context).cancelRequest(viewHolder.professionalPictureView);
            // Cleared before the branches below so that a row whose new task has no named
            // professional cannot open the previous task's profile.
            viewHolder.professionalPictureView.setOnClickListener(null);
            viewHolder.professionalPictureView.setClickable(false);

            // Three cases are handled: a professional with an assigned person, an event
            // professional with no person (shown as undefined), and no event professional at all.
            if (task.getEventProfessional() != null) {
                if (task.getEventProfessional().getProfessional() != null) {
                    viewHolder.professionalNameView.setText(task.getEventProfessional().getProfessional().getName());

                    final Professional professional = task.getEventProfessional().getProfessional();

                    if (professional.getImageFile() != null) {
                        // The photo URL joins the server base with the Pictures/User path and the
                        // image file name.
                        String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getImageFile());

                        // The grey professional icon shows while the photo loads, and the mask
                        // drawable shapes the loaded picture.
                        Picasso.with(this.context)
                                .load(url)
                                .placeholder(R.drawable.ic_professional_gray)
                                .transform(new MaskTransformation(this.context, R.drawable.ic_user_mask))
                                .into(viewHolder.professionalPictureView);
                    } else {
                        viewHolder.professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
                    }

                    // Tapping the photo opens the profile screen with this professional as the
                    // serializable "user" extra.
                    viewHolder.professionalPictureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ProfileActivity.class);

                            Bundle args = new Bundle();
                            args.putSerializable("user", professional);
                            intent.putExtras(args);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.professionalNameView.setText("(indefinido)");
                    viewHolder.professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
                }
                // The job title is read whenever an event professional exists, even when no person
                // is assigned to it.
                viewHolder.jobTitleView.setText(task.getEventProfessional().getJobTitle().getName());
            } else {
                viewHolder.professionalNameView.setText("(indefinido)");
                viewHolder.jobTitleView.setText("");
                viewHolder.professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
            }


            // The countdown is computed again at each bind, and the 30-second loop keeps it
            // current.
            setRemainingView(viewHolder.timerView, viewHolder.remainingView, task);

            // Start and end show only the hour and minute in 24-hour form; the selected chip gives
            // the day.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");

            viewHolder.startDateView.setText(df.format(task.getStartDate()));
            viewHolder.endDateView.setText(df.format(task.getEndDate()));

            // The supplier line shows only when the task has a supplier id. The label and its
            // space take 12 characters, so the bold span covers only the name.
            if (task.getEventSupplierId() != null) {
                String supplierText = "Fornecedor: " + task.getEventSupplier().getSupplier().getName();

                Spannable supplierStr = new SpannableString(supplierText);
                supplierStr.setSpan(new StyleSpan(Typeface.BOLD), 12, supplierText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.supplierView.setText(supplierStr);
                viewHolder.supplierView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.supplierView.setText("");
                viewHolder.supplierView.setVisibility(View.GONE);
            }

            // The quoted part inserts a literal word between the day/month and the time.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM' às 'HH:mm");

            String createdBy = "Criada por " + task.getCreatedByUser().getName() + ", em " + dateTimeFormat.format(task.getCreatedAt());
            Spannable createdByStr = new SpannableString(createdBy);
            // The label and its space take 11 characters, so the bold span runs from 11 to 11 plus
            // the name length. Example: a 5-character name is bold over characters 11 to 16.
            createdByStr.setSpan(new StyleSpan(Typeface.BOLD), 11, 11 + task.getCreatedByUser().getName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.createdByView.setText(createdByStr);

            // Equal created and updated times mean the task was never changed, so both lines are
            // hidden. Otherwise a status 9 task shows who deleted it and any other status shows
            // who last edited it. Both lines use the same updated-by user and time.
            if (task.getCreatedAt().compareTo(task.getUpdatedAt()) != 0) {
                if (task.getStatus() == 9) {
                    String deletedBy = "Excluída por " + task.getUpdatedByUser().getName() + ", em " + dateTimeFormat.format(task.getUpdatedAt());
                    Spannable deletedByStr = new SpannableString(deletedBy);
                    // The deleted label and its space take 13 characters, so the bold name starts
                    // at 13.
                    deletedByStr.setSpan(new StyleSpan(Typeface.BOLD), 13, 13 + task.getUpdatedByUser().getName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    viewHolder.updatedByView.setVisibility(View.GONE);
                    viewHolder.deletedByView.setVisibility(View.VISIBLE);
                    viewHolder.deletedByView.setText(deletedByStr);
                } else {
                    String updatedBy = "Editada por " + task.getUpdatedByUser().getName() + ", em " + dateTimeFormat.format(task.getUpdatedAt());
                    Spannable updatedByStr = new SpannableString(updatedBy);
                    // The edited label and its space take 12 characters, so the bold name starts
                    // at 12.
                    updatedByStr.setSpan(new StyleSpan(Typeface.BOLD), 12, 12 + task.getUpdatedByUser().getName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    viewHolder.updatedByView.setVisibility(View.VISIBLE);
                    viewHolder.updatedByView.setText(updatedByStr);

                    viewHolder.deletedByView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.updatedByView.setVisibility(View.GONE);
                viewHolder.deletedByView.setVisibility(View.GONE);
            }

            // The completed block shows when a completer id is set. INVISIBLE rather than GONE
            // keeps its space otherwise. The label ends in a newline, which is counted in the
            // 14-character offset of the bold name.
            if (task.getCompletedBy() != null) {
                viewHolder.completedView.setVisibility(View.VISIBLE);
                String completedBy = "Concluída por\n" + task.getCompletedUser().getName() + ", em " + dateTimeFormat.format(task.getCompletedAt()) ;
                Spannable completedByStr = new SpannableString(completedBy);
                completedByStr.setSpan(new StyleSpan(Typeface.BOLD), 14, 14 + task.getCompletedUser().getName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.completedByView.setText(completedByStr);
            } else {
                viewHolder.completedView.setVisibility(View.INVISIBLE);
            }

            // Lock and edit controls appear only while the event has status 1 and the task is not
            // in status 3, 7 or 9. Only admins see a lock icon, locked or unlocked according to
            // the blocked flag. Everyone sees edit while the task is not blocked. Example: a
            // blocked status 5 task shows a non-admin no icon at all.
            if (this.currentEvent.getStatus() == 1 && task.getStatus() != 3 && task.getStatus() != 7 && task.getStatus() != 9) {
                if (this.currentEvent.getIsAdmin()) {
                    if (task.getIsBlocked()) {
                        viewHolder.taskUnlockedView.setVisibility(View.GONE);
                        viewHolder.taskLockedView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.taskUnlockedView.setVisibility(View.VISIBLE);
                        viewHolder.taskLockedView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.taskUnlockedView.setVisibility(View.GONE);
                    viewHolder.taskLockedView.setVisibility(View.GONE);
                }

                if (task.getIsBlocked()) {
                    viewHolder.taskEditView.setVisibility(View.GONE);
                } else {
                    viewHolder.taskEditView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.taskUnlockedView.setVisibility(View.GONE);
                viewHolder.taskEditView.setVisibility(View.GONE);
                viewHolder.taskLockedView.setVisibility(View.GONE);
            }

            // A new API service and progress dialog are made on every bind and captured by the
            // status menus below.
            final BJAPI api = ApiFactory.CreateService();

            final ProgressDialog progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("Atualizando...");

            // Cleared so that a row recycled from an actionable task stays inert when its new task
            // or event allows no action.
            viewHolder.taskBarView.setOnClickListener(null);

            // Each status branch sets the status icon and bar colour. While the event has status
            // 1, it also attaches a menu of the allowed actions. Status 1 offers a menu to every
            // user.
            if (task.getStatus() == 1) {
                viewHolder.taskStatusView.setImageResource(R.drawable.ic_task_completed);
                viewHolder.taskBarView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanLightGray));

                if (this.currentEvent.getStatus() == 1) {
                    viewHolder.taskBarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Admins get three items and others get two. The last item attaches no
                            // action and only closes the dialog.
                            final CharSequence[] items = currentEvent.getIsAdmin() ? new CharSequence[]{"Concluir", "Aprovar", "Cancelar"} : new CharSequence[]{"Concluir", "Cancelar"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Opções");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // Item 0 calls the complete endpoint. On 200, updateTask
                                    // stores the server copy and refilters.
                                    if (item == 0) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskComplete(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    // Here any error other than 412 reloads the
                                                    // activity's data once the alert is dismissed, not
                                                    // only a 404 as in the lock and unlock handlers.
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } else if (currentEvent.getIsAdmin() && item == 1) {
                                        // Approving needs the admin check as well as index 1,
                                        // because for a non-admin index 1 is the closing item.
                                        // Without the check, a non-admin dismissing the menu that
                                        // way would approve the task.
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskApprove(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });

                            builder.show();
                        }
                    });
                }
            } else if (task.getStatus() == 3) {
                // Status 3 shows the completed icon on green. Only admins of an active event get a
                // menu: item 0 calls the review endpoint and item 1 the approve endpoint, both
                // with the same success and error handling.
                viewHolder.taskStatusView.setImageResource(R.drawable.ic_task_completed);
                viewHolder.taskBarView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanGreen));

                if (this.currentEvent.getStatus() == 1 && this.currentEvent.getIsAdmin()) {
                    viewHolder.taskBarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CharSequence[] items = new CharSequence[] {"Revisar", "Aprovar", "Cancelar"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Opções");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskReview(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } else if (item == 1) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskApprove(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });

                            builder.show();
                        }
                    });
                }
            } else if (task.getStatus() == 5) {
                // Status 5 shows the review icon on yellow with the same menu, admin rule and
                // handling as status 1.
                viewHolder.taskStatusView.setImageResource(R.drawable.ic_task_review);
                viewHolder.taskBarView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanYellow));

                if (this.currentEvent.getStatus() == 1) {
                    viewHolder.taskBarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CharSequence[] items = currentEvent.getIsAdmin() ? new CharSequence[]{"Concluir", "Aprovar", "Cancelar"} : new CharSequence[]{"Concluir", "Cancelar"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Opções");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskComplete(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } else if (currentEvent.getIsAdmin() && item == 1) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskApprove(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });

                            builder.show();
                        }
                    });
                }
            } else if (task.getStatus() == 7) {
                // Status 7 shows the done icon on green. Admins of an active event can only reopen
                // it.
                viewHolder.taskStatusView.setImageResource(R.drawable.ic_task_done);
                viewHolder.taskBarView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanGreen));

                if (this.currentEvent.getStatus() == 1 && this.currentEvent.getIsAdmin()) {
                    viewHolder.taskBarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CharSequence[] items = new CharSequence[] {"Reabrir", "Cancelar"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Opções");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskReopen(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });

                            builder.show();
                        }
                    });
                }
            } else if (task.getStatus() == 9) {
                // Status 9 shows the deleted icon on red. Admins of an active event can reopen it
                // through the same endpoint as status 7. Any other status gets no icon, colour or
                // menu from this chain.
                viewHolder.taskStatusView.setImageResource(R.drawable.ic_task_deleted);
                viewHolder.taskBarView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lorvevanRed));

                if (this.currentEvent.getStatus() == 1 && this.currentEvent.getIsAdmin()) {
                    viewHolder.taskBarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CharSequence[] items = new CharSequence[] {"Reabrir", "Cancelar"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Opções");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        progressDialog.show();
                                        Call<EventTask> call = api.eventTaskReopen(eventTaskId, eventId);
                                        call.enqueue(new Callback<EventTask>() {
                                            @Override
                                            public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                                progressDialog.dismiss();

                                                if (response.code() == 200) {
                                                    updateTask(response.body());
                                                } else {
                                                    final ApiError apiError = ErrorUtils.parseError(response);
                                                    if (apiError.code() == 412) {
                                                        ((EventTaskActivity) context).eventNotFound();
                                                    } else {
                                                        AlertHelper.Alert(context, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EventTaskActivity) context).loadData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<EventTask> call, Throwable t) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });

                            builder.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * One more than taskList for the header, so the count is at least 1 and the header stays
     * visible when the filter yields nothing.
     */
    @Override
    public int getItemCount() {
        return  this.taskList.size() + 1;
    }
}
