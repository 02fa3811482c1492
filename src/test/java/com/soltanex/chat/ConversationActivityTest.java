/*
 * Robolectric tests of the one-to-one conversation screen, opened with the other user as a User
 * extra. Messages live under conversations/<key>, where the key joins the two uids with an
 * underscore in sorted order. Because of this both sides share one node, and say builds the key
 * the same way. Typing flags sit under typing/<typer>/<reader>, and presence comes from
 * users/<uid>/lastSeen. The tests check the header, paging, sending, typing in both directions and
 * the last-seen text.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.soltanex.conversation.ConversationActivity;
import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.model.User;

/** A one-to-one conversation, started as ConversationNavigator starts it: the other user in the "user" extra. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Static so each test signs up with addresses not used earlier in the run.
     */
    private static int run;
    private String me, bob;

    @Before
    public void setUp() {
        Chat.start();
        run++;
        bob = MainActivitysTest.userWithRecord("cbob" + run + "@example.com", "Bob");
        me = MainActivitysTest.userWithRecord("cann" + run + "@example.com", "Ann");
    }

    /** A message as the conversation stores it, at 10:mm:ss on 2 Jan 2024 (UTC). */
    static void say(String from, String to, String text, int second) {
        Map<String, Object> m = new HashMap<>();
        m.put("senderId", from);
        m.put("text", text);
        m.put("date", String.format("2024/01/02/10/%02d/%02d", second / 60, second % 60));
        // String.compareTo orders the uids so the key is the same whichever side sends; for uids
        // "a" and "b", both directions write to "a_b".
        String key = from.compareTo(to) < 0 ? from + "_" + to : to + "_" + from;
        FirebaseDatabase.getInstance().getReference("conversations").child(key).push().setValue(m);
    }

    static ConversationActivity open(String other, String name) {
        Intent intent = new Intent().putExtra("user", new User(other, name, null, null));
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void showsTheConversationAndPresenceSendsAndLoadsOlderMessages() {
        // Even lines are sent by Ann to Bob and odd lines by Bob to Ann, at seconds 1 to 35.
        for (int i = 1; i <= 35; i++) say(i % 2 == 0 ? me : bob, i % 2 == 0 ? bob : me, "line " + i, i);
        ConversationActivity a = open(bob, "Bob");
        assertEquals("Bob", ((TextView) a.findViewById(R.id.nameTextView)).getText().toString());
        // With no lastSeen stored for Bob, the toolbar shows the online string.
        assertEquals(a.getString(R.string.chat_toolbar_lastseen_online), ((TextView) a.findViewById(R.id.lastSeenTextView)).getText().toString());
        RecyclerView list = a.findViewById(R.id.messageRecyclerView);
        // Only the newest 30 of the 35 lines are loaded at first.
        assertEquals(30, list.getAdapter().getItemCount());
        assertTrue(ChatRoomTest.texts(list).contains("line 35"));

        View send = a.findViewById(R.id.sendButton);
        assertFalse(send.isEnabled());
        ((EditText) a.findViewById(R.id.messageEditText)).setText(" hi Bob ");
        assertTrue(send.isEnabled());
        send.performClick();
        ShadowLooper.idleMainLooper();
        // The sent message appears at once: 30 + 1 = 31.
        assertEquals(31, list.getAdapter().getItemCount());
        assertTrue(ChatRoomTest.texts(list).contains("hi Bob"));
        assertFalse(send.isEnabled());

        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Scrolling to the top loads the older page: 35 seeded lines plus the sent one make 36.
        assertEquals(36, list.getAdapter().getItemCount());
    }

    @Test
    public void showsWhenTheOtherIsTypingAndTellsWhenIAm() {
        ConversationActivity a = open(bob, "Bob");
        TextView typing = a.findViewById(R.id.typingTextView);
        assertEquals(View.GONE, typing.getVisibility());
        // typing/Bob/Ann set to true means Bob is typing to Ann, which shows the indicator with
        // his name.
        FirebaseDatabase.getInstance().getReference("typing").child(bob).child(me).setValue(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, typing.getVisibility());
        assertEquals("Bob " + a.getString(R.string.chat_textview_typing), typing.getText().toString());

        ((EditText) a.findViewById(R.id.messageEditText)).setText("h");
        // Typing even one character writes true under typing/Ann/Bob, which is read back from the
        // database.
        assertEquals(true, Chat.value("typing/" + me + "/" + bob));
    }

    @Test
    public void anOfflineUserShowsWhenLastSeen() {
        Date seen = new Date(1704189900000L); // 2 Jan 2024
        // lastSeen is stored as epoch milliseconds on Bob's user record before the screen opens.
        FirebaseDatabase.getInstance().getReference("users").child(bob).child("lastSeen").setValue(seen.getTime());
        ConversationActivity a = open(bob, "Bob");
        // The expected text uses the same pattern in the default time zone, so the check holds in
        // any zone.
        assertEquals("last seen " + new SimpleDateFormat("dd/MM 'at' HH:mm").format(seen),
                ((TextView) a.findViewById(R.id.lastSeenTextView)).getText().toString());
    }
}
