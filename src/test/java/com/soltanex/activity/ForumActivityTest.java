/*
 * Checks the address that the forum screen's WebView loads for the two flag_forum values the home
 * screen sends. page() builds the activity with the flag and FLAG_ACTIVITY_NEW_TASK, takes the
 * first child of the content view as the WebView, and reads its last loaded URL from the shadow.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdManager;

/** Started by the home screen's Forum (flag_forum 1) and Nearby Churches (3) tiles, with the flags it sends. */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    private static String page(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag_forum", flag);
        ForumActivity a = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void forumOpensTheForumPage() {
        assertEquals(AdManager.forumUrl, page(1));
    }

    @Test
    public void nearbyChurchesSearchAroundTheStoredPosition() {
        AdManager.PrefsHelper prefs = AdManager.PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // The latitude and the "Lagtitude" value are stored as strings and placed as given after
        // "@" in the map search address, latitude first, at zoom 14z.
        prefs.putString2("Latitude", "18.52");
        prefs.putString2("Lagtitude", "73.85");
        assertEquals("https://www.google.com/maps/search/church/@18.52,73.85,14z", page(3));
    }
}
