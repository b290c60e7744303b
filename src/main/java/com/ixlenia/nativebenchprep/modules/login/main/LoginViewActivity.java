/*
 * Runs sign-in for the app. The login button sends email and password through NetworkRequest. When
 * a token comes back, the token and cookies are stored and NavigationActivity opens; otherwise a
 * toast reports the failure. On start, a stored token is checked with the server: a 200 answer
 * leads straight on, and any other answer clears the session. launchMainActivity finishes this
 * screen, so back does not return to it.
 */
package com.ixlenia.nativebenchprep.modules.login.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlenia.nativebenchprep.BuildConfig;
import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.login.oAuth.LoginOAuthWebActivity;
import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;

/**
 * The launcher. A stored token is validated first; otherwise the user signs in with email and
 * password, or through single sign-on when this build is an SSO client.
 */
public class LoginViewActivity extends AppCompatActivity {

    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEmail = findViewById(R.id.login_email);
        mPassword = findViewById(R.id.login_password);

        Button loginButton = findViewById(R.id.login_button);
        // The callback passes a null JWT for a failed sign-in, and only a non-null one is stored.
        loginButton.setOnClickListener(view -> NetworkRequest.shared().authenticateUserWithEmailAndPassword(
                this, mEmail.getText().toString(), mPassword.getText().toString(), (userJwt, cookies) -> {
                    if (userJwt != null) {
                        Utils.setToken(this, userJwt);
                        Utils.setCookie(this, cookies);
                        launchMainActivity();
                    } else {
                        Toast.makeText(this, R.string.login_failed_message, Toast.LENGTH_LONG).show();
                    }
                }));

        Button forgotPasswordButton = findViewById(R.id.login_forgot_password_button);
        forgotPasswordButton.setOnClickListener(view -> {
            // The toast shows as soon as the request is sent, whatever the server replies, and the
            // email is sent as typed, even when empty.
            NetworkRequest.shared().requestPasswordResetWithEmail(this, mEmail.getText().toString());
            Toast.makeText(this, R.string.login_password_reset_sent, Toast.LENGTH_LONG).show();
        });

        Button oAuthButton = findViewById(R.id.login_oauth_button);
        // BuildConfig decides for each build whether the SSO button is shown with its own text or
        // hidden.
        if (BuildConfig.IS_SSO_CLIENT) {
            oAuthButton.setText(BuildConfig.O_AUTH_BUTTON_TEXT);
            oAuthButton.setOnClickListener(view ->
                    startActivity(new Intent(this, LoginOAuthWebActivity.class)));
        } else {
            oAuthButton.setVisibility(View.GONE);
        }

        String token = Utils.getToken(this);
        // An empty stored token means nobody is signed in, so no validation request is made.
        if (!token.isEmpty()) {
            // Validation starts after the buttons are wired, so the form stays usable while it is
            // pending.
            NetworkRequest.shared().validateUserToken(this, token, code -> {
                if (code == 200) {
                    launchMainActivity();
                } else {
                    Utils.clearSession(this);
                }
            });
        }
    }

    private void launchMainActivity() {
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }
}
