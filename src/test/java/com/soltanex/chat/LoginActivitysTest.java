/*
 * Drives the login screen through Robolectric against the backend that Chat.start prepares. login
 * fills the email and password fields, clicks login and drains the main looper so the sign-in
 * result has been handled. assertWentToChat then checks that MainActivitys was started and the
 * login screen is finishing. Accounts are made with Chat.signedIn and then signed out, so only the
 * screen itself can sign them back in.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.soltanex.login.LoginActivitys;
import com.soltanex.main.MainActivitys;
import com.soltanex.marathibible.R;
import com.soltanex.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivitysTest {

    @Before
    public void setUp() {
        Chat.start();
    }

    /** As HomePageActivity.openLogin and MainScreenController.openLogin start it: no extras. */
    private static LoginActivitys login(String email, String password) {
        LoginActivitys a = Robolectric.buildActivity(LoginActivitys.class).setup().get();
        ((EditText) a.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) a.findViewById(R.id.passwordEditText)).setText(password);
        a.findViewById(R.id.loginButton).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void assertWentToChat(LoginActivitys a) {
        assertEquals(MainActivitys.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emailSignInGoesToTheChatAndTurnsPushOn() {
        // Chat.signedIn creates the account, signs it in and returns its uid; signing out
        // afterwards leaves the login screen to do the sign-in.
        String uid = Chat.signedIn("fay@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        LoginActivitys a = login("fay@example.com", "secret123");
        assertWentToChat(a);
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        // A successful login also turns the user's push flag on, stored as the string "true" under
        // fcm/uid/enabled.
        assertEquals("true", Chat.value("fcm/" + uid + "/enabled"));
    }

    @Test
    public void emptyShortOrWrongFieldsShowAnErrorAndStay() {
        Chat.signedIn("gus@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        // Each call builds a new screen; the toasts show the checks run in order: email first,
        // then password length, then the credentials themselves.
        LoginActivitys a = login("", "secret123");
        assertEquals(a.getString(R.string.login_snackbar_email_short), ShadowToast.getTextOfLatestToast());
        a = login("gus@example.com", "short");
        assertEquals(a.getString(R.string.login_snackbar_password_short), ShadowToast.getTextOfLatestToast());
        a = login("gus@example.com", "wrong1234");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed: The password is invalid"));
        // A wrong password keeps the screen open and leaves nobody signed in.
        assertFalse(a.isFinishing());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void googleResultSignsInOrReportsItsStatus() throws Exception {
        LoginActivitys a = Robolectric.buildActivity(LoginActivitys.class).setup().get();
        a.findViewById(R.id.googleButton).performClick();
        // The Google button starts the sign-in activity for a result; 242 is the request code the
        // screen must recognise when that result comes back.
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(242, signIn.requestCode);

        // Each receiveResult replays a result for that same start on the same screen: first no
        // data, then a status, then an account.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null); // no data at all
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"));

        // The status's message is carried into the toast after "Sign-in failed: ".
        Intent cancelled = new Intent().putExtra("googleSignInStatus", new Status(12501, "cancelled"));
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_CANCELED, cancelled);
        assertEquals("Sign-in failed: cancelled", ShadowToast.getTextOfLatestToast());

        // Builds an account from JSON with a token id, which the screen exchanges for a Firebase
        // credential, so the signed-in user's first provider is google.com.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"google-token-1\",\"email\":\"hal@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"hal\",\"grantedScopes\":[]}");
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        ShadowLooper.idleMainLooper();
        assertWentToChat(a);
        assertEquals("google.com", FirebaseAuth.getInstance().getCurrentUser().getProviders().get(0));
    }

    @Test
    public void linksOpenRegistrationAndSendThePasswordReset() {
        Chat.signedIn("ida@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        LoginActivitys a = Robolectric.buildActivity(LoginActivitys.class).setup().get();
        a.findViewById(R.id.registerButton).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The reset dialog takes the email as input; its positive button sends the reset, and the
        // dialog closes once the confirming toast appears.
        a.findViewById(R.id.forgotButton).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("ida@example.com");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.login_toast_reset_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
