/*
 * Handles the login screen's actions for an AppCompatActivity. Navigation goes to the injected
 * Navigator, registration starts RegistrationActivity, and a MaterialDialog asks for a reset
 * email. Results reach the owner only through the SignInCallback and ForgotPasswordCallback given
 * to setCallbacks. Those must be set before the dialog button is pressed or a sign-in result
 * arrives.
 */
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class LoginPresenter implements LoginView {

    private final AppCompatActivity activity;
    private final GoogleSignInHelper googleSignIn;
    private final Navigator navigator;
    /**
     * Null until setCallbacks, and null again after clearCallbacks, which nulls both whatever
     * arguments it receives.
     */
    private SignInCallback signInCallback;
    private ForgotPasswordCallback forgotPasswordCallback;

    public LoginPresenter(AppCompatActivity activity, GoogleSignInHelper googleSignIn, Navigator navigator) {
        this.activity = activity;
        this.googleSignIn = googleSignIn;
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
        // The email field uses the title string as hint, 0 for no prefill, and false so that empty
        // input is not accepted. The text is read in onPositive, so the InputCallback stays empty.
        new MaterialDialog.Builder(activity)
                .title(R.string.login_dialog_forgot_title)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .positiveText(R.string.login_dialog_forgot_ok)
                .negativeText(R.string.login_dialog_forgot_close)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Nothing is passed on when there is no input field; the dialog is dismissed in
                        // both cases.
                        if (dialog.getInputEditText() != null) {
                            forgotPasswordCallback.onEmailEntered(dialog.getInputEditText().getText().toString());
                        }
                        dialog.dismiss();
                    }
                })
                .input(R.string.login_dialog_forgot_title, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Nothing to do
                    }
                })
                .show();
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
        this.signInCallback = null;
        this.forgotPasswordCallback = null;
    }

    @Override
    public void close() {
        // Not implemented
    }

    /**
     * Returns false for every other request code, leaving those results unhandled here. For 242 it
     * consumes the result and returns true whether sign-in succeeded or not.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code of the Google sign-in flow
        if (requestCode != 242) {
            return false;
        }

        GoogleSignInResult result = googleSignIn.getSignInResult(data);
        // A null result and an unsuccessful one both take the failure branch; only a success
        // yields an account whose ID token is passed on.
        if (result != null && result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            signInCallback.onSignInSuccess(acct.getIdToken());
        } else {
            // Logs "no result" for a null result and otherwise the numeric status code. The
            // failure callback receives null in the first case and the status message in the
            // second.
            Log.e("Failed auth Google", result == null ? "no result" : "" + result.getStatus().getStatusCode());
            signInCallback.onSignInFailure(result == null ? null : result.getStatus().getStatusMessage());
        }
        return true;
    }
}
