/*
 * Follows a verse from the reader to the image-design screen and out through the share chooser.
 * The reader is opened at book 43 chapter 3 through the BibleDetailActivityTest helpers, and it
 * must pass book, chapter, verse and a text that contains the reference. The design screen shows
 * four designs in a ViewPager, and a design button moves the pager to its page. Sharing writes a
 * PNG under cache/images and sends it as a content Uri of the app's FileProvider authority, with
 * text that ends in a share link.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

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
public class DefaultImageShareActivityTest {

    /**
     * Runs before every test; the cache field is private, so reflection makes it accessible before
     * clearing it.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and each test has its own data directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void verseImageFromTheReaderSharesTheChosenDesign() {
        BibleDetailActivity reader = BibleDetailActivityTest.open(43, 3, 1);
        // Choosing verse 2 is why the extras carry verse 2 and the text holds the reference "3:2".
        BibleDetailActivityTest.tapVerse(reader, 2);
        reader.findViewById(R.id.image1).performClick();
        ShadowLooper.idleMainLooper();
        Intent designs = shadowOf(reader).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), designs.getComponent().getClassName());
        assertEquals(43, designs.getIntExtra("book", 0));
        assertEquals(3, designs.getIntExtra("chap", 0));
        assertEquals(2, designs.getIntExtra("verse", 0));
        // Index 42 is book 43 in the 0-based name array.
        String reference = reader.getResources().getStringArray(R.array.Book)[42] + " 3:2";
        assertTrue(designs.getStringExtra("text").contains(reference));

        // visible() attaches the activity's window, so the views are laid out as on screen before
        // the buttons are clicked.
        DefaultImageShareActivity a = Robolectric.buildActivity(DefaultImageShareActivity.class, designs).setup().visible().get();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        a.findViewById(R.id.thirddesign).performClick();
        ShadowLooper.idleMainLooper();
        // The third design is page index 2 of the four pages, 0 to 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.thirdlayout).getBackground()).getColor());

        a.findViewById(R.id.shareimage).performClick();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        // The chooser is read from the application's started activities, and it wraps the
        // ACTION_SEND Intent in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Exactly one image file must be written, and it must not be empty.
        String[] written = new File(app.getCacheDir(), "images").list();
        assertEquals(1, written.length);
        assertTrue(new File(app.getCacheDir(), "images/" + written[0]).length() > 0);
        assertEquals(Uri.parse("content://com.soltanex.marathibible.fileprovider/images/" + written[0]),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // (?s) lets .* span new lines, so the text may run over several lines as long as its last
        // line is the share link followed by a word-character path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*\nhttps://share\\.example/\\w+"));
    }
}
