/*
 * Robolectric tests of the highlight list. Highlights are written through
 * BibleDatabase.saveHighlight in the reader's text form, and the list is opened with an empty
 * Intent. Rows are read from freshly inflated adapter views, and tapping rows chooses them, which
 * enables the floating buttons that go to, delete or share the chosen verses. The colour argument
 * is either a colour string, shown as a background span, or "B" or "U", shown as bold or
 * underlined text.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import app.core.database.BibleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HighlightTest {

    /**
     * As the reader saves a highlight: the verse text it shows ("16  text", the verse number, two
     * spaces, the text) with a new line, under the book and chapter.
     */
    private static void highlight(int book, int chapter, int verse, String colour) throws Exception {
        // Book and chapter are passed as strings, and verse 16 gives the text "16  text 16\n".
        new BibleDatabase(RuntimeEnvironment.getApplication())
                .saveHighlight("" + book, "" + chapter, verse + "  text " + verse + "\n", colour);
    }

    /** As HomePageActivity.showHighlightAd starts it. */
    private static Highlight open() {
        Highlight a = Robolectric.buildActivity(Highlight.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static ListView list(Highlight a) {
        return a.findViewById(android.R.id.list);
    }

    private static TextView row(ListView list, int position) {
        // txtenglish_t holds the highlighted verse text of a row.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.txtenglish_t);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsEachHighlightWithItsStyle() throws Exception {
        highlight(1, 1, 1, "#FFC1C1");
        highlight(1, 1, 2, "B");
        highlight(1, 1, 3, "U"); // newest, shown first
        Highlight a = open();
        ListView list = list(a);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 0).getVisibility());
        assertEquals("3  text 3\n", row(list, 0).getText().toString());
        // Underline is set through the paint flags, not through a span.
        assertTrue((row(list, 0).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(Typeface.BOLD, row(list, 1).getTypeface().getStyle());
        Spanned coloured = (Spanned) row(list, 2).getText();
        BackgroundColorSpan[] spans = coloured.getSpans(0, coloured.length(), BackgroundColorSpan.class);
        // A colour highlight carries a BackgroundColorSpan with the parsed colour.
        assertEquals(Color.parseColor("#FFC1C1"), spans[0].getBackgroundColor());
    }

    @Test
    public void goToOpensTheReaderAtTheVerse() throws Exception {
        highlight(46, 3, 16, "#FFC1C1"); // a book name of three words
        Highlight a = open();
        tap(list(a), 0);
        a.findViewById(R.id.gotoverseFAB).performClick();

        // The reader is started for result 111 with the highlight's book, chapter and verse, and
        // with verseofday_check true.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BibleDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(111, next.requestCode);
        assertEquals("46", next.intent.getStringExtra("Bindex"));
        assertEquals(3, next.intent.getIntExtra("Bspos", -1));
        assertEquals(16, next.intent.getIntExtra("flag_verse", -1));
        assertTrue(next.intent.getBooleanExtra("verseofday_check", false));

        // Home in the reader (result 111) closes the list too.
        shadowOf(a).receiveResult(next.intent, 111, new Intent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteRemovesTheChosenHighlights() throws Exception {
        highlight(1, 1, 1, "#FFC1C1");
        highlight(1, 1, 2, "B");
        highlight(1, 1, 3, "U");
        Highlight a = open();
        tap(list(a), 0);
        a.findViewById(R.id.deleteFAB).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(list(a), 0); // after "No" the next choice brings the buttons back
        assertTrue(a.findViewById(R.id.deleteFAB).isClickable());
        // With rows 0 and 2 chosen, verses 3 and 1 are deleted and only verse 2 is left.
        tap(list(a), 2);
        a.findViewById(R.id.deleteFAB).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, new BibleDatabase(a).getHighlightRows().size());
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("2  text 2\n", row(list(a), 0).getText().toString());
    }

    @Test
    public void shareOpensTheVerseImage() throws Exception {
        highlight(43, 3, 16, "B");
        Highlight a = open();
        tap(list(a), 0);
        a.findViewById(R.id.shareFAB).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), next.getComponent().getClassName());
        // The shared text is the stored verse text without its trailing new line.
        assertEquals("16  text 16", next.getStringExtra("text"));
        assertEquals(43, next.getIntExtra("book", -1));
        assertEquals(3, next.getIntExtra("chap", -1));
        assertEquals(16, next.getIntExtra("verse", -1));
    }
}
