/*
 * Robolectric tests that drive the sign-up, forgot-password, change-password, Google sign-in and
 * profile screens. They fill fields, click buttons, then check the latest toast, whether the
 * screen finished and the saved preferences. One local server runs for the whole class at
 * AdManager.serverUrl, so accounts persist across tests and each test uses its own logins.
 * AsyncTask work runs inline and the main looper is idled after each click, so the server round
 * trip is done before the assertions.
 */
package com.soltanex.LoginAndBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.soltanex.marathibible.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import server.AppServer;

/** The account screens against the server stand-in, which listens at AdManager.serverUrl. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; the screens send their requests to this address.
        AppServer.start(AdManager.serverUrl);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Before
    public void runTasksInline() {
        // AsyncTask background work runs on the calling thread, so after a click only the main
        // looper needs idling for the result handling to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the screen through its lifecycle and types texts[i] into the EditText with ids[i].
     * texts must have at least as many entries as ids.
     */
    private static <T extends Activity> T fill(Class<T> screen, int[] ids, String... texts) {
        T a = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        return a;
    }

    /**
     * Clicks the button, then drains posted main-thread work, including the task's result
     * handling, before handing back the same screen.
     */
    private static <T extends Activity> T submit(T a, int button) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * The three fields are name, e-mail or mobile no, and password, in that order.
     */
    private static Activity signUp(String name, String login, String password) {
        return submit(fill(SignupActivity.class, new int[]{R.id.input_name, R.id.input_email, R.id.input_password},
                name, login, password), R.id.btn_signup);
    }

    @Test
    public void signUpThenSameLoginAlreadyExists() {
        // A successful sign-up finishes the screen.
        assertTrue(signUp("Ravi", "ravi@example.com", "secret").isFinishing());
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

        // The same login again keeps the screen open, whatever the name and password.
        assertFalse(signUp("Ravi Two", "ravi@example.com", "other").isFinishing());
        assertEquals("User already exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpRefusesAnEmptyFieldBeforePosting() {
        // An empty name puts an error on that field and shows no toast.
        SignupActivity a = (SignupActivity) signUp("", "9876543210", "secret");
        assertNotNull(((EditText) a.findViewById(R.id.input_name)).getError());
        assertFalse(a.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        // nothing was posted: the same mobile no can still sign up
        assertTrue(signUp("Meera", "9876543210", "secret").isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServerAnswer() {
        // The account must exist on the server before the reset request.
        signUp("Anil", "anil@example.com", "secret");
        int[] ids = {R.id.input_email};
        assertTrue(submit(fill(ForgotPassword.class, ids, "anil@example.com"), R.id.btn_submit).isFinishing());
        assertEquals("Your password has been sent to anil@example.com", ShadowToast.getTextOfLatestToast());

        // An unknown e-mail keeps the screen open and shows the server's refusal.
        assertFalse(submit(fill(ForgotPassword.class, ids, "nobody@example.com"), R.id.btn_submit).isFinishing());
        assertEquals("No account with this e-mail or mobile no", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() {
        signUp("Sunita", "sunita@example.com", "old");
        int[] ids = {R.id.input_email, R.id.input_password, R.id.input_new_password};
        assertTrue(submit(fill(Changepassword.class, ids, "sunita@example.com", "old", "new"), R.id.btn_submit).isFinishing());
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // After the change "old" no longer matches, so this second attempt is refused and the
        // screen stays open.
        assertFalse(submit(fill(Changepassword.class, ids, "sunita@example.com", "old", "newer"), R.id.btn_submit).isFinishing());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the sign-in request as Google Sign-In does: the account and a success status in the result. */
    private static Gmailogin googleSignIn(String id, String email, String name) throws Exception {
        Gmailogin a = Robolectric.buildActivity(Gmailogin.class).setup().get();
        // The screen starts the sign-in request during setup; it is taken as the next activity
        // started for a result.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"email\":\"" + email
                + "\",\"displayName\":\"" + name + "\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[],"
                + "\"obfuscatedIdentifier\":\"" + id + "\"}");
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivering RESULT_OK with these extras to the pending request runs the screen's result
        // handling.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Lets the registration request posted from the result complete.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void googleSignInRegistersAndSavesTheLogin() throws Exception {
        Gmailogin a = googleSignIn("g-101", "priya@example.com", "Priya");
        assertTrue(a.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertTrue(prefs.getBoolean("login", false));
        // Google logins are recorded with logintype "G".
        assertEquals("G", prefs.getString("logintype", ""));
        assertEquals("Priya", AdManager.PrefsHelper.getInstance(a).getString2(AdManager.usernameKey));
        String userid = AdManager.PrefsHelper.getInstance(a).getString2(AdManager.useridKey);
        // The server gave this login a user id.
        assertFalse(userid.isEmpty());

        googleSignIn("g-101", "priya@example.com", "Priya");   // the same Google account again: the same user
        // Compared with the id saved by the first sign-in, so a second registration would show up
        // here.
        assertEquals(userid, AdManager.PrefsHelper.getInstance(a).getString2(AdManager.useridKey));
    }

    @Test
    public void viewProfileShowsTheSignedInUser() throws Exception {
        googleSignIn("g-202", "joseph@example.com", "Joseph");
        ViewProfile a = Robolectric.buildActivity(ViewProfile.class).setup().get();
        // The profile is filled after setup, so the looper is idled before the fields are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Joseph", ((TextView) a.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("joseph@example.com", ((TextView) a.findViewById(R.id.profile_email)).getText().toString());
    }
}
