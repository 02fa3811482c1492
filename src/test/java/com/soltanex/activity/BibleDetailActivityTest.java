package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.marathibible.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BibleDetailActivityTest {

    /** As HomePageActivity, BookmarkActivity and VerseHistoryActivity start the reader. */
    private static BibleDetailActivity open(int book, int chapter, int verse) {
        Intent intent = new Intent().putExtra("Bindex", "" + book).putExtra("Bspos", chapter)
                .putExtra("flag_verse", verse).putExtra("verseofday_check", true);
        BibleDetailActivity a = Robolectric.buildActivity(BibleDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The verse list of the pager's current page (its adapter holds the page's chapter). */
    private static RecyclerView shownPage(BibleDetailActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView verses = pager.getChildAt(i).findViewById(R.id.listView);
            if (((BibleDetailActivity.VerseAdapter) verses.getAdapter()).chapterIndex == pager.getCurrentItem() + 1) {
                return verses;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String title(BibleDetailActivity a) {
        return ((TextView) a.findViewById(R.id.title_sub)).getText().toString();
    }

    private static String book(BibleDetailActivity a, int number) {
        return a.getResources().getStringArray(R.array.Book)[number - 1];
    }

    private static int pref(BibleDetailActivity a, String key) {
        return PreferenceManager.getDefaultSharedPreferences(a).getInt(key, -99);
    }

    private static void click(BibleDetailActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the drawer's slide frame by frame to its end. */
    private static void slide(DrawerLayout drawer) {
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void chapterShowsItsVerseRows() {
        BibleDetailActivity a = open(1, 1, 1);
        assertEquals(book(a, 1) + " 1", title(a));
        assertEquals(50, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView verses = shownPage(a);
        assertEquals(31, verses.getAdapter().getItemCount());
        // the verse text is not shipped: each row shows the reader's own fallback
        assertEquals("data", ((TextView) verses.getChildAt(0).findViewById(R.id.Versetxt)).getText().toString());
    }

    @Test
    public void nextAndPreviousTurnTheChapter() {
        BibleDetailActivity a = open(1, 1, 1);
        click(a, R.id.next_rlayout);
        assertEquals(book(a, 1) + " 2", title(a));
        assertEquals(25, shownPage(a).getAdapter().getItemCount());
        assertEquals(2, pref(a, "biblespos"));

        click(a, R.id.prev_rlayout);
        assertEquals(book(a, 1) + " 1", title(a));
        assertEquals(31, shownPage(a).getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensAnotherBook() {
        BibleDetailActivity a = open(1, 1, 1);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the toolbar's navigation button
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ListView books = a.findViewById(R.id.left_drawer);
        assertEquals(66, books.getAdapter().getCount());
        tap(books, 42); // John
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(book(a, 43) + " 1", title(a));
        assertEquals(21, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(51, shownPage(a).getAdapter().getItemCount());
        assertEquals(42, pref(a, "biblepos"));
        assertEquals(1, pref(a, "biblespos"));
    }

    @Test
    public void chapterGridJumpsToTheChosenChapter() {
        BibleDetailActivity a = open(1, 1, 1);
        click(a, R.id.title_sub);
        Intent grid = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(50, grid.getIntExtra("BNoOfChapter", 0));
        assertEquals(0, grid.getIntExtra("chapnum", -1));
        assertEquals(book(a, 1), grid.getStringExtra("title"));

        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, grid).setup().get();
        View third = chapters.findViewById(1002);
        assertEquals("03", ((TextView) third).getText().toString());
        third.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chapters.isFinishing());
        assertEquals(5, shadowOf(chapters).getResultCode());
        assertEquals(3, shadowOf(chapters).getResultIntent().getIntExtra("index", -1));

        shadowOf(a).receiveResult(grid, 5, shadowOf(chapters).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(book(a, 1) + " 3", title(a));
        assertEquals(24, shownPage(a).getAdapter().getItemCount());
    }

    @Test
    public void pickerJumpsToTheChosenBookAndChapter() {
        BibleDetailActivity a = open(1, 1, 1);
        click(a, R.id.bookTV);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(AllBooksChapterVerse.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("flag", 0));
        assertEquals(1, picker.getIntExtra("book", 0));
        assertEquals(0, picker.getIntExtra("chap", -1));

        AllBooksChapterVerse p = Robolectric.buildActivity(AllBooksChapterVerse.class, picker).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager tabs = p.getViewPager();
        tabs.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        tap((ListView) p.getPagerAdapter().getItem(0).getView().findViewById(R.id.bookListview), 42); // John
        tap((GridView) p.findViewById(R.id.viewpager).findViewById(R.id.grid_view), 2); // chapter 3
        assertEquals(1, shadowOf(p).getResultCode());

        shadowOf(a).receiveResult(picker, 1, shadowOf(p).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(book(a, 43) + " 3", title(a));
        assertEquals(21, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(36, shownPage(a).getAdapter().getItemCount());
        assertEquals(42, pref(a, "biblepos"));
        assertEquals(3, pref(a, "biblespos"));
    }

    @Test
    public void openingSavesTheReadingPositionContinueReadingReads() {
        BibleDetailActivity a = open(5, 1, 1); // chapter 1: no page change writes it
        assertEquals(book(a, 5) + " 1", title(a));
        assertEquals(4, pref(a, "biblepos"));
        assertEquals(1, pref(a, "biblespos"));
        assertEquals(0, pref(a, "bibleflag"));
    }

    @Test
    public void homeReturns111AndBackReturns11() {
        BibleDetailActivity a = open(1, 1, 1);
        click(a, R.id.homeImg);
        assertTrue(a.isFinishing());
        assertEquals(111, shadowOf(a).getResultCode());

        a = open(1, 1, 1);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(11, shadowOf(a).getResultCode());
    }
}
