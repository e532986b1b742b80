/*
 * Shows an edit form for a user profile of one of four kinds (agency, venue, professional,
 * supplier) and sends the changes to the server. onCreate reads the kind and the user object from
 * the intent extras, inflates the matching form and fills it. For professionals, tapping the
 * picture opens a camera or gallery chooser; the result lands in one fixed file that setPic
 * shrinks, turns upright and rewrites. The save menu action builds the request for the kind, shows
 * a progress dialog, and on an HTTP 200 reply returns the server's user to the caller and closes.
 * The switches, experience text, newPicture and pictureFile carry state from the form and picture
 * steps into the save step, so setPic must have run for a picture to be uploaded.
 */
package br.com.lorvevan.lorvevan.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.UserType;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.venue.Venue;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one profile at a time; the kind chosen in onCreate decides which of the four typed user
 * fields is set, and every later step branches on currentUser.getType().
 */
public class ProfileEditActivity extends AppCompatActivity {

    /**
     * Fixed path of the working image on external storage: the camera writes to it, a gallery pick
     * is copied into it, and setPic overwrites it with the shrunk, upright JPEG.
     */
    String filePath;
    /**
     * Set by setPic only after the rewritten JPEG is closed; it is the file sent as the picture
     * part of the professional multipart save.
     */
    File pictureFile;
    /**
     * Points to the same object as whichever typed field below is set, so edits made through
     * either reference are seen through both.
     */
    ApplicationUser currentUser;
    Professional currentProfessional;
    Agency currentAgency;
    Venue currentVenue;
    Supplier currentSupplier;
    /**
     * True after a camera or gallery result returns RESULT_OK and false after a cancelled one; the
     * professional save uses it to choose the multipart request that carries the image.
     */
    Boolean newPicture = false;

    ImageView pictureView;
    EditText nameText;
    TextView cityView;
    TextView emailView;
    EditText phoneText;
    EditText websiteText;
    EditText facebookText;
    EditText experienceText;
    Button saveButton;

    /**
     * Found and wired only for professionals; for the other kinds these stay null.
     */
    Switch canAcceptJobOffersSwitch;
    Switch canTravelAbroadSwitch;
    Switch hasUsaVisaSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout editContainer = (LinearLayout) findViewById(R.id.editContainer);

        // The caller passes the kind as the ordinal of UserType under "type" and the user object
        // under "agency", "venue", "professional" or "supplier"; the same value picks both the
        // form layout and the extra key.
        Bundle b = getIntent().getExtras();
        int userType = b.getInt("type");

        // Infla o formulario de edicao conforme o tipo de usuario
        if (userType == UserType.AGENCY.ordinal()) {
            inflater.inflate(R.layout.content_profile_agency_edit, editContainer);
        } else if (userType == UserType.VENUE.ordinal()) {
            inflater.inflate(R.layout.content_profile_venue_edit, editContainer);
        } else if (userType == UserType.PROFESSIONAL.ordinal()) {
            inflater.inflate(R.layout.content_profile_professional_edit, editContainer);
        } else if (userType == UserType.SUPPLIER.ordinal()) {
            inflater.inflate(R.layout.content_profile_supplier_edit, editContainer);
        }

        // Up navigation only finishes, without setResult, so the caller gets the default canceled
        // result rather than code 1.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Looked up after the form is inflated into editContainer, so views that live in the
        // inflated form are found too.
        pictureView = (ImageView) this.findViewById(R.id.pictureView);
        nameText = (EditText) this.findViewById(R.id.nameText);
        cityView = (TextView) this.findViewById(R.id.cityView);
        emailView = (TextView) this.findViewById(R.id.emailView);
        websiteText = (EditText) this.findViewById(R.id.websiteText);
        phoneText = (EditText) this.findViewById(R.id.phoneText);
        facebookText = (EditText) this.findViewById(R.id.facebookText);

        if (userType == UserType.AGENCY.ordinal()) {
            currentAgency = (Agency)b.getSerializable("agency");
            currentUser = currentAgency;
            websiteText.setText(currentAgency.getWebsite());
            phoneText.setText(currentAgency.getPhone());
            facebookText.setText(currentAgency.getFacebook());
        }
        else if (userType == UserType.VENUE.ordinal()) {
            currentVenue = (Venue)b.getSerializable("venue");
            currentUser = currentVenue;
            websiteText.setText(currentVenue.getWebsite());
            phoneText.setText(currentVenue.getPhone());
            facebookText.setText(currentVenue.getFacebook());
        }
        else if (userType == UserType.PROFESSIONAL.ordinal()) {
            currentProfessional = (Professional)b.getSerializable("professional");
            currentUser = currentProfessional;
            websiteText.setText(currentProfessional.getWebsite());
            phoneText.setText(currentProfessional.getPhone());
            facebookText.setText(currentProfessional.getFacebook());

            // Each switch writes straight into currentProfessional when toggled, so the save step
            // reads the flags from the object and not from the switches.
            canAcceptJobOffersSwitch = (Switch) this.findViewById(R.id.canAcceptJobOffers);
            canAcceptJobOffersSwitch.setChecked(currentProfessional.getCanAcceptJobOffers());
            canAcceptJobOffersSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    currentProfessional.setCanAcceptJobOffers(isChecked);
                }
            });

            canTravelAbroadSwitch = (Switch) this.findViewById(R.id.canTravelAbroad);
            canTravelAbroadSwitch.setChecked(currentProfessional.getCanTravelAbroad());
            canTravelAbroadSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    currentProfessional.setCanTravelAbroad(isChecked);
                }
            });

            hasUsaVisaSwitch = (Switch) this.findViewById(R.id.hasUsaVisa);
            hasUsaVisaSwitch.setChecked(currentProfessional.getHasUsaVisa());
            hasUsaVisaSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    currentProfessional.setHasUsaVisa(isChecked);
                }
            });

            // Unlike the switches, the experience text is copied back into currentProfessional
            // only when save is pressed.
            experienceText = (EditText) this.findViewById(R.id.experienceText);
            experienceText.setText(currentProfessional.getExperience());
        }
        else if (userType == UserType.SUPPLIER.ordinal()) {
            currentSupplier = (Supplier)b.getSerializable("supplier");
            currentUser = currentSupplier;
            websiteText.setText(currentSupplier.getWebsite());
            phoneText.setText(currentSupplier.getPhone());
            facebookText.setText(currentSupplier.getFacebook());
        }

        // Name, city and email come from the shared ApplicationUser part, so these lines serve
        // every kind; city and email are shown read-only and are not read back from the form.
        this.nameText.setText(currentUser.getName());
        // Shows the city name followed by the state code, for example "Campinas, SP".
        this.cityView.setText(String.format("%s, %s", currentUser.getCity().getName(), currentUser.getCity().getStateCode()));
        this.emailView.setText(currentUser.getEmail());

        // A non-empty image file name loads the stored picture from the server, clipped to the
        // ic_user_mask shape; a null or empty name shows the gray icon for the kind instead.
        if (currentUser.getImageFile() != null && currentUser.getImageFile().length() > 0) {
            // The URL is the Server value, then /Pictures/User/, then the stored file name.
            String pictureURL = String.format("%s/Pictures/User/%s", LorvevanApp.Server, currentUser.getImageFile());
            Picasso.with(this).load(pictureURL).transform(new MaskTransformation(this, R.drawable.ic_user_mask)).into(pictureView);
        }
        else {
            if (currentUser.getType() == UserType.AGENCY) {
                Picasso.with(this).load(R.drawable.ic_agency_gray).into(pictureView);
            } else if (currentUser.getType() == UserType.VENUE) {
                Picasso.with(this).load(R.drawable.ic_venue_gray).into(pictureView);
            } else if (currentUser.getType() == UserType.PROFESSIONAL) {
                Picasso.with(this).load(R.drawable.ic_professional_gray).into(pictureView);
            } else if (currentUser.getType() == UserType.SUPPLIER) {
                Picasso.with(this).load(R.drawable.ic_supplier_gray).into(pictureView);
            }
        }

        // One shared path for camera output, gallery copies and the upload; each new pick
        // overwrites the image from the previous one.
        this.filePath = Environment.getExternalStorageDirectory() + File.separator + "image.jpg";

        // Only professionals get a tappable picture, so only their save path can carry a new
        // image.
        if (currentUser.getType() == UserType.PROFESSIONAL) {
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
        }

        View parentView = findViewById(R.id.parentView);
        // Any touch on the background hides the soft keyboard. A window token identifies the whole
        // window, so nameText serves for whichever field has focus; returning false leaves the
        // touch unconsumed so other handling still runs.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);

                return false;
            }
        });
    }

    /**
     * Item indexes follow the items array: 0 takes a new photo, 1 picks an existing one, and 2
     * does nothing besides closing the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Nova Foto", "Selecionar Foto", "Cancelar"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Foto");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    showCamera();
                }
                else if (item == 1) {
                    showGallery();
                }
            }
        });
        builder.show();
    }

    /**
     * Request codes match those passed to startActivityForResult: 1 is camera and 2 is gallery.
     * After a grant of every permission asked for the same action runs again. A denial of any,
     * or an empty result from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The camera request asks for two permissions, so both result entries must be
                // present and granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showCamera();
                }
                break;
            }

            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showGallery();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Without either permission it only asks for both under request code 1 and returns; after a
     * full grant onRequestPermissionsResult calls back here, and this second call opens the
     * camera.
     */
    public void showCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the full image to filePath, so
            // onActivityResult reads that file and never the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Storage permission is asked because the picked content is later written to filePath on
     * external storage; request code 2 routes the grant back to this method.
     */
    public void showGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
        else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // The chooser lets the user pick any app that serves image content; its result arrives
            // in onActivityResult under code 2.
            startActivityForResult(Intent.createChooser(intent, "Selecionar Foto"), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Foto tirada com a camera
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The camera has already written filePath, so it goes straight to setPic, which
                // shrinks, rotates and rewrites it.
                setPic(this.filePath);
                newPicture = true;
            }
            else
                newPicture = false;
        }
        // Foto selecionada da galeria
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                File file = new File(this.filePath);
                try {
                    // The gallery content is copied to filePath so that setPic and the upload
                    // always work on one local file, whatever the source. If opening the stream
                    // fails, the pick is dropped and the file is neither shown nor sent.
                    copyInputStreamToFile(getContentResolver().openInputStream(data.getData()), file);
                } catch (IOException e) {
                    // Only a failure to open the content stream reaches this catch, because
                    // copyInputStreamToFile handles its own errors.
                    e.printStackTrace();
                    return;
                }

                setPic(this.filePath);
                newPicture = true;
            }
            else
                newPicture = false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read signals the end of the stream; try-with-resources
     * closes both streams, the passed-in one included, on every path. Errors while reading or
     * writing are printed here and are not rethrown to the caller.
     */
    public static void copyInputStreamToFile( InputStream in, File file ) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int len;
            while((len=input.read(buf))>0){
                out.write(buf,0,len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo para retornar o Path URI do arquivo
     * @param context Contexto do Aplicativo
     * @param contentUri Content URI
     * @return String com o caminho do arquivo
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        if (uri != null) {
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
            return uri.getPath();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the save item whether or not a request is sent, and false for any other
        // item so the framework can handle it.
        int id = item.getItemId();

        if (id == R.id.action_save) {
            String name = this.nameText.getText().toString();
            String website = this.websiteText.getText().toString();
            String phone = this.phoneText.getText().toString();
            String facebook = this.facebookText.getText().toString();

            // Name and phone are required: if either is empty nothing is sent and no message is
            // shown. Website and facebook may be sent as empty strings.
            if (name.length() > 0 && phone.length() > 0) {
                final ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Atualizando...");

                // One dialog and one API client serve whichever of the four branches runs.
                final BJAPI api = ApiFactory.CreateService();

                if (currentUser.getType() == UserType.AGENCY) {
                    // The editable values come from the form; id, city, state and the three
                    // address fields are taken unchanged from the loaded object.
                    Call<Agency> call = api.agencyEdit(
                            currentUser.getId(),
                            name,
                            phone,
                            website,
                            facebook,
                            currentUser.getCityId(),
                            currentUser.getStateId(),
                            ((Agency) currentUser).getAddress1(),
                            ((Agency) currentUser).getAddress2(),
                            ((Agency) currentUser).getPostalCode()
                    );

                    // Shown only once the call is built, and dismissed first in both callbacks.
                    pd.show();
                    call.enqueue(new Callback<Agency>() {
                        @Override
                        public void onResponse(Call<Agency> call, Response<Agency> response) {
                            pd.dismiss();

                            // An error reply shows the server's message and keeps the screen, so
                            // the user can save again.
                            if (response.code() != 200) {
                                AlertHelper.Alert(ProfileEditActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                                return;
                            }

                            // Se conseguir acessar, atualiza o usuario
                            Bundle b = new Bundle();
                            b.putSerializable("user", response.body());

                            // Configura o resultado
                            Intent returnIntent = new Intent();
                            returnIntent.putExtras(b);
                            // Only a success reaches here: the caller gets result code 1 with the
                            // saved user under the key "user".
                            setResult(1, returnIntent);
                            finish();
                        }

                        // A network failure only closes the dialog and keeps the form, with no
                        // message, so the user can press save again.
                        @Override
                        public void onFailure(Call<Agency> call, Throwable t) {
                            pd.dismiss();
                        }
                    });
                }
                else if (currentUser.getType() == UserType.VENUE) {
                    // Same flow as the agency branch, with the venue call and a Venue reply.
                    Call<Venue> call = api.venueEdit(
                            currentUser.getId(),
                            name,
                            phone,
                            website,
                            facebook,
                            currentUser.getCityId(),
                            currentUser.getStateId(),
                            ((Venue) currentUser).getAddress1(),
                            ((Venue) currentUser).getAddress2(),
                            ((Venue) currentUser).getPostalCode()
                    );

                    pd.show();
                    call.enqueue(new Callback<Venue>() {
                        @Override
                        public void onResponse(Call<Venue> call, Response<Venue> response) {
                            pd.dismiss();

                            if (response.code() != 200) {
                                AlertHelper.Alert(ProfileEditActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                                return;
                            }

                            // Se conseguir acessar, atualiza o usuario
                            Bundle b = new Bundle();
                            b.putSerializable("user", response.body());

                            // Configura o resultado
                            Intent returnIntent = new Intent();
                            returnIntent.putExtras(b);
                            setResult(1, returnIntent);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<Venue> call, Throwable t) {
                            pd.dismiss();
                        }
                    });
                }
                else if (currentUser.getType() == UserType.PROFESSIONAL) {
                    Call<Professional> call;

                    // Copied before the branch so both the multipart and the plain request carry
                    // the current experience text.
                    currentProfessional.setExperience(experienceText.getText().toString());

                    // Se o usuario tiver escolhido uma nova foto a ser usada como avatar
                    if (newPicture) {
                        // pictureFile is the rewritten JPEG from setPic; the part is labelled
                        // image/jpg.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), pictureFile);

                        // Every value goes as a text form part, with the Boolean flags sent as
                        // "true" or "false" through toString; the image goes last as the FileName
                        // part with file name picture.jpg. The address fields are not part of this
                        // form.
                        RequestBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("Id", currentProfessional.getId())
                                .addFormDataPart("Name", name)
                                .addFormDataPart("Phone", phone)
                                .addFormDataPart("Website", website)
                                .addFormDataPart("Facebook", facebook)
                                .addFormDataPart("CityId", currentProfessional.getCityId().toString())
                                .addFormDataPart("StateId", currentProfessional.getStateId().toString())
                                .addFormDataPart("CanAcceptJobOffers", currentProfessional.getCanAcceptJobOffers().toString())
                                .addFormDataPart("CanTravelAbroad", currentProfessional.getCanTravelAbroad().toString())
                                .addFormDataPart("HasUsaVisa", currentProfessional.getHasUsaVisa().toString())
                                .addFormDataPart("Experience", currentProfessional.getExperience())
                                .addFormDataPart("FileName", "picture.jpg", requestFile)
                                .build();

                        call = api.professionalEditMultipart(requestBody);
                    }
                    else {
                        // Without a new picture the plain call sends the same values plus the
                        // three address fields from the loaded object.
                        call = api.professionalEdit(
                                currentProfessional.getId(),
                                name,
                                phone,
                                website,
                                facebook,
                                currentProfessional.getCityId(),
                                currentProfessional.getStateId(),
                                currentProfessional.getAddress1(),
                                currentProfessional.getAddress2(),
                                currentProfessional.getPostalCode(),
                                currentProfessional.getCanAcceptJobOffers(),
                                currentProfessional.getCanTravelAbroad(),
                                currentProfessional.getHasUsaVisa(),
                                currentProfessional.getExperience()
                        );
                    }

                    pd.show();
                    call.enqueue(new Callback<Professional>() {
                        @Override
                        public void onResponse(Call<Professional> call, Response<Professional> response) {
                            pd.dismiss();

                            if (response.code() != 200) {
                                AlertHelper.Alert(ProfileEditActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                                return;
                            }

                            // Se conseguir acessar, atualiza o usuario
                            Bundle b = new Bundle();
                            b.putSerializable("user", response.body());

                            // Configura o resultado
                            Intent returnIntent = new Intent();
                            returnIntent.putExtras(b);
                            setResult(1, returnIntent);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<Professional> call, Throwable t) {
                            pd.dismiss();
                            // Unlike the other kinds, this failure also prints the stack trace.
                            t.printStackTrace();
                        }
                    });
                }
                else if (currentUser.getType() == UserType.SUPPLIER) {
                    // Same flow as the agency branch, with the supplier call and a Supplier reply.
                    Call<Supplier> call = api.supplierEdit(
                            currentUser.getId(),
                            name,
                            phone,
                            website,
                            facebook,
                            currentUser.getCityId(),
                            currentUser.getStateId(),
                            ((Supplier) currentUser).getAddress1(),
                            ((Supplier) currentUser).getAddress2(),
                            ((Supplier) currentUser).getPostalCode()
                    );

                    pd.show();
                    call.enqueue(new Callback<Supplier>() {
                        @Override
                        public void onResponse(Call<Supplier> call, Response<Supplier> response) {
                            pd.dismiss();

                            if (response.code() != 200) {
                                AlertHelper.Alert(ProfileEditActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                                return;
                            }

                            // Se conseguir acessar, atualiza o usuario
                            Bundle b = new Bundle();
                            b.putSerializable("user", response.body());

                            // Configura o resultado
                            Intent returnIntent = new Intent();
                            returnIntent.putExtras(b);
                            setResult(1, returnIntent);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<Supplier> call, Throwable t) {
                            pd.dismiss();
                        }
                    });
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Decodes the image at photoPath at reduced size, turns it upright by its EXIF orientation,
     * writes it back to the same path as JPEG and shows it. The EXIF tag is read before the file
     * is overwritten; Bitmap.compress writes no EXIF, so the rotation has to be kept in the
     * pixels.
     */
    private void setPic(String photoPath) {
        int reqWidth = 360;
        int reqHeight = 360;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / reqWidth, photoH / reqHeight);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // Example: a 4000 by 3000 photo gives min(4000/360, 3000/360) = min(11, 8) = 8, so it
        // decodes at 500 by 375. An image under 360 on a side gives 0, which the decoder treats as
        // 1, so it is not shrunk; values that are not powers of two are rounded down, so 11 would
        // act as 8.
        bmOptions.inSampleSize = scaleFactor;

        Bitmap myBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);

        try {
            // An IOException here only skips the rotation; the bitmap is still written back and
            // shown.
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only 90, 180 and 270 degrees are applied. Any other orientation value leaves the
            // bitmap as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    myBitmap = rotateBitmap(myBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    myBitmap = rotateBitmap(myBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    myBitmap = rotateBitmap(myBitmap, 270);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            // Overwrites the source file, so the file uploaded later is the shrunk, rotated
            // version; 80 is the JPEG quality.
            out = new FileOutputStream(photoPath);

            myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out); // compress the photo
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                    // pictureFile is set only when the stream was opened and close raised no
                    // exception.
                    pictureFile = new File(photoPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The view shows the processed bitmap directly, not through Picasso, so no mask is applied
        // to a new picture.
        pictureView.setImageBitmap(myBitmap);
    }

    /**
     * Builds a new bitmap rotated by angle degrees; createBitmap places the rotated pixels in a
     * fresh bitmap, and the true flag enables filtering. For 90 or 270 the sides swap, so 500 by
     * 375 becomes 375 by 500.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
}
