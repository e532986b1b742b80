/*
 * Screen for creating or editing one task of an event, or for cancelling one that already exists.
 * onCreate reads the event, the mode and either a stored task or a date from the intent extras. A
 * new task defaults to 08:00–18:00 on that date's day. Time pickers change only the hour and
 * minute of the task's start and end. The professional and supplier rows open a selection screen,
 * and onActivityResult writes the chosen item back into the task and its row. The save menu action
 * or the delete button sends an API request, and its reply closes the screen with a result code
 * and the task the server returned. currentTask is the state that every handler reads and changes.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventDate;
import br.com.lorvevan.lorvevan.models.event.EventProfessional;
import br.com.lorvevan.lorvevan.models.event.EventSupplier;
import br.com.lorvevan.lorvevan.models.event.EventTask;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finishes itself after any successful save or delete, and after any 412 reply. It hands a result
 * code to the caller: 1 after a create, 2 after an edit or a delete, 9 after a 412, and 3 when the
 * user dismisses the edit error alert. Dismissing the delete error alert also returns 9, while a
 * create error leaves the screen open.
 */
public class EventTaskEditActivity extends AppCompatActivity {

    private Event currentEvent;
    /**
     * Read from the extras. Only "edit" loads a passed-in task, and every other value builds a new
     * one. Save acts only on "create" or "edit", and the delete button is hidden only for
     * "create".
     */
    private String viewMode;
    /**
     * The one task all handlers share: the pickers and selection results write into it, and save
     * sends its fields.
     */
    private EventTask currentTask;
    /**
     * Set only outside edit mode, where its start date supplies the day for the default times.
     */
    private EventDate currentDate;

    private EditText descriptionView;
    private TextView dateView;
    private TextView startHourView;
    private TextView endHourView;

    private ImageView professionalPictureView;
    private TextView professionalNameView;
    private TextView professionalComplementView;

    private ImageView supplierPictureView;
    private TextView supplierNameView;
    private TextView supplierComplementView;

    private Button saveButton;
    private Button deleteButton;
    /**
     * Shared by save and delete: shown just before each request is enqueued and dismissed first in
     * every callback, success or failure.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_task_edit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED and no task.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTaskEditActivity.this.finish();
            }
        });

        // The extras must hold "event" and "viewMode". Edit mode also needs "task", and any other
        // mode needs "currentDate".
        Bundle args = getIntent().getExtras();

        currentEvent = (Event)args.getSerializable("event");
        viewMode = args.getString("viewMode");
        if (viewMode.equals("edit")) {
            currentTask = (EventTask)args.getSerializable("task");
        }
        else {
            currentTask = new EventTask();
            currentDate = (EventDate)args.getSerializable("currentDate");
            // Only the year, month and day come from the date's start, and the hour and minute are
            // replaced. A date starting at 14:30 therefore yields a task from 08:00 to 18:00 on
            // that same day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate.getStartDate());
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
            currentTask.setStartDate(startCalendar.getTime());
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 18, 0);
            currentTask.setEndDate(endCalendar.getTime());
        }

        descriptionView = (EditText)findViewById(R.id.descriptionView);
        descriptionView.setText(currentTask.getDescription());

        // Day label in Brazilian Portuguese, lower-cased. It is built once from the start date,
        // and since the pickers never change the day it needs no refresh.
        SimpleDateFormat df = new SimpleDateFormat("EEE, dd' de 'MMMM", new Locale("pt","br"));
        dateView = (TextView)findViewById(R.id.dateView);
        dateView.setText(df.format(currentTask.getStartDate()).toLowerCase());

        // Final so the picker listeners can reuse it. HH is the 24-hour field, which matches
        // pickers opened in 24-hour mode.
        final SimpleDateFormat dfHour = new SimpleDateFormat("HH:mm", new Locale("pt","br"));

        startHourView = (TextView)findViewById(R.id.startHourView);
        startHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the hour and minute the task currently starts.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentTask.getStartDate());
                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EventTaskEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Rebuilds the start on its existing day with the picked hour and minute
                        // and zero seconds. For example, picking 9:15 on a task starting at 08:00
                        // gives 09:15:00 on the same day. The end date is not touched.
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTime(currentTask.getStartDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
                        currentTask.setStartDate(calendar.getTime());
                        startHourView.setText( dfHour.format(currentTask.getStartDate()));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Começa");
                // The dialog is its own click listener, so Ok commits through onTimeSet and
                // Cancelar closes without changing the task.
                mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", mTimePicker);
                mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", mTimePicker);
                mTimePicker.show();
            }
        });
        // Initial label, either the stored task's start or the 08:00 default.
        startHourView.setText(dfHour.format(currentTask.getStartDate()));

        endHourView = (TextView)findViewById(R.id.endHourView);
        endHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start picker, but it reads and writes only the end date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentTask.getEndDate());
                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EventTaskEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(currentTask.getEndDate());
                        Calendar calendar = Calendar.getInstance();
                        // Keeps the end's day and applies the picked time with zero seconds;
                        // picking 17:30 on an 18:00 end gives 17:30:00.
                        calendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
                        currentTask.setEndDate(calendar.getTime());
                        endHourView.setText(dfHour.format(currentTask.getEndDate()));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Termina");
                mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", mTimePicker);
                mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", mTimePicker);
                mTimePicker.show();
            }
        });
        endHourView.setText(dfHour.format(currentTask.getEndDate()));

        LinearLayout professionalView = (LinearLayout)findViewById(R.id.professionalView);
        professionalPictureView = (ImageView)professionalView.findViewById(R.id.pictureView);
        professionalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 marks a professional selection, and onActivityResult matches on
                // it. The whole event goes along with selectMode "professional".
                Intent intent = new Intent(EventTaskEditActivity.this, EventSelectActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("event", currentEvent);
                args.putString("selectMode", "professional");
                intent.putExtras(args);
                startActivityForResult(intent, 1);
            }
        });
        professionalNameView = (TextView)professionalView.findViewById(R.id.nameView);
        professionalComplementView = (TextView)professionalView.findViewById(R.id.complementView);

        // Three display cases. With no professional, the row shows the gray icon, "(indefinido)"
        // and an empty subtitle. With a professional but no person, it shows the icon and
        // "(indefinido)" but still the job title. With a person, it shows the name and either the
        // picture or the icon.
        if (currentTask.getEventProfessional() != null) {
            EventProfessional professional = currentTask.getEventProfessional();
            if (professional.getProfessional() != null) {
                if (professional.getProfessional().getImageFile() != null) {
                    // The URL is the server base plus /Pictures/User/ and the image file name.
                    // Picasso shows the gray icon while loading and crops the loaded picture with
                    // the user mask.
                    String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getProfessional().getImageFile());
                    Picasso.with(this).load(url).placeholder(R.drawable.ic_professional_gray).transform(new MaskTransformation(this, R.drawable.ic_user_mask)).into(professionalPictureView);
                }
                else {
                    professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
                }
                professionalNameView.setText(professional.getProfessional().getName());
            }
            else {
                professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
                professionalNameView.setText("(indefinido)");
            }
            professionalComplementView.setText(professional.getJobTitle().getName());
        }
        else {
            professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
            professionalNameView.setText("(indefinido)");
            professionalComplementView.setText("");
        }

        LinearLayout supplierView = (LinearLayout)findViewById(R.id.supplierView);
        supplierPictureView = (ImageView)supplierView.findViewById(R.id.pictureView);
        supplierView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 marks a supplier selection and is paired with selectMode
                // "supplier".
                Intent intent = new Intent(EventTaskEditActivity.this, EventSelectActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("event", currentEvent);
                args.putString("selectMode", "supplier");
                intent.putExtras(args);
                startActivityForResult(intent, 2);
            }
        });
        supplierNameView = (TextView)supplierView.findViewById(R.id.nameView);
        supplierComplementView = (TextView)supplierView.findViewById(R.id.complementView);

        // Same three cases as the professional row, but the subtitle here is the supplier's
        // segment name.
        if (currentTask.getEventSupplier() != null) {
            EventSupplier supplier = currentTask.getEventSupplier();
            if (supplier.getSupplier() != null) {
                if (supplier.getSupplier().getImageFile() != null) {
                    String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, supplier.getSupplier().getImageFile());
                    Picasso.with(this).load(url).placeholder(R.drawable.ic_supplier_gray).transform(new MaskTransformation(this, R.drawable.ic_user_mask)).into(supplierPictureView);
                }
                else {
                    supplierPictureView.setImageResource(R.drawable.ic_supplier_gray);
                }
                supplierNameView.setText(supplier.getSupplier().getName());
            }
            else {
                supplierPictureView.setImageResource(R.drawable.ic_supplier_gray);
                supplierNameView.setText("(indefinido)");
            }
            supplierComplementView.setText(supplier.getSegment().getName());
        }
        else {
            supplierPictureView.setImageResource(R.drawable.ic_supplier_gray);
            supplierNameView.setText("(indefinido)");
            supplierComplementView.setText("");
        }

        // Hidden only in create mode, where the task is freshly built rather than taken from the
        // extras.
        deleteButton = (Button) findViewById(R.id.deleteButton);
        if (viewMode.equals("create")) {
            deleteButton.setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Atualizando...");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms with Excluir, and Cancelar just closes
                // the prompt.
                new AlertDialog.Builder(EventTaskEditActivity.this)
                        .setTitle("Lorvevan")
                        .setMessage("Excluir atividade?")
                        .setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                BJAPI api = ApiFactory.CreateService();
                                // The cancel request is keyed by the task's own id and event id.
                                Call<EventTask> call = api.eventTaskCancel(currentTask.getEventTaskId(), currentTask.getEventId());

                                progressDialog.show();
                                call.enqueue(new Callback<EventTask>() {
                                    @Override
                                    public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                                        progressDialog.dismiss();
                                        // Only HTTP 200 counts as success. The server's task is
                                        // returned with result code 2, the same code an edit uses.
                                        if (response.code() == 200) {
                                            Intent data = new Intent();
                                            Bundle args = new Bundle();
                                            args.putSerializable("task", response.body());
                                            data.putExtras(args);
                                            setResult(2, data);
                                            finish();
                                        }
                                        else {
                                            // Non-200 replies are parsed into ApiError. A 412
                                            // closes at once with result 9, and any other error
                                            // shows its message and closes with 9 once
                                            // acknowledged.
                                            ApiError apiError = ErrorUtils.parseError(response);
                                            if (apiError.code() == 412) {
                                                setResult(9);
                                                finish();
                                            }
                                            else {
                                                AlertHelper.Alert(EventTaskEditActivity.this, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        setResult(9);
                                                        finish();
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<EventTask> call, Throwable t) {
                                        progressDialog.dismiss();
                                        // Skips the alert if the activity was destroyed while the
                                        // request was running. Otherwise the screen stays open so
                                        // the user can try again.
                                        if (!isDestroyed())
                                            AlertHelper.Alert(EventTaskEditActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancelar", null)
                        .show();
            }
        });

        View parentView = findViewById(R.id.parentView);
        // A touch on the background hides the keyboard opened for the description.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(descriptionView.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so normal handling of it goes on.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_task_edit, menu);
        // The inflated menu supplies the save action handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the save item is handled here, and every item, this one included, still goes on to
        // the superclass.
        if (item.getItemId() == R.id.action_save) {
            String description = descriptionView.getText().toString();
            // The description is the only field checked. When it is empty, an alert is shown and
            // no request is sent.
            if (description.length() > 0) {

                // Wire format for the API, built with the default locale and no zone. A start at
                // 08:00 goes out with the time part T08:00:00, unlike the pt-br display formats
                // above.
                SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                BJAPI api = ApiFactory.CreateService();

                if (viewMode.equals("create")) {
                    // A create takes the event id from currentEvent and sends false for the
                    // blocked flag. An edit, below, uses the task's own event id and its stored
                    // blocked flag.
                    Call<EventTask> call = api.eventTaskAdd(
                            currentEvent.getEventId(),
                            description,
                            df.format(currentTask.getStartDate()),
                            df.format(currentTask.getEndDate()),
                            false,
                            currentTask.getEventProfessionalId(),
                            currentTask.getEventSupplierId()
                    );

                    progressDialog.show();
                    call.enqueue(new Callback<EventTask>() {
                        @Override
                        public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                            progressDialog.dismiss();
                            // Success returns the created task with result code 1.
                            if (response.code() == 200) {
                                Intent data = new Intent();
                                Bundle args = new Bundle();
                                args.putSerializable("task", response.body());
                                data.putExtras(args);
                                setResult(1, data);
                                finish();
                            }
                            else {
                                // A 412 closes with result 9. Other errors show the message and
                                // keep the screen open, with the user's input intact, for another
                                // try.
                                ApiError apiError = ErrorUtils.parseError(response);
                                if (apiError.code() == 412) {
                                    setResult(9);
                                    finish();
                                }
                                else {
                                    AlertHelper.Alert(EventTaskEditActivity.this, "Atenção", apiError.message(), null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EventTask> call, Throwable t) {
                            progressDialog.dismiss();
                            if (!isDestroyed())
                                AlertHelper.Alert(EventTaskEditActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                        }
                    });
                }
                else if (viewMode.equals("edit")) {
                    Call<EventTask> call = api.eventTaskEdit(
                            currentTask.getEventTaskId(),
                            currentTask.getEventId(),
                            description,
                            df.format(currentTask.getStartDate()),
                            df.format(currentTask.getEndDate()),
                            currentTask.getIsBlocked(),
                            currentTask.getEventProfessionalId(),
                            currentTask.getEventSupplierId());

                    progressDialog.show();
                    call.enqueue(new Callback<EventTask>() {
                        @Override
                        public void onResponse(Call<EventTask> call, Response<EventTask> response) {
                            progressDialog.dismiss();
                            // Success returns the updated task with result code 2.
                            if (response.code() == 200) {
                                Intent data = new Intent();
                                Bundle args = new Bundle();
                                args.putSerializable("task", response.body());
                                data.putExtras(args);
                                setResult(2, data);
                                finish();
                            }
                            else {
                                ApiError apiError = ErrorUtils.parseError(response);
                                if (apiError.code() == 412) {
                                    setResult(9);
                                    finish();
                                }
                                else {
                                    // After the user acknowledges the error, the screen closes
                                    // with result code 3, a code only this path uses.
                                    AlertHelper.Alert(EventTaskEditActivity.this, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setResult(3);
                                            finish();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EventTask> call, Throwable t) {
                            progressDialog.dismiss();
                            if (!isDestroyed())
                                AlertHelper.Alert(EventTaskEditActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                        }
                    });
                }
            }
            else {
                new AlertDialog.Builder(this)
                        .setTitle("Atenção")
                        .setMessage("Por favor, preencha todos os campos.")
                        .setPositiveButton("Ok", null)
                        .show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 1) {
                // Stores both the id, which save sends, and the object, which the row displays.
                // This path reads the person and job title directly and has no "(indefinido)"
                // fallback.
                EventProfessional professional = (EventProfessional)data.getExtras().getSerializable("professional");
                currentTask.setEventProfessionalId(professional.getEventProfessionalId());
                currentTask.setEventProfessional(professional);
                professionalNameView.setText(professional.getProfessional().getName());
                professionalComplementView.setText(professional.getJobTitle().getName());
                if (professional.getProfessional().getImageFile() != null) {
                    String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, professional.getProfessional().getImageFile());
                    Picasso.with(this).load(url).placeholder(R.drawable.ic_professional_gray).transform(new MaskTransformation(this, R.drawable.ic_user_mask)).into(professionalPictureView);
                }
                else {
                    professionalPictureView.setImageResource(R.drawable.ic_professional_gray);
                }
            }
        }
        else if (requestCode == 2) {
            if (resultCode == 2) {
                // Same update for a supplier: its id is sent on save, and the segment name becomes
                // the row's subtitle.
                EventSupplier supplier = (EventSupplier)data.getExtras().getSerializable("supplier");
                currentTask.setEventSupplierId(supplier.getEventSupplierId());
                currentTask.setEventSupplier(supplier);
                supplierNameView.setText(supplier.getSupplier().getName());
                supplierComplementView.setText(supplier.getSegment().getName());
                if (supplier.getSupplier().getImageFile() != null) {
                    String url = String.format("%s/Pictures/User/%s", LorvevanApp.Server, supplier.getSupplier().getImageFile());
                    Picasso.with(this).load(url).placeholder(R.drawable.ic_supplier_gray).transform(new MaskTransformation(this, R.drawable.ic_user_mask)).into(supplierPictureView);
                }
                else {
                    supplierPictureView.setImageResource(R.drawable.ic_supplier_gray);
                }
            }
        }
    }
}
