/*
 * Coordinator layout that renders the registration form and implements the view contract the
 * presenter drives. It fills itself from a merge layout in onFinishInflate and looks up the
 * fields, buttons and icons there, so every method that touches them needs inflation to have
 * finished first. setListener routes clicks to the listener and sends the form's three texts when
 * register is pressed; clearListener removes the register and login handlers.
 */
package com.soltanex.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.soltanex.marathibible.R;

public class RegistrationView extends CoordinatorLayout implements RegistrationViewContract {

    private EditText emailField;
    private EditText passwordField;
    private EditText confirmField;
    private View registerButton;
    private View loginButton;
    private CoordinatorLayout rootLayout;
    private ImageView titleIcon;
    private ImageView dashboardIcon;

    public RegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is static, so the presenter can call it with only a context.
     */
    public static void showEmailExistsToast(int message, Context context) {
        Toast.makeText(context, "Sorry the Email-id  Already exist", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSnackbar(int message) {
        // The snackbar is anchored to the inner layout found after inflation, not to this view
        // itself.
        Snackbar.make(rootLayout, getContext().getString(message), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void clearListener(RegistrationViewListener listener) {
        registerButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);
    }

    @Override
    public void setListener(final RegistrationViewListener listener) {
        // The texts are read at click time, so the listener gets the field contents as they are
        // when register is pressed.
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegisterClicked(emailField.getText().toString(),
                        passwordField.getText().toString(),
                        confirmField.getText().toString());
            }
        });
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoginClicked();
            }
        });
        // The title icon and the dashboard icon both act as back.
        titleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
        dashboardIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), R.layout.merge_registration_view, this);

        rootLayout = (CoordinatorLayout) findViewById(R.id.layout);
        emailField = (EditText) findViewById(R.id.emailEditText);
        passwordField = (EditText) findViewById(R.id.passwordEditText);
        confirmField = (EditText) findViewById(R.id.confirmEditText);
        registerButton = findViewById(R.id.registerButton);
        loginButton = findViewById(R.id.loginButton);
        titleIcon = findViewById(R.id.title_icon);
        dashboardIcon = findViewById(R.id.dash_board);

    }

    @Override
    public void showSuccess(int message) {

        Toast.makeText(getContext(), "Registration Successful", Toast.LENGTH_SHORT).show();
        // Clicking login from code runs the current listener's onLoginClicked, so a success leaves
        // the screen the same way the login button does. With no listener set, nothing happens
        // beyond the toast.
        loginButton.performClick();
    }
}
