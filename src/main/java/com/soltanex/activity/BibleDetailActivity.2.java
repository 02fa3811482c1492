package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Shows one book's chapters in a ViewPager with drawer navigation, font size controls and ads.
 * NewApi lint warnings are suppressed for the whole class, so API level checks must be written by
 * hand.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Static, so the previous/next handlers reach the adapter of whichever instance set it last.
     */
    public static VerseAdapter verseAdapter;
    static int currentChapter;
    ArrayList<String> verseList;
    ArrayList<String> bookmarkVerseTexts;
    ArrayList<String> verseTextList;
    private Cursor bibleCursor;
    RelativeLayout leftNavLayout;
    RelativeLayout nextButtonLayout;
    RelativeLayout headerLayout;
    private Cursor chapterCursor;
    private BibleDatabase dbHelper;
    Animation fabOpenAnim;
    Animation fabAnimation;
    private int bookId;
    int viewMode;
    private int biblespos;
    private int bookPosition;
    SeekBar seekBar;
    ViewPager viewPager;
    ListView chapterList;
    BiblePagerAdapter pagerAdapter;
    LinearLayout adLayout;
    Toolbar toolbar;
    Button chapterButton;
    CustomSpinner bookSpinner;
    CustomSpinner chapterSpinner;
    private FloatingActionButton fabBookmark;
    private FloatingActionButton bookmarkFab;
    private ProgressBar progressBar;
    String[] bookNames2;
    private FloatingActionButton fabCopy;
    private FloatingActionButton colorFab;
    AdView adView;
    private FloatingActionButton fabFavorite;
    ImageView settingsButton;
    private FloatingActionButton bookmarkFab2;
    private FloatingActionButton fabSearch;
    private TextView captionOne;
    ImageView favoriteIcon;
    private TextView bookTitleText;
    ImageView prevButton;
    private TextView captionThree;
    private TextView bookText;
    View bottomPanel;
    private TextView bookmarkLabel;
    private TextView captionSix;
    TextView fontSizeText2;
    private TextView captionSeven;
    public int chapterIndex;
    private Animation popupShowAnim;
    private Animation hideAnimation;
    Button actionButton;
    ToggleButton nightModeToggle;
    ToggleButton audioToggle2;
    Boolean bookmarkFlag;
    int viewFlag;
    int startChapter;
    int lastBook;
    public int bibleFlag;
    AdManager adHelper;
    Boolean contentLoaded;
    int sdkVersion;
    Boolean isRestoring;
    int verseOfDayMode;

    // Underline with a custom colour where the hidden TextPaint API exists, plain underline otherwise.
    final class UnderlineStyleSpan extends CharacterStyle implements UpdateAppearance {

        private final int underlineColor;

        public UnderlineStyleSpan(int underlineColor) {
            this.underlineColor = underlineColor;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            try {
                // setUnderlineText(int, float) is not public API on TextPaint, so it is looked up
                // by reflection; the float passed is the underline thickness, here 10.0f.
                Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                method.invoke(textPaint, underlineColor, 10.0f);
            } catch (Exception e) {
                // Any failure in the lookup or the call, including the method being absent on this
                // platform, falls back to a plain underline in the text colour.
                textPaint.setUnderlineText(true);
            }
        }
    }


    /**
     * Jumps to the chapter picked from the drawer list, closing the drawer first if it is open.
     */
    private class ChapterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                bibleFlag = -1;
                // List rows are zero-based and chapters start at 1, so row 0 loads chapter 1.
                // bibleFlag is cleared to -1 before loading.
                loadChapter(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decrypts the notes string and opens NotesActivity with it under "notes", with
     * "notes_boolean" set to true.
     */
    private void openDecryptedNotes(String encryptedNotes) {
        try {
            try {
                String path = encryptedNotes;
                try {
                    CryptoHelper cryptDecoder2 = new CryptoHelper(this);

                    // If any decrypt step throws, path keeps the input string unchanged and the
                    // notes screen still opens with it.
                    path = cryptDecoder2.decrypt(encryptedNotes);

                    // After decryption every "$" is turned back into ",", for example "a$b"
                    // becomes "a,b".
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

                // The navigation controls are re-enabled before the notes screen opens.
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

    private void decreaseFontSize(int fontSize) {
        try {
            int fontSize1;
            fontSize1 = AdManager.fontSize;
            // The caller passes the size to apply, and anything below 12 is ignored: 14 gives 12
            // and is applied, 12 gives 10 and is dropped.
            if (fontSize >= 12) {
                adHelper.setFontSize(this, fontSize, chapterIndex);
                onResume();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                // commit() writes synchronously, so the stored "fontsize" matches the applied size
                // before the label is updated.
                editor.putInt("fontsize", fontSize);
                editor.commit();
                fontSizeText2.setText("" + fontSize);
            }
            // The pager is rebuilt even when the size was rejected, so a press at the limit still
            // redraws the pages.
            if (viewPager != null) {
                int pagerPosition = viewPager.getCurrentItem();
                // setAdapter rebuilds every page so the new font size takes effect, but it also
                // moves the pager back to page 0; the saved index is reapplied right after.
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pagerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the spinner only when it is visible; showProgress below does the reverse only when it
     * is gone.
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

    private void increaseFontSize() {
        try {
            int fontSize1;
            // Each press adds 2 to the current size, capped at 30: 28 becomes 30 and is applied;
            // from 30 the result 32 is ignored.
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
     * Builds the screen from the Intent extras. Each block has its own catch, so one failing step
     * skips only the rest of its own block.
     */
    private void initViews() {
        try {
            int chapterPosition = 0;

            try {
                // The ad banner is set up only from GINGERBREAD on. A failure here is caught on
                // its own, so the rest of the view setup still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    adLayout = (LinearLayout) findViewById(R.id.linear_ad);
                    // The flag decides which AdManager call fills the ad layout. Both calls
                    // receive the same holder.
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        AdManager.showAdByType(BibleDetailActivity.this,
                                adLayout, AdManager.playfairFont,
                                AdManager.emptyHolderL);
                    } else {
                        AdManager.showBannerAd(BibleDetailActivity.this,
                                adLayout, AdManager.fbBannerAdId,
                                AdManager.emptyHolderL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TextView bookTextView = findViewById(R.id.bookTV);
                TextView chapterTextView = findViewById(R.id.chaptTV);

                bookTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent chapterVerseActivity = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                            Bundle extras = new Bundle();
                            // "chap" and "pagerLastPosition" both take the zero-based pager index,
                            // not the chapter number. Result code 1 is used for the request.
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

                chapterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent chapterVerseActivity = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                            Bundle extras = new Bundle();
                            int currentChapter = viewPager.getCurrentItem();
                            int bookIndex = bookId;
                            // The chapter label sends flag 2, where the book label sends flag 1.
                            // The other extras are the same for both.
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
                bottomPanel = findViewById(R.id.inflatedsettingslayout);
                chapterList = findViewById(android.R.id.list);
                // -1 marks no book or position chosen yet; bookId keeps it unless a positive book
                // index is read.
                int bookIndex = -1;
                bookId = -1;
                biblespos = -1;
                bookPosition = -1;

                try {
                    dbHelper = new BibleDatabase(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Object lastConfig = t();
                try {
                    isRestoring = getIntent().getBooleanExtra("verseofday_check", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Intent extras are read only when t() returns null. Otherwise bookIndex stays
                // -1 and chapterPosition stays 0.
                if (lastConfig == null) {
                    try {
                        String booksIndex = getIntent().getExtras().getString("Bindex");
                        bookIndex = Integer.parseInt(booksIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bookIndex = -1;
                    }
                    if (isRestoring == true) {
                        bibleFlag = getIntent().getExtras().getInt("flag_verse");
                        // On the verse-of-day path, "flag_verse" is stored one lower, so 3 becomes
                        // 2, and verseOfDayMode is set to 1. The plain path reads "flag" with a
                        // default of -1.
                        bibleFlag = bibleFlag - 1;
                        verseOfDayMode = 1;
                    } else {
                        bibleFlag = getIntent().getExtras().getInt("flag",
                                -1);
                    }
                    // "Bspos" defaults to 1 when absent.
                    chapterPosition = getIntent()
                            .getExtras().getInt("Bspos", 1);
                }
                bookNames2 = getResources().getStringArray(R.array.Book);

                // Clamps the start chapter to at least 1, which also covers the 0 left when the
                // extras were not read.
                if (chapterPosition < 1) {
                    chapterPosition = 1;
                }
                // Only a positive book number opens the chapter cursor, saves the position and
                // creates the lists. Otherwise bookId stays -1.
                if (bookIndex > 0) {
                    startChapter = chapterPosition;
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
                    // Only modes 1 and 0 restyle the chapter button; any other value leaves its
                    // default look.
                    if (AdManager.fontColorMode == 1) {
                        chapterButton.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        try {
                            // setBackground exists only from API 16, so older levels use the
                            // deprecated setBackgroundDrawable with the same drawable.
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
                            // The selector list replaces the plain white set above. If parsing
                            // fails, the plain colour remains.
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
                homebutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent returnIntent = new Intent();
                            // Result code 111 tells the caller that the home button closed this
                            // screen.
                            setResult(111, returnIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                audioToggle2 = findViewById(R.id.audio);

                // Navigation controls start enabled; openDecryptedNotes enables the same set
                // again.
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
                // The chapter button text is fixed at 16 sp whatever the reading font size.
                chapterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // bookId is 1-based here, so book 1 takes its name from bookNames2[0].
                chapterButton.setText(bookNames2[bookId - 1] + " "
                        + chapterPosition);
                // currentChapter is static, so the last value set is seen by every instance.
                currentChapter = chapterPosition;
                setupPager(chapterPosition);

                favoriteIcon = (ImageView) findViewById(R.id.next);

                prevButton = (ImageView) findViewById(R.id.prev);


                leftNavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (pagerAdapter != null && viewPager != null) {
                                int pagerPosition = viewPager.getCurrentItem();
                                if (pagerPosition >= 0) {
                                    // At the first page this asks for item -1. ViewPager clamps it
                                    // to 0, so the page stays put while the verse selection is
                                    // still cleared.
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
                nextButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (pagerAdapter != null) {
                                int count = pagerAdapter.getCount();
                                if (viewPager != null) {
                                    int pagerPosition = viewPager.getCurrentItem();
                                    // This test always holds for a valid page index. Moving past
                                    // the last page is stopped by ViewPager clamping the item to
                                    // count - 1.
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

                chapterButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openChapterList();
                        // The ad reload runs after the chapter list opens, on every press.
                        loadAd();
                    }

                    private void loadAd() {
                        try {
                            // An ad request is made only when the user is not ad-free.
                            if (!AdManager.adFree) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
     * Stores the book as a zero-based index, so bookId 5 is saved as "biblepos" 4. "bibleflag" is
     * read and written back with the same value, and "biblespos" receives the current biblespos
     * field.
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


}
