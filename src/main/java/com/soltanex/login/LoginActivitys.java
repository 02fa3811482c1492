/*
 * A sign-in screen that checks the e-mail and password on the device, then signs in through
 * AuthRepository. Google sign-in runs through GoogleSignInHelper and LoginPresenter, which call
 * back onSignInSuccess with an ID token that the same repository exchanges. Every sign-in stream
 * shares loginObserver, so success always goes home through the presenter and every error ends in
 * the same failure toast. The presenter's callbacks are attached only between onStart and onStop,
 * and a password reset comes back through onEmailEntered.
 */
package com.soltanex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltanex.login.model.LoginResult;
import com.soltanex.login.repository.AuthRepository;
import com.soltanex.marathibible.R;

import app.account.ActivityNavigator;
import app.account.LoginPresenter;
import app.account.LoginView;
import app.core.AppServices;
import app.core.BaseActivity;
import rx.Subscriber;

/**
 * The chat's sign-in: e-mail and password or Google, through FirebaseAuth. A signed-in user goes
 * on to the chat's main screen; the links open registration and the forgot-password dialog.
 */
public class LoginActivitys extends BaseActivity implements LoginView.SignInCallback, LoginView.ForgotPasswordCallback {

    /**
     * The request code the Google account picker is started with; its result reaches
     * onActivityResult, which offers it to the presenter first.
     */
    private static final int GOOGLE_SIGN_IN = 242;
    private LoginPresenter presenter;
    private GoogleSignInHelper googleSignIn;
    private AuthRepository authRepository;
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        authRepository = AppServices.INSTANCE.getLoginRepo();
        googleSignIn = new GoogleSignInHelper(this);
        presenter = new LoginPresenter(this, googleSignIn, new ActivityNavigator(this));
        emailField = findViewById(R.id.emailEditText);
        passwordField = findViewById(R.id.passwordEditText);

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString();
                // The e-mail is trimmed but the password is not, so spaces count toward the
                // eight-character minimum. A seven-character password only shows a toast and never
                // reaches the repository.
                if (email.length() == 0) {
                    Toast.makeText(LoginActivitys.this, R.string.login_snackbar_email_short, Toast.LENGTH_SHORT).show();
                } else if (password.length() < 8) {
                    Toast.makeText(LoginActivitys.this, R.string.login_snackbar_password_short, Toast.LENGTH_SHORT).show();
                } else {
                    // Subscribing is what starts handling the sign-in result, and loginObserver
                    // decides what happens next.
                    authRepository.login(email, password).subscribe(loginObserver());
                }
            }
        });
        findViewById(R.id.googleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(googleSignIn.getSignInIntent(), GOOGLE_SIGN_IN);
            }
        });
        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openRegistration();
            }
        });
        findViewById(R.id.forgotButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showForgotPasswordDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity for both the sign-in and the forgot-password callbacks while it
        // is visible. onStop removes the same pair, so the presenter holds no stopped activity.
        presenter.setCallbacks(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.clearCallbacks(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter reports whether it used the result, such as the Google sign-in answer;
        // anything else falls through to the default handling.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Makes a fresh Subscriber for each request, since an rx Subscriber is unsubscribed once its
     * stream ends and cannot be reused.
     */
    private Subscriber<LoginResult> loginObserver() {
        return new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onSignInFailure(e.getMessage());
            }

            @Override
            public void onNext(LoginResult result) {
                // onNext arrives only for a successful sign-in, so the result's contents are not
                // checked before going home.
                presenter.goToHome();
            }
        };
    }

    @Override
    public void onSignInSuccess(String idToken) {
        // Exchanges the Google ID token from the presenter for a Firebase sign-in, reusing the
        // same observer as the e-mail path.
        authRepository.loginWithGoogle(idToken).subscribe(loginObserver());
    }

    @Override
    public void onSignInFailure(String status) {
        // status is often an exception message, which may be null; it is formatted into the
        // failure string as it is.
        Toast.makeText(this, getString(R.string.login_toast_failed, status), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEmailEntered(String email) {
        // This is a Void stream, so success shows only in onCompleted and onNext carries no data.
        authRepository.resetPassword(email).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Toast.makeText(LoginActivitys.this, R.string.login_toast_reset_sent, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                onSignInFailure(e.getMessage());
            }

            @Override
            public void onNext(Void nothing) {
            }
        });
    }
}
