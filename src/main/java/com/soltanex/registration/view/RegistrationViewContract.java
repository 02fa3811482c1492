/*
 * Lets the presenter show messages and success on the screen by string resource, and receive its
 * login, back and register clicks through the nested listener.
 */
package com.soltanex.registration.view;

public interface RegistrationViewContract {

    void showSnackbar(int message);

    void clearListener(RegistrationViewListener listener);

    void setListener(RegistrationViewListener listener);

    void showSuccess(int message);

    public interface RegistrationViewListener {
        void onLoginClicked();

        void onBackClicked();

        void onRegisterClicked(String email, String password, String confirmPassword);
    }
}
