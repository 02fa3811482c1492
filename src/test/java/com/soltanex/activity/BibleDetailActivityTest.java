/*
 * Exercises the Bible reader: chapter paging, the book drawer, jumps through the chapter grid and
 * the picker, the saved reading position, result codes, the verse actions, the settings panel and
 * reading aloud. open starts the reader with the extras its callers send. shownPage finds the
 * current page's RecyclerView by matching its adapter's chapterIndex to the pager's current item
 * plus one. Saved state is read from default SharedPreferences, where pref returns -99 for a key
 * never written, and from BibleDatabase. Every gesture helper idles the main looper so posted UI
 * work has landed before the assertions.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.soltanex.marathibible.R;

import app.core.database.BibleDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BibleDetailActivityTest {

    /** As HomePageActivity, BookmarkActivity and VerseHistoryActivity start the reader. */
    static BibleDetailActivity open(int book, int chapter, int verse) {
        // The book goes as a String extra "Bindex" while chapter and verse go as ints; the chapter
        // here is 1-based.
        Intent intent = new Intent().putExtra("Bindex", "" + book).putExtra("Bspos", chapter)
                .putExtra("flag_verse", verse).putExtra("verseofday_check", true);
        BibleDetailActivity a = Robolectric.buildActivity(BibleDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The verse list of the pager's current page (its adapter holds the page's chapter). */
    private static RecyclerView shownPage(BibleDetailActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The pager also keeps neighbouring pages as children, so every child is checked rather
        // than assuming an order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView verses = pager.getChildAt(i).findViewById(R.id.listView);
            // chapterIndex is 1-based and getCurrentItem is 0-based, so page 0 holds chapter 1.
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
        // Book names come from the Book string array, so book(a, 43) is element 42.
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
        // Fifty 20 ms steps add up to one second of looper time. computeScroll is called by hand
        // so the drawer's scroller advances without a drawing pass.
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void chapterShowsItsVerseRows() {
        // Book 1 has 50 chapter pages, and chapter 1 has 31 verse rows.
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
        // Next turns to chapter 2 and writes 2 to "biblespos"; previous returns to chapter 1 with
        // its 31 rows.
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
        // The toolbar's navigation button is found by type among its children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the toolbar's navigation button
            }
        }
        // Running the slide to its end lets isDrawerOpen report the final state.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ListView books = a.findViewById(R.id.left_drawer);
        assertEquals(66, books.getAdapter().getCount());
        tap(books, 42); // John
        // Picking a book closes the drawer and opens that book's chapter 1. "biblepos" gets the
        // 0-based list position 42 and "biblespos" gets chapter 1.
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
        // Tapping the chapter title starts ChapterActivity with the book's chapter count, the
        // current chapter as a 0-based "chapnum", and the book name.
        click(a, R.id.title_sub);
        Intent grid = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(50, grid.getIntExtra("BNoOfChapter", 0));
        assertEquals(0, grid.getIntExtra("chapnum", -1));
        assertEquals(book(a, 1), grid.getStringExtra("title"));

        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, grid).setup().get();
        // The cell with id 1002 is the third chapter, labelled with two digits as "03".
        View third = chapters.findViewById(1002);
        assertEquals("03", ((TextView) third).getText().toString());
        third.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chapters.isFinishing());
        // The grid answers with result code 5 and the chosen 1-based chapter in "index".
        assertEquals(5, shadowOf(chapters).getResultCode());
        assertEquals(3, shadowOf(chapters).getResultIntent().getIntExtra("index", -1));

        // receiveResult hands that answer to the reader's onActivityResult under the request that
        // started the grid, as if ChapterActivity had returned.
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
        // The picker is asked to open on tab 1, with the book 1-based and the chapter 0-based (1
        // becomes 0).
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

        // The picker's result goes back to the reader, which opens book 43 at chapter 3 (36 rows)
        // and stores 42 and 3.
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
        // "biblepos" stores the book 0-based, so book 5 is saved as 4.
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

        // A fresh reader is opened for the back check because the first one is already finishing.
        a = open(1, 1, 1);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(11, shadowOf(a).getResultCode());
    }

    // ---- verse actions ----

    private static final int[] ACTIONS = {R.id.copy1, R.id.bmark1, R.id.share1, R.id.fbshare1, R.id.notes1, R.id.image1, R.id.more1};

    /** Taps a verse row of the chapter shown, as the user selects or unselects it. */
    static void tapVerse(BibleDetailActivity a, int verse) {
        // The adapter position is the verse number minus one. A holder exists only for rows that
        // are laid out, so these tests use the first few verses.
        shownPage(a).findViewHolderForAdapterPosition(verse - 1).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(BibleDetailActivity a, int verse) {
        return shownPage(a).findViewHolderForAdapterPosition(verse - 1).itemView;
    }

    private static TextView verseText(BibleDetailActivity a, int verse) {
        return row(a, verse).findViewById(R.id.Versetxt);
    }

    private static boolean actionsShown(BibleDetailActivity a) {
        for (int id : ACTIONS) {
            // isShown also needs every ancestor to be visible, so hiding the action bar hides all
            // seven buttons.
            if (!a.findViewById(id).isShown()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void selectingVersesShowsTheActionsAndAnEmptySelectionHidesThem() {
        BibleDetailActivity a = open(43, 3, 1);
        for (int id : ACTIONS) {
            assertFalse(a.findViewById(id).isShown());
        }
        // Each tap toggles one verse. Selection starts at the first tap, and removing the last
        // selected verse hides the actions again.
        tapVerse(a, 2);
        tapVerse(a, 4);
        assertTrue(actionsShown(a));
        assertEquals(0xFFF08023, verseText(a, 2).getCurrentTextColor()); // selected rows in orange
        tapVerse(a, 1); // the chapter's first verse too
        assertEquals(0xFFF08023, verseText(a, 1).getCurrentTextColor());
        tapVerse(a, 1);
        tapVerse(a, 2);
        assertTrue(actionsShown(a));
        tapVerse(a, 4);
        for (int id : ACTIONS) {
            assertFalse(a.findViewById(id).isShown());
        }
    }

    @Test
    public void copyPutsTheSelectedVersesOnTheClipboard() {
        BibleDetailActivity a = open(43, 3, 1);
        tapVerse(a, 2);
        tapVerse(a, 4);
        click(a, R.id.copy1);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // each verse (its text is not shipped: the reader's fallback) with its reference
        assertTrue(copied, copied.matches("(?s)data\\s+" + book(a, 43) + " 3:2\\s+data\\s+" + book(a, 43) + " 3:4\\s*"));
        assertEquals("Copied verse(s).", ShadowToast.getTextOfLatestToast());
        // Copying also clears the selection, so the actions hide.
        assertFalse(actionsShown(a));
    }

    @Test
    public void bookmarkSavesTheTappedVersesAndMarksTheirRows() throws Exception {
        BibleDetailActivity a = open(43, 3, 1);
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.bookmarkimg).getVisibility());
        tapVerse(a, 2);
        tapVerse(a, 4);
        click(a, R.id.bmark1);
        List<String> saved = new ArrayList<>();
        // getBookmarkCursors gives one cursor per bookmark, each moved to its first row before
        // reading. The verse number is read from the "Version" column.
        for (Cursor c : new BibleDatabase(a).getBookmarkCursors()) {
            c.moveToFirst();
            saved.add(c.getInt(c.getColumnIndex("Book")) + ":" + c.getInt(c.getColumnIndex("Chapter")) + ":"
                    + c.getInt(c.getColumnIndex("Version")));
        }
        // Verse 4 comes back before verse 2, even though 2 was tapped first.
        assertEquals(Arrays.asList("43:3:4", "43:3:2"), saved);
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.bookmarkimg).getVisibility());
        assertEquals(View.VISIBLE, row(a, 4).findViewById(R.id.bookmarkimg).getVisibility());
    }

    @Test
    public void shareSendsTheVersesAsText() {
        BibleDetailActivity a = open(43, 3, 1);
        tapVerse(a, 2);
        click(a, R.id.share1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with the verse text, a blank line and the reference, and ends
        // with the store link. The subject is the app name plus the version.
        assertTrue(text, text.startsWith("data\n\n" + book(a, 43) + " 3:2\n\n\n"));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.soltanex.marathibible"));
        assertEquals(a.getString(R.string.app_name) + " 2.8", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void facebookShareOpensTheSdkDialogWithTheVerseLink() {
        // as at the app's start: the SDK's init provider reads the app id from the manifest
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
        // INTERNET is granted explicitly before the SDK share path runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        BibleDetailActivity a = open(43, 3, 1);
        tapVerse(a, 2);
        tapVerse(a, 4);
        click(a, R.id.fbshare1);
        // The share starts the SDK's FacebookActivity with the app id taken from resources and the
        // verse link inside the params bundle of the protocol arguments.
        Intent dialog = shadowOf(a).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(a.getString(R.string.facebook_app_id), dialog.getStringExtra(NativeProtocol.EXTRA_APPLICATION_ID));
        Bundle params = dialog.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params");
        // The search parameter joins the book name, chapter and verses as name^3^2~4, with the
        // selected verses separated by ~.
        assertEquals("http://127.0.0.1:8080/appsharing.php?version=Marathi&search=" + book(a, 43) + "^3^2~4"
                + "&content=This content is shared from Marathi Bible app&downversion=Marathi&link=com.example.scriptureapp&hl=en",
                params.getString("link"));
    }

    /**
     * Selects one verse, opens the more panel, taps a swatch or style button, and checks that the
     * panel closes.
     */
    private static void chooseSwatch(BibleDetailActivity a, int verse, int swatch) {
        tapVerse(a, verse);
        click(a, R.id.more1);
        assertTrue(a.findViewById(R.id.moreLayout).isShown());
        click(a, swatch);
        assertFalse(a.findViewById(R.id.moreLayout).isShown());
    }

    @Test
    public void moreHighlightsBoldsUnderlinesAndBookmarksTheChapter() throws Exception {
        BibleDetailActivity a = open(43, 3, 1);
        BibleDatabase db = new BibleDatabase(a);
        // Swatch clr3 stores a row of verse text and colour string, and draws it as a
        // BackgroundColorSpan in that colour made fully opaque: "#6fb2e2" becomes 0xFF6FB2E2.
        chooseSwatch(a, 2, R.id.clr3);
        assertEquals("Highlighted the Verse", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(Arrays.asList("data\n", "#6fb2e2")), db.getHighlightRows());
        Spanned shown = (Spanned) verseText(a, 2).getText();
        assertEquals(0xFF6FB2E2, shown.getSpans(0, shown.length(), BackgroundColorSpan.class)[0].getBackgroundColor());

        // Bold and underline are saved in the same table as the style codes "B" and "U".
        chooseSwatch(a, 3, R.id.bold);
        assertEquals(Typeface.BOLD, verseText(a, 3).getTypeface().getStyle());
        chooseSwatch(a, 5, R.id.underline);
        assertTrue((verseText(a, 5).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // getHighlightRows lists the newest first, so index 2 is the colour highlight and index 0
        // is the underline.
        assertEquals(Arrays.asList("#6fb2e2", "B", "U"), Arrays.asList(db.getHighlightRows().get(2).get(1),
                db.getHighlightRows().get(1).get(1), db.getHighlightRows().get(0).get(1)));

        // With verse 1 selected, the more panel offers a chapter bookmark. Adding it stores book
        // and chapter as "43" and "3" and marks row 1.
        tapVerse(a, 1);
        click(a, R.id.more1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bookmarkbutton).getVisibility());
        click(a, R.id.bookmarkbutton);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("43", "3"), db.getBookmarkRows().get(0).subList(0, 2));
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.bookmarkimg).getVisibility());

        // Once the chapter is bookmarked, the panel shows the delete button instead; deleting
        // empties the bookmark rows and hides the mark.
        tapVerse(a, 1);
        click(a, R.id.more1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.delbookmarkbutton).getVisibility());
        click(a, R.id.delbookmarkbutton);
        assertEquals(" Chapter Removed From Bookmark ", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getBookmarkRows().isEmpty());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.bookmarkimg).getVisibility());
    }

    @Test
    public void aHighlightKeepsTheBookmarkMarks() {
        BibleDetailActivity a = open(43, 3, 1);
        tapVerse(a, 2);
        click(a, R.id.bmark1);
        // The highlight redraws row 2, and the bookmark image set before it must survive that
        // redraw.
        chooseSwatch(a, 2, R.id.redClr);
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.bookmarkimg).getVisibility());
    }

    private static void dragTo(SeekBar bar, int progress) {
        // The listener is called by hand around setProgress so that the activity's start- and
        // stop-tracking callbacks run as they would in a real drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsPanelSetsFontSizeAndThemeAndKeepsThem() {
        BibleDetailActivity a = open(43, 3, 1);
        click(a, R.id.next_rlayout); // chapter 4
        click(a, R.id.setting_btn);
        assertTrue(a.findViewById(R.id.inflatedsettingslayout).isShown());

        dragTo((SeekBar) a.findViewById(R.id.fontbar), 8); // below the floor of 12
        assertEquals(12, pref(a, "fontsize"));
        dragTo((SeekBar) a.findViewById(R.id.fontbar), 24);
        assertEquals(24, pref(a, "fontsize"));
        assertEquals(24f, verseText(a, 1).getTextSize(), 0.01f); // 1 sp = 1 px at the default density
        // OK adds 2 to the stored size, so 24 becomes 26, and shows the new value in txt_font_new.
        click(a, R.id.btn_ok);
        assertEquals(26, pref(a, "fontsize"));
        assertEquals("26", ((TextView) a.findViewById(R.id.txt_font_new)).getText().toString());
        dragTo((SeekBar) a.findViewById(R.id.fontbar), 30);
        click(a, R.id.btn_ok); // 32 is past the top of 30
        assertEquals(30, pref(a, "fontsize"));
        // Default resets the size to 16 and redraws the current chapter at that size.
        click(a, R.id.btn_defaulttxts);
        assertEquals(16, pref(a, "fontsize"));
        assertEquals(book(a, 43) + " 4", title(a)); // the reset keeps the chapter
        assertEquals(16f, verseText(a, 1).getTextSize(), 0.01f);

        // Night stores fontcolor 1 and daynight true and turns the verse text white. Default
        // stores 2. Day stores 0 and daynight false and turns the text black.
        click(a, R.id.btn_night);
        assertEquals(1, pref(a, "fontcolor"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("daynight", false));
        assertEquals(0xFFFFFFFF, verseText(a, 1).getCurrentTextColor());
        click(a, R.id.btn_default);
        assertEquals(2, pref(a, "fontcolor"));
        click(a, R.id.btn_day);
        assertEquals(0, pref(a, "fontcolor"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("daynight", true));
        assertEquals(0xFF000000, verseText(a, 1).getCurrentTextColor());

        // The tick hides the settings panel.
        click(a, R.id.tick_img);
        assertFalse(a.findViewById(R.id.inflatedsettingslayout).isShown());
    }

    @Test
    public void brightnessAsksForTheSettingsPermissionThenWritesIt() throws Exception {
        BibleDetailActivity a = open(43, 3, 1);
        click(a, R.id.setting_btn);
        SeekBar bar = a.findViewById(R.id.brightbar);
        AppOpsManager appOps = (AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE);
        // With the WRITE_SETTINGS app-op denied, a brightness drag starts the
        // manage-write-settings screen for this package and shows a toast.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ERRORED);
        dragTo(bar, 200);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals(Uri.parse("package:com.soltanex.marathibible"), ask.getData());

        assertEquals("Enable App Permission to access the Mobile brightness", ShadowToast.getTextOfLatestToast());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        dragTo(bar, 5); // below the floor of 20
        // Once the app-op is allowed, the clamped value 20 is written to the system setting, and
        // the window brightness becomes 20/255, about 0.078.
        assertEquals(20, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(20 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void readAloudSpeaksTheBookAndThenTheChapter() {
        BibleDetailActivity a = open(43, 3, 1);
        ToggleButton audio = a.findViewById(R.id.audioTglBtn);
        // Turning audio on speaks the book name at once.
        audio.performClick();
        assertTrue(audio.isChecked());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Arrays.asList(book(a, 43)), tts.getSpokenTextList());
        // One second later the chapter text is spoken, queued with QUEUE_ADD so it follows the
        // name rather than cutting it off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // then the chapter's text column, which holds no text here (the verse text is not shipped)
        assertEquals(Arrays.asList(book(a, 43), ""), tts.getSpokenTextList());
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
    }
}
