/*
 * Reads a user name and password, refuses the attempt on the spot when either is empty, and
 * otherwise sends both through the API's login call while a progress dialog shows. A 200 answer
 * stores the returned user as the app's current user, opens MainActivity and finishes this screen.
 * Any other status shows the message parsed from the error body. A call that fails without a
 * response only dismisses the dialog.
 */
package br.com.lorvevan.lorvevan.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvevan.lorvevan.MainActivity;
import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.ApiError;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.BJMessage;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Logs in with user name and password; on success the user becomes the app's current
 * user, MainActivity starts and this screen finishes.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Kept as fields because login() reads them at tap time, not when the screen is built.
     */
    private EditText userNameText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        userNameText = (EditText) findViewById(R.id.userNameText);
        passwordText = (EditText) findViewById(R.id.passwordText);

        Button loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String userName = userNameText.getText().toString();
        String password = passwordText.getText().toString();

        // An empty field calls nothing.
        if (userName.isEmpty() || password.isEmpty()) {
            AlertHelper.Alert(this, "Atenção", "Por favor, preencha todos os campos.", null);
            return;
        }

        // Final so the anonymous callback can reach it; both callbacks dismiss it first, so it
        // never stays up after the call ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Carregando...");
        progressDialog.show();

        BJAPI api = ApiFactory.CreateService();
        Call<BJMessage<ApplicationUser>> call = api.login(userName, password);
        call.enqueue(new Callback<BJMessage<ApplicationUser>>() {
            @Override
            public void onResponse(Call<BJMessage<ApplicationUser>> call, Response<BJMessage<ApplicationUser>> response) {
                progressDialog.dismiss();

                // Only 200 counts as success; any other code, even another 2xx, takes the error
                // branch.
                if (response.code() == 200) {
                    // MainActivity reads the current user's type in onCreate, so it is set first.
                    LorvevanApp.getApp().setCurrentUser(response.body().getData());

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    ApiError e = ErrorUtils.parseError(response);
                    AlertHelper.Alert(LoginActivity.this, "Atenção", e.message(), null);
                }
            }

            @Override
            public void onFailure(Call<BJMessage<ApplicationUser>> call, Throwable t) {
                // Nothing is shown here, so the fields keep their text and the user can simply tap
                // again.
                progressDialog.dismiss();
            }
        });
    }
}
