package app.account;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.soltanex.login.GoogleSignInHelper;
import com.soltanex.marathibible.R;
import com.soltanex.registration.RegistrationActivity;

import d.a.a.f_2;

/**
 * Drives the login screen: it opens registration, shows the forgot-password dialog and turns the
 * Google sign-in result into SignInCallback calls. goBack and goToHome go to the wrapped
 * navigator; close does nothing.
 */
public class LoginPresenter implements LoginView {

    private final AppCompatActivity activity;
    private final GoogleSignInHelper loginManager;
    private final Navigator navigator;
    private SignInCallback signInCallback;
    private ForgotPasswordCallback forgotPasswordCallback;

    public LoginPresenter(AppCompatActivity activity, GoogleSignInHelper loginManager, Navigator navigator) {
        this.activity = activity;
        this.loginManager = loginManager;
        this.navigator = navigator;
    }

    @Override
    public void goBack() {
        navigator.goBack();
    }

    @Override
    public void openRegistration() {
        Intent args = new Intent(activity, RegistrationActivity.class);
        activity.startActivity(args);
    }

    @Override
    public void showForgotPasswordDialog() {
        new d.a.a.f_2.d_2(activity)
                .A(R.string.login_dialog_forgot_title)
                .m(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .u(R.string.login_dialog_forgot_ok)
                .n(R.string.login_dialog_forgot_close)
                .t(new f_2.m() {
                    @Override
                    public void a(f_2 dialog, d.a.a.b_2 which) {
                        // Nothing is passed on when dialog.i() is null; the dialog is dismissed in
                        // both cases.
                        if (dialog.i() != null) {
                            forgotPasswordCallback.onEmailEntered(dialog.i().getText().toString());
                        }
                        dialog.dismiss();
                    }
                })
                .j(R.string.login_dialog_forgot_title, 0, false, new f_2.g_2() {
                    @Override
                    public void a(f_2 dialog, CharSequence input) {
                        // Nothing to do
                    }
                })
                .x();
    }

    @Override
    public void goToHome() {
        navigator.goToHome();
    }

    @Override
    public void setCallbacks(SignInCallback signInCallback, ForgotPasswordCallback forgotPassword) {
        this.signInCallback = signInCallback;
        this.forgotPasswordCallback = forgotPassword;
    }

    @Override
    public void clearCallbacks(SignInCallback signInCallback, ForgotPasswordCallback forgotPassword) {
        // Both arguments are ignored; whatever callbacks were registered are dropped.
        this.signInCallback = null;
        this.forgotPasswordCallback = null;
    }

    @Override
    public void close() {
        // Not implemented
    }

    /**
     * Returns false for request codes other than 242 so the caller can route the result elsewhere.
     * A true result means the result was consumed here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code of the Google sign-in flow
        if (requestCode != 242) {
            return false;
        }

        GoogleSignInResult result = loginManager.getSignInResult(data);
        if (result != null && result.b()) {

            GoogleSignInAccount acct = result.a();
            signInCallback.onSignInSuccess(acct.e0());
        } else {
            Log.e("Failed auth Google", "" + result.O().Z());
            signInCallback.onSignInFailure(result.O().a0());
        }
        return true;
    }
}
