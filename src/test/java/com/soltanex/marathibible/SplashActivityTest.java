/*
 * Robolectric tests of the launcher entry point. The launch intent resolves to SplashActivity,
 * which shows its own screen first. After SPLASH_MILLIS of main-looper time it starts
 * HomePageActivity, passes the launch extras on and finishes. The second test follows that started
 * intent into a real HomePageActivity and checks its title and grid.
 */
package com.soltanex.marathibible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensTheHomeScreenWithItsExtras() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The extras go in as shorts and booleans and are read back with the same types, because
        // getShortExtra returns the default -1 when the stored type differs.
        launch.putExtra("local", true).putExtra("book", (short) 43).putExtra("chapter", (short) 3)
                .putExtra("version", (short) 16).putExtra("readingplan", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity()); // its screen shows first

        // Advances the paused main looper's clock by exactly the splash delay, which runs the
        // delayed start of the home screen; before this, no activity has been started.
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.soltanex.activity.HomePageActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("local", false));
        assertEquals(43, home.getShortExtra("book", (short) -1));
        assertEquals(3, home.getShortExtra("chapter", (short) -1));
        assertEquals(16, home.getShortExtra("version", (short) -1));
        assertTrue(home.getBooleanExtra("readingplan", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherShowsTheHomeScreen() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the ad/app config is read before the grid is shown
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the started intent into a real activity inflates its layout and fills the grid
        // adapter, so the views below can be checked.
        com.soltanex.activity.HomePageActivity home = Robolectric.buildActivity(com.soltanex.activity.HomePageActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) home.findViewById(R.id.ml_title)).getText().toString());
        AbsListView grid = home.findViewById(R.id.gridView1);
        assertEquals(20, grid.getAdapter().getCount()); // the shipped config: quiz tile at the bottom
        // A child count above zero shows that the grid was laid out, not only given an adapter.
        assertTrue(grid.getChildCount() > 0);
    }
}
