/*
 * Shows the splash layout for 1.5 seconds, then passes every extra of its own intent on to the
 * home screen. It finishes itself so Back does not return here.
 */
package com.soltanex.marathibible;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: shows the app's name and icon for a moment, then opens the home screen with the
 * extras it was started with ("flags", "local", "book", "chapter", "version", "readingplan").
 */
public class SplashActivity extends AppCompatActivity {

    static final int SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The home screen is named by a string, so a renamed or moved class fails only
                // when this line runs.
                startActivity(new Intent().setClassName(SplashActivity.this, "com.soltanex.activity.HomePageActivity")
                        .putExtras(getIntent()));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
