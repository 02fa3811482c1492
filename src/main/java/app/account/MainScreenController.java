/*
 * Holds the main screen's actions for an AppCompatActivity. It places HomeFragment in
 * R.id.container, handles the invitation result and signs out. It also starts the first-login,
 * login and profile activities. showFirstFragment places the fragment only on its first call,
 * using the fragmentPending flag, while showMainFragment replaces it every time it is called.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.soltanex.firstlogin.UserFirstLoginActivity;
import com.soltanex.login.LoginActivitys;
import com.soltanex.marathibible.R;
import com.soltanex.profile.ProfileActivity;

import app.core.AppServices;
import app.home.HomeFragment;

public class MainScreenController {

    private static final String logTag = "c";
    private final AppCompatActivity activity;
    private final GoogleApiClient googleApiClient;
    private boolean welcomeShown = false;
    /**
     * Starts true and is cleared after the first showFirstFragment, so later calls do nothing for
     * this controller instance.
     */
    private boolean fragmentPending = true;

    public MainScreenController(AppCompatActivity activity, GoogleApiClient googleApiClient) {
        this.activity = activity;
        this.googleApiClient = googleApiClient;
    }

    public void showFirstFragment() {
        if (fragmentPending) {
            showMainFragment();
            fragmentPending = false;
        }
    }

    /**
     * Consumes only request code 1 and then returns true. Any other code, or an exception while
     * reading the invitation IDs, returns false.
     */
    public boolean handleInviteResult(int requestCode, int resultCode, Intent data) {
        // Request code of the invitation flow
        if (requestCode == 1) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                    if (ids.length > 0)
                        Log.d(logTag, "Invitations sent: " + ids.length);
                } else {
                    Log.d(logTag, "Failed to send invitation.");
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void showMainFragment() {
        try {
            HomeFragment fragment = new HomeFragment();
            // replace removes whatever fragment is already in the container. Exceptions from the
            // transaction, such as committing after state is saved, are printed and swallowed.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFirstLogin() {
        Intent firstLoginIntent = new Intent(activity, UserFirstLoginActivity.class);
        activity.startActivity(firstLoginIntent);
    }

    public void logout(int loginMethod) {
        Toast.makeText(activity, R.string.main_toast_logout_message, Toast.LENGTH_LONG).show();
        // Only login method 1 (Google) also signs out of Google; the toast is shown for every method.
        if (loginMethod == 1) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
    }

    public void openLogin() {
        // Calls clear on AppServices.INSTANCE before starting the login activity; this activity
        // itself is not finished here.
        AppServices.INSTANCE.clear();
        final Intent loginIntent = new Intent(activity, LoginActivitys.class);
        activity.startActivity(loginIntent);
    }

    public void openProfile() {
        Intent profile = new Intent(activity, ProfileActivity.class);
        activity.startActivity(profile);
    }
}
