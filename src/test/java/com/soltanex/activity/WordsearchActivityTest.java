/*
 * Robolectric tests of word search. The screen is reached the way the app reaches it, from the
 * Search screen's Word Search button. Before each test, verse texts are written into the verses
 * table so searches have something to match. The search helper types a word, presses Search and
 * polls, because the search reports from another thread: a hit replaces the list's adapter and a
 * miss shows a toast. Each action is reached by tapping row 0 and then clicking its button.
 * Results are read from started intents, the clipboard, toasts or the bookmark table. The second
 * test narrows the search to one book through the spinner and checks the not-found message.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.soltanex.marathibible.R;

import app.core.database.BibleDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordsearchActivityTest {

    /**
     * The property is set before any activity of this class is built, so the book spinner's
     * setSelection reaches the activity. It is cleared after the class so other test classes keep
     * Robolectric's default.
     */
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The shipped text column is empty: the test gives two verses their own text. */
    private static void verseText(int book, int chapter, int verse, String text) throws Exception {
        // Binds text, book, chapter and verse in that order, so the verse number matches the
        // Version column. For example, verseText(43, 3, 16, …) sets NKJ on the row with Book 43,
        // Chapter 3 and Version 16.
        new BibleDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "UPDATE verses SET NKJ = ? WHERE Book = ? AND Chapter = ? AND Version = ?",
                new Object[]{text, book, chapter, verse});
    }

    /** Opened from the Search screen's Word Search button. */
    private static WordsearchActivity open() {
        // The Search screen gets an empty extras bundle, and the looper is idled so its posted
        // setup finishes before the button is clicked.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtras(new android.os.Bundle())).setup().get();
        ShadowLooper.idleMainLooper();
        search.findViewById(R.id.wordsearchbtn).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(WordsearchActivity.class.getName(), intent.getComponent().getClassName());
        WordsearchActivity a = Robolectric.buildActivity(WordsearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Types the word, presses Search and waits for the background search to report. */
    private static void search(WordsearchActivity a, String word) throws Exception {
        ListView list = a.findViewById(R.id.list);
        // The adapter's identity is remembered because a successful search installs a new adapter
        // object; the toast count catches the not-found case.
        Object before = list.getAdapter();
        int toasts = ShadowToast.shownToastCount();
        ((EditText) a.findViewById(R.id.autotext)).setText(word);
        a.findViewById(R.id.searchbtn).performClick();
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and stops as soon as either a new
        // adapter or a new toast appears. On timeout it returns quietly and leaves the failure to
        // the caller's asserts.
        for (int i = 0; i < 500 && list.getAdapter() == before && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void tap(WordsearchActivity a, int position) {
        ListView list = a.findViewById(R.id.list);
        // A freshly built row view is passed as the clicked view, so click handling that reads the
        // row's children finds them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void click(WordsearchActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void foundVerseGoesToNotesCopyShareAndBookmarks() throws Exception {
        verseText(43, 3, 16, "For God so loved the world");
        WordsearchActivity a = open();
        // The Book array is zero-based: index 42 names book 43 of the verses table.
        String john = a.getResources().getStringArray(R.array.Book)[42];

        search(a, "loved");
        ListView list = a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("For God so loved the world", ((TextView) row.findViewById(R.id.versetxt)).getText().toString());
        assertEquals(john + " 3:16", ((TextView) row.findViewById(R.id.chaptxt)).getText().toString());

        tap(a, 0);
        click(a, R.id.notes1);
        Intent notes = shadowOf(a).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertTrue(notes.getBooleanExtra("notes_boolean", false));
        // Notes receive HTML: the verse, two breaks, the reference in bold, then one more break.
        assertEquals("For God so loved the world<br><br><b>" + john + " 3:16</b><br>", notes.getStringExtra("notes"));

        tap(a, 0);
        click(a, R.id.copy1);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the start of the text is compared, since more text may follow the reference.
        assertTrue(clipboard.getText().toString().startsWith("For God so loved the world\n\n" + john + " 3:16"));
        assertEquals("Copied Verse(s)", ShadowToast.getTextOfLatestToast());

        tap(a, 0);
        click(a, R.id.share1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("For God so loved the world\n\n" + john + " 3:16\n"));
        assertEquals(a.getString(R.string.app_name) + " 2.8", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // The link share needs the Facebook init provider registered under the app's authority and
        // the INTERNET permission granted. The link carries the reference as book name, chapter
        // and verse joined by "^".
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        tap(a, 0);
        click(a, R.id.fbshare1);
        assertTrue(SearchActivityTest.sharedLink(a).contains("&search=" + john + "^3^16&"));

        tap(a, 0);
        click(a, R.id.bmark1);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        // Columns 0, 1 and 2 of the first bookmark cursor hold the book, chapter and verse of the
        // saved row.
        Cursor saved = new BibleDatabase(a).getBookmarkCursors().get(0);
        saved.moveToFirst();
        assertEquals("43 3 16", saved.getInt(0) + " " + saved.getInt(1) + " " + saved.getInt(2));
    }

    @Test
    public void bookLimitsTheSearchAndNoHitSaysNotFound() throws Exception {
        verseText(43, 3, 16, "For God so loved the world");
        // Both verses contain "love", but only the first contains "loved". Once the search is
        // limited to book 62, "loved" therefore finds nothing.
        verseText(62, 4, 8, "for God is love");
        WordsearchActivity a = open();
        ListView list = a.findViewById(R.id.list);

        search(a, "love");
        assertEquals(2, list.getAdapter().getCount());
        ((Spinner) a.findViewById(R.id.searchspinner_book)).setSelection(62);
        ShadowLooper.idleMainLooper();
        search(a, "love");
        assertEquals(1, list.getAdapter().getCount());
        TextView reference = list.getAdapter().getView(0, null, list).findViewById(R.id.chaptxt);
        assertTrue(reference.getText().toString().endsWith(" 4:8"));

        search(a, "loved");
        // The toast is the word followed by two spaces and "Not Found". The earlier results stay
        // in the list, as the following copy shows.
        assertEquals("loved  Not Found", ShadowToast.getTextOfLatestToast());
        tap(a, 0); // the rows still shown still act
        click(a, R.id.copy1);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("for God is love"));
        search(a, "");
        // An empty word is still searched and reports not found with an empty word in front.
        assertEquals("  Not Found", ShadowToast.getTextOfLatestToast());
    }
}
