/*
 * Tests the screen shown to a signed-in user who has no users record. The done menu item must
 * write the record and the push token before finishing, and a blank name must stop it; the profile
 * image opens a content picker.
 */
package com.soltanex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.soltanex.firstlogin.UserFirstLoginActivity;
import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserFirstLoginActivityTest {

    @Before
    public void setUp() {
        Chat.start();
    }

    @Test
    public void doneWritesTheUserAndTokenThenFinishes() {
        String uid = Chat.signedIn("dee@example.com", "secret123");
        UserFirstLoginActivity a = Robolectric.buildActivity(UserFirstLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.nameEditText)).setText("Dee");
        // No looper drain follows, so the writes checked below must already be visible when the
        // click returns.
        shadowOf(a).clickMenuItem(R.id.done);

        Map<?, ?> user = (Map<?, ?>) Chat.value("users/" + uid);
        assertEquals("Dee", user.get("name"));
        assertEquals("dee@example.com", user.get("email"));
        assertEquals(uid, user.get("id"));
        // The stored token must equal the instance ID token, and the enabled flag must be the
        // string "true".
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Chat.value("fcm/" + uid + "/token"));
        assertEquals("true", Chat.value("fcm/" + uid + "/enabled"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void blankNameIsRefusedAndPictureIsPickedWithCodeOne() {
        String uid = Chat.signedIn("eve@example.com", "secret123");
        UserFirstLoginActivity a = Robolectric.buildActivity(UserFirstLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.nameEditText)).setText("   ");
        // Three spaces count as empty, so the name is trimmed before the check.
        shadowOf(a).clickMenuItem(R.id.done);
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        // Nothing is written under users/uid when the name is refused.
        assertNull(Chat.value("users/" + uid));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.profileImageView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker uses ACTION_GET_CONTENT with request code 1.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
    }
}
