/*
 * Drives the registration screen. register resets the snackbar queue, builds a new screen, fills
 * email, password and confirmation, clicks register and drains the main looper. Success shows a
 * toast and finishes the screen. Validation failures show a snackbar and keep it open, and an
 * email already in use shows the screen's own toast.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.soltanex.marathibible.R;
import com.soltanex.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Before
    public void signedOut() {
        Chat.start();
    }

    /** As LoginPresenter.openRegistration starts it: no extras. */
    static RegistrationActivity register(String email, String password, String confirm) {
        // The library's one SnackbarManager would queue this screen's snackbar behind the last screen's, held
        // only weakly until shown: a fresh manager shows it at once, as on a screen opened anew.
        try {
            java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test outright, rather than let it check a
            // snackbar queued from the previous screen.
            throw new AssertionError(e);
        }
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) a.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) a.findViewById(R.id.confirmEditText)).setText(confirm);
        a.findViewById(R.id.registerButton).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void registersAndCloses() {
        RegistrationActivity a = register("ana@example.com", "secret123", "secret123");
        assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("ana@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // A second screen in the same run reacts only to its own attempt.
        assertFalse(Robolectric.buildActivity(RegistrationActivity.class).setup().get().isFinishing());
        // bea registers on a new screen and becomes the current user.
        assertTrue(register("bea@example.com", "secret123", "secret123").isFinishing());
        assertEquals("bea@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // ana is taken by now, so this attempt is refused with the duplicate-email toast, whose
        // text has two spaces before "Already".
        assertFalse(register("ana@example.com", "secret123", "secret123").isFinishing());
        assertEquals("Sorry the Email-id  Already exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingEmailShowsTheCodesMessage() {
        // The account is made directly through FirebaseAuth and then signed out, so only the
        // screen's attempt is left to run into it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        RegistrationActivity a = register("bo@example.com", "other1234", "other1234");
        assertEquals("Sorry the Email-id  Already exist", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void checksEmailPasswordLengthAndConfirmInThatOrder() {
        // Each case fails exactly one check, which shows their order: empty email, malformed
        // email, a seven-character password, then a confirmation that differs.
        assertSnackbar(R.string.registration_snackbar_email_short, register("", "secret123", "secret123"));
        assertSnackbar(R.string.registration_snackbar_email_error, register("not-an-email", "secret123", "secret123"));
        assertSnackbar(R.string.registration_snackbar_password_short, register("cy@example.com", "secret1", "secret1"));
        assertSnackbar(R.string.registration_snackbar_password_error, register("cy@example.com", "secret123", "secret124"));
        // None of the attempts reached account creation.
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    private static void assertSnackbar(int message, RegistrationActivity a) {
        // The snackbar's text view is looked up among the activity's own views, since the snackbar
        // attaches to the screen's layout.
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(a.getString(message), text.getText().toString());
        assertFalse(a.isFinishing());
    }
}
