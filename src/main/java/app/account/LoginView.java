/*
 * View contract for the login screen that adds registration, the forgot-password dialog and
 * callback registration to Navigator; LoginPresenter implements it.
 */
package app.account;

public interface LoginView extends Navigator {

    void openRegistration();

    void showForgotPasswordDialog();

    void setCallbacks(SignInCallback signInCallback, ForgotPasswordCallback forgotPassword);

    void clearCallbacks(SignInCallback signInCallback, ForgotPasswordCallback forgotPassword);

    interface SignInCallback {

        void onSignInSuccess(String idToken);

        void onSignInFailure(String status);
    }

    interface ForgotPasswordCallback {

        void onEmailEntered(String email);
    }
}
