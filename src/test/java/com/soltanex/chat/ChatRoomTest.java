/*
 * Robolectric tests of the global chat room as MainActivitys shows it: paging, live updates, day
 * headers, sending text, the emoji popup, sharing and posting pictures, and the help screen. Each
 * setUp clears the room, creates two users with records (Bob, then Ann) and posts 35 alternating
 * messages one second apart. Ann, made last, is the user the assertions treat as the sender. The
 * static post helpers write raw records to globalmessages, and authorOf and texts read back what
 * the database holds and what the screen shows.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.soltanex.global.ChatHelp;
import com.soltanex.main.MainActivitys;
import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The global chat room, as MainActivitys shows it in HomeFragment after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /**
     * Counts set-ups across the class so each test signs up email addresses no earlier test used.
     */
    private static int run;
    private String me, bob;
    private MainActivitys a;
    private RecyclerView list;

    @Before
    public void setUp() {
        Chat.start();
        FirebaseDatabase.getInstance().getReference("globalmessages").removeValue();
        run++;
        bob = MainActivitysTest.userWithRecord("bob" + run + "@example.com", "Bob");
        me = MainActivitysTest.userWithRecord("ann" + run + "@example.com", "Ann");
        // Even-numbered messages are Ann's and odd ones Bob's; message i has second i, so message
        // 35 is the newest.
        for (int i = 1; i <= 35; i++) post(i % 2 == 0 ? me : bob, "message " + i, i);
    }

    static void post(String author, String text, int second) {
        // The second is split into minutes and seconds after 10:00 on 2024/01/02: 40 gives
        // 2024/01/02/10/00/40 and 65 gives 2024/01/02/10/01/05. Only values below 3600 keep the
        // minute field under 60.
        post(author, text, String.format("2024/01/02/10/%02d/%02d", second / 60, second % 60));
    }

    /** A message of the room; name is its UTC time, yyyy/MM/dd/HH/mm/ss. */
    static void post(String author, String text, String name) {
        Map<String, Object> m = new HashMap<>();
        // The record keeps the author's id under "time" and the timestamp under "name"; authorOf
        // reads the author back from "time".
        m.put("time", author);
        m.put("messageText", text);
        m.put("name", name);
        // push() gives each message its own generated key, so posts never overwrite one another.
        FirebaseDatabase.getInstance().getReference("globalmessages").push().setValue(m);
    }

    /** The author the database holds for the room's message with this text. */
    static Object authorOf(String text) {
        // Scans every message in the room. With duplicate texts, whichever the map yields first
        // wins; a text that is absent gives null.
        for (Object m : ((Map<?, ?>) Chat.value("globalmessages")).values()) {
            if (text.equals(((Map<?, ?>) m).get("messageText"))) return ((Map<?, ?>) m).get("time");
        }
        return null;
    }

    private void open() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // lets posted loads and list updates run before the list is read.
        a = Robolectric.buildActivity(MainActivitys.class).setup().get();
        ShadowLooper.idleMainLooper();
        list = a.findViewById(R.id.messageRecyclerView);
    }

    /** The texts of the rows on screen. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown() skips text hidden by the view or any ancestor, so only visible text is
        // collected, in depth-first child order.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void showsTheLastThirtyWithTheirAuthorsThenNewOnesLive() {
        open();
        // Of the 35 messages, only the latest 30 are loaded at first.
        assertEquals(30, list.getAdapter().getItemCount());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("message 35"));
        assertTrue(shown.toString(), shown.contains("Bob"));

        // A message posted after the screen is open arrives through the live listener and grows
        // the list by one.
        post(bob, "a new one", 40);
        ShadowLooper.idleMainLooper();
        assertEquals(31, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).contains("a new one"));
    }

    @Test
    public void onlyEachDaysFirstMessageShowsItsDay() {
        FirebaseDatabase.getInstance().getReference("globalmessages").removeValue();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Timestamps are formatted in UTC as the room stores them, while the expected day header
        // uses the default time zone.
        long now = System.currentTimeMillis();
        post(bob, "from yesterday", utc.format(new Date(now - TimeUnit.DAYS.toMillis(1))));
        post(bob, "first today", utc.format(new Date(now - 1000)));
        post(me, "second today", utc.format(new Date(now)));
        open();
        List<String> rows = new ArrayList<>();
        // Each row is scrolled to and bound before it is read, since findViewByPosition returns
        // only rows that are laid out.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            rows.add(texts(list.getLayoutManager().findViewByPosition(i)).toString());
        }
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(now - TimeUnit.DAYS.toMillis(1)));
        // Only each day's first message carries a day header: yesterday's shows its date, today's
        // first shows Today, and the next one today has none.
        assertTrue(rows.get(0), rows.get(0).startsWith("[" + yesterday + ", Bob, from yesterday, "));
        assertTrue(rows.get(1), rows.get(1).startsWith("[Today, Bob, first today, "));
        assertTrue(rows.get(2), rows.get(2).startsWith("[Ann, second today, "));
    }

    @Test
    public void sendsTypedTextOnlyWhenThereIsText() {
        open();
        View send = a.findViewById(R.id.sendButton);
        // The send button is enabled only while the input holds non-blank text, so empty input and
        // spaces both leave it disabled.
        assertFalse(send.isEnabled());
        EditText input = a.findViewById(R.id.messageEditText);
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText(" hello all ");
        assertTrue(send.isEnabled());
        send.performClick();
        ShadowLooper.idleMainLooper();
        // After sending, the input is cleared, the button returns to disabled, and the trimmed
        // text is stored with Ann as author.
        assertEquals("", input.getText().toString());
        assertFalse(send.isEnabled());
        assertTrue(texts(list).contains("hello all"));
        assertEquals(me, authorOf("hello all"));
    }

    @Test
    public void scrollingUpLoadsTheOlderPage() {
        open();
        // Reaching the top loads the older page: 5 more messages, for 35 in all.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals(35, list.getAdapter().getItemCount());
        // The older rows are inserted above, so the top must be scrolled to again to bring message
        // 1 into view.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(list).toString(), texts(list).contains("message 1"));
    }

    @Test
    public void emojiPopupInsertsAnEmojiAndDeletesIt() {
        open();
        a.findViewById(R.id.emoticonButton).performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup keys = (ViewGroup) popup.getContentView();
        EditText input = a.findViewById(R.id.messageEditText);
        // The first key inserts its own text and enables sending; the last key deletes it,
        // emptying the input again.
        keys.getChildAt(0).performClick();
        assertEquals(((TextView) keys.getChildAt(0)).getText().toString(), input.getText().toString());
        assertTrue(a.findViewById(R.id.sendButton).isEnabled());
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("", input.getText().toString());
    }

    /** A picture posted to the room (its storage URL as the text) is shown; its share button sends a copy through the FileProvider. */
    @Test
    public void sharesAPictureFromTheRoom() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        StorageReference picture = FirebaseStorage.getInstance().getReference("Chat Photo").child("pic" + run + ".png");
        picture.putBytes(png.toByteArray());
        // getResult reads the task at once, so this relies on the test backend having finished the
        // upload and the URL already.
        Uri url = picture.getDownloadUrl().getResult();
        post(bob, url.toString(), 50);
        // FileProvider keeps the roots it read in a static cache: under Robolectric, an earlier test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        open();
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        // Tapping the picture reveals its share button.
        row.findViewById(R.id.img).performClick();
        View share = row.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        String[] sent = new File(a.getCacheDir(), "firebase-storage/chat_photos").list();
        assertEquals(1, sent.length); // each share puts its picture under a name of its own
        Chat.serve(a, "chat_photos/" + sent[0]);
        Intent chooser = null;
        // Polls for the started chooser, up to 100 rounds of a 20 ms sleep plus 50 ms of looper
        // time.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20); // Picasso loads on its own threads and hands the picture over in timed batches
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            chooser = shadowOf(a).getNextStartedActivity();
        }
        // The chooser wraps an ACTION_SEND whose stream is a FileProvider URI for a non-empty copy
        // in the app's external Pictures directory.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.soltanex.marathibible.fileprovider", stream.getAuthority());
        assertTrue(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stream.getLastPathSegment()).length() > 0);
    }

    /** On a screen of density 2 a picture in the room keeps the width its row gives it, square. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void aPictureIsShownSquareOnADenseScreen() {
        // The text is a storage-style URL, so the row renders it as a picture rather than as text.
        post(bob, "content://com.soltanex.marathibible.firebaseinitprovider/Chat%20Photo/photo.png", 50);
        open();
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        ViewGroup.LayoutParams size = row.findViewById(R.id.img).getLayoutParams();
        // The image's layout params must have equal width and height, so the row sizes it square
        // at density 2.
        assertEquals(size.width, size.height);
    }

    /** The room's photo button picks a picture; MainActivitys uploads it and posts it (request 1). */
    @Test
    public void postsAPickedPhotoToTheRoom() throws Exception {
        open();
        File photo = new File(a.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.photoButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        // Returning a file URI as the picker's result makes MainActivitys upload the photo and
        // post its URL with Ann as author.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        String url = "content://com.soltanex.marathibible.firebaseinitprovider/Chat%20Photo/photo.png";
        assertEquals(me, authorOf(url));
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        // A picture message shows the image layout and hides the text layout.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageLayout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.globalMessageLayout).getVisibility());

        // Signing in as Bob and reopening checks that the picture reaches another user's room as
        // well.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob" + run + "@example.com", "secret123");
        open(); // Bob's room shows it too
        row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageLayout).getVisibility());
    }

    @Test
    public void helpLabelOpensTheChatHelp() {
        open();
        a.findViewById(R.id.slidingmenu).performClick(); // the panel with Profile, Help and Logout
        a.findViewById(R.id.help).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatHelp.class.getName(), next.getComponent().getClassName());
        ChatHelp help = Robolectric.buildActivity(ChatHelp.class, next).setup().get();
        // The help screen must show the chat_help_text string among its visible texts.
        assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.chat_help_text)));
    }
}
