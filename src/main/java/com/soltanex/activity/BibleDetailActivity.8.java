package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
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
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import ads.AdManager;
import app.core.database.BibleDatabase;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;
import java.util.ArrayList;

/**
 * Shows a book's chapters as pages and lets the user select verses to act on, highlight or
 * bookmark them.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * These static fields are shared by every instance. checkedVerses and selectedVerses are keyed
     * by adapter position, which is 0-based, so verse numbers are key + 1.
     */
    public static SparseBooleanArray checkedVerses;
    static String selectedText;
    public static VerseAdapter verseAdapter;
    static int currentChapter;
    public static SparseBooleanArray selectedVerses;

    private Cursor c3;
    private BibleDatabase dbHelper;
    ArrayList<String> bookmarkVerseTexts;
    public int pagePosition;

    private int bookId, bookPosition;
    ViewPager viewPager;
    private RelativeLayout bookmarkLayout;
    private RelativeLayout bottomBar;
    int intType;
    Button actionButton;
    int pendingVerse,currentVerse2;
    CustomSpinner bookSpinner;
    Button chapterButton;
    int lastBook;
    AdManager adHelper;
    ImageView textsettings;
    RelativeLayout nexttext,backtext;
    private TextView headerText;
    BiblePagerAdapter pagerAdapter;
    View overlayView;
    private Animation hideAnimation;
    boolean hasLoaded;
    private FloatingActionButton fabAddCustomTag;
    private FloatingActionButton fabShare;
    private FloatingActionButton fabBookmark;
    private FloatingActionButton fabSearch;
    private FloatingActionButton fabColor;
    private FloatingActionButton fabCopy;
    private FloatingActionButton fabFavorite;
    View bottomPanel;
    String bookTitle;
    String bookFilter;
    Boolean pendingFlag;
    Boolean activeFlag;
    Boolean busyFlag;

    String darkRedHighlight, darkYellowHighlight, darkAmberHighlight, darkOrangeHighlight, darkLavenderHighlight, darkRosyHighlight, darkBlueHighlight, darkSteelHighlight, darkMagentaHighlight, darkPinkHighlight, darkTanHighlight, darkOliveHighlight;

    /**
     * Binds one verse per row. Because rows are recycled, every style a bind can set must be reset
     * or overwritten on the next bind.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        int chapterIndex, bookIndex, rowHeight;
        public RecyclerView recyclerView;
        Context context;
        ArrayList<String> verses;
        String[] verseNames;
        ArrayList<String> bookmarks;
        ArrayList<String> thirdColumn;
        ArrayList<ArrayList<String>> highlightRanges = null;
        SparseBooleanArray checkedItems;

        public class VerseViewHolder extends RecyclerView.ViewHolder {
            TextView verseText;
            ImageView bookmarkIcon;
            RelativeLayout itemLayout;
            RelativeLayout highlightLayout;
            LinearLayout adContainer;

            public VerseViewHolder(View v) {
                super(v);
            }

        }


        @Override
        public void onBindViewHolder(final VerseViewHolder holder, final int position) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the view at click time, not taken from the bound
                    // position, so a recycled row reports the verse it shows now.
                    int selectedItem = recyclerView.getChildAdapterPosition(v);
                    try {
                        toggleVerseSafely(selectedItem);
                        // Every row is rebound so its selection styling follows the new checked
                        // state.
                        verseAdapter.notifyDataSetChanged();

                        getSelectedItemCount();
                        try {
                            // While the bottom panel is not GONE, a tap only toggles the verse and
                            // leaves the fab menu and pager as they are.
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
                                nexttext.setEnabled(true);
                                backtext.setEnabled(true);


                                textsettings.setEnabled(true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= 11) {
                            // An empty selection resets busyFlag, hides the fab menu and enables
                            // the pager again. Both SDK branches follow this same rule.
                            if (getSelectedItemCount() == 0) {
                                busyFlag = false;
                                hideFabMenu();
                                if (viewPager != null)
                                    viewPager.setEnabled(true);
                                return;
                            }
                            // busyFlag makes showControls run once per selection rather than on
                            // every extra verse. As a boxed Boolean, a null value throws on
                            // unboxing, and the outer catch absorbs it.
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

            // The fab buttons belong to the activity, so every bind replaces their listeners. The
            // handlers read only shared state and never the bound position, so the last row bound
            // behaves the same as any other.
            try {
                fabBookmark.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            // These actions run only while busyFlag is true, which the row click
                            // sets once a first verse is checked. After the action the checked set
                            // is cleared and the same adapter is reattached to redraw the pages.
                            if (busyFlag) {
                                busyFlag = true;

                                VerseAdapter.this.shareVerses(5, checkedVerses);

                                finishLoading();
                                checkedVerses.clear();

                                if (viewPager != null) {
                                    // setAdapter moves the pager back to its first page, so the
                                    // current page is saved first and restored after.
                                    int position = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(position);
                                }
                            }

                            // hideProgress runs whether or not an action ran, pairing every
                            // showProgress.
                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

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

                fabSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            String bookMessage = "";
                            // SparseBooleanArray keeps keys in ascending order, so walking
                            // backwards puts the highest checked position first. For keys {2, 5}
                            // the string is "5~2~", the first piece is "5", and the verse number
                            // is 6. Keys holding false are included too.
                            for (int i = checkedVerses.size() - 1; i >= 0; i--) {
                                bookMessage += checkedVerses.keyAt(i) + "~";
                            }
                            VerseAdapter.this.shareVerses(7, checkedVerses);
                            // selectedText is read after the call above, so it holds whatever that
                            // call left in it.
                            String verseText = selectedText;

                            verseText = verseText != null ? verseText : null;

                            onBackPressed();

                            // With no checked verses the string is empty and parseInt throws here.
                            // By then onBackPressed has already run, and the catch means the image
                            // activity is not started.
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

                fabColor.setOnClickListener(new View.OnClickListener() {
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

                fabFavorite.setOnClickListener(new View.OnClickListener() {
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

                fabShare.setOnClickListener(new View.OnClickListener() {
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

                fabAddCustomTag.setOnClickListener(new View.OnClickListener() {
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
                    // Setting any listener makes the layout clickable, so taps inside it are
                    // consumed rather than passed to the views behind it.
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
                            // Page index 0 is chapter 1. A null result shows the add button, and
                            // anything else shows the remove button. If the pager is null or the
                            // lookup throws, bookFilter keeps its previous value.
                            int chapterNumber = viewPager.getCurrentItem() + 1;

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
                                    // The chapter bookmark is removed under verse "1" of the
                                    // current chapter.
                                    String verse_no = "1";
                                    dbHelper.deleteBookmark(s_chapter, c_chapter);
                                    Toast.makeText(getApplicationContext(), " Chapter Removed From Bookmark ", Toast.LENGTH_LONG).show();
                                }
                                try {
                                    bookmarkVerseTexts.clear();
                                    try {
                                        ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarkRows();

                                        for (int index = 0; index < bookmarks.size(); index++) {
                                            // Each row's first two fields must parse as ints. A
                                            // bad value throws and stops rebuilding the rest of
                                            // the list, and this local bookId shadows the field
                                            // inside the loop.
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
                                            int zero = -1;
                                            editor.putInt("biblespos", zero);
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

                                        // The page count is the number of rows getChapters returns
                                        // for this book, and the current page is restored after
                                        // reattaching.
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


                    imgMenuItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                // Each swatch string must match a case in the night-mode switch
                                // exactly, including letter case, or no night colour is found for
                                // it.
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
                                // This value has eight digits, so parseColor reads the first pair
                                // as alpha.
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

                    // The button's own label is drawn underlined to show what it applies.
                    underline.setPaintFlags(underline.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    underline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                // "U" and "B" go through the same path as the colours and are
                                // recognised by value in the binding loop.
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
            // The string must parse as an int, and there is no catch around this parse. With 5,
            // pos 5, 10, 15… get an ad slot, which are rows at positions 4, 9 and 14.
            final int adAfterQuotes = Integer.parseInt(AdManager.admobNativeAdId);

            // A zero interval skips the modulo, which would otherwise throw on division by zero.
            // In that case the ad container's visibility is left as the recycled row had it.
            if(adAfterQuotes != 0) {
                if (pos % adAfterQuotes == 0 && !AdManager.adFree && AdManager.isNetworkAvailable(context)) {
                    // In both ad branches the container is set GONE before the show call.
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        holder.adContainer.setVisibility(View.GONE);
                        AdManager.showAdByType(context, holder.adContainer, AdManager.playfairFont, AdManager.fbInterstitialAdId);
                    } else if(AdManager.emptyText.equalsIgnoreCase("2")){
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
            String indexstring = verseNames[position];
            String highlightText = indexstring;

            try{
                // Rows are recycled, so the underline a previous bind may have set is cleared
                // before this verse's styles are applied.
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only modes 1 (white on black) and 0 (black on white) set colours. Any other value
            // keeps whatever colours the recycled row last had.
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

            // A bookmark match needs the exact verse text. A bookmarked row's text colour replaces
            // the mode colour set above, but later selection styling can still override it.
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

                // Each entry is [text, colour]. A null highlightRanges throws here and the catch
                // leaves the verse without highlights.
                for (int i = 0; i < highlightRanges.size(); i++) {
                    String text = highlightRanges.get(i).get(0);
                    String color = highlightRanges.get(i).get(1);
                    textArray.add(text);
                    colorArray.add(color);
                }

                // A highlight applies when the verse text, with spaces removed, appears anywhere
                // inside the stored text with spaces and newlines removed. For example, stored "In
                // the\nbeginning " and verse "In the beginning" both reduce to "Inthebeginning". A
                // short verse inside a longer stored passage matches too, so several entries can
                // add spans to one row.
                for (int x = 0; x < textArray.size(); x++) {
                    String text = textArray.get(x);
                    String verseText = indexstring.trim();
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

                    // "B" and "U" are stored in the same field as colours and are handled before
                    // any colour parsing. Only the last matching entry's typeface or flag changes
                    // the TextView, while every colour match adds its own span.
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
                            // A stored value that Color.parseColor rejects throws here. The outer
                            // catch then abandons the remaining highlights for this verse, but the
                            // text is still set below.
                            color = Color.parseColor(verseColor);
                            // The whole verse gets an underline span, white in day mode and black
                            // in night mode, before its background colour.
                            spannableString.setSpan(new UnderlineStyleSpan(Color.WHITE), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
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
                        spannableString.setSpan(new BackgroundColorSpan(color), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);

                holder.verseText.setText(spannableString);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rows at index lastBook are skipped. Selected rows get orange, underlined text.
            if (lastBook != position && selectedVerses.get(position)) {
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.verseText.setTextColor(Color.parseColor("#f08023"));
                if (AdManager.fontColorMode == 0) {
                    spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, indexstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    final ArrayList<String> textArray = new ArrayList();
                    final ArrayList<String> colorArray = new ArrayList();

                    try {
                        // Night-mode selection uses a stricter rule than the highlight pass above.
                        // The stored text must equal the verse plus "\n", ignoring case, after
                        // double spaces are collapsed. For example, "In  the beginning\n" becomes
                        // "In the beginning\n" and matches "In the beginning". The highlights are
                        // read from the database on every bind of a selected row.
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

            // Checked rows get a fixed light background and black text in both modes, which
            // replaces the mode colours set above.
            if (lastBook != position && checkedItems.get(position)) {

                holder.itemLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                holder.verseText.setTextColor(Color.parseColor("#000000"));
                if (selectedVerses.get(position)) {
                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));

                }
            }

            try {
                // setText is called again so that the spans added by the selection blocks after
                // the earlier setText are applied to the row.
                holder.verseText.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    private class ChapterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapter, View clicked, int position, long id) {
            try {
                // The drawer is closed before loading so the chosen chapter is visible.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

                bibleFlag = -1;

                // List positions are 0-based and chapters are 1-based, so position 0 loads chapter
                // 1.
                loadChapter(position + 1);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Implementing UpdateAppearance marks this span as changing only how text is drawn, not its
     * size or layout.
     */
    final class UnderlineStyleSpan extends CharacterStyle implements
            UpdateAppearance {

        private final int underlineColor;

        public UnderlineStyleSpan(int color) {
            this.underlineColor = color;
        }

        // Draws a coloured underline through the hidden setUnderlineText(int, float); falls back to a plain underline.
        @Override
        public void updateDrawState(TextPaint textPaint) {
            try {
                // The 10.0f is passed as the second argument, the float the looked-up
                // setUnderlineText(int, float) takes. The method is looked up again on every draw.
                // Any failure in the lookup or the call lands in the catch, so the span never
                // throws out of drawing.
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(textPaint, this.underlineColor, 10.0f);
            } catch (Exception e) {
                // The fallback draws the paint's ordinary underline, so underlineColor is not used
                // on this path.
                textPaint.setUnderlineText(true);
            }

        }
    }


}
