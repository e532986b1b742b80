/*
 * The photo view opens a system image chooser. The chosen image is copied into the cache
 * directory, shown as a preview and kept as the file to upload. Save checks the fields, builds a
 * multipart form and posts it in the background while a progress dialog shows. The response sets
 * the result code and closes the screen; on an error, the server's message is shown first in an
 * alert. pictureFile is the only state that links the picking step to the save step.
 */
package br.com.lorvevan.lorvevan.ui.event;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;
import br.com.lorvevan.lorvevan.ui.profile.ProfileEditActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an inspection item for one venue space of an event ("venueSpace" and "eventId" extras)
 * from a description, a value and a photo. Results: 1 with the new item under
 * "venueInspectionItem", 2 when the event is gone (412) and 3 after any other server error; the
 * up arrow closes without a result.
 */
public class EventInspectionItemActivity extends AppCompatActivity {
    private VenueSpace venueSpace;
    private int eventId;
    /**
     * Null until a copy succeeds, and save refuses to send while it is null. Every pick overwrites
     * the same cache file.
     */
    private File pictureFile;

    private ImageView pictureView;
    private EditText descriptionView;
    private EditText valueView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_inspection_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("Novo item");

        Bundle bundle = getIntent().getExtras();
        venueSpace = (VenueSpace)bundle.getSerializable("venueSpace");
        // getInt gives 0 when the extra is missing, and that 0 would then be sent as EventId.
        eventId = bundle.getInt("eventId");

        descriptionView = (EditText)findViewById(R.id.descriptionView);
        valueView = (EditText)findViewById(R.id.valueView);

        pictureView = (ImageView)findViewById(R.id.pictureView);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Request code 1 is matched in onActivityResult. If the chooser is cancelled, the
                // result code is not RESULT_OK, so the previous photo stays.
                startActivityForResult(Intent.createChooser(intent, "Selecionar Foto"), 1);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Atualizando...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // As in ProfileEditActivity, the chosen image is copied to a local file for the upload.
            File file = new File(getCacheDir(), "inspection.jpg");
            try {
                ProfileEditActivity.copyInputStreamToFile(getContentResolver().openInputStream(data.getData()), file);
                // Assigned only after the copy returns without an exception; on an IOException the
                // stack trace is printed and nothing else changes.
                pictureFile = file;
                // The whole file is decoded at full size for the preview.
                pictureView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_inspection_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_save) {
            String description = descriptionView.getText().toString();
            String value = valueView.getText().toString();

            // The description and the photo are required; the value may be empty.
            if (description.length() > 0 && pictureFile != null) {
                BJAPI api = ApiFactory.CreateService();

                // Same form as ProfileEditActivity's ProfessionalEditMultipart: text parts and the
                // JPEG under "FileName".
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("EventId", String.valueOf(eventId))
                        .addFormDataPart("VenueId", venueSpace.getVenueId())
                        .addFormDataPart("VenueSpaceId", venueSpace.getVenueSpaceId().toString())
                        .addFormDataPart("Description", description)
                        .addFormDataPart("Value", value)
                        .addFormDataPart("FileName", "picture.jpg", RequestBody.create(MultipartBody.FORM, pictureFile))
                        .build();

                // Nothing is sent until enqueue. Retrofit runs the call off the main thread and
                // delivers the callbacks on Android's main thread, so they can touch the dialog
                // and finish the activity.
                Call<VenueInspectionItem> call = api.venueInspectionItemAddMultipart(requestBody);

                progressDialog.show();
                call.enqueue(new Callback<VenueInspectionItem>() {
                    @Override
                    public void onResponse(Call<VenueInspectionItem> call, Response<VenueInspectionItem> response) {
                        progressDialog.dismiss();
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // codes, takes the error branch.
                        if (response.code() == 200) {
                            Intent data = new Intent();
                            Bundle args = new Bundle();
                            args.putSerializable("venueInspectionItem", response.body());
                            data.putExtras(args);
                            // Result code 1, not RESULT_OK (which is -1), so the caller must check
                            // for 1.
                            setResult(1, data);
                            finish();
                        }
                        else {
                            // Final so the dialog's click handler can read its code later.
                            final ApiError apiError = ErrorUtils.parseError(response);
                            // 2 and 3 make EventInspectionActivity close as well: 2 for an event
                            // that is gone (412), 3 for any other refusal such as a closed event.
                            AlertHelper.Alert(EventInspectionItemActivity.this, "Atenção", apiError.message(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The check uses the code parsed into apiError, not
                                    // response.code().
                                    if (apiError.code() == 412) {
                                        setResult(2);
                                    }
                                    else {
                                        setResult(3);
                                    }
                                    // The screen closes only when OK is pressed: AlertHelper makes
                                    // the dialog non-cancelable, so Back cannot dismiss it.
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<VenueInspectionItem> call, Throwable t) {
                        // On a network failure nothing else happens: no message, no result, and
                        // the screen stays open with its fields, so Save can be tried again.
                        progressDialog.dismiss();
                    }
                });
            }
            else {
                // With a null listener, OK only closes the alert and the form keeps what was
                // typed.
                AlertHelper.Alert(this, "Atenção", "Por favor, preencha todos os campos.", null);
            }
        }

        // The super result is returned for every item, including after save.
        return super.onOptionsItemSelected(item);
    }
}
