/*
 * Exercises the picker whose three pager tabs list books, chapters and verses. start launches it
 * with the extras the reader passes. tap clicks a list item using a freshly built row view. page
 * switches the pager to a tab before reading a view from that tab's fragment. After the picker
 * finishes with result code 1, the tests read the selection from its static fields.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soltanex.marathibible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AllBooksChapterVerseTest {

    /** As BibleDetailActivity starts it: book 1-based, chapter 0-based, flag = the tab to open. */
    private static ActivityController<AllBooksChapterVerse> start(int book, int chap, int flag) {
        // Passing pagerLastPosition 4 lets pickVerse check that the value is written to default
        // preferences.
        Intent intent = new Intent().putExtra("book", book).putExtra("chap", chap).putExtra("flag", flag)
                .putExtra("pagerLastPosition", 4);
        ActivityController<AllBooksChapterVerse> c = Robolectric.buildActivity(AllBooksChapterVerse.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static void tap(AbsListView list, int position) {
        // The row view is built from the adapter rather than taken from the list, so the click
        // works even when that row was never laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static <T extends android.view.View> T page(AllBooksChapterVerse a, int page, int id) {
        ViewPager pager = a.getViewPager();
        // Selecting the page first makes the pager create that tab's fragment before its view is
        // looked up.
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        return a.getPagerAdapter().getItem(page).getView().findViewById(id);
    }

    @Test
    public void pickBookThenChapter() {
        AllBooksChapterVerse a = start(1, 0, 1).get();
        // Chapter 0 in the extras is shown as chapter 1 in the label.
        assertEquals("उत्पत्ति 1", ((TextView) a.findViewById(R.id.level_tv)).getText().toString());
        assertEquals(50, ((GridView) page(a, 1, R.id.grid_view)).getAdapter().getCount());

        ListView books = page(a, 0, R.id.bookListview);
        assertEquals(66, books.getAdapter().getCount());
        tap(books, 42); // John
        // Choosing a book moves the pager to the chapter tab, whose grid now holds that book's 21
        // chapters.
        assertEquals(1, a.getViewPager().getCurrentItem());
        GridView chapters = a.findViewById(R.id.viewpager).findViewById(R.id.grid_view);
        assertEquals(21, chapters.getAdapter().getCount());

        // Grid position 2 is chapter 3. The picker finishes and stores book 43 (list position 42
        // plus one), chapter 3, no pending verse (-1), and that chapter's 36 verse numbers.
        tap(chapters, 2);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(43, AllBooksChapterVerse.bookIndex);
        assertEquals(3, AllBooksChapterVerse.chapter);
        assertEquals(-1, AllBooksChapterVerse.pendingSelection);
        assertEquals(36, AllBooksChapterVerse.verseNumbers.size());
    }

    @Test
    public void pickVerse() {
        AllBooksChapterVerse a = start(19, 22, 2).get(); // Psalm 23, verse tab
        GridView verses = page(a, 2, R.id.grid_view);
        assertEquals(6, verses.getAdapter().getCount());
        // Grid position 3 is stored as pendingSelection 3. Chapter 23 is the chap extra plus one,
        // and chapterCount holds the book's 150 chapters.
        tap(verses, 3);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(19, AllBooksChapterVerse.bookIndex);
        assertEquals(23, AllBooksChapterVerse.chapter);
        assertEquals(3, AllBooksChapterVerse.pendingSelection);
        assertEquals(150, AllBooksChapterVerse.chapterCount);
        assertEquals(4, android.preference.PreferenceManager.getDefaultSharedPreferences(a).getInt("pagerLastPosition", -1));
    }

    @Test
    public void cancelReturnsNoResultWhileSelectAndBackReturnOne() {
        AllBooksChapterVerse a = start(1, 0, 1).get();
        // Cancel finishes with RESULT_CANCELED, while the select label and back both return 1;
        // each case starts a fresh picker.
        a.findViewById(R.id.cancelBtn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a = start(1, 0, 1).get();
        a.findViewById(R.id.selectTV).performClick();
        assertEquals(1, shadowOf(a).getResultCode());

        a = start(1, 0, 1).get();
        a.onBackPressed();
        assertEquals(1, shadowOf(a).getResultCode());
    }
}
