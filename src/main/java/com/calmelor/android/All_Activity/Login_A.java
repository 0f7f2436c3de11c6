/*
 * Signs a user in with Firebase email and password auth. onCreate sets every visible text from
 * resources in the app's chosen language and wires the button to signIn. signIn checks the inputs,
 * starts the sign-in and, on success, hands over to Splash_A and closes this screen.
 */
package com.calmelor.android.All_Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.R;
import com.google.firebase.auth.FirebaseAuth;

import es.dmoral.toasty.Toasty;

/**
 * Email and password sign-in; a signed-in user goes on through Splash_A.
 */
public class Login_A extends AppCompatActivity {

    private EditText emailInput, passwordInput;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        resources = AppUtil.localize(getApplicationContext()).getResources();

        ((TextView) findViewById(R.id.login_title)).setText(resources.getString(R.string.login_title));
        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        emailInput.setHint(resources.getString(R.string.email));
        passwordInput.setHint(resources.getString(R.string.password));
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setText(resources.getString(R.string.login));
        loginButton.setOnClickListener(this::signIn);
    }

    private void signIn(View view) {
        // The email is trimmed but the password is taken as typed, so spaces in a password stay
        // part of it.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // An empty field stops here with an error toast, and no network call is made.
        if (email.isEmpty() || password.isEmpty()) {
            Toasty.error(this, resources.getString(R.string.fill_fields), Toast.LENGTH_LONG).show();
            return;
        }
        // The listener is bound to this activity, so it is removed when the activity stops and a
        // late result does not reach a stopped screen.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(this, task -> {
            if (!task.isSuccessful()) {
                Toasty.error(this, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                return;
            }
            // A new splash routes again.
            AppConfig.alreadyProcessed = false;
            startActivity(new Intent(this, Splash_A.class));
            // Finishing takes the login screen off the back stack, so going back from the next
            // screen does not return here.
            finish();
        });
    }
}
