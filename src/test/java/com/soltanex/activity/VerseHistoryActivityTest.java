/*
 * Robolectric tests of the verse history screen. One test opens it with an empty intent, before
 * anything is saved, and checks that it starts empty and that its back image finishes it. The
 * other lets the home screen save its verse of the day, follows the home grid's history tile and
 * checks the row's reference and date. It then drives the open, image-share and delete actions
 * through select, comparing each started intent with the book, chapter and verse in default shared
 * preferences. Deletion is confirmed through the alert dialog and checked both in the list and in
 * BibleDatabase.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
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

import ads.AdManager;
import app.core.database.BibleDatabase;

@RunWith(RobolectricTestRunner.class)
public class VerseHistoryActivityTest {

    /** As HomePageActivity.openVerseHistory starts it (no extras), before any verse of the day was saved. */
    @Test
    public void opensFromHomeWithTheStoredHistory() {
        // setup() runs the activity through create, start and resume, so the title and adapter
        // exist before the checks; an empty history must still give an adapter, only with zero
        // rows.
        VerseHistoryActivity a = Robolectric.buildActivity(VerseHistoryActivity.class, new Intent()).setup().get();
        assertEquals("Verse of the Day", ((TextView) a.findViewById(R.id.txtnotes)).getText().toString());
        assertEquals(0, ((ListView) a.findViewById(R.id.verseListview)).getAdapter().getCount());

        a.findViewById(R.id.imgviewback).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Builds row 0 afresh with a null convertView and reads one TextView from it. Only row 0 is
     * read, because these tests never hold more than one saved verse.
     */
    private static String rowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Expects row 0 to be unselected: the tap selects it, and the chosen action button must then
     * be visible. getNextStartedActivity removes and returns the oldest started intent, or null
     * when nothing was started, as with delete, which opens a dialog instead.
     */
    private static Intent select(VerseHistoryActivity a, int action) {
        ((ListView) a.findViewById(R.id.verseListview)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, a.findViewById(action).getVisibility());
        a.findViewById(action).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theVersesOfTheDayTheHomeScreenSavedAreReadSharedAndDeleted() throws Exception {
        // startAgain yields a home screen that has already saved its verse of the day, so the
        // three preference keys read next hold that same verse.
        HomePageActivity home = HomeDailyVerseTest.startAgain();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        int book = prefs.getInt("daily_book", 0), chapter = prefs.getInt("daily_chapter", 0), verse = prefs.getInt("daily_verse", 0);
        AbsListView grid = home.findViewById(R.id.gridView1);
        // The grid item at position 4 is passed with id 4 and no view.
        grid.performItemClick(null, 4, 4); // the verse-of-the-day history tile
        // The history screen is built from the intent the tile actually started, so it sees
        // exactly the extras the home screen sends.
        VerseHistoryActivity a = Robolectric.buildActivity(VerseHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.verseListview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(HomeDailyVerseTest.dayReference(), rowText(list, R.id.bookNameTV));
        // The row's date is compared with today's AdManager stamp, so the verse must have been
        // saved during this run.
        assertEquals(AdManager.getDateStamp(), rowText(list, R.id.date));

        Intent open = select(a, R.id.gotoverseFAB);
        assertEquals(BibleDetailActivity.class.getName(), open.getComponent().getClassName());
        // The reader takes the book as the string "Bindex", while the chapter and verse go in the
        // int extras "Bspos" and "flag_verse".
        assertEquals("" + book, open.getStringExtra("Bindex"));
        assertEquals(chapter, open.getIntExtra("Bspos", 0));
        assertEquals(verse, open.getIntExtra("flag_verse", 0));

        list.performItemClick(null, 0, 0); // back from the reader the row is still selected: unselect it
        Intent image = select(a, R.id.shareFAB);
        assertEquals(DefaultImageShareActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(book, image.getIntExtra("book", 0));
        assertEquals(chapter, image.getIntExtra("chap", 0));
        assertEquals(verse, image.getIntExtra("verse", 0));
        // The shared text is passed as the failure message, so a mismatch prints the whole text.
        assertTrue(image.getStringExtra("text"), image.getStringExtra("text").contains(HomeDailyVerseTest.dayReference()));

        select(a, R.id.deleteFAB);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the positive button posted, so the list count is read
        // after the deletion has taken effect.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        // A fresh BibleDatabase reads the stored table, which shows the row is gone from storage
        // and not only from the adapter.
        assertEquals(0, new BibleDatabase(RuntimeEnvironment.getApplication()).getVerseHistory().size());
    }
}
