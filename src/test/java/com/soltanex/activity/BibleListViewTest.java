/*
 * Robolectric tests that start the book list the way the home screen does, read the rows of the
 * tab on show and tap them, and check the reader Intent that each tap starts. The helpers build
 * the activity from flag, pos and spos extras. They find the current tab's RecyclerView through
 * the ViewPager's fragment tag, and they scroll before clicking so that the row has a view holder.
 * The second test seeds a saved reading position in the default SharedPreferences and turns it
 * into a list position as the home screen does. It then checks that the list forwards to the
 * reader once and closes when the reader returns result 111.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.marathibible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BibleListViewTest {

    /** As HomePageActivity.openBibleList starts it. */
    private static BibleListView openBibleList(int flag) {
        // No continue_Key extra is set here, so the list waits for a tap instead of forwarding at
        // once as it does in the continue test.
        Intent intent = new Intent().putExtra("flag", flag).putExtra("pos", -1).putExtra("spos", 0)
                .putExtra("title", "title");
        BibleListView a = Robolectric.buildActivity(BibleListView.class, intent).setup().get();
        // Runs the work posted during setup so that the tab fragments and their rows exist before
        // the test reads them.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The book list of the tab shown. */
    private static RecyclerView books(BibleListView a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this tag finds the fragment of the tab on show.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":"
                + pager.getCurrentItem()).getView().findViewById(R.id.testmentlist);
    }

    /** Taps row n and returns the reader Intent it starts (book, chapter). */
    private static Intent tap(BibleListView a, int row) {
        RecyclerView list = books(a);
        // RecyclerView binds holders only for laid-out rows, so a far row such as 26 must be
        // scrolled to and the looper idled, or findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Every tap must target the reader by class name and must carry verseofday_check false.
        assertEquals(new ComponentName(a, "com.soltanex.activity.BibleDetailActivity"), next.getComponent());
        assertFalse(next.getBooleanExtra("verseofday_check", true));
        return next;
    }

    private static String title(BibleListView a, int row) {
        return ((TextView) books(a).findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.txtenglish_t)).getText().toString();
    }

    @Test
    public void tappedBookOpensReaderAtChapterOne() {
        BibleListView a = openBibleList(0);
        // Row 2 of the flag 0 list is the third book, so Bindex is the 1-based book number "3" and
        // Bspos 1 is its first chapter.
        assertEquals("3. लेवीय", title(a, 2));
        Intent next = tap(a, 2);
        assertEquals("3", next.getStringExtra("Bindex"));
        assertEquals(1, next.getIntExtra("Bspos", -1));

        // In the flag 1 list Bindex is the row plus 40: row 0 gives "40", row 1 gives "41" and row
        // 26 gives "66".
        a = openBibleList(1);
        assertEquals("40. मत्तय", title(a, 0));
        assertEquals("40", tap(a, 0).getStringExtra("Bindex"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(1, prefs.getInt("bibleflag", -1)); // Matthew counts in the New Testament too
        assertEquals("41", tap(a, 1).getStringExtra("Bindex"));
        assertEquals("66", tap(a, 26).getStringExtra("Bindex"));
        assertEquals(1, prefs.getInt("bibleflag", -1));
    }

    @Test
    public void continueReadingReopensSavedBookAndChapter() {
        // As the reader saves Romans 3 (biblepos 0-based book, biblespos chapter) after a New
        // Testament list, and as HomePageActivity.openContinueReading sends them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // biblepos 44 is 0-based, so the saved book is number 45 and the chapter is 3.
        prefs.edit().putInt("bibleflag", 1).putInt("biblepos", 44).putInt("biblespos", 3).commit();
        int flag = prefs.getInt("bibleflag", 0);
        int pos = prefs.getInt("biblepos", 0);
        // For flag 1 the position is shifted into the second list: 44 - 39 = 5, the row of book 45
        // when book 40 is row 0.
        Intent intent = new Intent().putExtra("flag", flag).putExtra("pos", flag == 1 ? pos - 39 : pos)
                .putExtra("spos", prefs.getInt("biblespos", 0)).putExtra("continue_Key", true).putExtra("title", "title");
        BibleListView a = Robolectric.buildActivity(BibleListView.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(a, "com.soltanex.activity.BibleDetailActivity"), next.getComponent());
        assertEquals("45", next.getStringExtra("Bindex"));
        assertEquals(3, next.getIntExtra("Bspos", -1));
        assertNull(shadowOf(a).getNextStartedActivity()); // once, though both lists are built

        // Home in the reader (result 111) closes the list too.
        shadowOf(a).receiveResult(next, 111, new Intent());
        // Result 111 from the reader makes the list finish as well.
        assertEquals(true, a.isFinishing());
    }
}
