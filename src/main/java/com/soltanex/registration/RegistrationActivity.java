/*
 * Hosts the registration screen: it inflates the layout, takes the registration view from it and
 * builds a presenter from the shared repository, that view and a logout navigator. The presenter
 * is created in onCreate so that it exists before the first onStart, and it listens to the view
 * and the repository only between onStart and onStop.
 */
package com.soltanex.registration;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.soltanex.marathibible.R;
import com.soltanex.registration.presenter.RegistrationPresenter;
import com.soltanex.registration.view.RegistrationViewContract;

import app.account.LogoutNavigator;
import app.core.AppServices;
import app.core.BaseActivity;

public class RegistrationActivity extends BaseActivity {

    private RegistrationPresenter presenter;
    private LogoutNavigator navigator;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The layout's registrationView must implement the view contract, because the presenter
        // drives the screen only through that interface.
        RegistrationViewContract view = findViewById(R.id.registrationView);
        navigator = new LogoutNavigator(this);
        presenter = new RegistrationPresenter(AppServices.INSTANCE.getRegistrationRepo(), view, navigator);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }
}
