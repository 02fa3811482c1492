/*
 * Base activity that makes sure AppServices is set up before a subclass's onCreate body runs, and
 * that locks the screen to portrait.
 */
package app.core;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling this on every create is cheap, because initialize returns early once its five
        // checked fields are set.
        AppServices.INSTANCE.initialize(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
