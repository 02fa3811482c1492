/*
 * Robolectric tests for the search screen. Three spinners pick book, chapter and verse, and a list
 * then shows the chapter's verses with an "Ad" row after every fifth verse, scrolled to the picked
 * verse. The tests select verses by tapping rows, then run the notes, copy, image, bookmark and
 * Facebook actions and check the intent, clipboard, toast or database entry each one produces.
 * open, tapVerse, click and sharedLink are package-level so other test classes can reuse them.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.soltanex.marathibible.R;

import ads.AdManager;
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
public class SearchActivityTest {

    /** Spinners report a selection after layout, as on a device (not at once from setSelection). */
    @BeforeClass
    public static void realSpinners() {
        // Set before any test in the class runs and cleared after the last one, so other classes
        // keep Robolectric's usual spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** As HomePageActivity.openSearch starts it (an empty Bundle), then book, chapter and verse picked. */
    static SearchActivity open(int book, int chapter, int verse) {
        // An empty Bundle as the extras, matching how the home screen starts this screen.
        Intent intent = new Intent().putExtras(new Bundle());
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Idling lets the spinners fill before the first pick.
        ShadowLooper.idleMainLooper();
        // The book is picked at its number as the position (the book spinner holds 67 entries),
        // while chapter and verse use their number minus one.
        pick(a, R.id.spinner_book, book);
        pick(a, R.id.spinner_chapter, chapter - 1);
        pick(a, R.id.spinner_verse, verse - 1);
        return a;
    }

    private static void pick(SearchActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling after each pick lets the next spinner refill before it is used.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(SearchActivity a) {
        return a.findViewById(R.id.searchRecycleView);
    }

    /** Taps the row of the verse (an "Ad" row follows every fifth verse). */
    static void tapVerse(SearchActivity a, int verse) {
        // The row is the verse's index plus the "Ad" rows before it: verse 16 gives 15 + 15/5 =
        // 18, and verse 6 gives 5 + 1 = 6, with the ad at row 5.
        int row = verse - 1 + (verse - 1) / 5;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled to it first.
        list(a).scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        list(a).findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(SearchActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedVerseIsListedHighlightedAndScrolledTo() {
        SearchActivity a = open(43, 3, 16); // John 3:16
        assertEquals(67, ((Spinner) a.findViewById(R.id.spinner_book)).getCount());
        assertEquals(21, ((Spinner) a.findViewById(R.id.spinner_chapter)).getCount());
        // John has 21 chapters, and chapter 3 has 36 verses.
        assertEquals(36, ((Spinner) a.findViewById(R.id.spinner_verse)).getCount());
        // 36 verses plus 7 ad rows, one after each of verses 5, 10, …, 35.
        assertEquals(36 + 7, list(a).getAdapter().getItemCount());

        int row = 15 + 3; // verse 16 after three "Ad" rows
        LinearLayoutManager layout = (LinearLayoutManager) list(a).getLayoutManager();
        // Picking a verse scrolls the list so its row is on screen.
        assertTrue(layout.findFirstVisibleItemPosition() <= row && row <= layout.findLastVisibleItemPosition());
        RecyclerView.ViewHolder shown = list(a).findViewHolderForAdapterPosition(row);
        assertEquals(0xFFDED5CE, ((ColorDrawable) shown.itemView.getBackground()).getColor());
    }

    @Test
    public void selectedVersesGoToNotesCopyImageAndBookmarks() throws Exception {
        SearchActivity a = open(43, 3, 16);
        String book = a.getResources().getStringArray(R.array.Book)[42];

        // Tapped as 17 then 16, but the notes text lists 16 first: verses are passed in verse
        // order, not tap order.
        tapVerse(a, 17);
        tapVerse(a, 16);
        click(a, R.id.notes1);
        Intent notes = shadowOf(a).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertTrue(notes.getBooleanExtra("notes_boolean", false));
        // each verse: its text (the shipped text is hidden: the screen's "data" fallback), then its title
        assertEquals("data\n<br><br><b>" + book + " 3 :16</b><br>data\n<br><br><b>" + book + " 3 :17</b><br>",
                notes.getStringExtra("notes"));

        tapVerse(a, 16);
        click(a, R.id.copy1);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Titles have a space before the colon, e.g. "<book> 3 :16".
        assertTrue(clipboard.getText().toString().contains(book + " 3 :16"));
        assertEquals("Copied Verse(s)", ShadowToast.getTextOfLatestToast());

        // Tapped as 20 then 18, yet the image intent carries verse 18, the lowest selected verse.
        tapVerse(a, 20);
        tapVerse(a, 18);
        click(a, R.id.share1);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(43, image.getIntExtra("book", 0));
        assertEquals(3, image.getIntExtra("chap", 0));
        assertEquals(18, image.getIntExtra("verse", 0));

        tapVerse(a, 18);
        click(a, R.id.bmark1);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        // Columns 0–2 of the first row of the first cursor hold book, chapter and verse.
        Cursor saved = new BibleDatabase(a).getBookmarkCursors().get(0);
        saved.moveToFirst();
        assertEquals("43 3 18", saved.getInt(0) + " " + saved.getInt(1) + " " + saved.getInt(2));
    }

    /** Facebook's share dialog (the SDK started as the app's provider starts it) gets the verses in order. */
    @Test
    public void facebookLinkListsTheSelectedVersesInOrder() {
        // The Facebook init provider is registered under the app's authority so the SDK starts as
        // it does in the app. INTERNET is granted before the share.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SearchActivity a = open(43, 3, 1);
        // Tapped as 7, 3, 5; the link lists them sorted as "3~5~7" after "<book>^3^".
        tapVerse(a, 7);
        tapVerse(a, 3);
        tapVerse(a, 5);
        click(a, R.id.fbshare1);
        String link = sharedLink(a);
        assertTrue(link.startsWith(AdManager.serverUrl + "appsharing.php?"));
        assertTrue(link.contains("&search=" + a.getResources().getStringArray(R.array.Book)[42] + "^3^3~5~7&"));
    }

    /** The link handed to FacebookActivity by the share dialog. */
    static String sharedLink(android.app.Activity a) {
        // Removes the next started activity, which must be FacebookActivity.
        Intent dialog = shadowOf(a).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        // The link is nested in the params bundle inside METHOD_ARGS.
        return dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link");
    }
}
