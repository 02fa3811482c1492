/*
 * Starts the home screen from the launcher, as a user would, and checks the jobs it does itself:
 * choosing, showing, opening, sharing and recording the verse of the day; buying ad-free through
 * the billing client; the first-run question about a daily verse; the drawer's outgoing intents;
 * and the update prompt from a newer config. startFromLauncher holds every AsyncTask in a queue
 * until the home screen is set up and then runs the queue in order, so the config arrives after
 * the screen exists. startAgain first marks the first-run question as answered. The static
 * AdManager fields are reset after each test.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.google.android.gms.ads.AdView;
import com.soltanex.marathibible.R;
import com.soltanex.marathibible.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.AdManager;
import app.core.database.BibleDatabase;

/** The home screen's own jobs, each from the launcher: verse of the day, ad-free, first-run question, update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeDailyVerseTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Static so the static start helpers can fill and drain it; it holds AsyncTask runnables in
     * the order they were submitted.
     */
    private static final List<Runnable> configTasks = new ArrayList<>();

    @After
    public void freshProcess() {
        AdManager.adFree = false;
        AdManager.latestVersion = "";
        AdManager.updateMessage = "";
    }

    /** As a user starts the app: the launcher, then the home screen it opens with its extras. */
    static HomePageActivity startFromLauncher(Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared so that tasks left over from an earlier start never run against this one.
        configTasks.clear();
        // AsyncTasks are only queued here, not run, until the home screen has finished its setup.
        ShadowPausedAsyncTask.overrideExecutor(configTasks::add);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Two seconds of main-looper time lets the splash's delayed start of the home screen fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        while (!configTasks.isEmpty()) configTasks.remove(0).run(); // the ad/app config arrives once the screen is up
        return home;
    }

    /** The first-run question (receive a verse daily?) was answered on an earlier start. */
    static HomePageActivity startAgain() {
        // With alertshow set, the home screen keeps the first-run question hidden, as on every
        // start after the first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("alertshow", true).commit();
        return startFromLauncher(new Intent());
    }

    /** " Book chapter:verse " of the day's verse, as the home screen shows and saves it. */
    static String dayReference() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        // daily_book is 1-based, so it indexes R.array.Book at book - 1; before a verse is stored
        // the default 0 gives index -1 and throws. Book 19, chapter 23, verse 1 gives " <19th
        // name> 23:1 ".
        return " " + app.getResources().getStringArray(R.array.Book)[p.getInt("daily_book", 0) - 1] + " "
                + p.getInt("daily_chapter", 0) + ":" + p.getInt("daily_verse", 0) + " ";
    }

    private static String text(HomePageActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void verseOfTheDayIsShownOpenedSharedAndSavedOncePerDay() throws Exception {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        HomePageActivity home = startAgain();
        // The verse panel opens one second after the day's first start, so the looper is advanced
        // by that much.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the panel opens a second after the day's first start
        int book = prefs.getInt("daily_book", 0), chapter = prefs.getInt("daily_chapter", 0), verse = prefs.getInt("daily_verse", 0);
        BibleDatabase db = new BibleDatabase(app);
        // The chosen book, chapter and verse must name exactly one row in the verse table.
        assertTrue(db.getVerseCursor(book, chapter, verse).getCount() == 1);
        String reference = dayReference();
        assertEquals(View.VISIBLE, home.findViewById(R.id.le_layout).getVisibility());
        assertEquals(reference.trim(), text(home, R.id.verseofday_txt_book).trim());
        assertEquals(prefs.getString("widgetVerse", null), text(home, R.id.verseofday_txt));
        assertEquals(reference, prefs.getString("widgetVersenum", null));
        // The day's first start writes a single history row of date stamp, verse text and
        // reference, and a single daily reference row of book, chapter and verse.
        assertEquals(Collections.singletonList(Arrays.asList(AdManager.getDateStamp(), prefs.getString("widgetVerse", null), reference)),
                db.getVerseHistory());
        assertEquals(Collections.singletonList(Arrays.asList("" + book, "" + chapter, "" + verse)), db.getDailyReferences());

        home.findViewById(R.id.verseofday_txt).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), open.getComponent().getClassName());
        // Bindex carries the book as a string, while Bspos and flag_verse carry the chapter and
        // verse as ints.
        assertEquals("" + book, open.getStringExtra("Bindex"));
        assertEquals(chapter, open.getIntExtra("Bspos", 0));
        assertEquals(verse, open.getIntExtra("flag_verse", 0));
        assertTrue(open.getBooleanExtra("verseofday_check", false));

        AdapterView<?> shareTypes = home.findViewById(R.id.popup_sharingtype_list);
        // A long click shows the share panel; choice 0 starts a chooser that wraps an ACTION_SEND
        // whose text holds the reference.
        home.findViewById(R.id.verseofday_txt).performLongClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.inflatedshare_mainpage).getVisibility());
        shareTypes.performItemClick(null, 0, 0);
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(reference));
        home.findViewById(R.id.verseofday_txt_book).performLongClick();
        // Choice 1 from the book label goes to FacebookActivity with a link built from serverUrl
        // and "book^chapter^verse"; either choice closes the panel.
        shareTypes.performItemClick(null, 1, 1);
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        String link = facebook.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params").getString("link");
        assertTrue(link, link.startsWith(AdManager.serverUrl + "appsharing.php?version=Marathi&search="
                + app.getResources().getStringArray(R.array.Book)[book - 1] + "^" + chapter + "^" + verse + "&"));
        assertEquals(View.GONE, home.findViewById(R.id.inflatedshare_mainpage).getVisibility());

        // The title folds the panel on one tap, after a second's animation, and opens it again on
        // the next.
        home.findViewById(R.id.txt_quote).performClick(); // its title folds the panel and opens it again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.findViewById(R.id.le_layout).getVisibility());
        home.findViewById(R.id.txt_quote).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.le_layout).getVisibility());

        home.findViewById(R.id.verseofday_txt).performLongClick();
        // With the share panel open, Back only closes the panel; only a second Back finishes the
        // activity.
        home.onBackPressed(); // Back closes the share panel first, then leaves
        assertEquals(View.GONE, home.findViewById(R.id.inflatedshare_mainpage).getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Later the same day the stored verse is kept and no second history row is written.
        startAgain(); // later the same day: the same verse, not saved again
        assertEquals(reference, dayReference());
        assertEquals(1, db.getVerseHistory().size());
    }

    private static void storeSaysBought(HomePageActivity home) throws Exception {
        // Hands the billing client's listener an OK result with one purchase of pro_001 and token
        // t-pro, as the store would report it; the signature is empty.
        home.billingClient.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"pro_001\",\"purchaseToken\":\"t-pro\"}", "")));
    }

    private static long purchasesAsked() {
        // Counts BillingHelper log lines that start "purchase pro_001:", one for each purchase
        // flow the screen started.
        return ShadowLog.getLogsForTag("BillingHelper").stream().filter(l -> l.msg.startsWith("purchase pro_001:")).count();
    }

    @Test
    public void adFreeIsBoughtOnlyWhenTheStoreSaysSoAndHoldsAfterARestart() throws Exception {
        HomePageActivity home = startAgain();
        AbsListView grid = home.findViewById(R.id.gridView1);
        LinearLayout ads = home.findViewById(R.id.linear_ad);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // Position 19 is the last of the 20 tiles, the Ad Free tile.
        grid.performItemClick(grid.getChildAt(19), 19, 19); // the Ad Free tile
        AbsListView drawer = home.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 4, 4); // the drawer's Adfree item
        drawer.performItemClick(null, 2, 2); // About us, whose Ad Free button returns RESULT_OK
        // About us returns RESULT_OK, which starts a purchase just as the tile and the drawer item
        // do, giving the three purchases counted below.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(3, purchasesAsked());
        // Starting purchase flows alone changes nothing: ads, the tile and the stored adfree flag
        // all stay as they were.
        assertFalse(AdManager.adFree); // the store answered "not bought"
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertFalse(prefs.getBoolean("adfree", false));

        storeSaysBought(home);
        assertTrue(AdManager.adFree);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(19, grid.getAdapter().getCount()); // the Ad Free tile is gone
        // The purchase token is stored under purchaseTokenKey.
        assertEquals("t-pro", prefs.getString(AdManager.purchaseTokenKey, null));

        AdManager.adFree = false; // a new process
        // No purchase is handed to this new screen, yet it comes up ad-free, with 19 tiles and no
        // ad view added to linear_ad.
        HomePageActivity again = startAgain();
        assertTrue(AdManager.adFree);
        assertEquals(19, ((AbsListView) again.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals(0, ((LinearLayout) again.findViewById(R.id.linear_ad)).getChildCount());
    }

    @Test
    public void firstStartAsksWhetherToReceiveTheDailyVerse() {
        HomePageActivity home = startFromLauncher(new Intent());
        View question = home.findViewById(R.id.inflatedpush_mainpage);
        assertEquals(View.VISIBLE, question.getVisibility());
        // While the question is showing, the grid and the sliding menu are disabled until the user
        // answers it.
        assertFalse(home.findViewById(R.id.gridView1).isEnabled());
        assertFalse(home.findViewById(R.id.slidingmenu).isEnabled());
        home.findViewById(R.id.yes).performClick();
        assertTrue(prefs.getBoolean("notify", false));
        assertEquals(View.GONE, question.getVisibility());
        assertTrue(home.findViewById(R.id.gridView1).isEnabled());
        assertTrue(home.findViewById(R.id.slidingmenu).isEnabled());

        // A second start without startAgain still hides the question, so answering it once is
        // enough.
        home = startFromLauncher(new Intent()); // asked once only
        assertEquals(View.GONE, home.findViewById(R.id.inflatedpush_mainpage).getVisibility());
    }

    @Test
    public void firstStartAnsweredNoKeepsTheDailyVerseOff() {
        HomePageActivity home = startFromLauncher(new Intent());
        home.findViewById(R.id.no).performClick();
        assertFalse(prefs.getBoolean("notify", true));
        assertEquals(View.GONE, home.findViewById(R.id.inflatedpush_mainpage).getVisibility());
    }

    private static Intent drawerItem(HomePageActivity home, int position) {
        ((AbsListView) home.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Share-type items start a chooser; the inner intent is returned so callers can check the
        // real send or view intent.
        return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    @Test
    public void theDrawerRatesRefersSendsFeedbackSharesAndListsOurApps() {
        HomePageActivity home = startAgain();
        String app = home.getString(R.string.app_name);
        // Positions 5 to 9 are rate, refer, feedback, share and the publisher's other apps, in
        // that order.
        assertEquals("market://details?id=com.soltanex.marathibible", drawerItem(home, 5).getDataString());
        Intent refer = drawerItem(home, 6);
        assertEquals(app + " 2.8", refer.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(refer.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(home.getString(R.string.facebooktxt3)));
        Intent feedback = drawerItem(home, 7);
        assertEquals("support@vendor.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback:" + app + " 2.8", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The feedback body includes the device model.
        assertTrue(feedback.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(android.os.Build.MODEL));
        assertEquals(home.getString(R.string.facebooktxt1) + "\n\n" + home.getString(R.string.facebooktxt2) + "\n"
                + home.getString(R.string.facebooktxt3), drawerItem(home, 8).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://search?q=pub:EXAMPLEPUB", drawerItem(home, 9).getDataString());
    }

    @Test
    public void aNewerVersionInTheConfigOffersTheUpdateOnce() {
        // offline, with the config an earlier start cached: it announces version 3.0
        String noAds = "{\"banner_ad\":\"\",\"interstitial_ad\":\"\",\"adaptive_banner\":\"\"}";
        // The cached config announces version 3.0 with its own info message; both ad networks are
        // given empty ad ids.
        prefs.edit().putString("adresponse", "{\"version\":\"3.0\",\"info\":\"Version 3.0 is out\",\"forumurl\":\"" + AdManager.forumUrl + "\",\"newsurl\":\"\","
                + "\"app_id\":\"\",\"service_provider\":\"1\",\"nativebigadenable\":\"0\",\"nativesmalladenable\":\"0\",\"adinterval\":\"1\","
                + "\"interstitial_ad\":\"0\",\"interstitial_ad_once_aday\":\"0\",\"bannertype\":\"1\",\"list_ad\":\"0\",\"rowcount\":\"0\","
                + "\"list_bannertype\":\"0\",\"quiz_enable\":\"1\",\"quiz_position\":\"bottom\",\"quiz_url\":\"" + AdManager.quizUrl + "\","
                + "\"googleadmob\":" + noAds + ",\"facebookad\":" + noAds + "}").commit();
        // Offline, so this start has only the cached config to read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomePageActivity home = startAgain();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 3.0 is out", shadowOf(update).getMessage().toString());
        // The positive button opens the store page for the app's package.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.soltanex.marathibible", shadowOf(home).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        // The next start shows no dialog, so the update is offered only once.
        startAgain();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
