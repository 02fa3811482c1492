/*
 * Implements Navigator on top of a plain Activity; goBack and close both just finish it.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;

import com.soltanex.main.MainActivitys;

public class ActivityNavigator implements Navigator {

    private final Activity activity;

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public void goToHome() {
        final Intent intent = new Intent(activity, MainActivitys.class);
        activity.startActivity(intent);
        // Finishing after the start removes this screen, so pressing back from MainActivitys does
        // not return here.
        activity.finish();
    }

    @Override
    public void close() {
        activity.finish();
    }
}
