/*
 * Shows one Bible book as a ViewPager of chapters, each page a RecyclerView of verses read from
 * BibleDatabase and decrypted with CryptoHelper. Tapping verses fills the static selectedVerses
 * and checkedVerses arrays and sets busyFlag, which opens the floating action menu and locks
 * paging. The menu buttons pass an action code through shareVerses to applyVerseAction, which
 * copies, shares, bookmarks, highlights or opens notes. Bookmark and highlight rows are reloaded
 * from the database into a fresh BiblePagerAdapter, whose pages mark matching verses. A settings
 * panel changes font size, colour mode and brightness through AdManager's static state, and
 * text-to-speech reads the chapter aloud.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltanex.adapter.BookListAdapter2;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Also acts as the TextToSpeech init listener: onInit runs for the engine created in onCreate and
 * for each engine startSpeech creates. Most methods wrap their work in try/catch and only print
 * failures, so a failing step usually leaves the screen as it was rather than closing it.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Positions (0-based, within the page's verse list) the reader has tapped. It is static, so it
     * is shared with every VerseAdapter, and it is replaced with an empty array whenever a
     * VerseAdapter is constructed, which happens each time a pager page is instantiated.
     */
    public static SparseBooleanArray selectedVerses;
    /**
     * Text last handed to setSelectedText; the image-share button reads it right after running
     * shareVerses with action code 7.
     */
    static String selectedText;
    /**
     * Adapter of the page most recently instantiated by BiblePagerAdapter; the previous and next
     * buttons clear its pre-selection and redraw it.
     */
    public static VerseAdapter verseAdapter;
    /**
     * 1-based chapter on screen, updated by onPageSelected and reset to 1 by loadChapter and
     * loadChapterPages. Being static, it is shared by all instances of this activity.
     */
    static int currentChapter;
    /**
     * Mirror of selectedVerses kept in step by toggleVerse2; the menu buttons pass it to
     * shareVerses and clear it after an action.
     */
    public static SparseBooleanArray checkedVerses;
    /**
     * Night-mode counterparts of the highlight colours; onBindViewHolder assigns all twelve just
     * before it maps a stored day colour to one of them.
     */
    String darkTanHighlight;
    ArrayList<String> verseList;
    String darkAmberHighlight;
    /**
     * Decrypted bookmark texts in the form "Version  text" that bookmarkVerses appends to and
     * hands to the pager it rebuilds; the list is not cleared between calls.
     */
    ArrayList<String> verseTextList;
    String darkMagentaHighlight;
    /**
     * Bookmark texts built by reloadVerses and loadNkjVerses and passed to the pager they rebuild;
     * the delete-bookmark path clears it before refilling.
     */
    ArrayList<String> bookmarkVerseTexts;
    /**
     * Verse cursor of chapter 1 opened by loadChapter; kept in a field so onDestroy can close it.
     */
    private Cursor bibleCursor;
    String darkYellowHighlight;
    int savedBook;
    String darkOrangeHighlight;
    String darkGreenHighlight;
    String darkRosyHighlight;
    String darkBrownHighlight;
    String darkSteelHighlight;
    RelativeLayout leftNavLayout;
    String darkLavenderHighlight;
    RelativeLayout nextButtonLayout;
    String darkBlueHighlight;
    RelativeLayout playButtonLayout;
    /**
     * Chapter rows of the current book. Its row count becomes chapterCount and so the number of
     * pager pages.
     */
    private Cursor chapterCursor;
    String darkOliveHighlight;
    /**
     * Verse numbers parsed from the "~" string that shareVerses builds; bookmarkVerses and the
     * Facebook share read them.
     */
    int[] selectedVerseIndices;
    private BibleDatabase dbHelper;
    String darkPinkHighlight;
    Animation fabAnimation;
    String darkRedHighlight;
    Animation fabOpenAnim;
    /**
     * Counts bookmark saves over the activity's life; bookmarkVerses shows its toast only while
     * the counter is exactly 1.
     */
    int bookmarkSaveCount;
    ImageView favoriteIcon;
    /**
     * 1-based book number, used as bookId - 1 to index R.array.Book. It stays -1 until initViews,
     * loadChapter or loadChapterPages sets it.
     */
    private int bookId;
    Switch dayNightSwitch;
    int chapterCount;
    private int colorFeedback;
    private DrawerLayout drawerLayout;
    private int pendingVerse;
    TextView fontSizeText;
    int tempPosition;
    SeekBar fontSizeBar;
    ListView drawerList;
    ViewPager viewPager;
    private RelativeLayout bookmarkFabLayout;
    ActionBarDrawerToggle drawerToggle;
    ListView chapterList;
    private RelativeLayout highlightFabLayout;
    BiblePagerAdapter pagerAdapter;
    LinearLayout adLayout;
    private RelativeLayout copyFabLayout;
    TextToSpeech tts;
    Toolbar toolbar;
    private RelativeLayout shareFabLayout;
    ToggleButton ttsToggle;
    Button chapterButton;
    private RelativeLayout facebookFabLayout;
    String[] chapterVerses;
    private RelativeLayout speakFabLayout;
    String[] bookNames2;
    CustomSpinner bookSpinner;
    private RelativeLayout noteFabLayout;
    CustomSpinner chapterSpinner;
    private FloatingActionButton bookmarkFab;
    int selectedVersePosition;
    private FloatingActionButton highlightFab;
    private ProgressBar progressBar;
    String[] bookNames;
    private FloatingActionButton copyFab;
    private FloatingActionButton shareFab;
    AdView adView;
    private FloatingActionButton facebookFab;
    ImageView settingsButton;
    private FloatingActionButton speakFab;
    private FloatingActionButton noteFab;
    private TextView bookmarkLabel;
    ImageView prevButton;
    private TextView highlightLabel;
    ImageView nextButton;
    private TextView copyLabel;
    private TextView shareLabel;
    View overlayView;
    private TextView facebookLabel;
    TextView bookTitleText;
    private TextView speakLabel;
    TextView chapterTitleText;
    private TextView noteLabel;
    public int chapterIndex;
    View bottomPanel;
    /**
     * Font size picked on the seek bar, held at 12 or more while dragging and applied when the
     * drag stops.
     */
    private int fontSize;
    private Animation popupShowAnim;
    private Animation hideAnimation;
    Button actionButton;
    Button cancelButton;
    private ContentResolver contentResolver;
    private Window window;
    RelativeLayout fontLayout;
    ImageButton fontSizeButton;
    ToggleButton audioToggle;
    ToggleButton nightModeToggle;
    int pendingBook;
    LinearLayout fabMenuLayout;
    int pendingChapter;
    int pendingPage;
    Boolean bookmarkFlag;
    Boolean highlightFlag;
    int currentVerse;
    int startChapter;
    int lastPosition;
    /**
     * Target verse handed to setupPager's BiblePagerAdapter as its scroll position; -1 means none.
     * For a verse-of-day launch it is the intent's verse minus one.
     */
    public int bibleFlag;
    boolean hasLoaded;
    boolean adsLoaded;
    Boolean isTtsReady;
    AdManager adHelper;
    public int colorMode;
    Boolean contentLoaded;
    public int highlightIndex;
    public int colorSix;
    public int colorSeven;
    public int pagePosition;
    public int colorNine;
    int sdkVersion;
    /**
     * Set from the "verseofday_check" extra in initViews. While true, the next page instantiated
     * selects and scrolls to scrollPosition and then clears it. instantiateItem unboxes it, so it
     * must be non-null by the time pages are built.
     */
    Boolean isRestoring;
    int verseOfDayMode;
    /**
     * True while the floating action menu is open and paging is disabled; most controls check it
     * to close the menu before they act.
     */
    Boolean busyFlag;
    /**
     * Chapter text waiting for the delayed speak call in startSpeech.
     */
    String spokenText;
    RelativeLayout headerLayout;
    int viewMode;
    private int biblespos;
    private int bookPosition;
    private FloatingActionButton fabBookmark;
    private FloatingActionButton fabCopy;
    private FloatingActionButton colorFab;
    private FloatingActionButton fabFavorite;
    private FloatingActionButton bookmarkFab2;
    private FloatingActionButton fabSearch;
    private TextView captionOne;
    private TextView captionThree;
    private TextView bookText;
    private TextView captionSix;
    TextView fontSizeText2;
    private TextView captionSeven;
    ToggleButton audioToggle2;
    /**
     * Stays -1, below any adapter position, so the lastBook != position tests in onBindViewHolder
     * always pass.
     */
    int lastBook = -1;
    private RelativeLayout fabLayout1, fabLayout2, fabLayout5, fabLayout6, copyLayout, bottomBar, bookmarkLayout;
    /**
     * bookTitle holds the chosen highlight colour string, or "U" or "B" for underline or bold, and
     * goes to saveHighlight; bookFilter holds the chapter bookmark lookup that decides which
     * overlay button is shown.
     */
    String bookTitle, bookFilter;
    LinearLayout backgroundLayout;
    Boolean DataFlag;
    ImageView panelToggleButton;
    RelativeLayout spinnerLayout;
    TextView fontPreviewText;
    ImageButton dayButton,nightButton,defaultButton,defaultTextButton;
    private int brightness;
    int pendingResultCode;
    int currentVerse2;
    /**
     * Scroll target written by each BiblePagerAdapter constructor; instantiateItem passes it to
     * the page's VerseAdapter and to the scroll calls.
     */
    int scrollPosition;
    RelativeLayout contentFrame;

    /**
     * Sets defaults before onCreate runs: no verse target (bibleFlag -1), a closed menu (busyFlag
     * false) and the SDK level used by the background-drawable branches. isRestoring stays null
     * until initViews reads the intent.
     */
    public BibleDetailActivity() {
        Boolean falseValue = Boolean.FALSE;
        bookmarkFlag = falseValue;
        highlightFlag = falseValue;
        currentVerse = -1;
        startChapter = 0;
        lastPosition = -1;
        bibleFlag = -1;
        hasLoaded = true;
        adsLoaded = true;
        isTtsReady = falseValue;
        adHelper = AdManager.getInstance();
        colorMode = 5;
        contentLoaded = falseValue;
        highlightIndex = 5;
        colorSix = 6;
        colorSeven = 7;
        pagePosition = 8;
        colorNine = 9;
        sdkVersion = Build.VERSION.SDK_INT;
        isRestoring = null;
        verseOfDayMode = 0;
        busyFlag = falseValue;
        spokenText = null;
    }

    // Reference in the form "Book chapter:verse" for the current page.
    private String getVerseReference(int verse) {
        String reference;
        try {
            String[] books = getResources().getStringArray(com.soltanex.marathibible.R.array.Book);
            // The pager position is the 0-based chapter, hence + 1. Example: bookId 1, page 2 and
            // verse 5 give the first book name followed by " 3:5".
            int chapter = viewPager.getCurrentItem() + 1;
            // A bookId of -1 gives index -2, which throws; the catch then makes the method return
            // null.
            reference = books[bookId - 1] + " " + chapter + ":" + verse;
        } catch (Exception e) {
            e.printStackTrace();
            reference = null;
        }
        return reference;
    }

    // Saves the bookmark, reloads all bookmarked verse texts and refreshes the pager.
    private void bookmarkVerses(int[] verses) {
        // message keeps the result of the last saveBookmark call. With an empty array it stays
        // null, so the later equalsIgnoreCase throws inside its own try and the pager is not
        // rebuilt, while the controls are still restored.
        String message = null;
        List<Cursor> bookmarkCursors;
        try {
            for (int verse : verses) {
                // The tapped verse, in the chapter shown.
                message = dbHelper.saveBookmark(bookId, viewPager.getCurrentItem() + 1, verse);
                // The counter is never reset here, so the toast fires at most once per activity
                // instance, on the save that finds it at 1.
                if (bookmarkSaveCount == 1) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
                bookmarkSaveCount++;
            }
            // If saving or loading the cursors throws, the method returns at once, before the
            // pager rebuild and before busyFlag is cleared.
            bookmarkCursors = dbHelper.getBookmarkCursors();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Each row's TB column is decrypted, commas are restored from "$", and the Version value
        // plus two spaces is put in front. This matches the strings the pages build, so bookmarks
        // can be matched to rows by text.
        try {
            for (int i = 0; i < bookmarkCursors.size(); i++) {
                Cursor cursor = bookmarkCursors.get(i);
                if (cursor.moveToFirst()) {
                    do {
                        String encrypted = cursor.getString(cursor.getColumnIndex("TB"));
                        encrypted.replace("<br>", "");
                        // Placeholder kept when decryption throws, so the row still takes a slot
                        // in the list.
                        String line = "data";
                        try {
                            line = new CryptoHelper(this).decrypt(encrypted);
                            line = line.replace("$", ",");
                            line = cursor.getString(cursor.getColumnIndex("Version")) + "  " + line;
                        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                                | IllegalBlockSizeException | BadPaddingException
                                | InvalidAlgorithmParameterException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (Exception e) {
                            Log.d("decryptdata", e.toString());
                        }
                        verseTextList.add(line);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second pass: each bookmark row holds a book and a chapter, and every verse of that
        // chapter is appended, so a bookmarked chapter marks all its verses.
        try {
            ArrayList<ArrayList<String>> bookmarkChapters = dbHelper.getBookmarkRows();
            for (int i = 0; i < bookmarkChapters.size(); i++) {
                int book = Integer.parseInt(bookmarkChapters.get(i).get(0));
                int chapter = Integer.parseInt(bookmarkChapters.get(i).get(1));
                Cursor cursor = dbHelper.getVerseCursor(book, chapter, -1);
                if (cursor.moveToFirst()) {
                    do {
                        String encrypted = cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", "");
                        String line = "data";
                        try {
                            line = new CryptoHelper(this).decrypt(encrypted);
                            line = line.replace("$", ",");
                            line = cursor.getString(cursor.getColumnIndex("Version")) + "  " + line;
                        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                                | IllegalBlockSizeException | BadPaddingException
                                | InvalidAlgorithmParameterException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (Exception e) {
                            Log.d("decryptdata", e.toString());
                        }
                        verseTextList.add(line);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The pager is rebuilt only when the database reports "Added to Bookmark" (case
            // ignored), so any other reply leaves the pages as they are.
            if (message.equalsIgnoreCase("Added to Bookmark") && viewPager != null) {
                Cursor cursor = dbHelper.getChapterCursor(bookId);
                ArrayList<String> highlightTexts = new ArrayList<>();
                ArrayList<String> regularTexts = new ArrayList<>();
                int currentItem = viewPager.getCurrentItem();
                ArrayList<ArrayList<String>> bibleMapping;
                try {
                    bibleMapping = dbHelper.getHighlightRows();
                } catch (Exception e) {
                    e.printStackTrace();
                    bibleMapping = null;
                }
                // No start verse (-1), no scroll target (-1) and needsScroll 0; the two empty
                // lists are not kept by BiblePagerAdapter, which refills its own per page.
                pagerAdapter = new BiblePagerAdapter(this, cursor.getCount(), highlightTexts, regularTexts,
                        verseTextList, -1, -1, 0, bibleMapping);
                viewPager.setAdapter(pagerAdapter);
                // setAdapter puts the pager back on its first page, so the saved position is
                // restored here.
                viewPager.setCurrentItem(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restores the controls that setupViews disables and closes the action menu, whether or
        // not the pager was rebuilt.
        try {
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            nextButtonLayout.setEnabled(true);
            leftNavLayout.setEnabled(true);
            settingsButton.setEnabled(true);
            busyFlag = Boolean.FALSE;
            hideFabMenu();
            if (viewPager != null) {
                viewPager.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Key in the form "Book~chapter~verse".
    private String getVerseKey(int verse) {
        // Returns null when bookId or the pager is not ready. Example: book 1, page 0 and verse 4
        // give the first book name, "~1~4"; shareOnFacebook splits the key to recover book name
        // and chapter.
        String key;
        try {
            // The chapter is the pager position, as in getVerseReference. The Book name, chapter
            // and verse are joined with "~" so callers can split them again.
            key = getResources().getStringArray(com.soltanex.marathibible.R.array.Book)[bookId - 1] + "~" + (viewPager.getCurrentItem() + 1) + "~" + verse;
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }
        return key;
    }

    /**
     * Copies HTML verse text to the clipboard as plain text and closes the selection state. From
     * API 24 Html.fromHtml takes a mode flag; FROM_HTML_MODE_LEGACY keeps the older block spacing.
     */
    private void copyVerse(String html) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            String text;
            if (sdk >= 24) {
                text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) + "";
            } else {
                text = Html.fromHtml(html) + "";
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Html.fromHtml already consumes real tags, so these replacements catch leftovers; the
            // "~" separators become spaces and any surviving "<br/>" becomes a newline.
            String plainText = text.replace('~', ' ').replace("<font><strong><small>", "")
                    .replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "")
                    .replace("<b>", "").replace("</b>", "");
            // ClipData and setPrimaryClip exist from API 11; older devices take the plain setText
            // call.
            if (sdk >= 11) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text label", plainText));
            } else {
                clipboard.setText(plainText);
            }
            Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            nextButtonLayout.setEnabled(true);
            leftNavLayout.setEnabled(true);
            settingsButton.setEnabled(true);
            // The menu is hidden and paging re-enabled only if it was open; the navigation
            // controls above come back in any case.
            if (busyFlag) {
                busyFlag = Boolean.FALSE;
                hideFabMenu();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to day colours: AdManager mode 0, stored as "fontcolor" 0 and "daynight" false.
     * commit writes synchronously, then onResume is called directly to repaint the toolbar,
     * chapter button and drawer from AdManager.fontColorMode. Page colours change only when the
     * caller resets the pager adapter, as the settings listeners do.
     */
    private void setDayMode() {
        try {
            loadAd();
            adHelper.applyFontColor(this, 0);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("fontcolor", 0);
            editor.putBoolean("daynight", false);
            editor.commit();
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a link carrying book name, chapter and verse numbers and opens the Facebook share
     * dialog with it; only these numbers and the book name go into the link.
     */
    private void shareOnFacebook(int[] verses) {
        try {
            int index = 1;
            // The navigation controls are re-enabled first, so they come back even if building the
            // link fails.
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            nextButtonLayout.setEnabled(true);
            leftNavLayout.setEnabled(true);
            settingsButton.setEnabled(true);
            int length = verses.length;
            String[] verseNumbers = new String[length];
            String verseKey = "";
            String text = "";
            for (int i = 0; i < verses.length; i++) {
                text = text + getVerseText(verses[i]) + "<br/><br/>" + "<b>" + getVerseReference(verses[i]) + "</b>";
                // Each pass overwrites verseKey; all verses here share the page's book and
                // chapter, so the last key is enough.
                verseKey = getVerseKey(verses[i]);
                verseNumbers[i] = String.valueOf(verses[i]);
            }
            String[] keyParts = verseKey.split("~");
            String book = keyParts[0];
            String chapter = keyParts[1];
            // An empty array makes this index throw; the catch below swallows it and nothing is
            // shared. Example: verses {3, 7} give "3~7".
            String joinedVerses = verseNumbers[0];
            for (; index < length; index++) {
                joinedVerses = joinedVerses + "~" + verseNumbers[index];
            }
            // The search parameter joins book name, chapter and verses with "^", e.g. name^2^3~7
            // for chapter 2, verses 3 and 7.
            String url = AdManager.serverUrl + "appsharing.php?version=Marathi&search=" + book + "^" + chapter + "^" + joinedVerses
                    + "&content=This content is shared from Marathi Bible app&downversion=Marathi&link=com.example.scriptureapp&hl=en";
            com.facebook.share.widget.ShareDialog.show(this,
                    new com.facebook.share.model.ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device-default colours, mode 2. Unlike day and night it marks the three mode buttons itself
     * and leaves the "daynight" flag untouched. onResume runs before the preference is committed;
     * it reads AdManager's mode rather than the preference, so the repaint does not depend on that
     * order.
     */
    private void setDefaultMode() {
        try {
            loadAd();
            if (!defaultButton.isSelected()) {
                defaultButton.setSelected(true);
                dayButton.setSelected(false);
                nightButton.setSelected(false);
            }
            adHelper.applyFontColor(this, 2);
            onResume();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("fontcolor", 2);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current chapter aloud with a new engine. Any previous engine is shut down first,
     * which stops what it was saying; the new one reports to onInit, which sets the language.
     */
    private void startSpeech() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(getApplicationContext(), this);

            int item = viewPager.getCurrentItem() + 1;
            // A verse of -1 asks for the whole chapter, as in the other chapter queries in this
            // class.
            Cursor cursor = dbHelper.getVerseCursor(bookId, item, -1);

            ArrayList<String> verses = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    // The TB column is taken as stored, with only the "<br>" markers removed.
                    verses.add(cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", ""));
                } while (cursor.moveToNext());
            }

            // Convert ArrayList to String array
            chapterVerses = verses.toArray(new String[verses.size()]);

            // Append the chapter's verses to the text to be spoken
            spokenText = "";
            for (int i = 0; i < chapterVerses.length; i++) {
                spokenText = spokenText + chapterVerses[i];
            }

            // The chapter text is queued one second later with QUEUE_ADD, so it plays after the
            // book name queued just below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (spokenText != null) {
                            // Joining a null verse produces the text "null", which is removed here
                            // before speaking.
                            spokenText = spokenText.replace("null", "");
                            tts.speak(spokenText, TextToSpeech.QUEUE_ADD, null);
                        }
                    } catch (Exception e) {
                        Log.d("execeptio", e.toString());
                    }
                }
            }, 1000L);

            // The book name is queued right away, ahead of the delayed chapter text.
            tts.speak(bookNames2[bookId - 1], TextToSpeech.QUEUE_ADD, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Night colours: mode 1, "fontcolor" 1 and "daynight" true, committed before the direct
     * onResume repaint. The settings switch and toggle read "daynight" to show their state the
     * next time the panel opens.
     */
    private void setNightMode() {
        try {
            loadAd();
            adHelper.applyFontColor(this, 1);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("fontcolor", 1);
            editor.putBoolean("daynight", true);
            editor.commit();
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns "~" separators into spaces and appends AdManager's share footer. If the footer call
     * throws, the text comes back with the separators replaced but without a footer.
     */
    private String formatShareText(String text) {
        try {
            text = text.replace('~', ' ');
            String shareText = "" + text;
            text = shareText + AdManager.getShareFooter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    // Underline with a custom colour where the hidden TextPaint API exists, plain underline otherwise.
    final class UnderlineStyleSpan extends CharacterStyle implements UpdateAppearance {

        /**
         * ARGB colour of the underline; onBindViewHolder passes white in day mode and black in the
         * other modes.
         */
        private final int underlineColor;

        public UnderlineStyleSpan(int underlineColor) {
            this.underlineColor = underlineColor;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            try {
                // The two-argument setUnderlineText is looked up by reflection on each draw, with
                // a thickness of 10; if the lookup or the call throws, the catch falls back to the
                // public boolean underline.
                Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                method.invoke(textPaint, underlineColor, 10.0f);
            } catch (Exception e) {
                textPaint.setUnderlineText(true);
            }
        }
    }


    /**
     * Handles taps in the left drawer's book list. The row position is 0-based, so position + 1 is
     * passed on as the book number.
     */
    private class ChapterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                // Clears any pending verse target so the new book opens at chapter 1 with nothing
                // to scroll to.
                bibleFlag = -1;
                loadChapter(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the selected verse text to NotesActivity. If decryption throws, path keeps the input
     * string, so the notes screen still receives the text as it arrived.
     */
    private void openDecryptedNotes(String encryptedNotes) {
        try {
            try {
                String path = encryptedNotes;
                try {
                    CryptoHelper cryptDecoder2 = new CryptoHelper(this);

                    path = cryptDecoder2.decrypt(encryptedNotes);

                    // Restores commas stored as "$", as the other decrypt paths in this class do.
                    path = path.replace("$", ",");

                } catch (InvalidKeyException e) {
                    String message = "Exception in StoreData: " + e.getMessage();
                    Log.e("SE3", message);
                } catch (NoSuchAlgorithmException e) {
                    String message = "Exception in StoreData: " + e.getMessage();
                    Log.e("SE3", message);
                } catch (NoSuchPaddingException e) {
                    String message = "Exception in StoreData: " + e.getMessage();
                    Log.e("SE3", message);
                } catch (IllegalBlockSizeException e) {
                    String message = "Exception in StoreData: " + e.getMessage();
                    Log.e("SE3", message);
                } catch (BadPaddingException e) {
                    String message = "Exception in StoreData: " + e.getMessage();
                    Log.e("SE3", message);
                } catch (InvalidAlgorithmParameterException e) {
                    String message = "Exception in StoreData: " + e.getMessage();
                    Log.e("SE3", message);
                } catch (Exception e) {
                    Log.d("decryptdata", e.toString());
                }

                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);
                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);

                Intent intent = new Intent(this, NotesActivity.class);
                final Bundle extras = new Bundle();
                extras.putString("notes", path);
                extras.putBoolean("notes_boolean", true);
                intent.putExtras(extras);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies any size of 12 or more, larger or smaller than the current one, stores it as
     * "fontsize" and shows it in the panel; smaller values are ignored and only the pager is
     * reset.
     */
    private void decreaseFontSize(int fontSize) {
        try {
            int fontSize1;
            fontSize1 = AdManager.fontSize;
            if (fontSize >= 12) {
                adHelper.setFontSize(this, fontSize, chapterIndex);
                onResume();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("fontsize", fontSize);
                editor.commit();
                fontSizeText2.setText("" + fontSize);
            }
            // Resetting the same adapter rebuilds the pages, so rows bind again with the new size
            // from AdManager.fontSize; the current page is put back afterwards.
            if (viewPager != null) {
                int pagerPosition = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pagerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the progress bar only if it is showing, so repeated calls change nothing.
     */
    private void hideProgress() {
        try {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the font up by 2 from AdManager.fontSize, up to 30. Example: 16 becomes 18; at 30 the
     * sum 32 is refused and only the pager is reset.
     */
    private void increaseFontSize() {
        try {
            int fontSize1;
            fontSize1 = AdManager.fontSize + 2;
            if (fontSize1 <= 30) {
                adHelper.setFontSize(this, fontSize1, chapterIndex);
                onResume();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("fontsize", fontSize1);
                editor.commit();
                fontSizeText2.setText("" + fontSize1);
            }
            if (viewPager != null) {
                int pagerPosition = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pagerPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar only if it is fully gone; an INVISIBLE bar stays invisible.
     */
    private void showProgress() {
        try {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the reader's views, opens the database, reads the launch extras and builds the first
     * pager. The inner try covers nearly everything, so a failure part way skips all the steps
     * after it.
     */
    private void initViews() {
        try {
            int chapterPosition = 0;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // Shows a banner from the provider that AdManager.adProvider names: "1" uses
                    // the admob banner id, any other value the fbBannerAdId.
                    adLayout = (LinearLayout) findViewById(R.id.linear_ad);
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        AdManager.showAdByType(BibleDetailActivity.this,
                                adLayout, AdManager.admobBannerAdId,
                                AdManager.adBannerType);
                    } else {
                        AdManager.showBannerAd(BibleDetailActivity.this,
                                adLayout, AdManager.fbBannerAdId,
                                AdManager.adBannerType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TextView bookTextView = findViewById(R.id.bookTV);
                TextView chapterTextView = findViewById(R.id.chaptTV);

                // Both header labels open AllBooksChapterVerse with request code 1, flag 1 from
                // the book label and flag 2 from the chapter label. "chap" and "pagerLastPosition"
                // both carry the 0-based pager position. onActivityResult handles result code 1 by
                // reloading from that activity's static fields.
                bookTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent chapterVerseActivity = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                            Bundle extras = new Bundle();
                            int currentChapter = viewPager.getCurrentItem();
                            int bookIndex = bookId;
                            extras.putInt("flag", 1);
                            extras.putInt("book", bookIndex);
                            extras.putInt("chap", currentChapter);
                            extras.putInt("pagerLastPosition", viewPager.getCurrentItem());
                            chapterVerseActivity.putExtras(extras);
                            startActivityForResult(chapterVerseActivity, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same request as the book label, with flag 2.
                chapterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent chapterVerseActivity = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                            Bundle extras = new Bundle();
                            int currentChapter = viewPager.getCurrentItem();
                            int bookIndex = bookId;
                            extras.putInt("flag", 2);
                            extras.putInt("book", bookIndex);
                            extras.putInt("chap", currentChapter);
                            extras.putInt("pagerLastPosition", viewPager.getCurrentItem());
                            chapterVerseActivity.putExtras(extras);
                            startActivityForResult(chapterVerseActivity, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                toolbar = findViewById(R.id.toolbar);
                viewMode = 2;
                // The floating menu buttons and their captions; hideFabMenu and showControls
                // animate them in pairs.
                fabFavorite = findViewById(R.id.fbshare1);
                captionOne = findViewById(R.id.fbshare2);
                bookmarkFab = findViewById(R.id.notes1);
                bookTitleText = findViewById(R.id.notes2);
                fabCopy = findViewById(R.id.copy1);
                captionThree = findViewById(R.id.copy2);
                colorFab = findViewById(R.id.share1);
                bookText = findViewById(R.id.share2);
                bookmarkFab2 = findViewById(R.id.bmark1);
                bookmarkLabel = findViewById(R.id.bmark2);
                fabBookmark = findViewById(R.id.more1);
                captionSeven = findViewById(R.id.more2);
                fabSearch = findViewById(R.id.image1);
                captionSix = findViewById(R.id.image2);
                // Load open / close animations
                fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
                fabAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

                chapterButton = findViewById(R.id.title_sub);
                popupShowAnim = AnimationUtils.loadAnimation(this, R.anim.popup_show);
                hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
                leftNavLayout = findViewById(R.id.prev_rlayout);
                nextButtonLayout = findViewById(R.id.next_rlayout);
                headerLayout = findViewById(R.id.uplayout);
                // The settings panel that setupViews shows and that onBackPressed or the tick
                // button hides.
                bottomPanel = findViewById(R.id.inflatedsettingslayout);
                chapterList = findViewById(android.R.id.list);
                int bookIndex = -1;
                // -1 marks that no book is chosen yet; the title text and openChapterList need a
                // real value.
                bookId = -1;
                biblespos = -1;
                bookPosition = -1;

                try {
                    // An IOException leaves dbHelper null; the later database calls then throw
                    // into their catches.
                    dbHelper = new BibleDatabase(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // onRetainCustomNonConfigurationInstance returns null, so this is null and the
                // intent extras below are read on every creation, including after rotation.
                Object lastConfig = getLastCustomNonConfigurationInstance();
                try {
                    // Marks a verse-of-the-day launch; instantiateItem later uses it to select and
                    // scroll to that verse once.
                    isRestoring = getIntent().getBooleanExtra("verseofday_check", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Intent extras are read only when no instance was retained. Otherwise bookIndex stays
                // -1 and chapterPosition stays 0.
                if (lastConfig == null) {
                    try {
                        // The book arrives as a numeric string under "Bindex"; a missing or
                        // non-numeric value leaves bookIndex at -1.
                        String booksIndex = getIntent().getExtras().getString("Bindex");
                        bookIndex = Integer.parseInt(booksIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bookIndex = -1;
                    }
                    if (isRestoring == true) {
                        // Verse-of-day launches send a verse under "flag_verse" that is lowered by
                        // one here; other launches send "flag" directly, defaulting to -1 for no
                        // target.
                        bibleFlag = getIntent().getExtras().getInt("flag_verse");
                        bibleFlag = bibleFlag - 1;
                        verseOfDayMode = 1;
                    } else {
                        bibleFlag = getIntent().getExtras().getInt("flag",
                                -1);
                    }
                    // 1-based chapter from "Bspos", default 1; values below 1 are raised to 1 just
                    // after.
                    chapterPosition = getIntent()
                            .getExtras().getInt("Bspos", 1);
                }
                bookNames2 = getResources().getStringArray(R.array.Book);

                if (chapterPosition < 1) {
                    chapterPosition = 1;
                }
                // Only a positive book sets bookId, opens its chapter cursor, saves the position
                // and creates the lists. Otherwise bookId stays -1, the title line further down
                // throws, and the catch skips the pager and the button listeners.
                if (bookIndex > 0) {
                    startChapter = chapterPosition;
                    biblespos = chapterPosition;
                    bookId = bookIndex;
                    try {
                        chapterCursor = dbHelper
                                .getChapterCursor(bookIndex);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    saveBiblePosition();
                    verseTextList = new ArrayList<String>();

                    verseList = new ArrayList<String>();
                    bookmarkVerseTexts = new ArrayList<String>();
                }

                try {
                    // Chapter button styling for night (1) and day (0); mode 2 keeps the layout's
                    // styling here and onResume styles it later.
                    if (AdManager.fontColorMode == 1) {
                        chapterButton.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        try {
                            // setBackground arrives in API 16; older versions use the deprecated
                            // setBackgroundDrawable.
                            if (sdkVersion < 16) {
                                @SuppressWarnings("deprecation")
                                Drawable background = getResources().getDrawable(R.drawable.border_night_selector);
                                chapterButton.setBackgroundDrawable(background);
                            } else {
                                Drawable background = getResources().getDrawable(R.drawable.border_night_selector);
                                chapterButton.setBackground(background);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The colour state list from the resource replaces the single colour
                            // set just above.
                            XmlResourceParser parser = getResources().getXml(
                                    R.color.txtnight_selector);
                            ColorStateList colorList = ColorStateList.createFromXml(getResources(), parser);
                            chapterButton.setTextColor(colorList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (AdManager.fontColorMode == 0) {
                        chapterButton.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        try {
                            if (sdkVersion < 16) {
                                @SuppressWarnings("deprecation")
                                Drawable background = getResources().getDrawable(R.drawable.border_selector);
                                chapterButton.setBackgroundDrawable(background);
                            } else {
                                Drawable background = getResources().getDrawable(R.drawable.border_selector);
                                chapterButton.setBackground(background);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            XmlResourceParser parser = getResources().getXml(
                                    R.color.txtcolorday_selector);
                            ColorStateList colorList = ColorStateList.createFromXml(getResources(), parser);
                            chapterButton.setTextColor(colorList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (toolbar != null) {
                    setSupportActionBar(toolbar);
                    toolbar.setNavigationIcon(R.drawable.listicon_selector);
                }

                bookSpinner = findViewById(R.id.spinner);
                chapterSpinner = findViewById(R.id.spinnerverse);
                settingsButton = findViewById(R.id.setting_btn);
                ImageView homebutton = findViewById(R.id.homeImg);
                try {
                    homebutton.setImageResource(R.drawable.home_selector);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Home returns result code 111 to the caller and closes this screen.
                homebutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent returnIntent = new Intent();
                            setResult(111, returnIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                audioToggle2 = findViewById(R.id.audio);

                // Navigation starts enabled; setupViews disables it while its panel is open.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);
                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);
                settingsButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setupViews();
                    }
                });
                chapterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Needs a valid bookId; with -1 the index is -2 and the exception ends the block
                // here. Example: book 2, chapter 3 shows the second book name and " 3".
                chapterButton.setText(bookNames2[bookId - 1] + " "
                        + chapterPosition);
                // Published as the static current chapter before the pager is built, so the
                // image-share button can read it at once.
                currentChapter = chapterPosition;
                // Builds the pages and moves to chapterPosition - 1.
                setupPager(chapterPosition);

                favoriteIcon = (ImageView) findViewById(R.id.next);

                prevButton = (ImageView) findViewById(R.id.prev);


                // Previous chapter: ViewPager clamps position -1 to the first page, so tapping on
                // chapter 1 stays put. The static verseAdapter's pre-selection is cleared and
                // redrawn.
                leftNavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (pagerAdapter != null && viewPager != null) {
                                int pagerPosition = viewPager.getCurrentItem();
                                if (pagerPosition >= 0) {
                                    viewPager.setCurrentItem(pagerPosition - 1);
                                    verseAdapter.resetSelection();
                                    verseAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Next chapter: a position past the last page is clamped to the last page by
                // ViewPager.
                nextButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (pagerAdapter != null) {
                                int count = pagerAdapter.getCount();
                                if (viewPager != null) {
                                    int pagerPosition = viewPager.getCurrentItem();
                                    if (count >= pagerPosition) {
                                        viewPager.setCurrentItem(pagerPosition + 1);
                                        verseAdapter.resetSelection();
                                        verseAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Opens ChapterActivity for the current book and requests a new banner.
                chapterButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openChapterList();
                        loadAd();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the reading position: "biblepos" is the 0-based book index and "biblespos" the
     * chapter. "bibleflag" is read and written back unchanged, so its value (default 0) stays as
     * it was.
     */
    private void saveBiblePosition() {
        try {
            int bibleflag = PreferenceManager.getDefaultSharedPreferences(this).getInt("bibleflag", 0);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("bibleflag", bibleflag);
            editor.putInt("biblepos", bookId - 1);
            editor.putInt("biblespos", biblespos);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Shares selected verses as plain text through the system chooser. The footer is appended
         * first, then the markup from shareVerses is stripped or turned into newlines. Example:
         * text<br><b>Ref</b><br><br> becomes the text, a newline, Ref and two newlines.
         */
        private void shareVerse(String s) {
            try {
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);
                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);
                s = (this.formatShareText(s)).replace('~', ' ');
                s = s.replace("<font><strong><small>", "");
                s = s.replace("</small></strong></font>", "");
                s = s.replace("<br/>", "\n");
                s = s.replace("</b>", "");
                s = s.replace("<br>", "\n");
                s = s.replace("<b>", "");
                s = s.replace("<b/>", "");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, s);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.soltanex.marathibible.R.string.app_name) + " 2.8");
                startActivity(Intent.createChooser(intent, "Share Application " + getResources().getString(com.soltanex.marathibible.R.string.app_name) + " 2.8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Requests a fresh banner unless AdManager.adFree is set; any failure is printed and
         * ignored, so callers can request ads after user actions without guarding.
         */
        private void loadAd() {
            try {
                if (AdManager.adFree) {
                    return;
                }
                adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the pager for the current book and shows chapter i (1-based). The bookmark list
         * is built in the same "Version  text" form as the page rows so VerseAdapter can show the
         * bookmark icon by exact match, and the getHighlightRows result drives the coloured spans.
         * dbHelper, chapterCursor and backgroundLayout must be set first.
         */
        public void setupPager(int i) {
            try {
                viewPager = (ViewPager) findViewById(com.soltanex.marathibible.R.id.viewpager);
                int i2 = AdManager.fontColorMode;
                // Mode 1 is night and 0 is day; mode 2 leaves the backgrounds to the layout.
                if (i2 == 1) {
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.black));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.black));
                } else if (i2 == 0) {
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.white));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.white));
                }
                // One page per chapter row of the current book.
                this.chapterCount = chapterCursor.getCount();
                ArrayList verseList = new ArrayList();
                List<Cursor> versionCursors = dbHelper.getBookmarkCursors();
                // Verses are stored encrypted; each decrypted text is prefixed with its version name
                try {
                    for (Cursor cursor : versionCursors) {
                        if (cursor.moveToFirst()) {
                            do {
                                String verse = cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", "");
                                String str = "data";
                                try {
                                    str = new CryptoHelper(this).decrypt(verse);
                                    str = str.replace("$", ",");
                                    str = cursor.getString(cursor.getColumnIndex("Version")) + "  " + str;
                                } catch (InvalidKeyException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchAlgorithmException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (IllegalBlockSizeException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (BadPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (InvalidAlgorithmParameterException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (Exception e) {
                                    Log.d("decryptdata", e.toString());
                                }
                                verseList.add(str);
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Bookmark rows of book and chapter; every verse of each bookmarked chapter is
                    // added.
                    ArrayList<ArrayList<String>> highlightRanges = dbHelper.getBookmarkRows();
                    for (int i3 = 0; i3 < highlightRanges.size(); i3++) {
                        Cursor verseCursor = dbHelper.getVerseCursor(Integer.parseInt(highlightRanges.get(i3).get(0)), Integer.parseInt(highlightRanges.get(i3).get(1)), -1);
                        if (verseCursor.moveToFirst()) {
                            do {
                                String verse = verseCursor.getString(verseCursor.getColumnIndex("TB")).replace("<br>", "");
                                String decrypt = "data";
                                try {
                                    decrypt = new CryptoHelper(this).decrypt(verse);
                                    decrypt = decrypt.replace("$", ",");
                                    decrypt = verseCursor.getString(verseCursor.getColumnIndex("Version")) + "  " + decrypt;
                                } catch (InvalidKeyException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchAlgorithmException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (IllegalBlockSizeException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (BadPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (InvalidAlgorithmParameterException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (Exception e) {
                                    Log.d("decryptdata", e.toString());
                                }
                                verseList.add(decrypt);
                            } while (verseCursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList<ArrayList<String>> bookmarks;
                try {
                    bookmarks = dbHelper.getHighlightRows();
                } catch (Exception e) {
                    e.printStackTrace();
                    bookmarks = null;
                }
                // chapterCount pages; the verse list becomes each page's bookmark list, i the
                // start chapter and bibleFlag the scroll target. needsScroll is 0, so only a
                // verse-of-day launch (isRestoring) scrolls to bibleFlag.
                pagerAdapter = new BiblePagerAdapter(this, chapterCount, arrayList, arrayList2, verseList, i, bibleFlag, 0, bookmarks);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float f, int i2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Converts the 0-based page into the chapter number shown and saved.
                        i++;
                        try {
                            chapterButton.setText(bookNames2[bookId - 1] + " " + i);
                            currentChapter = i;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                            // The saved chapter is 1-based, like "Bspos" and saveBiblePosition.
                            edit.putInt("biblespos", i);
                            edit.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Swiping while the menu is open closes it and resets the adapter; the
                            // rebuilt pages create new VerseAdapters, which empty the shared
                            // selection. setCurrentItem(i - 1) returns to the selected page.
                            if (busyFlag) {
                                busyFlag = Boolean.valueOf(false);
                                hideFabMenu();
                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(i - 1);
                                }
                            }
                            try {
                                Log.d("TotalCount", "" + pagerAdapter.getCount());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Moves to the requested chapter; positions outside the page range are clamped by
                // ViewPager.
                viewPager.setCurrentItem(i - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The toggle's drawer indicator is disabled and a custom icon shown, so the navigation
         * click listener opens or closes the left drawer by hand.
         */
        private void setupDrawerToggle() {
            try {
                this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, com.soltanex.marathibible.R.string.app_name, com.soltanex.marathibible.R.string.app_name);
                this.drawerToggle.syncState();
                this.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BibleDetailActivity.this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            BibleDetailActivity.this.drawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            BibleDetailActivity.this.drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                });
                this.drawerToggle.setDrawerIndicatorEnabled(false);
                this.drawerToggle.setHomeAsUpIndicator(com.soltanex.marathibible.R.drawable.menu_list_selector);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns verse i (1-based) of the current chapter as plain text ending in a newline, or
         * null when the database has no such verse. The chapter comes from the pager and is also
         * stored in biblespos.
         */
        private String getVerseText(int i) {
            int i2 = -1;
            String str2 = null;
            Cursor verseCursor;
            String str;
            try {
                if (viewPager != null) {
                    i2 = viewPager.getCurrentItem() + 1;
                    biblespos = i2;
                }
                verseCursor = dbHelper.getVerseCursor(bookId, i2, i);
                // An empty cursor yields null.
                if (verseCursor.getCount() <= 0) {
                    return null;
                }
                str2 = verseCursor.getString(verseCursor.getColumnIndex("TB"));
                str = "data";
            } catch (Exception e) {
                e.printStackTrace();
                return str2;
            }
            try {
                try {
                    // On success the text reads "Version  verse" with "$" turned back into commas
                    // and " he " capitalised; if decryption throws, str stays "data" and that
                    // placeholder is what gets returned.
                    str = new CryptoHelper(this).decrypt(str2);
                    str = str.replace("$", ",");
                    str = verseCursor.getString(verseCursor.getColumnIndex("Version")) + "  " + str;
                    str = str.replace(" he ", " He ");
                } catch (InvalidKeyException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (NoSuchPaddingException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (IllegalBlockSizeException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (BadPaddingException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (InvalidAlgorithmParameterException e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                } catch (Exception e) {
                    Log.d("decryptdata", e.toString());
                }
                // Strips "~" and the bold and small markup. Example: "V  a~b<b>c" becomes "V  a
                // bc" plus a newline.
                return (str.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>", "") + "\n");
            } catch (Exception e) {
                e.printStackTrace();
                return str2;
            }
        }


        /**
         * Switches to book i (1-based) at chapter 1: closes the menu if open, updates the title
         * and saved position, replaces the cursors and rebuilds the pager. Values of 0 or less
         * only close the menu and request a banner.
         */
        private void loadChapter(int i) {
            bookmarkFlag = false;
            try {
                if (busyFlag) {
                    busyFlag = Boolean.valueOf(false);
                    hideFabMenu();
                    if (viewPager != null) {
                        viewPager.setEnabled(true);
                    }
                }
                loadAd();
                if (i > 0) {
                    bookId = i;
                    chapterButton.setText(bookNames2[bookId - 1] + " 1");
                    currentChapter = 1;
                    biblespos = 1;
                    Cursor queryChapters = dbHelper.getChapterCursor(i);
                    Cursor queryVerses = dbHelper.getVerseCursor(i, 1, -1);
                    savedBook = i;
                    pendingVerse = 1;
                    lastPosition = -1;
                    bibleCursor = queryVerses;
                    chapterCursor = queryChapters;
                    saveBiblePosition();
                    setupPager(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Plays the FAB animation on every menu button and caption, then hides the menu layouts.
         * Clicks are turned off so the animating views stop taking taps.
         */
        public void hideFabMenu() {
            bookmarkFab.startAnimation(fabAnimation);
            bookTitleText.startAnimation(fabAnimation);
            fabCopy.startAnimation(fabAnimation);
            captionThree.startAnimation(fabAnimation);
            colorFab.startAnimation(fabAnimation);
            bookText.startAnimation(fabAnimation);
            bookmarkFab2.startAnimation(fabAnimation);
            bookmarkLabel.startAnimation(fabAnimation);
            fabBookmark.startAnimation(fabAnimation);
            captionSeven.startAnimation(fabAnimation);
            fabFavorite.startAnimation(fabAnimation);
            captionOne.startAnimation(fabAnimation);
            fabSearch.startAnimation(fabAnimation);
            captionSix.startAnimation(fabAnimation);
            fabLayout1.setVisibility(View.GONE);
            fabLayout2.setVisibility(View.GONE);
            bookmarkLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            fabLayout5.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
            fabLayout6.setVisibility(View.GONE);
            // Clickability is turned off for the same fourteen views that showControls turns on,
            // so both lists must change together when a button is added.
            fabFavorite.setClickable(false);
            captionOne.setClickable(false);
            fabBookmark.setClickable(false);
            captionSeven.setClickable(false);
            bookmarkFab.setClickable(false);
            bookTitleText.setClickable(false);
            fabCopy.setClickable(false);
            captionThree.setClickable(false);
            colorFab.setClickable(false);
            bookText.setClickable(false);
            bookmarkFab2.setClickable(false);
            bookmarkLabel.setClickable(false);
            fabSearch.setClickable(false);
            captionSix.setClickable(false);
        }

    /**
     * Opens ChapterActivity with the chapter count, the 0-based current page and the book name
     * under request code 1.
     */
    public void openChapterList() {
        try {
            int NoOfChapter = chapterCount;
            // Needs bookId to be set first (initViews, loadChapter or loadChapterPages). Otherwise the
            // index is -1, the exception is caught and nothing opens.
            String name = bookNames2[bookId - 1];

            Bundle extras = new Bundle();
            extras.putInt("BNoOfChapter", NoOfChapter);
            extras.putInt("chapnum", viewPager.getCurrentItem());
            extras.putString("title", name);

            Intent intent = new Intent(this, ChapterActivity.class).putExtras(extras);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the action menu and re-enables paging after a menu action; the navigation buttons are
     * re-enabled by the action methods themselves.
     */
    public void finishLoading() {
        try {
            busyFlag = false;
            hideFabMenu();
            if (viewPager != null)
                viewPager.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // Parses a "~"-separated list of numbers and sorts it ascending.
    public int[] parseSortedIndices(String input) {
        // Empty or bad input still returns an array: "" splits into one empty token, parsing
        // fails, and {0} comes back.
        int[] sortedIndices = new int[0];

        try {
            String chap_Ids[] = input.split("~");
            // sortedIndices is the same array, so a parse failure returns what was filled so far,
            // unsorted, with zeros from the bad entry on.
            int[] ids = sortedIndices = new int[chap_Ids.length];
            for (int j = 0; j < chap_Ids.length; j++) {
                ids[j] = Integer.parseInt(chap_Ids[j]);
            }
            // Bubble sort ascending. Example: "5~2~9~" splits into 5, 2 and 9 (split drops the
            // trailing empty token) and returns {2, 5, 9}.
            for (int i = 0; i < ids.length; i++) {
                for (int j = 1; j < ids.length - i; j++) {
                    if (ids[j - 1] > ids[j]) {
                        int temp = ids[j - 1];
                        ids[j - 1] = ids[j];
                        ids[j] = temp;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sortedIndices;
    }
    /**
     * Reverse of hideFabMenu: plays the open animation on each menu button and caption, shows
     * their layouts and makes them clickable. Callers set busyFlag and disable paging around it.
     */
    public void showControls() {
        fabFavorite.startAnimation(fabOpenAnim);
        captionOne.startAnimation(fabOpenAnim);
        fabCopy.startAnimation(fabOpenAnim);
        captionThree.startAnimation(fabOpenAnim);
        bookmarkFab.startAnimation(fabOpenAnim);
        bookTitleText.startAnimation(fabOpenAnim);
        colorFab.startAnimation(fabOpenAnim);
        bookText.startAnimation(fabOpenAnim);
        bookmarkFab2.startAnimation(fabOpenAnim);
        bookmarkLabel.startAnimation(fabOpenAnim);
        fabBookmark.startAnimation(fabOpenAnim);
        captionSeven.startAnimation(fabOpenAnim);
        fabSearch.startAnimation(fabOpenAnim);
        captionSix.startAnimation(fabOpenAnim);

        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        bookmarkLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        fabLayout5.setVisibility(View.VISIBLE);
        copyLayout.setVisibility(View.VISIBLE);
        fabLayout6.setVisibility(View.VISIBLE);
        fabBookmark.setClickable(true);
        captionSeven.setClickable(true);
        bookmarkFab2.setClickable(true);
        bookmarkLabel.setClickable(true);
        fabFavorite.setClickable(true);
        captionOne.setClickable(true);
        fabCopy.setClickable(true);
        captionThree.setClickable(true);
        bookmarkFab.setClickable(true);
        bookTitleText.setClickable(true);
        colorFab.setClickable(true);
        bookText.setClickable(true);
        fabSearch.setClickable(true);
        captionSix.setClickable(true);
    }
    /**
     * Rebuilds the pager for a book and chapter picked in AllBooksChapterVerse. BookChNo is
     * 1-based; VerseNo is the scroll target with needsScroll 1, so the page at the stored
     * "pagerLastPosition" selects that verse and scrolls to it. BdNoOfChapter sets the page count.
     */
    public void loadChapterPages(int bookid, int BookChNo, int VerseNo, int BdNoOfChapter) {
        try {
            String vtext;
            bookId = bookid;
            DataFlag = true;
            String strbookname = bookNames2[bookid - 1];
            // The button always shows chapter 1 and currentChapter is reset to 1, whatever BookChNo is. currentChapter
            // is static, so every instance shares it.
            chapterButton.setText(strbookname + " 1");
            currentChapter = 1;
            ArrayList<String> VNOList = new ArrayList<>();
            ArrayList<String> HeadingList = new ArrayList<>();
            ArrayList<String> BDData = new ArrayList<>();
            // Bookmark texts are rebuilt the same way as in setupPager, so the new pages still
            // show bookmark icons.
            final List<Cursor> cursors = dbHelper.getBookmarkCursors();
            try {
                for (Cursor cr : cursors) {
                    if (cr.moveToFirst()) {
                        do {
                            vtext = cr.getString(cr.getColumnIndex("TB"));

                            String thrChar = vtext.replace("<br>", "");
                            // Stays "data" when decryption fails
                            String decryptedString = "data";
                            try {
                                CryptoHelper cryptoHelper = new CryptoHelper(this);
                                decryptedString = cryptoHelper.decrypt(thrChar);
                                decryptedString = decryptedString.replace("$", ",");
                                decryptedString = cr.getString(cr.getColumnIndex("Version")) + "  " + decryptedString;
                            } catch (InvalidKeyException e) {
                                Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                            } catch (NoSuchAlgorithmException e) {
                                Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                            } catch (NoSuchPaddingException e) {
                                Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                            } catch (IllegalBlockSizeException e) {
                                Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                            } catch (BadPaddingException e) {
                                Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                            } catch (InvalidAlgorithmParameterException e) {
                                Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                            } catch (Exception ex) {
                                Log.d("decryptdata", ex.toString());
                            }

                            BDData.add(decryptedString);

                        } while (cr.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each row gives a book and a chapter in its first two values, and every verse of that
            // chapter is added. This loop has no try of its own, so a bad row ends the method
            // through the outer catch and the old pager stays.
            ArrayList<ArrayList<String>> arrayList = dbHelper.getBookmarkRows();
            for (int ji = 0; ji < arrayList.size(); ji++) {

                int cvStart = Integer.parseInt(arrayList.get(ji).get(0));

                int cvEnd = Integer.parseInt(arrayList.get(ji).get(1));

                Cursor cursor = dbHelper.getVerseCursor(cvStart, cvEnd, -1);
                if (cursor.moveToFirst()) {
                    do {
                        vtext = cursor.getString(cursor.getColumnIndex("TB"));

                        String thrChar = vtext.replace("<br>", "");
                        // Stays "data" when decryption fails
                        String decryptedString = "data";
                        try {
                            CryptoHelper cryptoHelper = new CryptoHelper(this);
                            decryptedString = cryptoHelper.decrypt(thrChar);
                            decryptedString = decryptedString.replace("$", ",");
                            decryptedString = cursor.getString(cursor.getColumnIndex("Version")) + "  " + decryptedString;
                        } catch (InvalidKeyException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (NoSuchPaddingException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (IllegalBlockSizeException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (BadPaddingException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (InvalidAlgorithmParameterException e) {
                            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                        } catch (Exception ex) {
                            Log.d("decryptdata", ex.toString());
                        }

                        BDData.add(decryptedString);

                    } while (cursor.moveToNext());
                }
            }

            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores the picked chapter and the 0-based book index for the next launch.
                editor.putInt("biblespos", BookChNo);
                editor.putInt("biblepos", bookId - 1);
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ArrayList<ArrayList<String>> arrayList2 = null;
            try {
                arrayList2 = dbHelper.getHighlightRows();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pagerAdapter = new BiblePagerAdapter(this, BdNoOfChapter, VNOList, HeadingList, BDData, BookChNo, VerseNo, 1, arrayList2);

            viewPager.setAdapter(pagerAdapter);

            // Shows the picked chapter; BookChNo is 1-based.
            viewPager.setCurrentItem(BookChNo - 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

/**
 * Opens the settings panel: disables navigation, rotates the tick icon, closes the action menu if
 * open and wires the font size, colour mode and brightness controls. Listeners are attached again
 * at each opening; the set*Listener calls replace the earlier ones.
 */
@SuppressLint("SetTextI18n")
public void setupViews() {
try {

// hasLoaded and adsLoaded go false while the panel is open; the tick button sets hasLoaded back to
// true.
hasLoaded=false;
adsLoaded=false;
chapterSpinner.setEnabled(false);
bookSpinner.setEnabled(false);
chapterList.setEnabled(false);
chapterButton.setEnabled(false);
nextButtonLayout.setEnabled(false);
leftNavLayout.setEnabled(false);
settingsButton.setEnabled(false);
bottomPanel.setVisibility(View.VISIBLE);
// Spins the tick image from 180 to 0 degrees about its centre over 200 ms; the tick button runs
// the reverse.
RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
rotateAnimation.setDuration(200);
rotateAnimation.setFillAfter(true);
rotateAnimation.setInterpolator(new LinearInterpolator());
panelToggleButton.startAnimation(rotateAnimation);
try {
if (this.busyFlag) {
    this.busyFlag = false;
    hideFabMenu();

    if (viewPager != null) {
        viewPager.setEnabled(true);
        int currentPage = viewPager.getCurrentItem();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }
}} catch (Exception e) {
    e.printStackTrace();
}
bottomPanel.startAnimation(popupShowAnim);
this.fontPreviewText = (TextView) findViewById(R.id.txt_font);
this.fontSizeText2 = (TextView) findViewById(R.id.txt_font_new);
// Shows the current size held by AdManager.
this.fontSizeText2.setText("" + AdManager.fontSize);
TextView fontTitle = (TextView) findViewById(R.id.fonttxt1);
TextView readingModeTitle = (TextView) findViewById(R.id.Reading1);
TextView defaultModeTitle = (TextView) findViewById(R.id.Device);
fontTitle.setTypeface(AdManager.myriadFont);
readingModeTitle.setTypeface(AdManager.myriadFont);
defaultModeTitle.setTypeface(AdManager.myriadFont);
this.fontSizeText = (TextView) findViewById(R.id.fontsizetext);
fontSizeText.setTypeface(AdManager.myriadFont);
fontSizeText2.setText(""+AdManager.fontSize);
this.cancelButton = (Button) findViewById(R.id.btn_cancel);
this.actionButton = (Button) findViewById(R.id.btn_ok);
this.cancelButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    // Cancel only records result code 11; the panel stays open.
    pendingResultCode = 11;
}
});
this.actionButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    pendingResultCode = 11;
    // OK raises the size by 2 through increaseFontSize.
    increaseFontSize();
}
});


this.fontSizeBar = (SeekBar) findViewById(R.id.fontbar);
// Progress is set before setMax; with the default maximum of 100 a stored size up to 30 survives,
// and setMax(30) then bounds dragging.
fontSizeBar.setProgress(AdManager.fontSize);
fontSizeBar.setMax(30);

this.fontSizeText.setText(""+AdManager.fontSize);
this.fontSizeText.setTextSize(AdManager.fontSize);
this.fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
// Font size never goes below 12
if (progress <= 12) {
    fontSize = 12;
} else {
    fontSize = progress;
}
}
@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
    try {


    // The clamped size is applied when the finger lifts, so dragging does not rebuild the pager at
    // each step. Example: releasing at 8 applies 12.
    decreaseFontSize(fontSize);
    fontSizeText.setText(""+fontSize);
fontSizeText.setTextSize(fontSize);
    }
catch (Exception ae){ae.printStackTrace();}}

});
final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
boolean night = preferences.getBoolean("daynight", false);
// The state is set before the listener is attached, so restoring it does not switch modes.
this.dayNightSwitch.setChecked(night);
this.dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
@Override
public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

// Checked means night mode. Afterwards the pager and background are recoloured from
// AdManager.fontColorMode and the adapter reset so rows bind again with the new colours.
if (z) {

        setNightMode();

}else{
    setDayMode();
}try {
    if (AdManager.fontColorMode == 1) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        findViewById(R.id.setting_btn).setBackgroundColor(Color.BLACK);


    } else if (AdManager.fontColorMode == 0) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        RelativeLayout relChap = (RelativeLayout) findViewById(R.id.relchap);
        RelativeLayout relVer = (RelativeLayout) findViewById(R.id.relver);
        findViewById(R.id.setting_btn).setBackgroundColor(Color.parseColor("#d2e6ff"));
        relChap.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
        relVer.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));


    }

    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);
}catch (Exception ae){ae.printStackTrace();}
}
});
SeekBar brightnessBar = (SeekBar) findViewById(R.id.brightbar);
try {

this.contentResolver = getContentResolver();
this.window = getWindow();
// Brightness uses the 0 to 255 scale of Settings.System.SCREEN_BRIGHTNESS.
brightnessBar.setMax(255);
brightnessBar.setKeyProgressIncrement(1);
try {
//Get the current system brightness
this.brightness = Settings.System.getInt(this.contentResolver, Settings.System.SCREEN_BRIGHTNESS);
} catch (Settings.SettingNotFoundException e) {
// If the setting is missing, the bar starts from the field's previous value, 0 on first opening.
Log.e("Error", "Cannot access system brightness");
e.printStackTrace();
}

brightnessBar.setProgress(this.brightness);
brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Brightness never goes below 20
        if (progress <= 20) {
            brightness = 20;
        } else {
            brightness = progress;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        try {

            // Writing system settings needs the WRITE_SETTINGS grant from API 23; without it the
            // reader is sent to the grant screen and nothing changes this time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.System.canWrite(getApplicationContext())) {
                // Ask for permission to change system settings
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + BibleDetailActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                Toast.makeText(BibleDetailActivity.this,"Enable App Permission to access the Mobile brightness",Toast.LENGTH_LONG).show();

            }else {
                applyBrightness();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    // Writes the system brightness and sets this window's brightness as a fraction. Example: 128
    // gives 128 / 255, about 0.50.
    public void applyBrightness() {
        Settings.System.putInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness);

        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = brightness / (float) 255;
        window.setAttributes(layoutpars);
        Settings.System.putInt(BibleDetailActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

    }
});
} catch (Exception e) {
e.printStackTrace();
}
this.defaultButton = (ImageButton) findViewById(R.id.btn_default);
this.dayButton = (ImageButton) findViewById(R.id.btn_day);
this.nightButton = (ImageButton) findViewById(R.id.btn_night);
this.defaultTextButton = (ImageButton) findViewById(R.id.btn_defaulttxts);
// The toggle mirrors the switch: same preference, same handling.
boolean night2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("daynight", false);
this.nightModeToggle = (ToggleButton) findViewById(R.id.Nighttglbtn);
this.nightModeToggle.setChecked(night2);
this.nightModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
@Override
public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

// Same handling as dayNightSwitch: checked means night, then recolour and reset the adapter.
if (z) {

        setNightMode();

}else{
    setDayMode();
}try {
    if (AdManager.fontColorMode == 1) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        findViewById(R.id.setting_btn).setBackgroundColor(Color.BLACK);


    } else if (AdManager.fontColorMode == 0) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        RelativeLayout relChap = (RelativeLayout) findViewById(R.id.relchap);
        RelativeLayout relVer = (RelativeLayout) findViewById(R.id.relver);
        findViewById(R.id.setting_btn).setBackgroundColor(Color.parseColor("#d2e6ff"));
        relChap.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
        relVer.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));


    }

    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);}catch (Exception ae){ae.printStackTrace();}

}
});
this.defaultTextButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

// Spins the reset button half a turn over 400 ms.
RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
rotateAnimation.setDuration(400);
rotateAnimation.setFillAfter(true);
rotateAnimation.setInterpolator(new LinearInterpolator());
defaultTextButton.startAnimation(rotateAnimation);
loadAd();
pendingResultCode = 11;
// Resets the size to 16 everywhere it is shown or stored: seek bar, preview, AdManager, counter
// label and the "fontsize" preference; the adapter reset then redraws the rows.
fontSizeBar.setProgress(16);


fontSizeText.setText("16");
fontSizeText.setTextSize(16);
adHelper.setFontSize(BibleDetailActivity.this, 16, chapterIndex);
fontSizeText2.setText(""+16);
BibleDetailActivity.this.onResume();

SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
edit.putInt("fontsize", 16);
edit.commit();
    if (BibleDetailActivity.this.viewPager != null) {

        int currentPage = viewPager.getCurrentItem();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }


}
});

if (AdManager.fontColorMode == 0) {//day
this.dayButton.setSelected(true);
} else if (AdManager.fontColorMode == 1) {//night
this.nightButton.setSelected(true);
} else if (AdManager.fontColorMode == 2) {//device default
this.defaultButton.setSelected(true);
}
this.dayButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    setDayMode();
    // The pages are rebuilt so they take the new colours, as after the night switch.
    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);
}
});
this.nightButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    setNightMode();
    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);
}
});
this.defaultButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    setDefaultMode();
    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);
}
});


// Tick button: hides the panel with its animation, re-enables navigation and rotates the icon back
// to 180 degrees.
this.panelToggleButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
try {
                    bottomPanel.setVisibility(View.GONE);
                    bottomPanel.startAnimation(hideAnimation);

hasLoaded=true;

chapterSpinner.setEnabled(true);
bookSpinner.setEnabled(true);
chapterList.setEnabled(true);
chapterButton.setEnabled(true);
nextButtonLayout.setEnabled(true);
leftNavLayout.setEnabled(true);
settingsButton.setEnabled(true);

RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
rotateAnimation.setDuration(200);
rotateAnimation.setFillAfter(true);
rotateAnimation.setInterpolator(new LinearInterpolator());
panelToggleButton.startAnimation(rotateAnimation);

}
catch( Exception ae){
    ae.printStackTrace();
}

}

});} catch (Exception e) {
e.printStackTrace();
}
}
/**
 * The request code is not checked; only the result code matters. 5 carries a 1-based chapter in
 * "index"; 1 means AllBooksChapterVerse left its choice in static fields.
 */
@Override
protected void onActivityResult(int i, int i2, Intent intent) {
try {
super.onActivityResult(i, i2, intent);
if (i2 == 5) {

try{
// The 1-based "index" becomes a page; a missing extra gives -2 and is ignored. Example: index 3
// shows page 2.
int pageIndex = intent.getIntExtra("index", -1) - 1;
if (pageIndex >= 0) {
    this.viewPager.setCurrentItem(pageIndex);
    this.highlightFlag = true;
}
}catch (Exception ae){ae.printStackTrace();}

}
if (i2 == 1) {
try{

// Page count, book, chapter and verse all come from the picker's static fields.
this.chapterCount = AllBooksChapterVerse.chapterCount;
loadChapterPages(AllBooksChapterVerse.bookIndex, AllBooksChapterVerse.chapter, AllBooksChapterVerse.pendingSelection, AllBooksChapterVerse.chapterCount);

}catch (Exception ae){
ae.printStackTrace();
}
}
} catch (Exception e) {
e.printStackTrace();
}
}

@Override
public void onBackPressed() {
    try {

        //1st case - If the bottom panel is visible, hide the panel first
        if (bottomPanel.getVisibility() == View.VISIBLE) {
                // Same re-enable steps as the tick button, without its icon rotation.
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(hideAnimation);


            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            nextButtonLayout.setEnabled(true);
            leftNavLayout.setEnabled(true);
            settingsButton.setEnabled(true);
        }// 2nd case - If the overlay layout is visible, hide it
        else{
            // The overlay is the bookmark and colour panel opened from the menu; closing it also
            // clears busyFlag and resets the adapter, which drops the selection.
            if(overlayView.getVisibility()==View.VISIBLE){
                busyFlag=false;
                overlayView.setVisibility(View.GONE);
                if (BibleDetailActivity.this.viewPager == null) {
                    return;
                }
                viewPager.setEnabled(true);
                int currentPage = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage);
            }
            else {
                //3rd case - close the fab menu if it is open,
                //else close the drawer, or leave the screen
                if (!this.busyFlag) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return;
                    }
                    // Back returns result code 11, unlike Home's 111.
                    setResult(11, new Intent());
                    finish();
                    return;
                }
                this.busyFlag = false;
                hideFabMenu();
                if (BibleDetailActivity.this.viewPager == null) {
                    return;
                }
                viewPager.setEnabled(true);
                int currentPage = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage);
            }
        }
    }
    catch (Exception e){e.printStackTrace();}

}

	/**
	 * Order matters: backgroundLayout must be bound before initViews because setupPager colours
	 * it. The menu layouts, drawer, panel toggle and switch are bound after initViews, so code
	 * reached from initViews must not call hideFabMenu or setupViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_bible);
			backgroundLayout = (LinearLayout) findViewById(R.id.topLayout1);
			audioToggle=(ToggleButton)findViewById(R.id.audioTglBtn);
			contentFrame= (RelativeLayout) findViewById(R.id.content_frame);
			initViews();
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			bookNames = getResources().getStringArray(R.array.Book);
		}catch (Exception e){
			e.printStackTrace();
		}

		try {

			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			overlayView = findViewById(R.id.moreLayout);
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			drawerList = (ListView) findViewById(R.id.left_drawer);
			fabLayout1 = (RelativeLayout) findViewById(R.id.more_layout);
			fabLayout2 = (RelativeLayout) findViewById(R.id.notes_layout);
			bookmarkLayout = (RelativeLayout) findViewById(R.id.bmark_layout);
			fabLayout5 = (RelativeLayout) findViewById(R.id.share_layout);
			spinnerLayout = (RelativeLayout) findViewById(R.id.topLayout);
			fabLayout6 = (RelativeLayout) findViewById(R.id.fbshare_layout);
			copyLayout = (RelativeLayout) findViewById(R.id.copy_layout);


			bottomBar = (RelativeLayout)findViewById(R.id.image_layout);

			String[] Book_All=getResources().getStringArray(R.array.Book_All);
			ImageView setting_btn=(ImageView)findViewById(R.id.setting_btn);
			if (AdManager.fontColorMode==1) {
				setting_btn.setBackgroundColor(Color.BLACK);
			}
			// The drawer background follows the colour mode; mode 2 keeps the layout's colour
			// until onResume sets it.
			if (AdManager.fontColorMode==0)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			else if (AdManager.fontColorMode==1)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			}
			// Drawer rows come from R.array.Book_All; a tap goes to ChapterItemClickListener,
			// which loads that book.
			BookListAdapter2 bookListAdapter = new BookListAdapter2(this, R.layout.list_view_item_row, Book_All);
			drawerList.setAdapter(bookListAdapter);

			drawerList.setOnItemClickListener(new ChapterItemClickListener());

			setupDrawerToggle();
			// Registered as a drawer listener so the toggle's state follows the drawer as it
			// slides.
			drawerLayout.addDrawerListener(drawerToggle);

			panelToggleButton = (ImageView) findViewById(R.id.tick_img);
			dayNightSwitch = (Switch) findViewById(R.id.switchButton);
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			// An engine exists from the start so the audio toggle can ask isSpeaking; onStop shuts
			// it down and startSpeech makes a new one.
			tts = new TextToSpeech(getApplicationContext(), this);
			audioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Tapping while speaking stops; otherwise the chapter is read. The button is
					// then forced to match; setChecked calls the listener again only when the
					// state actually changes.
					if (tts.isSpeaking()) {
						tts.stop();
						audioToggle.setChecked(false);
					} else {
						startSpeech();
						audioToggle.setChecked(true);
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Closes the current cursors, the database helper and the speech engine.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			if (chapterCursor != null) chapterCursor.close();
			if (bibleCursor != null) bibleCursor.close();
			if (dbHelper != null) dbHelper.close();
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * On success selects US English; if that locale's data is missing or unsupported it only logs,
	 * otherwise it enables the audio button.
	 */
	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS) {
				int result = tts.setLanguage(Locale.US);

				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

					Log.e("TTS", "This Language is not supported");
				} else {
					if (audioToggle2 != null)
						audioToggle2.setEnabled(true);
				}

			} else {
				Log.e("TTS", "Initilization Failed!");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * The drawer toggle gets the first look; if it consumed the item, an open drawer is closed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (drawerToggle.onOptionsItemSelected(item)) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
					drawerLayout.closeDrawer(Gravity.LEFT);
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Also called directly by the font and colour-mode methods to reapply AdManager's mode. It
	 * closes the action menu if open, then colours the header, chapter button, content frame and
	 * drawer for mode 1 (night), 0 (day) or 2 (device default).
	 */
	@Override
	public void onResume() {

		try {
			super.onResume();


			if (busyFlag) {
				busyFlag = false;
				hideFabMenu();
				if (viewPager != null)
					viewPager.setEnabled(true);
			}

			try {
				if (AdManager.fontColorMode == 1) {
					spinnerLayout.setBackgroundColor(Color.BLACK);
					toolbar.setBackgroundColor(Color.BLACK);
					// Only the night branch colours headerLayout; the day branch leaves it as it
					// was.
					headerLayout.setBackgroundColor(Color.BLACK);
				} else if (AdManager.fontColorMode == 0) {
					spinnerLayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
					toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (AdManager.fontColorMode == 1) {
					try {
						if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
							chapterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
						else
							chapterButton.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
					} catch (Exception e) {
						e.printStackTrace();
					}

					contentFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
					chapterButton.setTextColor(ContextCompat.getColor(this, R.color.white));
					try {
						XmlResourceParser drawableBackground = getResources().getXml(com.soltanex.marathibible.R.color.txtnight_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), drawableBackground);
						chapterButton.setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				if (AdManager.fontColorMode == 0) {

					contentFrame.setBackgroundColor(Color.WHITE);
					chapterButton.setTextColor(ContextCompat.getColor(this, R.color.black));
					try {
						if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
							chapterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
						} else {
							chapterButton.setBackground(getResources().getDrawable(R.drawable.border_selector));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						XmlResourceParser drawableBackground = getResources().getXml(com.soltanex.marathibible.R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), drawableBackground);
						chapterButton.setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (AdManager.fontColorMode == 2) {
					contentFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
					chapterButton.setTextColor(ContextCompat.getColor(this, R.color.default_color));
					try {
						if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
							chapterButton.setBackgroundResource(R.drawable.border_selector);
						else
							chapterButton.setBackground(getResources().getDrawable(R.drawable.border_selector));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						XmlResourceParser drawableBackground = getResources().getXml(com.soltanex.marathibible.R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), drawableBackground);
						chapterButton.setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (AdManager.fontColorMode==0)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			else if (AdManager.fontColorMode==1)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			}
			else drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));

			// Redraws the drawer rows so they pick up the current mode.
			if (drawerList != null) {
				drawerList.invalidateViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and shuts down the speech engine when the screen leaves view; the next startSpeech
	 * makes a new one.
	 */
	@Override
	protected void onStop() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onStop();
	}

	/**
	 * Returns null, so getLastCustomNonConfigurationInstance in initViews is null too and the
	 * launch extras are read again after rotation.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return null;
	}

	/**
	 * Binds one chapter's verse rows. Tap state lives in three arrays: the static selectedVerses
	 * and checkedVerses shared with the activity, and this adapter's checkedItems, used for the
	 * pre-selected verse. Binding also wires the activity's menu and overlay buttons to this
	 * adapter.
	 */
	public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
		Context context;
		ArrayList<String> verses;
		/**
		 * Bookmark texts; a row whose text appears here shows the bookmark icon.
		 */
		ArrayList<String> bookmarks;
		ArrayList<String> thirdColumn;
		int chapterIndex,highlightIndex=-1;
		int bookIndex;
		String[] verseNames;
		/**
		 * Rows of (text, colour or style) from getHighlightRows, matched to verses by text.
		 */
		ArrayList<ArrayList<String>> highlightRanges=null;
		public RecyclerView recyclerView;
		SparseBooleanArray checkedItems;
		int rowHeight;

		/**
		 * instantiateItem passes the scroll target as rowHeight and the needsScroll flag as
		 * bookIndex.
		 */
		public VerseAdapter(Context context, ArrayList<String> verses,
							ArrayList<String> bookmarks, ArrayList<String> thirdColumn,
							int chapterIndex, int highlightIndex, int rowHeight,
							RecyclerView recyclerView, int bookIndex, VerseAdapter adapter,
							ArrayList<ArrayList<String>> highlightRanges) {

			this.context = context;
			this.verses = verses;
			this.bookmarks = bookmarks;
			this.thirdColumn = thirdColumn;
			this.recyclerView = recyclerView;
			this.bookIndex = bookIndex;
			this.highlightRanges = highlightRanges;
			this.chapterIndex = chapterIndex;
			this.highlightIndex = highlightIndex;
			this.rowHeight = rowHeight;

			// Creating any page adapter empties the shared selection, so building or rebuilding a
			// page drops verses tapped on other pages.
			BibleDetailActivity.selectedVerses = new SparseBooleanArray();
			BibleDetailActivity.checkedVerses = new SparseBooleanArray();
			this.checkedItems = new SparseBooleanArray();
		}

		/**
		 * Runs a menu action for the selected verses. fontBg picks it: 4 Facebook, 6 save
		 * highlight, 7 keep text for the image share, 3 share, 1 copy, 2 bookmark, and anything
		 * else (5 from the notes button) opens notes. shareVerses always passes actionType 2, so
		 * queryIndices such as "2~5~" is parsed into selectedVerseIndices first.
		 */
		private void applyVerseAction(int verseIndex, int actionType, String verseText,
									  String queryIndices, int fontBg, String queryVerses) {

			try {
				chapterSpinner.setEnabled(true);
				bookSpinner.setEnabled(true);
				chapterList.setEnabled(true);
				chapterButton.setEnabled(true);
				nextButtonLayout.setEnabled(true);
				leftNavLayout.setEnabled(true);
				settingsButton.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (actionType == 2) {
					// A trailing "~" leaves no empty token, but an empty string yields one;
					// Integer.parseInt then throws and the catch below skips the whole action.
					String[] indexTokens = queryIndices.split("~");
					int[] indices = new int[indexTokens.length];
					for (int i = 0; i < indexTokens.length; i++) {
						indices[i] = Integer.parseInt(indexTokens[i]);
					}
					selectedVerseIndices = indices;
				}

				if (fontBg == 4) { // Facebook share
					currentVerse = 1;
					// With actionType 2 every parsed index goes into one share. Any other
					// actionType shares only verseIndex.
					if (actionType == 2) {
						shareOnFacebook(selectedVerseIndices);
					} else {
						shareOnFacebook(new int[]{verseIndex});
					}

				} else if (fontBg == 6) { // save
					// queryVerses holds the "~"-joined verse texts, not numbers;
					// saveSelectedVerses stores each with the chosen colour or style.
					saveSelectedVerses(queryVerses);

				} else if (fontBg == 7) {
					setSelectedText(verseText);

				} else if (fontBg == 3) { // share
					if (actionType == 2) shareVerse(verseText);
					else shareVerse(verseText);

				} else if (fontBg == 1) { // copy
					if (actionType == 2) copyVerse(verseText);
					else copyVerse(verseText);

				} else if (fontBg == 2) { // bookmark
					if (actionType == 2) bookmarkVerses(selectedVerseIndices);
					else bookmarkVerses(selectedVerseIndices);

				} else { // open notes
					if (actionType == 2) openDecryptedNotes(verseText);
					else openDecryptedNotes(verseText);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        /**
         * true stores the position and false deletes it, so the array's size counts only checked
         * rows.
         */
        private void setVerseChecked(int position, boolean isChecked) {
            try {
                if (isChecked) {
                    checkedItems.put(position, isChecked); // Save state
                } else {
                    checkedItems.delete(position); // Remove state
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Counts the shared selectedVerses, not checkedItems.
         */
        public int getSelectedItemCount() {
            return selectedVerses.size();
        }

        /**
         * Flips checkedItems only; used for the verse pre-selected on a new page, which gets the
         * shaded background.
         */
        public void toggleVerse(int position) {
            try {

                    setVerseChecked(position, !checkedItems.get(position));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // Reloads the decrypted verse texts and, after a bookmark was added, rebuilds the chapter pager
        private void reloadVerses(String msg){

            // Called by showCurrentVerse with insertChapter's reply and by the delete button with
            // "error".
            try {
                List<Cursor> mcursors = null;

                // Appends to bookmarkVerseTexts, which keeps earlier entries unless a caller
                // cleared it.
                mcursors = dbHelper.getBookmarkCursors();
                try {
                    for (int j = 0; j <mcursors.size() ; j++) {

                        Cursor cursor = mcursors.get(j);

                        if (cursor.moveToFirst()) {
                            do {

                                String chapter = cursor.getString(cursor.getColumnIndex("TB"));
                                chapter = chapter.replace("<br>", "");
                                String storeData = "data";
                                try {
                                    storeData = new CryptoHelper(BibleDetailActivity.this).decrypt(chapter);
                                    storeData = storeData.replace("$", ",");
                                    storeData = cursor.getString(cursor.getColumnIndex("Version")) +"  "+  storeData;
                                } catch (InvalidKeyException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchAlgorithmException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (IllegalBlockSizeException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (BadPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (InvalidAlgorithmParameterException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                }catch (Exception e) {
                                    Log.d("decryptdata",e.toString());
                                }

                                bookmarkVerseTexts.add(storeData);

                            } while (cursor.moveToNext());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // These are bookmark rows of book and chapter; every verse of each is added.
                    ArrayList<ArrayList<String>> highlightedVerses = dbHelper.getBookmarkRows();

                    for (int i = 0; i <   highlightedVerses.size(); i++) {
                        int mChapterId = Integer.parseInt(  highlightedVerses.get(i).get(0));
                        int mVerseId = Integer.parseInt(  highlightedVerses.get(i).get(1));

                        Cursor cChapter =  dbHelper.getVerseCursor(mChapterId, mVerseId,-1);

                        if (cChapter.moveToFirst()) {
                            do {
                                String verseData = cChapter.getString(cChapter.getColumnIndex("TB"));
                                verseData = verseData.replace("<br>", "");
                                String storeData = "data";
                                try {
                                    storeData = new CryptoHelper(BibleDetailActivity.this).decrypt(verseData);
                                    storeData = storeData.replace("$", ",");
                                    storeData = cChapter.getString(cChapter.getColumnIndex("Version")) +"  "+  storeData;
                                } catch (InvalidKeyException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchAlgorithmException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (NoSuchPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (IllegalBlockSizeException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (BadPaddingException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                } catch (InvalidAlgorithmParameterException e) {
                                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                                }catch (Exception e) {
                                    Log.d("decryptdata",e.toString());
                                }



                                bookmarkVerseTexts.add(storeData);
                            } while (cChapter.moveToNext());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Only the reply "Added to Bookmark" rebuilds the pager; "error" from the
                    // delete path skips it. A null msg throws here and is caught, and the controls
                    // below are still restored.
                    if (msg.equalsIgnoreCase("Added to Bookmark")){
                        if (viewPager!=null) {


                            Cursor cursor = dbHelper.getChapterCursor(bookId);
                            ArrayList<String> pagePositions = new ArrayList<>();
                            ArrayList<String> pageColors = new ArrayList<>();


                            int currentPage = viewPager.getCurrentItem();



                            try {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("biblespos", currentPage + 1);
                                // commit writes synchronously, so "biblespos" holds this chapter when
                                // the new adapter is built below.
                                editor.commit();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }



                            ArrayList<ArrayList<String>> allHighlightedVerses = null;
                            try {
                                allHighlightedVerses = dbHelper.getHighlightRows();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                            // Pages rebuilt with the refreshed bookmark texts; setCurrentItem
                            // brings back the page that setAdapter reset.
                            pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, cursor.getCount(), pagePositions, pageColors,bookmarkVerseTexts,-1,-1, 0,allHighlightedVerses);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentPage);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Restores navigation and closes the menu whatever happened above.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);

                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);

                busyFlag = false;
                hideFabMenu();

                if (viewPager!=null)
                    viewPager.setEnabled(true);
            }catch (Exception e){
                try{
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        /**
         * Same flow as reloadVerses, but the pager is rebuilt only after "Highlighted the Verse".
         */
        private void loadNkjVerses(String msg){

            try {
                List<Cursor> mcursors = null;

                mcursors = dbHelper.getBookmarkCursors();
                try {
                    for (int j = 0; j <mcursors.size() ; j++) {

                        Cursor cursor = mcursors.get(j);

                        if (cursor.moveToFirst()) {
                            do {

                                // The rows show "Version  decrypted TB", so the bookmark texts are
                                // built the same way as in reloadVerses.
                                String chapter = cursor.getString(cursor.getColumnIndex("TB"));
                                chapter = chapter.replace("<br>", "");
                                String storeData = "data";
                                try {
                                    // Same decrypt-and-prefix steps as reloadVerses, with one
                                    // catch for any failure.
                                    storeData = new CryptoHelper(BibleDetailActivity.this).decrypt(chapter).replace("$", ",");
                                    storeData = cursor.getString(cursor.getColumnIndex("Version")) + "  " + storeData;
                                } catch (Exception e) {
                                    Log.d("decryptdata", e.toString());
                                }

                                bookmarkVerseTexts.add(storeData);

                            } while (cursor.moveToNext());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ArrayList<ArrayList<String>> highlightedVerses = dbHelper.getBookmarkRows();

                    for (int i = 0; i <   highlightedVerses.size(); i++) {
                        int mChapterId = Integer.parseInt(  highlightedVerses.get(i).get(0));
                        int mVerseId = Integer.parseInt(  highlightedVerses.get(i).get(1));

                        Cursor cChapter =  dbHelper.getVerseCursor(mChapterId, mVerseId,-1);

                        if (cChapter.moveToFirst()) {
                            do {
                                String storeData = "data";
                                try {
                                    storeData = new CryptoHelper(BibleDetailActivity.this).decrypt(cChapter.getString(cChapter.getColumnIndex("TB")).replace("<br>", "")).replace("$", ",");
                                    storeData = cChapter.getString(cChapter.getColumnIndex("Version")) + "  " + storeData;
                                } catch (Exception e) {
                                    Log.d("decryptdata", e.toString());
                                }
                                bookmarkVerseTexts.add(storeData);
                            } while (cChapter.moveToNext());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Rebuilds only after the reply "Highlighted the Verse" (case ignored), which
                    // saveSelectedVerses passes on from its last saveHighlight call.
                    if (msg.equalsIgnoreCase("Highlighted the Verse")){
                        if (viewPager!=null) {


                            Cursor cursor = dbHelper.getChapterCursor(bookId);
                            ArrayList<String> pagePositions = new ArrayList<>();
                            ArrayList<String> pageColors = new ArrayList<>();


                            int currentPage = viewPager.getCurrentItem();



                            try {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("biblespos", currentPage + 1);
                                editor.commit();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }



                            ArrayList<ArrayList<String>> allHighlightedVerses = null;
                            try {
                                allHighlightedVerses = dbHelper.getHighlightRows();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                ArrayList<String> highlightFirstVerses = new ArrayList<>();
                                ArrayList<String> highlightFirstKeys = dbHelper.getMarkedVerseRefs();

                                // each key is "book~chapter~verse"
                                for (int j = 0; j < highlightFirstKeys.size() ; j++) {

                                    String[] itemKeychild = highlightFirstKeys.get(j).split("~");
                                    // A key with fewer than three parts or a non-number throws and
                                    // ends this loop through its catch; the pager is still rebuilt
                                    // below.
                                    int book   = Integer.parseInt(itemKeychild[0]);

                                    int chapter = Integer.parseInt(itemKeychild[1]);
                                    int verse = Integer.parseInt(itemKeychild[2]);


                                    Cursor cChapter = null;
                                    cChapter = dbHelper.getVerseCursor(book, chapter,verse);


                                    if (cChapter.moveToFirst()) {
                                        do {
                                            String nkjVerse = cChapter.getString(cChapter.getColumnIndex("NKJ"));
                                            highlightFirstVerses.add(nkjVerse);

                                        } while (cChapter.moveToNext());

                                    }


                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            // Same rebuild as reloadVerses, with the highlight rows just reloaded
                            // so the new colour shows.
                            pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, cursor.getCount(), pagePositions, pageColors,bookmarkVerseTexts,-1,-1, 0,allHighlightedVerses);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentPage);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);

                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);

                busyFlag = false;
                hideFabMenu();

                if (viewPager!=null)
                    viewPager.setEnabled(true);
            }catch (Exception e){
                try{
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Saves the chosen colour or style in bookTitle for the selected verses of the current
         * page, then reloads bookmark texts and, when the save is confirmed, the pager.
         */
        private void saveSelectedVerses(String mSelectedVerses) {
            String toastMsg = null;

            try {

                if (viewPager!=null) {
                    int pageNumber = viewPager.getCurrentItem() + 1;
                    String currentBook = Integer.toString(bookId);

                    String currentChapter = Integer.toString(pageNumber);




                    // Each "~" piece is a verse text from getVerseText, ending in a newline;
                    // onBindViewHolder later finds highlights by comparing these texts with the
                    // row text.
                    String[] mVerseIds = mSelectedVerses.split("~");
                    for (int i = 0; i < mVerseIds.length; i++) {
                        // get the current verse
                        String mVerseId = mVerseIds[i];
                        // Only the message returned by the last saveHighlight call is kept, and that
                        // single message is both toasted and passed on.
                        toastMsg = dbHelper.saveHighlight(currentBook, currentChapter, mVerseId, bookTitle);
                    }

                    // Show a toast message
                    Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
            // toastMsg is null if the pager was missing or saving failed; loadNkjVerses then
            // throws on it, and only its controls reset runs.
            try {
                // reload the verses with newly added verse
                loadNkjVerses(toastMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Collects the selected verses in ascending order as text, HTML and numbers and passes
         * them to applyVerseAction with the action code. Code 8 does nothing. selectedItems is the
         * shared checkedVerses.
         */
        void shareVerses(int currentChapterPosition, SparseBooleanArray selectedItems){
                if(currentChapterPosition!=8){
                    try {

                        String checkedItemPositions = "";
                        // Keys are joined from last to first; parseSortedIndices then sorts them
                        // ascending. Example: keys {1, 4} give "4~1~" and then {1, 4}.
                        int checkedPositionSize = selectedItems.size() - 1;
                        // aggregating items into a single string
                        for (int i = checkedPositionSize; i >= 0; i--) {
                            checkedItemPositions = checkedItemPositions + selectedItems.keyAt(i) + "~";
                        }
                        int[] wordToCount;

                        if (!checkedItemPositions.equalsIgnoreCase("") && !checkedItemPositions.isEmpty() && checkedItemPositions != null) {
                            wordToCount = parseSortedIndices(checkedItemPositions);
                        } else {
                            // With nothing selected, the loop below does not run and empty strings
                            // reach applyVerseAction, whose parse of "" fails and skips the
                            // action.
                            wordToCount = null;
                        }

                        String entryLatest = "";
                        String entryOnly = "";
                        String stringOfIntegers = "";

                        // Entry i takes the i-th sorted position, shifted to a 1-based verse.
                        // Example: positions {1, 4} give verses 2 and 5, stringOfIntegers "2~5~",
                        // entryOnly holding both texts each followed by its bold reference, and
                        // currentVerse2 5.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.valueAt(i) == true) {

                                // aggregating verses as text in a single string

                                int word = wordToCount[i];
                                currentVerse2 = word + 1;

                                entryLatest += getVerseText(currentVerse2) + "~";
                                entryOnly += getVerseText(currentVerse2) + "<br><b>" + getVerseReference(currentVerse2) + "</b><br><br>";
                                stringOfIntegers += "" + currentVerse2 + "~";


                            }
                        }


                        try {
                            if (!entryLatest.equalsIgnoreCase(null) && !entryLatest.equalsIgnoreCase("")
                            ) {

                                entryLatest = entryLatest.replace(null, "");


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // currentVerse2 is the last verse of the loop; with actionType 2
                        // applyVerseAction uses the parsed list instead where it needs several.
                        applyVerseAction(currentVerse2, 2, entryOnly, stringOfIntegers, currentChapterPosition, entryLatest);




                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
        }

        /**
         * Binds a verse row: tap handling, the activity's menu and overlay listeners, an optional
         * ad slot, colours, the bookmark icon, stored highlights and selection marks. The menu
         * listeners are attached again on each bind, so they act through whichever adapter bound a
         * row last.
         */
        @Override
        public void onBindViewHolder(final VerseViewHolder holder, final int position) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the row in the shared selection and redraws the list.
                    int selectedItem = recyclerView.getChildAdapterPosition(v);
                    try {
                        toggleVerseSafely(selectedItem);
                        verseAdapter.notifyDataSetChanged();

                        getSelectedItemCount();
                        try {
                            // While the settings panel is open, a tap only changes the selection;
                            // the menu is not opened.
                            if (bottomPanel.getVisibility() != View.GONE) {
                                return;
                            }
                            Log.d("SelectedItem", lastBook + "");

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            if (bottomPanel.getVisibility() == View.VISIBLE) {
                                bottomPanel.setVisibility(View.GONE);
                                bottomPanel.startAnimation(hideAnimation);
                                bottomPanel.startAnimation(hideAnimation);
                                hasLoaded = true;

                                chapterButton.setEnabled(true);
                                nextButtonLayout.setEnabled(true);
                                leftNavLayout.setEnabled(true);


                                settingsButton.setEnabled(true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Clearing the last selected verse closes the menu; tapping while it
                            // is already open leaves it; otherwise the first selection opens the
                            // menu and locks paging.
                            if (getSelectedItemCount() == 0) {
                                busyFlag = false;
                                hideFabMenu();
                                if (viewPager != null)
                                    viewPager.setEnabled(true);
                                return;
                            }
                            if (busyFlag) return;

                            showControls();
                            busyFlag = true;
                            if (viewPager != null)
                                viewPager.setEnabled(false);


                        } else {
                            if (getSelectedItemCount() == 0) {
                                busyFlag = false;
                                hideFabMenu();
                                if (viewPager != null)
                                    viewPager.setEnabled(true);

                                return;
                            }
                            if (busyFlag) return;
                            showControls();
                            busyFlag = true;
                            if (viewPager != null)
                                viewPager.setEnabled(false);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                // Notes button: action code 5 falls through applyVerseAction to
                // openDecryptedNotes. It acts only while the menu is open; afterwards the menu
                // closes, the shared selection is cleared and the adapter reset rebuilds pages
                // without marks.
                bookmarkFab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (busyFlag) {
                                busyFlag = true;

                                VerseAdapter.this.shareVerses(5, checkedVerses);

                                finishLoading();
                                checkedVerses.clear();

                                if (viewPager != null) {
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                            }

                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

                // Copy button, action code 1, with the same close-and-rebuild steps.
                fabCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (busyFlag) {
                                busyFlag = true;

                                VerseAdapter.this.shareVerses(1, checkedVerses);

                                finishLoading();
                                checkedVerses.clear();

                                if (viewPager != null) {
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                            }

                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Image share: code 7 stores the joined HTML in selectedText, Back closes the
                // menu, and the image screen gets that text with book, chapter and a verse number.
                // Keys are joined from last to first, so the first token is the highest position.
                // Example: positions {2, 6} give verse 7.
                fabSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            String bookMessage = "";
                            for (int i = checkedVerses.size() - 1; i >= 0; i--) {
                                bookMessage += checkedVerses.keyAt(i) + "~";
                            }
                            VerseAdapter.this.shareVerses(7, checkedVerses);
                            String verseText = selectedText;

                            onBackPressed();

                            int verseNumber = (Integer.parseInt(bookMessage.split("~")[0])) + 1 ;

                            int bookNumber = bookId;
                            int chapterNumber = currentChapter;

                            Intent imageIntent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("text", verseText);
                            bundle.putInt("book", bookNumber);
                            bundle.putInt("chap", chapterNumber);
                            bundle.putInt("verse", verseNumber);
                            imageIntent.putExtras(bundle);
                            startActivity(imageIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Share button, action code 3: plain-text chooser.
                colorFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (busyFlag) {
                                busyFlag = true;

                                VerseAdapter.this.shareVerses(3, checkedVerses);

                                finishLoading();
                                checkedVerses.clear();

                                if (viewPager != null) {
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                            }

                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Bookmark button, action code 2: bookmarkVerses saves each parsed verse number.
                bookmarkFab2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (busyFlag) {
                                busyFlag = true;
                                VerseAdapter.this.shareVerses(2, checkedVerses);


                                finishLoading();
                                checkedVerses.clear();

                                if (viewPager != null) {
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                            }


                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Facebook button, action code 4.
                fabFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (busyFlag) {
                                busyFlag = true;
                                VerseAdapter.this.shareVerses(4, checkedVerses);


                                finishLoading();
                                checkedVerses.clear();

                                if (viewPager != null) {
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                            }

                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Opens the bookmark and colour overlay; busyFlag stays true so its actions still
                // run, and Back or a choice closes it.
                fabBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideFabMenu();
                        overlayView.setVisibility(View.VISIBLE);
                    }
                });

                try {
                    final LinearLayout book_layout = (LinearLayout) findViewById(R.id.Bookmarkchapter_layout);
                    Button bookmarkbutton = (Button) findViewById(R.id.bookmarkbutton);
                    Button delbookmarkbutton = (Button) findViewById(R.id.delbookmarkbutton);
                    // An empty listener makes the panel clickable, so taps on it stop there.
                    book_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ImageView imgMenuItem1 = (ImageView) findViewById(R.id.redClr);
                    ImageView imgMenuItem4 = (ImageView) findViewById(R.id.clr2);
                    ImageView imgMenuItem6 = (ImageView) findViewById(R.id.clr3);
                    ImageView imgMenuItem7 = (ImageView) findViewById(R.id.clr4);
                    ImageView imgMenuItem9 = (ImageView) findViewById(R.id.clr5);
                    ImageView imgMenuItem10 = (ImageView) findViewById(R.id.clr6);
                    ImageView imgMenuItem12 = (ImageView) findViewById(R.id.clr7);
                    ImageView imgMenuItem13 = (ImageView) findViewById(R.id.clr8);
                    ImageView imgMenuItem15 = (ImageView) findViewById(R.id.clr9);
                    ImageView imgMenuItem16 = (ImageView) findViewById(R.id.clr10);
                    ImageView imgMenuItem17 = (ImageView) findViewById(R.id.clr11);
                    ImageView imgMenuItem18 = (ImageView) findViewById(R.id.clr12);

                    try {
                        if (viewPager != null) {
                            int chapterNumber = viewPager.getCurrentItem() + 1;

                            // Looked up when the row binds, so the add or delete button reflects
                            // the chapter's bookmark at that moment; null means not bookmarked.
                            bookFilter = dbHelper.getChapterBookmark(bookId, chapterNumber);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bookFilter == null){
                        delbookmarkbutton.setVisibility(View.INVISIBLE);
                        bookmarkbutton.setVisibility(View.VISIBLE);
                        bookmarkbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    overlayView.setVisibility(View.GONE);
                                    if (busyFlag) {
                                        busyFlag = true;

                                        // Adds the whole chapter as a bookmark through
                                        // showCurrentVerse, then closes the menu and clears the
                                        // shared selection.
                                        VerseAdapter.this.showCurrentVerse();

                                        finishLoading();
                                        checkedVerses.clear();

                                        if (viewPager != null) {
                                            int position = viewPager.getCurrentItem();
                                            viewPager.setAdapter(pagerAdapter);
                                            viewPager.setCurrentItem(position);
                                        }
                                    }

                                }catch (Exception e){e.printStackTrace(); }

                            }
                        });
                    }
                    else{
                        bookmarkbutton.setVisibility(View.INVISIBLE);
                        delbookmarkbutton.setVisibility(View.VISIBLE);
                        delbookmarkbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                overlayView.setVisibility(View.GONE);
                                finishLoading();
                                if (viewPager != null) {
                                    int current_chapter2 = viewPager.getCurrentItem() + 1;
                                    String s_chapter = String.valueOf(bookId);
                                    String c_chapter = String.valueOf(current_chapter2);
                                    String verse_no = "1";
                                    // Removes the chapter bookmark by book and chapter numbers
                                    // passed as strings.
                                    dbHelper.deleteBookmark(s_chapter, c_chapter);
                                    Toast.makeText(getApplicationContext(), " Chapter Removed From Bookmark ", Toast.LENGTH_LONG).show();
                                }
                                try {
                                    // The bookmark list is rebuilt from the NKJ column before the
                                    // pager; reloadVerses("error") afterwards appends the
                                    // decrypted TB rows but does not rebuild, since "error" is not
                                    // the success reply.
                                    bookmarkVerseTexts.clear();
                                    try {
                                        ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarkRows();

                                        for (int index = 0; index < bookmarks.size(); index++) {
                                            // Inside this loop bookId is the local parsed from the
                                            // row, hiding the field; getChapterCursor below is
                                            // outside the loop and uses the field.
                                            int bookId = Integer.parseInt(bookmarks.get(index).get(0));
                                            int chapterId = Integer.parseInt(bookmarks.get(index).get(1));


                                            Cursor c = dbHelper.getVerseCursor(bookId, chapterId, -1);
                                            if (c.moveToFirst()) {
                                                do {
                                                    String b = c.getString(c.getColumnIndex("NKJ"));
                                                    bookmarkVerseTexts.add(b);
                                                } while (c.moveToNext());
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    if (viewPager != null) {
                                        Cursor c = dbHelper.getChapterCursor(bookId);

                                        ArrayList<String> r1 = new ArrayList<String>();
                                        ArrayList<String> r2 = new ArrayList<String>();

                                        int position = viewPager.getCurrentItem();


                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                            editor.putInt("biblespos", position + 1);
                                            editor.commit();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ArrayList<ArrayList<String>> arrayLists = null;
                                        try { arrayLists = dbHelper.getHighlightRows();

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                        try {
                                            ArrayList<String> t = new ArrayList<String>();

                                            ArrayList<String> HighlightList = dbHelper.getMarkedVerseRefs();
                                            for (String tag : HighlightList) {
                                                String[] highlightArray = tag.split("~");


                                                Cursor cursor = dbHelper.getVerseCursor(Integer.parseInt(highlightArray[0]), Integer.parseInt(highlightArray[1]), Integer.parseInt(highlightArray[2]));


                                                if (cursor.moveToFirst()) {
                                                    do {
                                                        String verse = cursor.getString(cursor.getColumnIndex("NKJ"));

                                                        t.add(verse);

                                                    } while (cursor.moveToNext());
                                                }

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, c.getCount(), r1, r2, bookmarkVerseTexts, -1, -1, 0, arrayLists);
                                        viewPager.setAdapter(pagerAdapter);
                                        viewPager.setCurrentItem(position);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (viewPager != null) {
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                                VerseAdapter.this.reloadVerses("error");
                            }
                        });
                    }


                    // Each swatch stores its colour string in bookTitle and runs action 6, which
                    // saves it as a highlight for the selected verses and closes the overlay.
                    imgMenuItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#FFC1C1";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            }catch (Exception e){e.printStackTrace();}

                        }
                    });

                    imgMenuItem4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#FF8C69";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });

                    imgMenuItem6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#6fb2e2";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });


                    imgMenuItem7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#ffbdd4";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            }catch (Exception e){e.printStackTrace();}

                        }
                    });


                    imgMenuItem9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#EEDC82";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });


                    imgMenuItem10.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#c1c1ee";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            }catch (Exception e){e.printStackTrace();}

                        }
                    });


                    imgMenuItem12.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#c2d0e7";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            }catch (Exception e){e.printStackTrace();}

                        }
                    });


                    imgMenuItem13.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#ceb599";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            }catch (Exception e){e.printStackTrace();}

                        }
                    });


                    imgMenuItem15.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#FFA54F";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });


                    imgMenuItem16.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#BC8F8F";

                                VerseAdapter.this.finishSelection(6, bookTitle);

                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });


                    imgMenuItem17.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#80f032e6";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });


                    imgMenuItem18.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "#B3C95A";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });


                    Button underline = (Button) findViewById(R.id.underline);
                    Button bold = (Button) findViewById(R.id.bold);

                    // The underline button shows underlined text; its "U" value, like bold's "B",
                    // is saved in place of a colour and read as a style by onBindViewHolder.
                    underline.setPaintFlags(underline.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    underline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "U";

                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });

                    bold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                bookTitle = "B";
                                VerseAdapter.this.finishSelection(6, bookTitle);
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int pos = position + 1;
            // admobNativeAdId is read as a number: an ad slot every that many rows. It must parse
            // as an int or binding throws. Example: 5 puts slots on positions 4, 9 and 14; 0 skips
            // the ad code.
            final int adAfterQuotes = Integer.parseInt(AdManager.admobNativeAdId);

            if(adAfterQuotes != 0) {
                // Slots need ads enabled and a network; provider "1" or "2" picks the id set, and
                // the container is hidden before the show call.
                if (pos % adAfterQuotes == 0 && !AdManager.adFree && AdManager.isNetworkAvailable(context)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        holder.adContainer.setVisibility(View.GONE);
                        AdManager.showAdByType(context, holder.adContainer, AdManager.admobBannerAdId, AdManager.fbInterstitialAdId);
                    } else if(AdManager.adProvider.equalsIgnoreCase("2")){
                        holder.adContainer.setVisibility(View.GONE);
                        AdManager.showBannerAd(context, holder.adContainer, AdManager.fbBannerAdId, AdManager.fbInterstitialAdId);
                    }
                    else
                        holder.adContainer.setVisibility(View.GONE);
                } else {
                    holder.adContainer.setVisibility(View.GONE);
                }
            }

            String[] str1 = new String[thirdColumn.size()];
            str1 = thirdColumn.toArray(str1);

            verseNames = new String[verses.size()];
            verseNames = verses.toArray(verseNames);
            // Row text as built by instantiateItem, "Version  verse".
            String indexstring = verseNames[position];
            String highlightText = indexstring;

            try{
                // Clears an underline flag left from an earlier bind before styles are applied
                // again.
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AdManager.fontColorMode == 1) {
                holder.verseText.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (AdManager.fontColorMode == 0) {
                holder.verseText.setTextColor(Color.parseColor("#000000"));
            }

            if (AdManager.fontColorMode == 1) {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else if (AdManager.fontColorMode == 0) {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Exact text match against the bookmark list, so both must be built in the same
            // "Version  text" form.
            if ((bookmarks.contains(indexstring))) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);

                if (AdManager.fontColorMode == 1) {
                    holder.bookmarkIcon.setColorFilter(Color.GRAY);
                } else {
                    holder.bookmarkIcon.setColorFilter(R.color.error_message);
                }
                holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

            } else {
                holder.bookmarkIcon.setVisibility(View.GONE);
            }


            String str2 = verseNames[position];
            SpannableString spannableString = new SpannableString(str2);


            try {
                final ArrayList<String> textArray = new ArrayList();
                final ArrayList<String> colorArray = new ArrayList();

                // Splits the highlight rows into parallel lists of stored text and colour or
                // style.
                for (int i = 0; i < highlightRanges.size(); i++) {
                    String text = highlightRanges.get(i).get(0);
                    String color = highlightRanges.get(i).get(1);
                    textArray.add(text);
                    colorArray.add(color);
                }

                for (int x = 0; x < textArray.size(); x++) {
                    String text = textArray.get(x);
                    String verseText = indexstring.trim();
                    // Spaces and newlines are removed from both sides, and a highlight applies
                    // when the stored text contains the row text. Example: stored "V  a b" plus a
                    // newline and row "V  a b" both reduce to "Vab" and match.
                    text = text.replaceAll("\\n", "").trim();
                    text = text.replace(" ", "");
                    text = text.replace("  ", "");
                    text = text.replace("   ", "");
                    text = text.replace("    ", "");

                    verseText = verseText.replace(" ", "");
                    verseText = verseText.replace("  ", "");
                    verseText = verseText.replace("   ", "");
                    verseText = verseText.replace("    ", "");

                    verseText = verseText.trim();
                    text = text.trim();
                    if (!text.contains(verseText))
                        continue;

                    String verseColor = colorArray.get(x);

                    // "B" and "U" are styles, not colours; any other value is parsed as a colour.
                    if (verseColor.equalsIgnoreCase("B")) {
                        holder.verseText.setTypeface(null, Typeface.BOLD);
                    } else if (verseColor.equalsIgnoreCase("U")) {

                        holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    } else
                    {
                        darkRedHighlight = "#c15a5a";
                        darkYellowHighlight = "#c7a806";
                        darkAmberHighlight = "#c77e38";
                        darkOrangeHighlight = "#bd5636";
                        darkLavenderHighlight = "#676792";
                        darkRosyHighlight = "#855555";
                        darkBlueHighlight = "#2e4049";
                        darkSteelHighlight = "#5f78a1";
                        darkMagentaHighlight = "#895686";
                        darkPinkHighlight = "#5c3333";
                        darkTanHighlight = "#74583a";
                        darkOliveHighlight = "#73813e";

                        int color = 0;
                        if (AdManager.fontColorMode == 0) {
                            // Day mode uses the stored colour as is; an unparsable value throws
                            // and the outer catch stops the remaining highlights for this row.
                            color = Color.parseColor(verseColor);
                            spannableString.setSpan(new UnderlineStyleSpan(Color.WHITE), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // In the other modes an unknown colour leaves color 0, a fully
                            // transparent background.
                            spannableString.setSpan(new UnderlineStyleSpan(Color.BLACK), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Night mode: each day highlight colour is drawn with its darker counterpart.
                            switch (verseColor) {
                                case "#FFC1C1":

                                    String darkRedHighlight1 = darkRedHighlight;
                                    color = Color.parseColor(darkRedHighlight1);
                                    break;

                                case "#FF8C69":

                                    String darkOrangeHighlight1 = darkOrangeHighlight;
                                    color = Color.parseColor(darkOrangeHighlight1);
                                    break;

                                case "#6fb2e2":

                                    String darkBlueHighlight1 = darkBlueHighlight;
                                    color = Color.parseColor(darkBlueHighlight1);
                                    break;

                                case "#ffbdd4":

                                    String darkPinkHighlight1 = darkPinkHighlight;
                                    color = Color.parseColor(darkPinkHighlight1);
                                    break;

                                case "#EEDC82":

                                    String darkYellowHighlight1 = darkYellowHighlight;
                                    color = Color.parseColor(darkYellowHighlight1);
                                    break;

                                case "#c1c1ee":

                                    String darkLavenderHighlight1 = darkLavenderHighlight;
                                    color = Color.parseColor(darkLavenderHighlight1);
                                    break;

                                case "#c2d0e7":

                                    String darkSteelHighlight1 = darkSteelHighlight;
                                    color = Color.parseColor(darkSteelHighlight1);
                                    break;

                                case "#ceb599":

                                    String darkTanHighlight1 = darkTanHighlight;
                                    color = Color.parseColor(darkTanHighlight1);
                                    break;

                                case "#FFA54F":

                                    String darkAmberHighlight1 = darkAmberHighlight;
                                    color = Color.parseColor(darkAmberHighlight1);
                                    break;

                                case "#BC8F8F":

                                    String darkRosyHighlight1 = darkRosyHighlight;
                                    color = Color.parseColor(darkRosyHighlight1);
                                    break;

                                case "#80f032e6":

                                    String darkMagentaHighlight1 = darkMagentaHighlight;
                                    color = Color.parseColor(darkMagentaHighlight1);
                                    break;

                                case "#B3C95A":

                                    String darkOliveHighlight1 = darkOliveHighlight;
                                    color = Color.parseColor(darkOliveHighlight1);
                                    break;
                            }

                        }
                        // The background covers the whole row text; several matching rows each add
                        // a span over the same range.
                        spannableString.setSpan(new BackgroundColorSpan(color), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Size comes from AdManager.fontSize, so resetting the pager adapter applies a new
                // size.
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);

                holder.verseText.setText(spannableString);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // lastBook is -1, so this test reduces to whether the row is in the shared selection;
            // tapped rows get an underline and the selection text colour.
            if (lastBook != position && selectedVerses.get(position)) {
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.verseText.setTextColor(Color.parseColor("#f08023"));
                if (AdManager.fontColorMode == 0) {
                    // Day mode puts a white background span over the row; the other modes do so
                    // only if a stored highlight equals the row text plus a newline after double
                    // spaces are collapsed.
                    spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    final ArrayList<String> textArray = new ArrayList();
                    final ArrayList<String> colorArray = new ArrayList();

                    try {
                        ArrayList<ArrayList<String>> arrayList = dbHelper.getHighlightRows();

                        for (int i = 0; i < arrayList.size(); i++) {
                            textArray.add(arrayList.get(i).get(0));
                            colorArray.add(arrayList.get(i).get(1));
                        }
                        String vString = indexstring + "\n";
                        for (int i = 0; i < textArray.size(); i++) {
                            String temp = textArray.get(i);
                            temp = temp.replace("  ", " ");
                            if (temp.equalsIgnoreCase(vString)) {
                                spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Rows pre-selected through checkedItems (the page's scroll target) get the shaded
            // background and black text, plus the selection styling if also tapped.
            if (lastBook != position && checkedItems.get(position)) {

                holder.itemLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                holder.verseText.setTextColor(Color.parseColor("#000000"));
                if (selectedVerses.get(position)) {
                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));

                }
            }

            try {
                // Set again so the spans added in the selection block show.
                holder.verseText.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Inflates verselayout and caches its views in the holder.
         */
        @Override
        public VerseAdapter.VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verselayout, parent, false);
            VerseViewHolder holder = new VerseViewHolder(mainView);
            holder.itemLayout = (RelativeLayout) mainView.findViewById(R.id.badapterlayout);
            holder.verseText = (TextView) mainView.findViewById(R.id.Versetxt);
            holder.bookmarkIcon = (ImageView) mainView.findViewById(R.id.bookmarkimg);

            holder.adContainer = (LinearLayout) mainView.findViewById(R.id.linear_ad);

            holder.highlightLayout = (RelativeLayout) mainView.findViewById(R.id.layout);
            return holder;
        }
        public class VerseViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            TextView verseText;
            ImageView bookmarkIcon;
            LinearLayout adContainer;
            RelativeLayout highlightLayout;
            public VerseViewHolder(View ItemView) {
                super(ItemView);
            }

        }
        // Custom Variables For Selection State
        public void resetSelection() {
            try {
                // Replaces only checkedItems; the static selectedVerses and checkedVerses keep
                // their entries.
                checkedItems = new SparseBooleanArray();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        /**
         * Wraps toggleVerse2 so a failure during a tap is printed instead of thrown into the click
         * handler.
         */
        @SuppressLint("StringFormatMatches")
        public void toggleVerseSafely( final int position) {
            try {
                toggleVerse2(position);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        /**
         * Keeps selectedVerses and checkedVerses in step: both gain or both lose the position.
         * Entries are deleted rather than set false, so their sizes count selected rows.
         */
        public void toggleVerse2(int position) {
            if ( selectedVerses.get(position, false) ) {
                selectedVerses.delete(position);
                checkedVerses.delete(position);
            } else {
                selectedVerses.put(position, true);
                checkedVerses.put(position, true);
            }
            this.notifyItemChanged(position);
        }

        /**
         * Runs action code currentVerse for the shared selection and closes the overlay; the
         * swatch and style buttons set bookTitle first, which action 6 reads.
         */
        public void finishSelection(int currentVerse, String selectedText) {
            shareVerses(currentVerse, checkedVerses);
            overlayView.setVisibility(View.GONE);
        }
        /**
         * One view type per position means RecyclerView reuses a holder only for the same row, so
         * styles set on one row do not surface on another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        /**
         * Writes the activity's static selectedText, which the image-share button reads.
         */
        public String setSelectedText(String selectedText2) {
            selectedText = selectedText2;
            return selectedText;
        }
        /**
         * A null list counts as no rows.
         */
        @Override
        public int getItemCount() {
            if (verses == null) {
                return 0;
            } else {
                return verses.size();
            }
        }

        /**
         * Bookmarks the current chapter through insertChapter, toasts the reply and passes it to
         * reloadVerses, which rebuilds the pager only on "Added to Bookmark". Without a pager the
         * reply stays null and reloadVerses only restores the controls.
         */
        public void showCurrentVerse() {
            String verseText = null;
            try {
                if (viewPager != null) {
                    int currentPosition = viewPager.getCurrentItem() + 1;

                    verseText =
                            dbHelper.insertChapter(bookId, currentPosition);

                    Toast.makeText(getApplicationContext(), verseText, Toast.LENGTH_LONG).show();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            try {
                reloadVerses(verseText);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Vertical layout manager whose smooth scroll stops with the target verse at the top of the
     * list.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager
    {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            RecyclerView.SmoothScroller smoothScroller
                    = new SnapToStartScroller(recyclerView.getContext());

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Snaps the target row to the start of the list rather than the nearest edge.
         */
        private class SnapToStartScroller extends LinearSmoothScroller {
            public SnapToStartScroller(Context context) {
                super(context);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the enclosing manager so the scroller knows which way to move.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }
    /**
     * One page per chapter, built on demand: instantiateItem queries and decrypts that chapter and
     * creates a VerseAdapter for it. getItemPosition returns POSITION_NONE, so
     * notifyDataSetChanged would rebuild every page; this class mostly resets the adapter instead.
     */
    public class BiblePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private Context context;
        private int pageCount;
        /**
         * Bookmark texts handed to each page's VerseAdapter as its bookmark list.
         */
        private ArrayList<String> chapterNames;

        private LayoutInflater inflater;
        ArrayList<String> verseTexts = new ArrayList<String>();
        ArrayList<String> versionNames = new ArrayList<String>();
        SparseBooleanArray selectedPages = null;
        int startPosition;
        /**
         * 1 asks the page at the stored "pagerLastPosition" to select and scroll to scrollPosition
         * once; it is set to 0 after use.
         */
        int needsScroll;
        Animation fabOpen;
        Animation fabClose;
        /**
         * Highlight rows passed to every page.
         */
        ArrayList<ArrayList<String>> allVerses = null;

        public BiblePagerAdapter( Context con, int count,ArrayList<String> verseTexts, ArrayList<String> versionNames, ArrayList<String> chapterNames,int startPosition, int scrollPosition, int needsScroll, ArrayList<ArrayList<String>> allVerses) {
            try {
                this.context = con;
                this.pageCount = count;
                this.chapterNames = chapterNames;
                this.startPosition = startPosition;
                // The scroll target is stored on the activity, so the adapter built last sets it
                // for all pages.
                BibleDetailActivity.this.scrollPosition = scrollPosition;
                this.needsScroll = needsScroll;
                this.allVerses = allVerses;

                inflater = (LayoutInflater) con
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                fabOpen = AnimationUtils.loadAnimation(context, R.anim.fab_open);
                fabClose = AnimationUtils.loadAnimation(context, R.anim.fab_close);

                // The list arguments are not kept; these fields are refilled per page in
                // instantiateItem.
                this.verseTexts = new ArrayList<String>();
                this.versionNames = new ArrayList<String>();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Removes the page's root view when ViewPager drops a page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public int getCount() {
            try {
                return pageCount;
            }catch (Exception ex){
                return 0;
            }
        }

        /**
         * POSITION_NONE makes every existing page count as changed whenever the data set is
         * notified.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflate a new layout from our resources
            View view = null;
            try {
                view = inflater.inflate(R.layout.bibledetail_viewpager_adapter, container, false);

                PageHolder holder = new PageHolder();

                holder.recyclerView = (RecyclerView) view.findViewById(R.id.listView);

                view.setTag(holder);

                selectedPages = null;

                // position is 0-based, so the chapter is position + 1; -1 asks for all its verses.
                Cursor chapterCursor = dbHelper.getVerseCursor(bookId, position + 1, -1);
                verseTexts = new ArrayList<String>();
                versionNames = new ArrayList<String>();
                if (chapterCursor.moveToFirst()) {
                    do {

                        String encrypted = chapterCursor.getString(chapterCursor.getColumnIndex("TB")).replace("<br>", "");
                        // Shown as-is when the verse cannot be decrypted
                        String data = "data";
                        try {
                            CryptoHelper aesHelper = new CryptoHelper(BibleDetailActivity.this);
                            data = aesHelper.decrypt(encrypted);
                            data = data.replace("$", ",");
                            data = chapterCursor.getString(chapterCursor.getColumnIndex("Version")) + "  " + data;
                        } catch (InvalidKeyException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (NoSuchAlgorithmException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (NoSuchPaddingException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (IllegalBlockSizeException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (BadPaddingException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (InvalidAlgorithmParameterException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (Exception ex) {
                            Log.d("decryptdata", ex.toString());
                        }

                        // One entry per row; the Version column is also kept separately in
                        // versionNames.
                        verseTexts.add(data);

                        String version = chapterCursor.getString(chapterCursor.getColumnIndex("Version")).replace("<br>", "");
                        versionNames.add(version);
                    } while (chapterCursor.moveToNext());
                }

                int fontColorMode = AdManager.fontColorMode;
                if (fontColorMode == 1)
                    holder.recyclerView.setBackgroundColor(Color.parseColor("#000000"));
                else if (fontColorMode == 0)
                    holder.recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                holder.recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getApplicationContext()));
                // A new VerseAdapter per page; its constructor clears the shared selection, and
                // the static verseAdapter now points to this page.
                verseAdapter = new VerseAdapter(context, verseTexts,chapterNames, versionNames, position + 1,startPosition,scrollPosition,holder.recyclerView, needsScroll,verseAdapter,allVerses);
                holder.recyclerView.setAdapter(verseAdapter);

                // Only the page matching the stored "pagerLastPosition" preference (default 0)
                // acts on needsScroll, which is then cleared so later pages skip it.
                int lastPosition = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).getInt("pagerLastPosition", 0);
                if (lastPosition == position) {
                    try {
                        if (needsScroll == 1) {

                            // Marks the target row in checkedItems, giving it the shaded
                            // background, and scrolls it to the top.
                            verseAdapter.toggleVerse(scrollPosition);

                            holder.recyclerView.smoothScrollToPosition(scrollPosition);

                            needsScroll = 0;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Verse-of-day launch: the next page instantiated selects scrollPosition and
                // scrolls there, then isRestoring is turned off so later pages do not repeat it.
                if (isRestoring) {
                    try {
                        verseAdapter.resetSelection();
                        verseAdapter.toggleVerse(scrollPosition);
                        verseAdapter.notifyDataSetChanged();
                        holder.recyclerView.smoothScrollToPosition(scrollPosition);
                        isRestoring = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Add our view to the container
                container.addView(view);
            }catch (Exception ex){
                ex.printStackTrace();
                return container;
            }
            return view;
        }
        /**
         * Holder kept as the page view's tag.
         */
        class PageHolder {
            RecyclerView recyclerView;
        }
        /**
         * A page is identified by its own root view, the object instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

    }
}
