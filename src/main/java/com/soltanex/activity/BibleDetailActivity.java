package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import ads.AdManager;
import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    public static SparseBooleanArray selectedVerses;
    static String selectedText;
    public static VerseAdapter verseAdapter;
    static int currentChapter;
    public static SparseBooleanArray checkedVerses;
    String darkTanHighlight;
    ArrayList<String> verseList;
    String darkAmberHighlight;
    ArrayList<String> verseTextList;
    String darkMagentaHighlight;
    ArrayList<String> bookmarkVerseTexts;
    private Cursor bibleCursor;
    String darkYellowHighlight;
    int savedBook;
    String darkOrangeHighlight;
    String darkGreenHighlight;
    String darkRosyHighlight;
    String darkBrownHighlight;
    String darkSteelHighlight;
    RelativeLayout bookmarkBtnLayout;
    String darkLavenderHighlight;
    RelativeLayout fontBtnLayout;
    String darkBlueHighlight;
    RelativeLayout playButtonLayout;
    private Cursor chapterCursor;
    String darkOliveHighlight;
    int[] selectedVerseIndices;
    private BibleDatabase dbHelper;
    String darkPinkHighlight;
    Animation fabAnimation;
    String darkRedHighlight;
    Animation fabOpenAnim;
    int bookmarkSaveCount;
    ImageView favoriteIcon;
    private int bookId;
    Switch dayNightSwitch;
    int chapterCount;
    private int chapterId;
    private int colorFeedback;
    private DrawerLayout drawerLayout;
    private int pendingVerse;
    TextView fontSizeText;
    int tempPosition;
    SeekBar fontSizeBar;
    ListView drawerList;
    ViewPager viewPager;
    private RelativeLayout bookmarkFabLayout;
    androidx.appcompat.app.b_2 drawerToggle;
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
    RelativeLayout bottomBar;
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
    private int fontSize;
    private Animation popupShowAnim;
    private Animation hideAnimation;
    Button actionButton;
    Button cancelButton;
    private ContentResolver contentResolver;
    private Window window;
    ImageButton dayButton;
    RelativeLayout fontLayout;
    ImageButton nightButton;
    ImageButton fontSizeButton;
    ImageButton alternateThemeButton;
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
    Boolean isRestoring;
    int verseOfDayMode;
    Boolean selectionMode;
    String spokenText;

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
        selectionMode = falseValue;
        spokenText = null;
    }

    // Reference in the form "Book chapter:verse" for the current page.
    private String getVerseReference(int verse) {
        String reference;
        try {
            // Chapter numbers are 1-based while pager pages are 0-based, and bookId is 1-based
            // into the Book array. For example, bookId 1 on page 2 gives books[0] + " 3:" + verse.
            // Any failure, such as a bookId out of range, returns null.
            String[] books = getResources().getStringArray(com.soltanex.marathibible.R.array.Book);
            int chapter = viewPager.getCurrentItem() + 1;
            reference = books[bookId - 1] + " " + chapter + ":" + verse;
        } catch (Exception e) {
            e.printStackTrace();
            reference = null;
        }
        return reference;
    }

    // Saves the bookmark, reloads all bookmarked verse texts and refreshes the pager.
    private void bookmarkVerse(int verse) {
        String message;
        List<Cursor> bookmarkCursors;
        try {
            // A pendingVerse of -1 means no verse is pending, so the argument is used instead.
            int verseNumber = pendingVerse == -1 ? verse : pendingVerse;
            message = dbHelper.saveBookmark(bookId, chapterId, verseNumber);
            // The toast shows only when the counter is exactly 1 before it is incremented, so at
            // most once per activity instance.
            if (bookmarkSaveCount == 1) {
                Toast.makeText(getApplicationContext(), message, 1).show();
            }
            bookmarkSaveCount++;
            bookmarkCursors = dbHelper.getBookmarkCursors();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            for (int i = 0; i < bookmarkCursors.size(); i++) {
                Cursor cursor = bookmarkCursors.get(i);
                if (cursor.moveToFirst()) {
                    do {
                        String encrypted = cursor.getString(cursor.getColumnIndex("TB"));
                        encrypted.replace("<br>", "");
                        // Stays "data" when decryption fails, so every row still adds exactly one
                        // entry and the list keeps its row order.
                        String line = "data";
                        try {
                            line = new CryptoHelper(this).decrypt(encrypted);
                            // Stored text uses "$" where a comma belongs.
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
            // Each entry holds the book number at index 0 and the chapter number at index 1, as
            // strings parsed with parseInt. A non-numeric value throws and skips the rest of this
            // block.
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
            // The pager is rebuilt only when the save message matches "Added to Bookmark",
            // ignoring case. The page index is read before setAdapter so the reader returns to the
            // same chapter.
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
                // One page for each chapter row of the current book.
                pagerAdapter = new BiblePagerAdapter(this, cursor.getCount(), highlightTexts, regularTexts,
                        verseTextList, -1, -1, 0, bibleMapping);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Controls disabled during verse selection are re-enabled here. This happens even when the
        // save or reload steps above failed, but not when saving itself threw, because that path
        // returns early.
        try {
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            fontBtnLayout.setEnabled(true);
            bookmarkBtnLayout.setEnabled(true);
            settingsButton.setEnabled(true);
            selectionMode = Boolean.FALSE;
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
        String key;
        try {
            // Uses the chapterId field, not the pager position as getVerseReference does. The Book
            // name, chapter and verse are joined with "~" so callers can split them again.
            key = getResources().getStringArray(com.soltanex.marathibible.R.array.Book)[bookId - 1] + "~" + chapterId + "~" + verse;
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }
        return key;
    }

    private void copyVerses(String html) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            String text;
            // The two-argument fromHtml needs API 24. Older devices use the single-argument form.
            if (sdk >= 24) {
                text = Html.fromHtml(html, 0) + "";
            } else {
                text = Html.fromHtml(html) + "";
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
            // Tags that survive the HTML conversion are stripped. The "~" separators turn into
            // spaces.
            String plainText = text.replace('~', ' ').replace("<font><strong><small>", "")
                    .replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "")
                    .replace("<b>", "").replace("</b>", "");
            // ClipData needs API 11. Below that, only the older setText call exists.
            if (sdk >= 11) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text label", plainText));
            } else {
                clipboard.setText(plainText);
            }
            Toast.makeText(getApplicationContext(), "Copied verse(s).", 1).show();
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            fontBtnLayout.setEnabled(true);
            bookmarkBtnLayout.setEnabled(true);
            settingsButton.setEnabled(true);
            if (selectionMode) {
                selectionMode = Boolean.FALSE;
                hideFabMenu();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyDayTheme() {
        try {
            loadAd();
            adHelper.applyFontColor(this, 0);
            // Font color 0 goes with daynight false, 1 with daynight true and 2 with the alternate
            // theme. The other theme methods write the same keys.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("fontcolor", 0);
            editor.putBoolean("daynight", false);
            editor.commit();
            // onResume is called directly so the saved colors are applied without restarting the
            // activity.
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareOnFacebook(int[] verses) {
        try {
            int index = 1;
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            fontBtnLayout.setEnabled(true);
            bookmarkBtnLayout.setEnabled(true);
            settingsButton.setEnabled(true);
            // An empty array makes keyParts[1] or verseNumbers[0] throw. The exception is caught
            // and nothing is shared.
            int length = verses.length;
            String[] verseNumbers = new String[length];
            String verseKey = "";
            String text = "";
            for (int i = 0; i < verses.length; i++) {
                text = text + getVerseText(verses[i]) + "<br/><br/>" + "<b>" + getVerseReference(verses[i]) + "</b>";
                verseKey = getVerseKey(verses[i]);
                verseNumbers[i] = String.valueOf(verses[i]);
            }
            // Book and chapter come from the key of the last verse in the loop. A null key throws
            // here and is caught.
            String[] keyParts = verseKey.split("~");
            String book = keyParts[0];
            String chapter = keyParts[1];
            // Verse numbers are joined with "~". For verses {3, 5, 7}, search becomes
            // book^chapter^3~5~7.
            String joinedVerses = verseNumbers[0];
            for (; index < length; index++) {
                joinedVerses = joinedVerses + "~" + verseNumbers[index];
            }
            String url = "http://share-host.example/appsharing.php?version=Marathi&search=" + book + "^" + chapter + "^" + joinedVerses
                    + "&content=This content is shared from Marathi Bible app&downversion=Marathi&link=com.example.scriptureapp&hl=en";
            com.facebook.share.widget.ShareDialog.show(this,
                    new com.facebook.share.model.ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyAlternateTheme() {
        try {
            loadAd();
            if (!alternateThemeButton.isSelected()) {
                alternateThemeButton.setSelected(true);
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

    private void speakChapter() {
        try {
            // Any previous engine is shut down before a new one is created, so two engines never
            // speak at once.
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(getApplicationContext(), this);

            int item = viewPager.getCurrentItem() + 1;
            Cursor cursor = dbHelper.getVerseCursor(bookId, item, -1);

            ArrayList<String> verses = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    verses.add(cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", ""));
                } while (cursor.moveToNext());
            }

            // Convert ArrayList to String array
            chapterVerses = verses.toArray(new String[verses.size()]);

            // Append the chapter's verses to the text to be spoken
            for (int i = 0; i < chapterVerses.length; i++) {
                spokenText = spokenText + chapterVerses[i];
            }

            // The chapter text is queued one second later, so it follows the book name already
            // queued below. The delay also leaves the engine time to initialise.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (spokenText != null) {
                            spokenText = spokenText.replace("null", "");
                            tts.speak(spokenText, TextToSpeech.QUEUE_ADD, null);
                        }
                    } catch (Exception e) {
                        Log.d("execeptio", e.toString());
                    }
                }
            }, 1000L);

            // bookNames2 is indexed by the 1-based bookId, the same way as the Book array.
            tts.speak(bookNames2[bookId - 1], TextToSpeech.QUEUE_ADD, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyNightTheme() {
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

    private String prepareShareText(String text) {
        try {
            text = text.replace('~', ' ');
            String shareText = "" + text;
            // The share footer is appended after the "~" separators become spaces. If this throws,
            // the text is returned as far as it was transformed.
            text = shareText + AdManager.getShareFooter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
