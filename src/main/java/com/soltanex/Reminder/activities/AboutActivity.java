package com.soltanex.Reminder.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.soltanex.marathibible.R;

/** Shows the app's version. */
public class AboutActivity extends AppCompatActivity {

    TextView versionText;
    Toolbar toolbar;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_about);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        try {
            versionText.setText(getString(R.string.reminder_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
