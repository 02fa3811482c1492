/*
 * Runs the app from its launcher through Robolectric and checks the home screen's ad/app config
 * fetch and its account popup: sign in, sign out, backup and restore. One AppServer runs on
 * AdManager.serverUrl for the whole class, so config, sign-up, sign-in, backup and restore all
 * reach it over the network. Each test moves through the screens with start, tap, loginScreen,
 * signUp and signIn, which click views and then idle the main looper so queued work is done before
 * the assertions. AsyncTasks run inline, and the static AdManager fields the tests change are
 * reset after each one because statics outlive a single activity.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginManager;
import com.soltanex.LoginAndBackup.Changepassword;
import com.soltanex.LoginAndBackup.ForgotPassword;
import com.soltanex.LoginAndBackup.Gmailogin;
import com.soltanex.LoginAndBackup.LoginActivity;
import com.soltanex.LoginAndBackup.SignupActivity;
import com.soltanex.marathibible.R;
import com.soltanex.marathibible.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import ads.AdManager;
import app.core.database.BibleDatabase;
import server.AppServer;

/** The home screen's ad/app config and account popup (sign in/out, backup, restore) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest {

    /**
     * The same application and default preferences the app uses, so tests can seed cached values
     * and read back what the screens stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Started once, before any activity, because the splash and home screens ask the server for
     * their config as soon as they come up.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(AdManager.serverUrl);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Before
    public void setUp() {
        // AsyncTask work runs synchronously on the calling thread, so a click's whole server
        // round-trip has finished once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the Facebook SDK's init provider under the app's authority, so the SDK is
        // initialised before LoginActivity's Facebook button or FacebookSdk.getApplicationId is
        // used.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
    }

    @After
    public void asShipped() {
        // These statics keep their values across tests in the same class loader, so each test
        // would otherwise see what the previous one fetched or set.
        AdManager.latestVersion = "";
        AdManager.interstitialDailyCap = AdManager.listAdEnable = AdManager.admobNativeAdId = "0";
        AdManager.restoreAfterLogin = Boolean.FALSE;
        AdManager.backupAfterLogin = false;
    }

    /** The launcher, then the home screen it opens. */
    private ActivityController<HomePageActivity> start() {
        // The package manager's launch intent, so the splash starts exactly as a tap on the
        // launcher icon would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the splash's delayed UI tasks; among them is its start of the home screen, whose
        // intent the next line reads.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Opens the account popup and taps an item; returns the screen it starts. */
    private static Intent tap(HomePageActivity home, int item) {
        // The first click opens the popup and the second presses an item in it; idling afterwards
        // lets the item's work finish.
        home.findViewById(R.id.loginhomeLayout2).performClick();
        home.findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the item starts nothing, as with signing out or restoring while already signed
        // in; reading the intent also consumes it.
        return shadowOf(home).getNextStartedActivity();
    }

    private static LoginActivity loginScreen(Intent intent) {
        // Fails the test at once if the popup item led anywhere other than the login screen.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity a, int[] ids, String... texts) {
        // ids and texts are paired by index, so texts must hold at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(texts[i]);
    }

    /** Follows the login screen's sign-up link and signs up there. */
    private static void signUp(LoginActivity screen, String name, String email, String password) {
        // The sign-up screen is built from the intent the link started; the login screen that
        // launched it stays open for the signIn that follows.
        screen.findViewById(R.id.link_signup).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), intent.getComponent().getClassName());
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        type(a, new int[]{R.id.input_name, R.id.input_email, R.id.input_password}, name, email, password);
        a.findViewById(R.id.btn_signup).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void signIn(LoginActivity screen, String email, String password) {
        type(screen, new int[]{R.id.input_email, R.id.input_password}, email, password);
        screen.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a link and returns the class name of the activity it started; a link that starts
     * nothing throws a NullPointerException here.
     */
    private static String next(Activity a, int link) {
        a.findViewById(link).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theConfigIsFetchedWithTheDeviceIdCachedAndReadFromTheCacheOffline() throws Exception {
        // Set before start so that the device registration the home screen sends carries this
        // ANDROID_ID, which the server then stores.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        HomePageActivity home = start().get();
        assertEquals(app.getPackageName(), AppServer.device("a1b2c3d4").get("bundleid"));
        // Read from the server's config on the first, online start.
        assertEquals("2.8", AdManager.latestVersion); // the config's version
        // The raw config is cached under "adresponse"; the offline half below edits this copy and
        // starts again.
        JSONObject config = new JSONObject(prefs.getString("adresponse", ""));
        assertEquals(20, ((AbsListView) home.findViewById(R.id.gridView1)).getAdapter().getCount());

        // A null active network means offline, so the second start can only take its values from
        // the edited cache.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        config.put("interstitial_ad_once_aday", "3").put("list_ad", "5").put("list_bannertype", "4");
        prefs.edit().putString("adresponse", config.toString()).commit();
        home = start().get();
        // Each field follows its cached key: interstitial_ad_once_aday, list_ad and
        // list_bannertype respectively.
        assertEquals("3", AdManager.interstitialDailyCap);
        assertEquals("5", AdManager.listAdEnable);
        assertEquals("4", AdManager.admobNativeAdId);
        assertEquals("1", AdManager.adInterval); // adinterval
        assertEquals(20, ((AbsListView) home.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void thePopupSignsInWithEmailThenShowsLogoutAndSignsOut() {
        ActivityController<HomePageActivity> controller = start();
        HomePageActivity home = controller.get();
        View popup = home.findViewById(R.id.inflateLoginLayout), profile = home.findViewById(R.id.viewProfileTV);
        TextView login = home.findViewById(R.id.loginTV);
        home.findViewById(R.id.loginhomeLayout2).performClick();
        // The first click on loginhomeLayout2 shows the popup; while signed out it offers Login
        // and hides the profile entry, and a second click hides the popup again.
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Login", login.getText().toString());
        assertEquals(View.GONE, profile.getVisibility());
        home.findViewById(R.id.loginhomeLayout2).performClick();
        assertEquals(View.GONE, popup.getVisibility());

        LoginActivity screen = loginScreen(tap(home, R.id.loginTV));
        // Choosing an item also closes the popup.
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(ForgotPassword.class.getName(), next(screen, R.id.link_forgetpassword));
        assertEquals(Changepassword.class.getName(), next(screen, R.id.link_changepassword));
        assertEquals(Gmailogin.class.getName(), next(screen, R.id.googleplusLayout));
        // Sign-up and sign-in both run from the same login screen; a successful sign-in finishes
        // that screen and stores the login flag, type "S" and the user name.
        signUp(screen, "Asha", "asha@example.com", "secret");
        signIn(screen, "asha@example.com", "secret");
        assertTrue(screen.isFinishing());
        assertTrue(prefs.getBoolean("login", false));
        assertEquals("S", prefs.getString("logintype", ""));
        assertEquals("Asha", AdManager.PrefsHelper.getInstance(app).getString2(AdManager.usernameKey));

        // The popup's labels are refreshed from the stored login state when the home screen
        // resumes, so Login turns into Logout only after this step.
        controller.pause().resume(); // back on the home screen
        assertEquals("Logout", login.getText().toString());
        assertEquals(View.VISIBLE, profile.getVisibility());
        // While signed in, the same item signs out directly with a toast and starts no screen.
        tap(home, R.id.loginTV);
        assertFalse(prefs.getBoolean("login", true));
        assertEquals("Logout successful", ShadowToast.getTextOfLatestToast());
        assertEquals("Login", login.getText().toString());
        assertEquals(View.GONE, profile.getVisibility());
    }

    @Test
    public void facebookLoginRegistersTheProfileTheSdkReturns() throws Exception {
        LoginActivity screen = loginScreen(tap(start().get(), R.id.loginTV));
        screen.findViewById(R.id.login_button).performClick();
        // The Facebook button starts FacebookActivity for a result; its intent carries the SDK's
        // login request, which the answer built below must echo.
        ShadowActivity.IntentForResult call = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), call.intent.getComponent().getClassName());

        // Facebook's answer: a token for the permissions asked, then the user's profile (/me, from the SDK's cache)
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-7",
                Arrays.asList("email", "public_profile", "user_friends"), null, null, null, null, null, null);
        // Seeds the SDK's internal profile cache for this token through reflection, so the profile
        // lookup after login is answered locally with the id and name given.
        Method me = Class.forName("com.facebook.internal.ProfileInformationCache").getMethod("putProfileInformation", String.class, JSONObject.class);
        me.setAccessible(true);
        me.invoke(null, "fb-token", new JSONObject().put("id", "fb-7").put("name", "Ravi Patil"));
        // LoginClient.Result.createTokenResult is not public, so it is called reflectively with
        // the original request taken from the started intent.
        Class<?> request = Class.forName("com.facebook.login.LoginClient$Request");
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request, AccessToken.class);
        result.setAccessible(true);
        Object answer = result.invoke(null, call.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"), token);
        // Delivers the answer as FacebookActivity would, with RESULT_OK and the result under the
        // SDK's extra key.
        shadowOf(screen).receiveResult(call.intent, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) answer));
        ShadowLooper.idleMainLooper();

        assertTrue(prefs.getBoolean("login", false));
        // A Facebook sign-in sets _FBlogin as well as login, and stores type "F" with the profile
        // name as the user name.
        assertTrue(prefs.getBoolean("_FBlogin", false));
        assertEquals("F", prefs.getString("logintype", ""));
        assertEquals("Ravi Patil", AdManager.PrefsHelper.getInstance(app).getString2(AdManager.usernameKey));
        assertTrue(screen.isFinishing());
        // Clears the SDK's current token so later tests start signed out of Facebook.
        LoginManager.getInstance().logOut();
    }

    /** Verse bookmarks, chapter bookmarks and notes as the backup sends them. */
    private static String userData(BibleDatabase db) {
        // Takes the first row of each bookmark cursor as "book:chapter:verse " and then appends "
        // | chapters | notes". When there are no bookmarks the result starts with "| ", for
        // example "| 19~23 | Prayer~Give thanks".
        StringBuilder s = new StringBuilder();
        for (Cursor c : db.getBookmarkCursors()) {
            c.moveToFirst();
            s.append(c.getInt(0)).append(':').append(c.getInt(1)).append(':').append(c.getInt(2)).append(' ');
        }
        return s + "| " + db.getChapterBackupData() + " | " + db.getNotesBackupData();
    }

    /** A new phone: none of the user's data. */
    private static void wipe(BibleDatabase db) {
        // Deletes every row but keeps the tables, so a later restore has to bring back everything
        // the checks expect.
        for (String table : new String[]{"bookmarks", "chapter_bookmarks", "notes"}) db.getWritableDatabase().delete(table, null, null);
    }

    @Test
    public void backupAndRestoreSignInFirstWhenSignedOutAndBringTheDataBack() throws Exception {
        BibleDatabase db = new BibleDatabase(app);
        // Seeded before start, so the first backup has a chapter bookmark and a note to send.
        db.insertChapter(19, 23);
        db.insertNote("Prayer", "Give thanks");
        ActivityController<HomePageActivity> controller = start();
        HomePageActivity home = controller.get();

        // While signed out, Backup goes to the login screen first and runs the backup once the
        // sign-in succeeds.
        LoginActivity screen = loginScreen(tap(home, R.id.backUpTV)); // signed out: sign in, then the backup
        signUp(screen, "Meera", "meera@example.com", "secret");
        signIn(screen, "meera@example.com", "secret");
        assertTrue(ShadowToast.showedToast("Backup successful"));
        controller.pause().resume();

        wipe(db);
        // Already signed in, Restore runs at once without starting a screen; the wiped tables are
        // filled again from the first backup.
        tap(home, R.id.restoreTV); // signed in: at once
        assertEquals("| 19~23 | Prayer~Give thanks", userData(db));

        db.saveBookmark(43, 3, 16);
        db.insertNote("Hope", "Psalm 23");
        // showedToast looks at every toast since the last reset, so the earlier "Backup
        // successful" has to be cleared before this check.
        ShadowToast.reset();
        tap(home, R.id.backUpTV);
        assertTrue(ShadowToast.showedToast("Backup successful"));

        wipe(db);
        tap(home, R.id.loginTV); // sign out
        // Restore while signed out goes through sign-in first; the second backup's bookmark and
        // both notes come back, with the notes joined by '^'.
        screen = loginScreen(tap(home, R.id.restoreTV));
        signIn(screen, "meera@example.com", "secret");
        assertEquals("43:3:16 | 19~23 | Prayer~Give thanks^Hope~Psalm 23", userData(db));

        // Only Backup and Restore set up work to run after login, so a sign-in through the Login
        // item shows its own toast and nothing else.
        tap(home, R.id.loginTV); // sign out; a plain sign-in backs nothing up
        ShadowToast.reset();
        signIn(loginScreen(tap(home, R.id.loginTV)), "meera@example.com", "secret");
        assertTrue(ShadowToast.showedToast("Login successful"));
        assertFalse(ShadowToast.showedToast("Backup successful"));
    }
}
