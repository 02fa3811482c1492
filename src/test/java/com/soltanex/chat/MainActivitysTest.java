/*
 * Covers the chat's main activity: what it shows for the signed-in user and how its logout paths
 * end. userWithRecord makes an account and writes the users record that the screen reads for the
 * drawer header; HomeFragmentTest and ProfileActivityTest reuse it. open builds the activity and
 * drains the main looper so the database reads have answered. assertBackAtLogin checks the shared
 * end of every logout: LoginActivitys started, nobody signed in, and the push flag off.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.soltanex.firstlogin.UserFirstLoginActivity;
import com.soltanex.login.LoginActivitys;
import com.soltanex.main.MainActivitys;
import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivitysTest {

    @Before
    public void setUp() {
        Chat.start();
    }

    /**
     * Writes id, name and email under users/uid; an account without this record is sent to first
     * login instead, as aUserWithoutRecordGoesToFirstLogin shows.
     */
    static String userWithRecord(String email, String name) {
        String uid = Chat.signedIn(email, "secret123");
        Map<String, Object> user = new HashMap<>();
        user.put("id", uid);
        user.put("name", name);
        user.put("email", email);
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(user);
        return uid;
    }

    /** As ActivityNavigator.goToHome starts it: no extras. */
    private static MainActivitys open() {
        MainActivitys a = Robolectric.buildActivity(MainActivitys.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void assertBackAtLogin(MainActivitys a, String uid) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Logout may start other activities first, so starts are read from the queue until the
        // login screen's start appears.
        while (next != null && !next.getComponent().getClassName().equals(LoginActivitys.class.getName())) {
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(LoginActivitys.class.getName(), next.getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The flag is stored as a string, so it reads "false" after logout.
        assertEquals("false", Chat.value("fcm/" + uid + "/enabled"));
    }

    @Test
    public void showsTheUserInTheDrawerAndLogsOutFromIt() {
        String uid = userWithRecord("jo@example.com", "Jo");
        MainActivitys a = open();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals("Jo", ((TextView) nav.getHeaderView(0).findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("jo@example.com", ((TextView) nav.getHeaderView(0).findViewById(R.id.emailTextView)).getText().toString());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child, and clicking it asks the drawer
        // to open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Twenty steps of 50 ms give the drawer one second of looper time; computeScroll advances
        // its slide, and without it isDrawerOpen stays false.
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // Once the drawer is open, logout is triggered through the separate logout_view's menu,
        // not through nav_view.
        assertTrue(drawer.isDrawerOpen(nav));
        ((NavigationView) a.findViewById(R.id.logout_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        ShadowLooper.idleMainLooper();
        assertBackAtLogin(a, uid);
    }

    @Test
    public void roomLogoutLabelLogsOutAndClosesTheRoom() {
        String uid = userWithRecord("kim@example.com", "Kim");
        MainActivitys a = open();
        a.findViewById(R.id.logout).performClick();
        ShadowLooper.idleMainLooper();
        assertBackAtLogin(a, uid);
        // Logging out from the room label also finishes the main screen, which the drawer test
        // doesn't check.
        assertTrue(a.isFinishing());
    }

    /** Google's own sign-out needs a connected Play services client, which Robolectric has not: only its start is seen. */
    @Test
    public void googleUserLogoutStartsWithGoogleSignOut() {
        // A Google credential makes the user's provider google.com, which sends logout through
        // Google's sign-out first.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-token-2", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Only a name is written, which is enough for the screen to count the record as present
        // rather than go to first login.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("name").setValue("Kim");
        MainActivitys a = open();
        a.findViewById(R.id.logout).performClick();
        assertEquals(a.getString(R.string.main_toast_logout_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutRecordGoesToFirstLogin() {
        Chat.signedIn("lee@example.com", "secret123");
        MainActivitys a = open();
        assertEquals(UserFirstLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The photo the user's record names (an object in Storage) replaces the header's placeholder. */
    @Test
    public void drawerHeaderShowsTheUsersPhoto() throws Exception {
        String uid = userWithRecord("pia@example.com", "Pia");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 20 PNG is stored under the object name that the record's photoUrl gives;
        // Chat.serve makes that name downloadable for the image loader.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FirebaseStorage.getInstance().getReference().child("pia.jpg").putBytes(png.toByteArray());
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("photoUrl").setValue("pia.jpg");
        Chat.serve(RuntimeEnvironment.getApplication(), "pia.jpg");
        MainActivitys a = open();
        ImageView photo = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profileImageView);
        int placeholder = a.getDrawable(R.drawable.add_image_ic).getIntrinsicWidth();
        // Waits up to 100 rounds of 20 ms, two seconds in all, while the header still shows a
        // drawable of the placeholder's width.
        for (int i = 0; i < 100 && photo.getDrawable().getIntrinsicWidth() == placeholder; i++) {
            Thread.sleep(20); // Glide decodes on its own threads
            ShadowLooper.idleMainLooper();
        }
        // Glide fits the decoded image to the view, so a loaded photo's width equals the view's
        // width, unlike the placeholder's.
        assertEquals(photo.getWidth(), photo.getDrawable().getIntrinsicWidth());
    }
}
