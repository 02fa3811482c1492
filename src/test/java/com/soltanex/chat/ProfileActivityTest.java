/*
 * Robolectric tests of ProfileActivity for a freshly created user: renaming, changing the
 * password, removing the account and uploading a profile photo. setUp starts the test backend,
 * makes the user with a record and opens the activity. answer fills in and confirms whatever
 * dialog a button opened, and pickPhoto plays back the image picker's result with a small PNG
 * served through the shadow content resolver. Results are checked in the database, in Firebase
 * Auth and in the dialog's state.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.soltanex.marathibible.R;
import com.soltanex.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static int run;
    /**
     * JUnit makes a new instance per test and this initializer bumps the static counter, so each
     * test gets its own email address.
     */
    private final String email = "max" + (++run) + "@example.com";
    private String uid;
    private ProfileActivity a;

    /** As MainScreenController.openProfile starts it, for a user with a record. */
    @Before
    public void setUp() {
        Chat.start();
        uid = MainActivitysTest.userWithRecord(email, "Max");
        a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the latest dialog, types the input unless it is null, confirms with the positive
     * button, and idles the looper so the result is handled before the test checks it.
     */
    private static MaterialDialog answer(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (input != null) dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void showsTheUserAndRenames() {
        TextView name = a.findViewById(R.id.nameTextView);
        assertEquals("Max", name.getText().toString());
        assertEquals(email, ((TextView) a.findViewById(R.id.emailTextView)).getText().toString());

        a.findViewById(R.id.editNameButton).performClick();
        answer("Maxine");
        assertEquals("Maxine", name.getText().toString());
        // The new name is written to users/<uid>/name as well as shown on screen.
        assertEquals("Maxine", Chat.value("users/" + uid + "/name"));
    }

    @Test
    public void passwordNeedsEightCharacters() {
        a.findViewById(R.id.changePasswordButton).performClick();
        // Seven characters are rejected with the short-password toast, while the ten-character
        // password is accepted and works for a fresh sign-in.
        answer("short12");
        assertEquals(a.getString(R.string.login_snackbar_password_short), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.changePasswordButton).performClick();
        answer("newsecret1");
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "newsecret1").isSuccessful());
    }

    @Test
    public void removeProfileDeletesTheAccountAndCloses() {
        a.findViewById(R.id.removeProfileButton).performClick();
        answer(null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // secret123 is the password these accounts start with; after removal it no longer signs
        // in.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123").isSuccessful());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickedPhotoIsUploadedAndSaved() {
        pickPhoto();

        String saved = (String) Chat.value("users/" + uid + "/photoUrl");
        // The stored URL ends in .jpg even though a PNG was picked.
        assertTrue(saved, saved.endsWith(".jpg"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedUploadClosesTheUploadDialog() throws Exception {
        File storage = new File(a.getCacheDir(), "firebase-storage");
        // Replacing the storage directory with a plain file makes the upload fail. createNewFile
        // returns false if the delete left the directory, so the assertion confirms the setup
        // worked.
        storage.delete();
        assertTrue(storage.createNewFile()); // nothing can be stored under it
        pickPhoto();
        // The upload dialog still closes when the upload fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void pickPhoto() {
        a.findViewById(R.id.profileImageView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);

        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver serves an 8×8 PNG for the content URI the picker returns.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowLooper.idleMainLooper();
    }
}
