/*
 * Robolectric test of the daily-verse flow: two app starts on different days save two verses. A
 * notification-style launch of the home screen then hands off to DailyReadingActivity, whose list
 * shows both verses newest first and lets a long-press delete one. dayVerse builds what the
 * preferences say was saved, and opened clicks a row and builds the row text plus the detail
 * activity's extras in the same form, so the two strings compare directly.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DailyReadingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences hold the day's saved book, chapter and verse under daily_book,
     * daily_chapter and daily_verse.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** "Book chapter:verse" of the day's verse, with the extras BibleDetailActivity gets for it. */
    private String dayVerse() {
        // A missing key reads as 0, so an unsaved verse shows as "0 0 0" after the reference.
        return HomeDailyVerseTest.dayReference().trim() + " / " + prefs.getInt("daily_book", 0) + " "
                + prefs.getInt("daily_chapter", 0) + " " + prefs.getInt("daily_verse", 0);
    }

    private static String opened(DailyReadingActivity a, int position) {
        ListView list = a.findViewById(R.id.list_reading);
        // The row view is passed as null, so the click is handled from position and id alone.
        list.performItemClick(null, position, position);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("verseofday_check", false));
        // The row's text comes from a fresh view built by the adapter rather than from an
        // on-screen child, so it does not depend on what has been laid out.
        String row = ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.push_text)).getText().toString();
        return row + " / " + open.getStringExtra("Bindex") + " " + open.getIntExtra("Bspos", 0) + " " + open.getIntExtra("flag_verse", 0);
    }

    @Test
    public void theNotificationOpensTheDailyVersesToReadAndDelete() {
        HomeDailyVerseTest.startAgain(); // yesterday's start saved that day's verse
        String yesterday = dayVerse();
        // Backdating the last launch date makes the next start count as a new day, so it saves a
        // second verse.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("LAST_LAUNCH_DATE", "20000101").commit();
        HomeDailyVerseTest.startAgain();
        String today = dayVerse();

        // the daily notification opens the launcher with "flags"; the home screen hands on to the list
        HomePageActivity home = HomeDailyVerseTest.startFromLauncher(new Intent().putExtra("flags", true));
        Intent daily = shadowOf(home).getNextStartedActivity();
        assertEquals(DailyReadingActivity.class.getName(), daily.getComponent().getClassName());
        assertTrue(home.isFinishing());
        DailyReadingActivity a = Robolectric.buildActivity(DailyReadingActivity.class, daily).setup().get();
        // The ad container holds exactly one child, the banner.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.linear_ad)).getChildCount()); // the banner
        ListView list = a.findViewById(R.id.list_reading);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(today, opened(a, 0)); // newest first
        assertEquals(yesterday, opened(a, 1));

        // Long-pressing the newest row asks for confirmation. After the positive button and a
        // looper idle, the list drops to one row, leaving yesterday's verse at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(yesterday, opened(a, 0));
    }
}
