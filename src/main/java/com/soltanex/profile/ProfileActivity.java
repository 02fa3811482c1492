/*
 * Hosts the profile screen. onCreate inflates the layout, sets the toolbar title, asks for read
 * access to external storage if it isn't granted, and wires two presenters. The app.account
 * presenter handles photo results returned to onActivityResult and also acts as the listener host
 * for the profile presenter, which gets its repositories from AppServices. The profile presenter's
 * start and stop follow onStart and onStop, so its listeners and login subscription live only
 * while the activity is visible.
 */
package com.soltanex.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.AppServices;
import app.core.BaseActivity;
import app.account.ProfilePresenter;

import com.soltanex.marathibible.R;
import com.soltanex.profile.view.ProfileView;

@SuppressWarnings("deprecation")
public class ProfileActivity extends BaseActivity {

    private final int requestCode = 1;
    private com.soltanex.profile.presenter.ProfilePresenter presenter;
    private ProfilePresenter resultHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the photo handler doesn't consume fall through to the default handling.
        if (!resultHandler.handlePhotoResult(requestCode, resultCode, data)) {
            super.onActivityResult (requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.profile_toolbar_title);

        final ProfileView profileView = findViewById(R.id.profileView);

        // The request doesn't wait for an answer, so the setup below runs whether or not access is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            int requestCode = 1;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }

        // Must exist before the profile presenter is built, because that presenter takes it as its
        // listener host.
        resultHandler = new ProfilePresenter (this);

        // The ProfileStore and ImageUploader parameters receive the profile repo and the storage
        // repo, in that order.
        presenter = new com.soltanex.profile.presenter.ProfilePresenter (
                AppServices.INSTANCE.getLoginRepo(),
                AppServices.INSTANCE.getSettingsRepo(),
                AppServices.INSTANCE.getProfileRepo(),
                AppServices.INSTANCE.getStorageRepo(),
                profileView,
                resultHandler);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }
}
