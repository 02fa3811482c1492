/*
 * Connects the registration view to the repository. Button clicks arrive through a listener that
 * checks the form and asks the repository to register only when every check passes. The
 * repository's stream of results then drives the success message. start attaches the listener and
 * subscribes, and stop detaches and unsubscribes, so the two are called in pairs with start first.
 */
package com.soltanex.registration.presenter;

import android.util.Patterns;

import com.facebook.FacebookSdk;
import com.soltanex.marathibible.R;
import com.soltanex.registration.repository.FirebaseRegistrationRepository;
import com.soltanex.registration.repository.RegistrationRepository;
import com.soltanex.registration.view.RegistrationView;
import com.soltanex.registration.view.RegistrationViewContract;
import com.soltanex.registration.view.RegistrationViewContract.RegistrationViewListener;

import app.account.ClosableNavigator;
import rx.Subscription;
import rx.functions.Action1;



public class RegistrationPresenter {

    private final RegistrationRepository repository;
    private final RegistrationViewContract view;
    private Subscription subscription;
    private final ClosableNavigator navigator;

    public RegistrationPresenter(RegistrationRepository repository, RegistrationViewContract view, ClosableNavigator navigator) {
        this.repository = repository;
        this.view = view;
        this.navigator = navigator;
    }

    private final RegistrationViewListener viewListener = new RegistrationViewListener() {
        @Override
        public void onLoginClicked() {
            navigator.closeScreen();
        }

        @Override
        public void onBackClicked() {
            navigator.goBack();
        }

        @Override
        public void onRegisterClicked(String email, String password, String confirmPassword) {
            if (email.length() == 0) {
                view.showSnackbar(R.string.registration_snackbar_email_short);
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                view.showSnackbar(R.string.registration_snackbar_email_error);
            } else if (password.length() < 8) {
                view.showSnackbar(R.string.registration_snackbar_password_short);
            } else if (!confirmPassword.equals(password)) {
                view.showSnackbar(R.string.registration_snackbar_password_error);
            } else {
                repository.register(email, password);
            }
        }
    };

    /**
     * This is static so the repository can report a failed registration without holding a view; it
     * takes its context from the Facebook SDK instead.
     */
    public static void showEmailExists() {
        RegistrationView.showEmailExistsToast(R.string.registration_dialog_text, FacebookSdk.getApplicationContext());
    }

    // Observe data
    public void start() {
        view.setListener(viewListener);
        subscription = repository
                .observeRegistered()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isRegistered) {
                        // Only true values reach the view. showSuccess also fires the login
                        // button, which closes the screen through onLoginClicked. False results
                        // change nothing here, since the failure message comes from
                        // showEmailExists.
                        if (isRegistered) {
                            view.showSuccess(R.string.registration_dialog_text);
                        } else {
                            if (!FirebaseRegistrationRepository.lastRegistered)
                                return;
                        }
                    }
                });
    }

    // Stop observing data
    public void stop() {
        view.clearListener(viewListener);
        subscription.unsubscribe();
    }
}
