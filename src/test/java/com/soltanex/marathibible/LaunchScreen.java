/*
 * Runs one screen without checking anything. It picks the activity from launch.activity or the
 * manifest's launcher, adds extras from launch.extras, creates the manifest's content providers,
 * then builds and sets up the activity. For the launcher it also waits out the splash delay and
 * opens whatever that screen started. It ends by printing the visible text of the view tree
 * through dump and saving a picture of the window to launch.png, or to target/screen.png by
 * default.
 */
package com.soltanex.marathibible;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Not a test: "runs the app". Starts the launcher activity (or -Dlaunch.activity=FQCN with -Dlaunch.extras), prints the screen, writes a PNG.
 *  Its name matches none of surefire's default includes, so a plain `mvn test` skips it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity");
        Intent intent;
        // Unset or empty means the manifest's MAIN/LAUNCHER activity; its class name is kept so
        // the class can be loaded below.
        if (name == null || name.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(ctx, name);
        }
        // -Dlaunch.extras=book=1,chap=0 : extras as the calling screen sends them (numbers as int)
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            // The limit of 2 keeps any later "=" in the value: "note=a=b" gives key note and value
            // "a=b". An empty property splits into one empty entry, which has no "=" and is
            // skipped.
            String[] p = kv.split("=", 2);
            if (p.length < 2) continue;
            if (p[1].matches("-?\\d+")) intent.putExtra(p[0], Integer.parseInt(p[1]));
            else intent.putExtra(p[0], p[1]);
        }
        server.AppServer.start(ads.AdManager.serverUrl); // the app's web server stand-in, for the screens that call it
        // Providers are created before the activity so that it can reach them as it would in a
        // started process.
        setupProviders(ctx);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        if (System.getProperty("launch.activity", "").isEmpty()) { // the launcher (splash) opens the home screen after its delay
            // Five seconds of main-looper time lets the splash screen's delayed start of the next
            // screen run; if nothing was started, the launcher itself is shown.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null) a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        System.out.println("SCREEN: " + a.getClass().getName() + " title=\"" + a.getTitle() + "\"");
        dump(a.getWindow().getDecorView(), 0);
        String out = System.getProperty("launch.png", "target/screen.png");
        Screenshot.save(a, new File(out));
    }

    /** As Android does when the app's process starts: each content provider of the manifest is created. */
    @SuppressWarnings("unchecked")
    static void setupProviders(Context ctx) throws Exception {
        for (ProviderInfo p : ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
        }
    }

    private static void dump(View v, int depth) {
        // A view that isn't VISIBLE is skipped together with its whole subtree, so hidden text is
        // never printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Indents two spaces for each level below the decor view.
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + ": \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
