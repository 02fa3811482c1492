/*
 * Robolectric tests of the bookmark screen, which shows verse bookmarks or chapter bookmarks in
 * one ListView. Each test writes rows through BibleDatabase and opens the activity with flag 2, as
 * the home screen does. It then reads row views straight from the adapter, taps rows, and switches
 * tabs by a header click or a synthetic fling. It deletes through delete mode and the confirmation
 * dialog. AdManager.admobNativeAdId is static, and one test sets it to "1" to insert ad rows, so
 * the @After hook puts it back to "0" because the other tests count rows without ads.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.database.BibleDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    private static BibleDatabase db() throws Exception {
        // Every call opens the database against the application context, so rows written before
        // open() are the ones the activity reads, and reads after a delete see what the activity
        // removed.
        return new BibleDatabase(RuntimeEnvironment.getApplication());
    }

    /** As HomePageActivity.openBookmarks starts it. */
    private static BookmarkActivity open() {
        Intent intent = new Intent().putExtra("flag", 2);
        BookmarkActivity a = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static ListView list(BookmarkActivity a) {
        return a.findViewById(android.R.id.list);
    }

    private static String text(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so its text can be read
        // whether or not the ListView has laid it out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Passes the row view and uses the position as the id, which calls the item click listener
        // directly; idling then runs whatever the click posts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String book(int number) {
        // R.array.Book is 0-indexed, so book 43 is read at index 42.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Book)[number - 1];
    }

    @After
    public void noAdRows() {
        AdManager.admobNativeAdId = "0";
    }

    @Test
    public void verseTabListsSavedVersesAndOpensTheReader() throws Exception {
        db().saveBookmark(43, 3, 16);
        db().saveBookmark(1, 1, 1); // newest, shown first
        BookmarkActivity a = open();
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(book(1) + " 1 : 1", text(list, 0, R.id.bmbookchapverse));
        assertEquals(book(43) + " 3 : 16", text(list, 1, R.id.bmbookchapverse));
        // the verse text is not shipped: the row shows the code's own fallback
        assertEquals("data", text(list, 1, R.id.bmVerse));
        // The date column shows the day the bookmark was saved in dd-MM-yyyy form, which is today
        // because it was saved just above.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), text(list, 1, R.id.bmDate));

        tap(list, 1);
        // A verse bookmark is opened for result 111 with book, chapter, the verse in flag_verse,
        // and verseofday_check true.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BibleDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(111, next.requestCode);
        assertEquals("43", next.intent.getStringExtra("Bindex"));
        assertEquals(3, next.intent.getIntExtra("Bspos", -1));
        assertEquals(16, next.intent.getIntExtra("flag_verse", -1));
        assertTrue(next.intent.getBooleanExtra("verseofday_check", false));

        // Home in the reader (result 111) closes the list too.
        shadowOf(a).receiveResult(next.intent, 111, new Intent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chapterTabListsChapterBookmarksAndOpensTheChapter() throws Exception {
        db().insertChapter(46, 3);
        BookmarkActivity a = open();
        // Clicking chapter_head switches the list to the chapter bookmarks.
        a.findViewById(R.id.chapter_head).performClick();
        ListView list = list(a);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(book(46) + " 3", text(list, 0, R.id.bmVerse));

        tap(list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("46", next.getStringExtra("Bindex"));
        assertEquals(3, next.getIntExtra("Bspos", -1));
        // A chapter bookmark carries flag_verse 0 because no verse is chosen.
        assertEquals(0, next.getIntExtra("flag_verse", -1));
    }

    @Test
    public void swipeSwitchesTabs() throws Exception {
        db().saveBookmark(1, 1, 1);
        db().insertChapter(46, 3);
        db().insertChapter(2, 5);
        BookmarkActivity a = open();
        fling(a, 300, 100); // leftwards: chapter tab
        assertEquals(2, list(a).getAdapter().getCount());
        fling(a, 100, 300); // rightwards: verse tab
        assertEquals(1, list(a).getAdapter().getCount());
    }

    private static void fling(BookmarkActivity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE at the midpoint and UP over 20 ms, a 200 px horizontal travel at a fixed y,
        // fed straight to the activity's onTouchEvent.
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteModeDeletesTheChosenVerseBookmarks() throws Exception {
        db().saveBookmark(1, 1, 1);
        db().saveBookmark(1, 1, 2);
        db().saveBookmark(1, 1, 3); // rows: 1:3, 1:2, 1:1
        BookmarkActivity a = open();
        ListView list = list(a);
        // The long press on row 0 both enters delete mode and chooses that row, so with row 2 also
        // tapped, 1:3 and 1:1 are deleted and 1:2 is left.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0); // long press: delete mode
        tap(list, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.deleteFAB).getVisibility());
        a.findViewById(R.id.deleteFAB).performClick();
        confirm();

        assertEquals(1, db().getBookmarkCursors().size());
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals(book(1) + " 1 : 2", text(list(a), 0, R.id.bmbookchapverse));
    }

    @Test
    public void chapterDeleteReloadsTheList() throws Exception {
        db().insertChapter(46, 3);
        db().insertChapter(2, 5); // rows: 2 5, 46 3
        BookmarkActivity a = open();
        a.findViewById(R.id.chapter_head).performClick();
        ((android.widget.ToggleButton) a.findViewById(R.id.deleteBtn)).setChecked(true);
        tap(list(a), 0);
        a.findViewById(R.id.deleteFAB).performClick();
        confirm();

        // Here getBookmarkRows counts the chapter bookmarks, as getBookmarkCursors counts the
        // verse bookmarks in the verse tests.
        assertEquals(1, db().getBookmarkRows().size());
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals(book(46) + " 3", text(list(a), 0, R.id.bmVerse));
    }

    @Test
    public void adRowsDoNotShiftTheBookmarkActedOn() throws Exception {
        AdManager.admobNativeAdId = "1"; // an "Ad" row after every bookmark
        db().saveBookmark(43, 3, 16);
        db().saveBookmark(1, 1, 1); // rows: 1:1, Ad, 43 3:16, Ad
        BookmarkActivity a = open();
        ListView list = list(a);
        // Two bookmarks each followed by an ad row make 4 rows, and the ad row at position 1 is
        // disabled.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(false, list.getAdapter().isEnabled(1));

        tap(list, 2);
        // List position 2 is the second bookmark, book 43, so ad rows must be skipped when a
        // position is mapped to a bookmark.
        assertEquals("43", shadowOf(a).getNextStartedActivity().getStringExtra("Bindex"));

        ((android.widget.ToggleButton) a.findViewById(R.id.deleteBtn)).setChecked(true);
        // The same row deleted in delete mode removes 43 3:16, so 1:1 is left at row 0.
        tap(list, 2);
        a.findViewById(R.id.deleteFAB).performClick();
        confirm();
        assertEquals(1, db().getBookmarkCursors().size());
        assertEquals(book(1) + " 1 : 1", text(list(a), 0, R.id.bmbookchapverse));
    }
}
