/*
 * Robolectric tests for the verse-image flow. pickTile opens the image grid with the extras the
 * share screen passes and clicks one tile, then returns the editor intent it starts. One test
 * drives that editor through a font, a colour and sharing, which writes a PNG to the cache and
 * sends it through a FileProvider content URI inside a chooser. The other checks that the gallery
 * tile opens the system image picker. The FileProvider cache is cleared before each test.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageShareActivityTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and each test has its own data directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection must make it accessible before it can be
        // read and cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** DefaultImageShareActivity's custom-image arrow opens the grid with text, book, chap, verse; a tile opens the editor. */
    private Intent pickTile(int position) {
        // The text starts with two characters that the image designs drop. The extras are book 43,
        // chapter 3, verse 16.
        Intent fromShare = new Intent().putExtra("text", "00For God so loved the world").putExtra("book", 43)
                .putExtra("chap", 3).putExtra("verse", 16);
        ImageGridViewSelector grid = Robolectric.buildActivity(ImageGridViewSelector.class, fromShare).setup().get();
        // The grid has no id, so it is taken as the first child of the content frame.
        GridView view = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        // The tile view comes straight from the adapter, so the click does not depend on the grid
        // having laid out its children.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        return shadowOf(grid).getNextStartedActivity();
    }

    private static TextView overlay(ImageShareActivity a) {
        RelativeLayout layout = a.findViewById(R.id.image_layout);
        // The verse text is the last child added to image_layout, drawn over the background.
        return (TextView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void chooseBackgroundAndFontThenShare() {
        Intent editor = pickTile(2);
        assertEquals(ImageShareActivity.class.getName(), editor.getComponent().getClassName());
        // Tile 2 maps to the share_bg2 drawable and keeps its position as "pos".
        assertEquals(R.drawable.share_bg2, editor.getIntExtra("image", 0));
        assertEquals(2, editor.getIntExtra("pos", -1));
        assertEquals(16, editor.getIntExtra("verse", 0));

        ImageShareActivity a = Robolectric.buildActivity(ImageShareActivity.class, editor).setup().visible().get();
        // Opening the editor stores a font size of 20.
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(app).getInt("fontsize", 0));
        // The check uses contains, so text around the verse is allowed and the two dropped leading
        // characters are not expected.
        assertTrue(overlay(a).getText().toString().contains("For God so loved the world"));
        a.findViewById(R.id.Lobster).performClick();
        // Robolectric reports the Lobster button's typeface under the family name "cursive".
        assertEquals("cursive", shadowOf(overlay(a).getTypeface()).getFontDescription().getFamilyName());
        a.findViewById(R.id.clr9).performClick();
        assertEquals(0xFF007AFF, overlay(a).getCurrentTextColor());

        a.findViewById(R.id.shareimage).performClick();
        // Idling runs the posted save-and-share work before the file and intent are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(new File(app.getCacheDir(), "images/image.png").length() > 0);
        // The chooser is read from the application's shadow, not the activity's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The authority and the "images" path map to cache/images/image.png.
        assertEquals(Uri.parse("content://com.soltanex.marathibible.fileprovider/images/image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // (?s) lets ".*" cross newlines. The shared text must end with a newline and a
        // share.example link whose last segment is word characters.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*\nhttps://share\\.example/\\w+"));
    }

    @Test
    public void galleryTileOpensThePicker() {
        Intent editor = pickTile(0);
        assertEquals(0, editor.getIntExtra("pos", -1));
        ImageShareActivity a = Robolectric.buildActivity(ImageShareActivity.class, editor).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // With pos 0 the editor starts ACTION_PICK on external images as soon as it is set up.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }
}
