/*
 * ClosableNavigator for an AppCompatActivity. goBack and closeScreen both finish the activity,
 * while goToHome and close from Navigator do nothing.
 */
package app.account;

import androidx.appcompat.app.AppCompatActivity;

public class LogoutNavigator implements ClosableNavigator {

    private final AppCompatActivity activity;

    public LogoutNavigator(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public void goToHome() {
        // Not implemented
    }

    @Override
    public void closeScreen() {
        activity.finish();
    }

    @Override
    public void close() {
        // Not implemented
    }
}
