/*
 * Robolectric tests for the notes screen: notes opened from a reader verse, adding, editing and
 * deleting, rejecting an empty edit, sharing a note as an image, and selection after a delete.
 * Each test drives the screen through its buttons and the latest AlertDialog. It then compares
 * what the list shows (shownNotes) with what BibleDatabase stores (savedNotes). answer, tapNote
 * and click idle the main looper after acting, so list refreshes and toasts have run before the
 * next check.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import app.core.database.BibleDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    /** As the home screen opens the notes: no extras. */
    private static NotesActivity open() {
        // visible() lays out the list rows, which shownNotes, tapNote and the isShown checks
        // depend on.
        return Robolectric.buildActivity(NotesActivity.class, new Intent()).setup().visible().get();
    }

    private static AlertDialog dialog() {
        // The most recent dialog shown anywhere. The cast assumes it is an
        // android.app.AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Types into the shown note dialog and presses its first button (Add / Edit). */
    private static void answer(String text) {
        // The note dialog's custom view is the EditText itself.
        EditText field = (EditText) shadowOf(dialog()).getView();
        field.setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> shownNotes(NotesActivity a) {
        ExpandableListView list = a.findViewById(android.R.id.list);
        List<String> notes = new ArrayList<>();
        // Only rows currently laid out are read. Group rows have no lblListItem and are skipped by
        // the null check, so the result is note texts in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = list.getChildAt(i).findViewById(R.id.lblListItem);
            if (note != null) {
                notes.add(note.getText().toString());
            }
        }
        return notes;
    }

    private static void tapNote(NotesActivity a, String text) {
        ExpandableListView list = a.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView note = row.findViewById(R.id.lblListItem);
            if (note != null && note.getText().toString().equals(text)) {
                // The flat list position comes from getPositionForView; the id is passed as 0.
                list.performItemClick(row, list.getPositionForView(row), 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no laid-out row shows that text.
        throw new AssertionError("no note " + text);
    }

    private static void click(NotesActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> savedNotes(NotesActivity a) throws Exception {
        List<String> notes = new ArrayList<>();
        // Notes from every group of the database map are joined in the map's iteration order.
        for (List<String> group : new BibleDatabase(a).getNotesMap().values()) {
            notes.addAll(group);
        }
        return notes;
    }

    @Test
    public void notesFromVersesOpenTheAddDialogWithThem() throws Exception {
        // Opens John 3 at verse 1 and selects verse 2.
        BibleDetailActivity reader = BibleDetailActivityTest.open(43, 3, 1);
        BibleDetailActivityTest.tapVerse(reader, 2);
        reader.findViewById(R.id.notes1).performClick();
        ShadowLooper.idleMainLooper();
        Intent notes = shadowOf(reader).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertTrue(notes.getBooleanExtra("notes_boolean", false));
        // The Book array is zero-based, so index 42 is book 43.
        String reference = reader.getResources().getStringArray(R.array.Book)[42] + " 3:2";

        NotesActivity a = Robolectric.buildActivity(NotesActivity.class, notes).setup().visible().get();
        // The notes_boolean extra makes the screen open the Add dialog at once.
        assertEquals("Add Note", shadowOf(dialog()).getTitle().toString());
        String prefilled = ((EditText) shadowOf(dialog()).getView()).getText().toString();
        // The prefill is "data" (the verse text's fallback), whitespace, then a reference such as
        // "<book> 3:2". (?s) allows the whitespace to include newlines.
        assertTrue(prefilled, prefilled.matches("(?s)data\\s+" + reference + "\\s*"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Notes Saved", ShadowToast.getTextOfLatestToast());
        // The note is stored and shown trimmed.
        assertEquals(Arrays.asList(prefilled.trim()), savedNotes(a));
        assertEquals(Arrays.asList(prefilled.trim()), shownNotes(a));
    }

    @Test
    public void addEditAndDeleteNotes() throws Exception {
        NotesActivity a = open();
        // The placeholder shows while there are no notes.
        assertEquals(View.VISIBLE, a.findViewById(R.id.placeholder_txt).getVisibility());
        click(a, R.id.addbtn);
        answer("Psalm 23");
        click(a, R.id.addbtn);
        answer("Read John 3");
        assertEquals(Arrays.asList("Read John 3", "Psalm 23"), shownNotes(a)); // newest first, under today's date
        // Edit stays hidden until a note is tapped.
        assertFalse(a.findViewById(R.id.fab_edit).isShown());

        tapNote(a, "Psalm 23");
        // With one note checked, edit, delete and image are all offered.
        assertTrue(a.findViewById(R.id.fab_edit).isShown());
        assertTrue(a.findViewById(R.id.fab_delete).isShown());
        assertTrue(a.findViewById(R.id.image1).isShown());
        click(a, R.id.fab_edit);
        assertEquals("Psalm 23", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        answer("Psalm 23:1-6");
        // Editing keeps the note's place: "Read John 3" still comes first.
        assertEquals(Arrays.asList("Read John 3", "Psalm 23:1-6"), savedNotes(a));
        assertEquals(Arrays.asList("Read John 3", "Psalm 23:1-6"), shownNotes(a));

        tapNote(a, "Read John 3");
        tapNote(a, "Psalm 23:1-6");
        assertFalse(a.findViewById(R.id.fab_edit).isShown()); // two checked: delete only
        click(a, R.id.fab_delete);
        // The same confirmation dialog appears for any number of checked notes.
        assertEquals("Delete this notes?", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(savedNotes(a).isEmpty());
        // The placeholder returns once the last note is deleted.
        assertEquals(View.VISIBLE, a.findViewById(R.id.placeholder_txt).getVisibility());
    }

    @Test
    public void anEmptyEditKeepsTheNote() throws Exception {
        NotesActivity a = open();
        click(a, R.id.addbtn);
        answer("Psalm 23");
        tapNote(a, "Psalm 23");
        click(a, R.id.fab_edit);
        // A whitespace-only edit counts as empty: a toast is shown and the stored note is left as
        // it was.
        answer("  ");
        assertEquals("Notes Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Psalm 23"), savedNotes(a));
    }

    @Test
    public void aNoteSharesAsAnImage() {
        NotesActivity a = open();
        click(a, R.id.addbtn);
        answer("Psalm 23");
        tapNote(a, "Psalm 23");
        click(a, R.id.image1);
        Intent designs = shadowOf(a).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), designs.getComponent().getClassName());
        assertEquals("00Psalm 23", designs.getStringExtra("text")); // the designs drop two leading characters
        // No verse extra is passed, so the image designs get only the text.
        assertNull(designs.getExtras().get("verse"));
    }

    @Test
    public void afterADeleteATappedNoteShowsChecked() throws Exception {
        NotesActivity a = open();
        for (String note : new String[]{"Alpha", "Beta", "Gamma"}) {
            click(a, R.id.addbtn);
            answer(note);
        }
        // The middle of three notes is deleted.
        tapNote(a, "Beta");
        click(a, R.id.fab_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Newest first: Gamma, then Alpha.
        assertEquals(Arrays.asList("Gamma", "Alpha"), shownNotes(a));

        tapNote(a, "Alpha");
        ExpandableListView list = a.findViewById(android.R.id.list);
        // Alpha is the oldest, so it is the last child row.
        TextView alpha = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.lblListItem);
        assertEquals("Alpha", alpha.getText().toString());
        assertEquals(0xFFF08023, alpha.getCurrentTextColor()); // checked notes in orange
        // selectedNote holds the text of the note on the row that was tapped.
        assertEquals("Alpha", a.selectedNote);
    }
}
