package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerseHistoryActivityTest {

    /**
     * As HomePageActivity.openVerseHistory starts it (no extras). Nothing in the tree writes the
     * verse-of-the-day history yet, so the list a user gets is the empty one.
     */
    @Test
    public void opensFromHomeWithTheStoredHistory() {
        VerseHistoryActivity a = Robolectric.buildActivity(VerseHistoryActivity.class, new Intent()).setup().get();
        assertEquals("Verse of the Day", ((TextView) a.findViewById(R.id.txtnotes)).getText().toString());
        assertEquals(0, ((ListView) a.findViewById(R.id.verseListview)).getAdapter().getCount());

        a.findViewById(R.id.imgviewback).performClick();
        assertTrue(a.isFinishing());
    }
}
