/*
 * Robolectric tests for the home screen's tile grid and left drawer. Each test clicks every entry
 * in turn and reduces the next started intent to a short string with describe, so it can be
 * compared with an expected list. The quiz tile's setting lives in static AdManager fields.
 * checkTiles sets those fields for each case, and configAsShipped puts them back after every test
 * so later tests see "1"/"bottom". notFirstRun must run before the activity is built.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.AbsListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.soltanex.marathibible.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * The application context; notFirstRun writes the default shared preferences through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * AdManager's fields are static and outlive a single test, so they are reset here rather than
     * left at the values of the last checkTiles call.
     */
    @After
    public void configAsShipped() {
        AdManager.quizTileEnable = "1";
        AdManager.quizTilePosition = "bottom";
    }

    /**
     * Expected strings are in describe's format. WEBSITE and QUREKA read their URLs from AdManager
     * when the class loads. AD_FREE is "-", which is describe's result when no activity was
     * started.
     */
    private static final String BIBLE = "BibleListView flag=0", CONTINUE = "BibleListView flag=0 continue_Key=true",
            HISTORY = "VerseHistoryActivity", PLAN = "ReadingPlan", QUIZ = "QuizSplashActivity", CHAT = "LoginActivitys",
            FORUM = "ForumActivity flag_forum=1", SEARCH = "SearchActivity", REMINDER = "MainActivity", NOTES = "NotesActivity",
            FAVOURITES = "BookmarkActivity flag=2", HIGHLIGHT = "Highlight", SETTINGS = "SettingsActivity flag=2",
            ABOUT = "AboutusActivity", WEBSITE = "VIEW " + AdManager.websiteUrl, CHURCHES = "ForumActivity flag_forum=3",
            QUREKA = "VIEW " + AdManager.quizUrl, AD_FREE = "-"; // the store answers "not bought": no screen

    @Test
    public void eachTileStartsItsScreen() {
        // Quiz off: 21 tiles and no Qureka tile.
        checkTiles("0", "bottom", BIBLE, BIBLE, "BibleListView flag=1", CONTINUE, HISTORY, PLAN, QUIZ, CHAT, FORUM, SEARCH,
                REMINDER, NOTES, FAVOURITES, HIGHLIGHT, SETTINGS, ABOUT, WEBSITE, CHURCHES, AD_FREE);
        // Quiz on at the top: QUREKA goes in at index 3, after the three Bible tiles, and every
        // later tile moves down one, for 22 tiles.
        checkTiles("1", "top", BIBLE, BIBLE, "BibleListView flag=1", QUREKA, CONTINUE, HISTORY, PLAN, QUIZ, CHAT, FORUM,
                SEARCH, REMINDER, NOTES, FAVOURITES, HIGHLIGHT, SETTINGS, ABOUT, WEBSITE, CHURCHES, AD_FREE);
        // Quiz on at the bottom: QUREKA sits at index 18, between ABOUT and WEBSITE.
        checkTiles("1", "bottom", BIBLE, BIBLE, "BibleListView flag=1", CONTINUE, HISTORY, PLAN, QUIZ, CHAT, FORUM, SEARCH,
                REMINDER, NOTES, FAVOURITES, HIGHLIGHT, SETTINGS, ABOUT, QUREKA, WEBSITE, CHURCHES, AD_FREE);
    }

    /** quiz_enable / quiz_position as the ad/app config sets them; the config task is held so they stay. */
    private void checkTiles(String quizEnable, String quizPosition, String... expected) {
        // A no-op executor drops every AsyncTask, so the config task never runs and cannot
        // overwrite the two fields set next. It has to be installed before the activity is built.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        AdManager.quizTileEnable = quizEnable;
        AdManager.quizTilePosition = quizPosition;
        notFirstRun();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AbsListView grid = home.findViewById(R.id.gridView1);
        // Checking the count first gives a clear failure when a tile is missing or extra, instead
        // of misaligned click results in the loop.
        assertEquals(expected.length, grid.getAdapter().getCount());
        assertTrue(grid.isEnabled());
        for (int i = 0; i < expected.length; i++) {
            // The child at index i is assumed to be tile i, so all tiles must be laid out. Both
            // position and id are passed as i.
            grid.performItemClick(grid.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each assertion sees only
            // this click's start, or null, which describe turns into "-".
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the reading plan opens after a delay
            assertEquals(quizPosition + " tile " + i, expected[i], describe(shadowOf(home).getNextStartedActivity()));
        }
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndEachItemItsScreen() {
        notFirstRun();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        AbsListView items = home.findViewById(R.id.left_drawer);
        // Ten drawer items; two different items both send to "mailto:", and index 4 starts
        // nothing.
        String[] expected = {"NotificationSettingsActivity", "SettingsActivity", "AboutusActivity", "VIEW " + AdManager.websiteUrl,
                AD_FREE, "VIEW market://details?id=com.soltanex.marathibible", "SENDTO mailto:", "SENDTO mailto:", "SEND text/plain",
                "VIEW market://search?q=pub:EXAMPLEPUB"};
        assertEquals(expected.length, items.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // The drawer is opened again on every pass because the previous item's click is
            // followed by a slide that closes it.
            home.findViewById(R.id.slidingmenu).performClick();
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            items.performItemClick(items.getChildAt(i), i, i);
            // The slide is run out before the check so a start posted while the drawer closes has
            // happened, and the next pass begins from a settled drawer.
            slide(drawer);
            assertEquals("drawer item " + i, expected[i], describe(shadowOf(home).getNextStartedActivity()));
        }
    }

    /** Runs the drawer's slide frame by frame to its end. */
    private static void slide(DrawerLayout drawer) {
        // 50 frames of 20 ms gives one second of main-looper time. computeScroll after each step
        // lets the drawer continue its settle animation.
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** The first-run question (receive a verse daily?) was answered on an earlier start. */
    private void notFirstRun() {
        // commit() writes synchronously, so the answer is stored before the activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alertshow", true).commit();
    }

    /** "Class extra=value" for a screen, "ACTION data-or-type" for another app (a chooser's target). */
    private static String describe(Intent intent) {
        // null maps to "-", which matches AD_FREE.
        if (intent == null) return "-";
        // A chooser is unwrapped so the comparison is made on the app it targets.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        StringBuilder s = new StringBuilder();
        if (intent.getComponent() != null) {
            // Everything up to the last dot is stripped, so both ".BibleListView" and a fully
            // qualified name become "BibleListView".
            s.append(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // Only these three extras are added, always in this order, e.g. "BibleListView flag=0
            // continue_Key=true".
            for (String key : new String[]{"flag", "flag_forum", "continue_Key"})
                if (intent.hasExtra(key)) s.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        } else {
            // "android.intent.action.VIEW" becomes "VIEW". The data URI is preferred and the MIME
            // type is the fallback, e.g. "SEND text/plain".
            s.append(intent.getAction().replace("android.intent.action.", "")).append(' ')
                    .append(intent.getData() != null ? intent.getData() : intent.getType());
        }
        return s.toString();
    }
}
