package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
        ViewPager viewPager;
        private BibleDatabase dbHelper;
        private int bookPosition;
        int chapterCount, savedBook, pendingVerse, lastPosition;
        public int bibleFlag;
        public int selectedPosition;
        private int biblespos, bookId;
        private Cursor bibleCursor, chapterCursor;
        public static VerseAdapter verseAdapter;
        private FloatingActionButton fabFavorite, fabSearch, fabCopy, bookmarkFab2, colorFab, bookmarkFab, fabBookmark;
        private DrawerLayout drawerLayout;
        ActionBarDrawerToggle drawerToggle;
        private RelativeLayout fabLayout1, fabLayout2, fabLayout5, fabLayout6, copyLayout, bottomBar, bookmarkLayout;
        BiblePagerAdapter pagerAdapter;
        public static SparseBooleanArray checkedVerses;
        private TextView captionSix, captionSeven, captionOne, captionThree, bookTitleText, bookText, bookmarkLabel;
        String bookTitle, bookFilter;
        String[] bookNames2;
        Boolean busyFlag, bookmarkFlag;
        ImageView searchButton, settingsButton;
        Animation fabAnimation;
        /**
         * This 1-based chapter number is updated on every page change and reset to 1 when a new
         * book is loaded.
         */
        static int currentChapter;
        Button chapterButton;
        RelativeLayout nextButtonLayout, leftNavLayout;
        boolean hasLoaded, adsLoaded;
        SeekBar seekBar;
        ListView chapterList;
        AdView adView;
        ToggleButton toggleButton;
        LinearLayout backgroundLayout;

        CustomSpinner bookSpinner, chapterSpinner;
        Toolbar toolbar;

        private class ChapterItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    if (BibleDetailActivity.this.drawerLayout.C(3)) {
                        BibleDetailActivity.this.drawerLayout.d(3);
                    }
                    // The flag is reset before loadChapter because setupPager passes bibleFlag
                    // into the new pager adapter.
                    BibleDetailActivity.this.bibleFlag = -1;
                    // List positions are 0-based and book numbers 1-based, so row 0 opens book 1.
                    BibleDetailActivity.this.loadChapter(i + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void shareVerse(String s) {
            try {
                // Navigation controls are re-enabled before the text is built, so they come back
                // on even if sharing throws later.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);
                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);
                // The "~" markers become spaces, "<br>" and "<br/>" become newlines, and the
                // remaining bold/font tags are removed, leaving plain text for the share intent.
                s = (this.formatShareText(s)).replace('~', ' ');
                s = s.replace("<font><strong><small>", "");
                s = s.replace("</small></strong></font>", "");
                s = s.replace("<br/>", "\n");
                s = s.replace("</b>", "");
                s = s.replace("<br>", "\n");
                s = s.replace("<b>", "");
                s = s.replace("<b/>", "");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", s);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(com.soltanex.marathibible.R.string.app_name) + " 2.8");
                startActivity(Intent.createChooser(intent, "Share Application " + getResources().getString(com.soltanex.marathibible.R.string.app_name) + " 2.8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void loadAd() {
            try {
                // Ad-free mode skips the ad request entirely.
                if (AdManager.adFree) {
                    return;
                }
                adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setupPager(int i) {
            try {
                viewPager = (ViewPager) findViewById(com.soltanex.marathibible.R.id.viewpager);
                int i2 = AdManager.fontColorMode;
                if (i2 == 1) {
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.black));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.black));
                } else if (i2 == 0) {
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.white));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, com.soltanex.marathibible.R.color.white));
                }
                // chapterCursor must already be set, as loadChapter does, because its row count
                // becomes the number of pager pages.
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
                                // A failed decrypt still adds an entry, the literal "data", so
                                // verseList gets exactly one item per cursor row and positions
                                // stay lined up with the rows.
                                verseList.add(str);
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<ArrayList<String>> highlightRanges = dbHelper.getBookmarkRows();
                    // Each range holds two numeric strings that are parsed and passed to
                    // queryVerses. A value that fails to parse goes to the outer catch, which
                    // skips every remaining range.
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
                // Rows from the version cursors come first in verseList, followed by the rows of
                // each highlight range in order.
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                int i4 = i;
                ArrayList<ArrayList<String>> bookmarks;
                try {
                    bookmarks = dbHelper.getHighlightRows();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the adapter is handed null bookmarks rather than an empty list.
                    bookmarks = null;
                }
                pagerAdapter = new BiblePagerAdapter(this, chapterCount, arrayList, arrayList2, verseList, i4, bibleFlag, 0, bookmarks);
                viewPager.setAdapter(pagerAdapter);
                viewPager.c(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float f, int i2) {
                    }

                    @Override
                    public void d(int i) {
                    }

                    @Override
                    public void b(int i) {
                        // The pager reports a 0-based page; add one to get the 1-based chapter, so
                        // page 0 shows "<book> 1".
                        i++;
                        try {
                            // bookId is 1-based while bookNames2 is 0-based. A bad index only
                            // skips the button update, not the save below.
                            chapterButton.setText(bookNames2[bookId - 1] + " " + i);
                            currentChapter = i;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                            // The saved "biblespos" value is the 1-based chapter number.
                            edit.putInt("biblespos", i);
                            // commit() writes synchronously, so the saved chapter is on disk
                            // before the rest of this callback runs.
                            edit.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (busyFlag) {
                                busyFlag = Boolean.valueOf(false);
                                hideFabMenu();
                                // Setting the adapter again moves the pager back to its first
                                // page, so the current page is restored right after.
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
                // Chapters are 1-based and pages 0-based, so chapter 1 opens page 0.
                viewPager.setCurrentItem(i - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setupDrawerToggle() {
            try {
                // The app name serves as both the open and the close description for the drawer
                // toggle.
                this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, com.soltanex.marathibible.R.string.app_name, com.soltanex.marathibible.R.string.app_name);
                this.drawerToggle.m();
                this.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BibleDetailActivity.this.drawerLayout.C(3)) {
                            BibleDetailActivity.this.drawerLayout.d(3);
                        } else {
                            BibleDetailActivity.this.drawerLayout.K(3);
                        }
                    }
                });
                this.drawerToggle.h(false);
                this.drawerToggle.i(com.soltanex.marathibible.R.drawable.menu_list_selector);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the cleaned text of verse i in the pager's current chapter. It returns null when
         * no row matches, and the raw column value when the lookup throws. If decryption fails, it
         * returns "data" followed by a newline.
         */
        private String getVerseText(int i) {
            int i2 = -1;
            String str2 = null;
            Cursor verseCursor;
            String str;
            try {
                if (viewPager != null) {
                    // The chapter is read from the visible page and also stored in biblespos. With
                    // no pager, -1 is passed as the chapter.
                    i2 = viewPager.getCurrentItem() + 1;
                    biblespos = i2;
                }
                verseCursor = dbHelper.getVerseCursor(bookId, i2, i);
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
                    str = new CryptoHelper(this).decrypt(str2);
                    str = str.replace("$", ",");
                    str = verseCursor.getString(verseCursor.getColumnIndex("Version")) + "  " + str;
                    // Only whole-word " he " with a space on each side is capitalised. This runs
                    // after the version prefix is added, so the prefix can also match.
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
                // The trailing newline separates verses when several results are concatenated.
                return (str.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>", "") + "\n");
            } catch (Exception e) {
                e.printStackTrace();
                return str2;
            }
        }


        /**
         * Despite its name, i is a 1-based book number. Valid input opens that book at chapter 1,
         * while i <= 0 only clears the busy state and loads an ad.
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
                    Cursor queryChapters = dbHelper.getChapterCursor(i);
                    Cursor queryVerses = dbHelper.getVerseCursor(i, 1, -1);
                    savedBook = i;
                    pendingVerse = 1;
                    lastPosition = -1;
                    // Both cursors are assigned before saveBiblePosition and setupPager, which run
                    // on the new book.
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
         * setVisibility(8) is View.GONE. Clicks are turned off so the animating views stop taking
         * taps.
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
            fabLayout1.setVisibility(8);
            fabLayout2.setVisibility(8);
            bookmarkLayout.setVisibility(8);
            bottomBar.setVisibility(8);
            fabLayout5.setVisibility(8);
            copyLayout.setVisibility(8);
            fabLayout6.setVisibility(8);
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
    }
