/*
 * Checks the about screen: its labels, the intent each link image starts, and the result the
 * ad-free button returns. click taps a view and returns the next activity start recorded on the
 * application. chosen unwraps a chooser to the intent inside it, after asserting that it really is
 * a chooser. The scroll test makes the activity visible so layout has run and the scroll view has
 * content to move.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails unless the intent's action is ACTION_CHOOSER, then returns the intent wrapped in
     * EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linksAndAdFree() {
        // the home screen starts it for result 5
        AboutusActivity a = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("Version 2.8", ((TextView) a.findViewById(R.id.versionTxt)).getText().toString());
        assertEquals("MarathiBible", ((TextView) a.findViewById(R.id.appnameTxt)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.supporttxt)).getText().toString().startsWith("Support us"));

        // Rating and "other apps" both open market URIs: one for the app's page and one for a
        // publisher search.
        Intent rate = click(a, R.id.rateimg);
        assertEquals("market://details?id=com.soltanex.marathibible", rate.getDataString());
        assertEquals("market://search?q=pub:SOLTANEX", click(a, R.id.other2img).getDataString());

        // Refer uses SENDTO with text that includes a string resource, while share is a plain-text
        // SEND carrying another resource.
        Intent refer = chosen(click(a, R.id.refer2img));
        assertEquals(Intent.ACTION_SENDTO, refer.getAction());
        assertTrue(refer.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(a.getString(R.string.facebooktxt1)));

        Intent share = chosen(click(a, R.id.share2img));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.facebooktxt3)));

        // The feedback mail goes through a chooser with one recipient and a subject that begins
        // "Feedback:".
        Intent mail = chosen(click(a, R.id.cmpy_mail));
        assertEquals("support@appmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback:"));

        // The ad-free image finishes the screen with RESULT_OK, which is handed to whichever
        // activity started it for a result.
        a.findViewById(R.id.adfree2img).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void menuIconScrollsToTheBottom() {
        // visible() attaches the window, so views get laid out and the scroll view can move.
        AboutusActivity a = Robolectric.buildActivity(AboutusActivity.class).setup().visible().get();
        a.findViewById(R.id.menuicon).performClick();
        // Two seconds of looper time let a smooth scroll reach its end before the offset is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(a.findViewById(R.id.myscroller).getScrollY() > 0);
    }
}
