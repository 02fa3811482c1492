/*
 * Checks the chat home screen's tabs against a small, fixed set of data. setUp signs three users
 * in turn, each with a users record, so Fay is the signed-in user. It stores one exchange between
 * Dora and Fay, then builds MainActivitys and drains the main looper so the lists have their data.
 * The tests switch tabs by clicking, find rows through clickRow, and read the intent a row click
 * starts through assertOpened.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.conversation.ConversationActivity;
import com.soltanex.main.MainActivitys;
import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.model.User;

/** The chat's home (MainActivitys): the room, the conversation list and the user picker under their tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Counts setUp calls across the class, so each test's emails and names carry a fresh suffix
     * (Dora2 in the second test) and rows or accounts from an earlier test can't match.
     */
    private static int run;
    private String me, dora, eli;
    private MainActivitys a;

    @Before
    public void setUp() {
        Chat.start();
        run++;
        dora = MainActivitysTest.userWithRecord("dora" + run + "@example.com", "Dora" + run);
        eli = MainActivitysTest.userWithRecord("eli" + run + "@example.com", "Eli" + run);
        // Fay is signed in last, so she is the current user when the activity starts.
        me = MainActivitysTest.userWithRecord("fay" + run + "@example.com", "Fay" + run);
        // The trailing numbers order the messages; Fay's reply at 2 is the latest, and it is what
        // the conversation list must show.
        ConversationActivityTest.say(dora, me, "hello Fay", 1);
        ConversationActivityTest.say(me, dora, "hello Dora", 2);
        a = Robolectric.buildActivity(MainActivitys.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the row showing text, scrolling to it; false if no row shows it. */
    private static boolean clickRow(RecyclerView list, String text) {
        // Scrolls to each position in turn because a RecyclerView only lays out rows near the
        // visible area, so findViewByPosition returns null for rows not yet laid out; the first
        // match's performClick result is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (ChatRoomTest.texts(row).contains(text)) return row.performClick();
        }
        return false;
    }

    private void assertOpened(String user) {
        // Consumes the next started activity from the shadow's queue, so each call checks exactly
        // one start.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user, next.<User>getParcelableExtra("user").getId());
    }

    @Test
    public void conversationListShowsTheLastMessageAndOpensTheConversation() {
        a.findViewById(R.id.conversationsTab).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.homeContainer).getVisibility());
        RecyclerView list = a.findViewById(R.id.conversationListView).findViewById(R.id.conversationsRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(ChatRoomTest.texts(list).toString(), ChatRoomTest.texts(list).containsAll(Arrays.asList("Dora" + run, "hello Dora")));
        assertTrue(clickRow(list, "Dora" + run));
        assertOpened(dora);
    }

    @Test
    public void userPickerListsTheOthersAndOpensAConversation() {
        a.findViewById(R.id.usersTab).performClick();
        RecyclerView list = a.findViewById(R.id.usersView).findViewById(R.id.conversationsRecyclerView);
        // The signed-in user is left out of the picker, so no row shows Fay's name.
        assertFalse(clickRow(list, "Fay" + run));
        assertTrue(clickRow(list, "Eli" + run));
        assertOpened(eli);
        a.findViewById(R.id.roomTab).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.homeContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.usersView).getVisibility());
    }
}
