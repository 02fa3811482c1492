package com.soltanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.soltanex.adapter.VerseHistoryAdapter;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;
import ads.AdManager;
import app.core.database.BibleDatabase;

import java.util.ArrayList;

public class VerseHistoryActivity extends Activity {
    RelativeLayout chapterLayout;
    RelativeLayout notesLayout;
    RelativeLayout bookmarkLayout;
    FloatingActionButton gotoVerseFab;
    TextView gotoVerseText;
    FloatingActionButton deleteFab;
    TextView deleteText;
    FloatingActionButton shareFab;
    TextView shareText;
    ListView verseList = null;
    LinearLayout adLayout;
    ArrayList<String> verseTexts;
    ArrayList<String> verseReferences;
    ArrayList<String> verseKeys;
    VerseHistoryAdapter adapter;
    private BibleDatabase database;
    Boolean selectionMode = false;
    static int bookIndex;
    static int chapterIndex;
    static int verseIndex;
    int selectedIndex = -1;
    RelativeLayout actionBarLayout;
    Animation fabOpenAnim ;
    Animation fabCloseAnim ;
    AdManager settings=AdManager.getInstance();

    /**
     * Shows a Yes/No prompt; only "Yes" deletes, and the selection is not cleared here, since the
     * list reload that follows builds a fresh adapter.
     */
    private void confirmDeleteVerses() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(VerseHistoryActivity.this);

            builder.setMessage("Do you want to delete the selected verses?");
            builder.setCancelable(true);

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                SparseBooleanArray checkedItems = adapter.getCheckedItems();
                                String sortedPositions = "";
                                int[] sortedIndices = null;

                                // Checked positions are joined in reverse, then parseSortIndices
                                // sorts them ascending: keys 2 and 5 give "5~2~", which splits to
                                // ["5","2"] because split drops the trailing empty piece, then
                                // sorts to [2,5].
                                for (int i = checkedItems.size() - 1; i >= 0; i--) {
                                    sortedPositions += checkedItems.keyAt(i) + "~";
                                }
                                // With nothing checked the string stays empty and is never parsed;
                                // the loop below then runs zero times.
                                if (!sortedPositions.equalsIgnoreCase("")) {
                                    sortedIndices = parseSortIndices(sortedPositions);
                                }

                                int dummyIndex = 0;
                                // sortedIndices[i] is paired with the i-th checked entry, so both
                                // must count the same entries. The three lists are not changed
                                // inside this loop, so every index still points at the row the
                                // user picked.
                                for (int i = 0; i < checkedItems.size(); i++) {
                                    if (checkedItems.valueAt(i)) {
                                        if (sortedIndices != null) {
                                            dummyIndex = sortedIndices[i];
                                        }
                                        // A row is identified by its key, text and reference
                                        // together, taken from the same position in the three
                                        // parallel lists.
                                        database.deleteVerseHistory(verseKeys.get(dummyIndex), verseTexts.get(dummyIndex), verseReferences.get(dummyIndex));
                                    }
                                }

                                // Rebuilds the lists and the adapter from the database, which also
                                // drops every check mark.
                                loadVerseHistory();

                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static book, chapter and verse numbers, so shareSelected must set them before
     * calling this.
     */
    private void shareVerse(String verse) {
        adapter.clearChecked();
        // Tildes become spaces, then the markup added by shareSelected is stripped.
        // "t<br><b>R</b><br><br>" becomes "t\nR\n\n", and removing "\n\n" leaves "t\nR". The "00"
        // prefix is always added in front.
        String shareText = "00" + replaceTildes(verse).replace('~', ' ')
                .replace("<font><strong><small>", "")
                .replace("</small></strong></font>", "")
                .replace("<br/>", "\n")
                .replace("</b>", "")
                .replace("<br>", "\n")
                .replace("<b>", "")
                .replace("<b/>", "")
                .replace("\n\n", "");

        Intent obj_intent = new Intent(getApplicationContext(),
                DefaultImageShareActivity.class);

        Bundle b = new Bundle();
        b.putString("text", shareText);
        b.putInt("book", bookIndex);
        b.putInt("chap", chapterIndex);
        b.putInt("verse", verseIndex);

        obj_intent.putExtras(b);

        startActivity(obj_intent);
    }

    /**
     * Layouts become INVISIBLE and keep their space; buttons and labels become GONE and also stop
     * taking clicks.
     */
    private void hideControls() {
        try {
            chapterLayout.setVisibility(View.INVISIBLE);
            notesLayout.setVisibility(View.INVISIBLE);
            bookmarkLayout.setVisibility(View.INVISIBLE);
            gotoVerseFab.setVisibility(View.GONE);
            gotoVerseText.setVisibility(View.GONE);
            deleteFab.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            shareFab.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            gotoVerseFab.setClickable(false);
            gotoVerseText.setClickable(false);
            deleteFab.setClickable(false);
            deleteText.setClickable(false);
            shareFab.setClickable(false);
            shareText.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the call throws, the error is printed and the input comes back unchanged.
     */
    private String replaceTildes(String verse) {
        try {
            verse = verse.replace('~', ' ');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verse;
    }

    /**
     * Opens the reader at the verse of the last checked row; with several rows checked, only the
     * last one counts.
     */
    private void openBibleDetail() {
        try {
            String[] books = getResources().getStringArray(R.array.Book);

            SparseBooleanArray checkedItems = adapter.getCheckedItems();
            String indexes = "";
            int[] sortedIndexes = null;
            for (int i = checkedItems.size() - 1; i >= 0; i--) {
                indexes += checkedItems.keyAt(i) + "~";
            }
            if (!indexes.equalsIgnoreCase("")) {
                sortedIndexes = parseSortIndices(indexes);
            }

            int dummyIndex = 0;
            String index = "";
            // Each pass overwrites index, so only the last checked row's reference is kept.
            for (int i = 0; i < checkedItems.size(); i++) {
                if (checkedItems.valueAt(i)) {
                    if (sortedIndexes != null) {
                        dummyIndex = sortedIndexes[i];
                    }
                    index = verseReferences.get(dummyIndex);
                }
            }

            // The reference is split at ":" into name-and-chapter and verse. "w B C 3:16" gives "w
            // B C 3" and "16". Without a ":" both stay null.
            String[] split = index.split(":");
            String verseName = null;
            String verse = null;
            if (split.length > 1) {
                verseName = split[0];
                verse = split[1];
            }

            String[] verseNameSplit = new String[0];
            if (verseName != null) {
                verseNameSplit = verseName.split(" ");
            }
            String chapter;
            // Token 0 is always skipped, the last token is the chapter, and the tokens between
            // form the book name. Four tokens "w B C 3" give name "B C" and chapter "3". With
            // fewer than three tokens the else branch indexes past the end, the exception is
            // caught, and nothing opens.
            if (verseNameSplit.length > 4) {
                verseName = verseNameSplit[1] + " " + verseNameSplit[2]
                        + verseNameSplit[3];
                chapter = verseNameSplit[4];
            } else if (verseNameSplit.length > 3) {
                verseName = verseNameSplit[1] + " " + verseNameSplit[2];
                chapter = verseNameSplit[3];
            } else {
                verseName = verseNameSplit[1];
                chapter = verseNameSplit[2];
            }

            int bookIndex = 0;
            // Spaces are removed from both sides and the match ignores case. If several books
            // match, the last one wins; if none does, the first book is used.
            for (int i = 0; i < books.length; i++) {
                String book = books[i].replace(" ", "");
                verseName = verseName.replace(" ", "");
                if (verseName.equalsIgnoreCase(book)) {
                    bookIndex = i;
                }
            }

            // Despite its name, this holds the 1-based book number as a string, sent as "Bindex".
            String chapterIndex = String.valueOf(bookIndex + 1);
            String verseIndex = null;
            if (verse != null)
                verseIndex = verse.trim();
            int chapterNo = Integer.parseInt(chapter);
            // A null or non-numeric verse throws here; the exception is caught and no screen
            // opens.
            int verseNo = Integer.parseInt(verseIndex);

            Intent gotoDetailIntent = new Intent(this, BibleDetailActivity.class);
            Bundle b = new Bundle();

            b.putString("Bindex", chapterIndex);
            b.putInt("Bspos", chapterNo);
            b.putInt("flag_verse", verseNo);
            b.putBoolean("verseofday_check", true);
            gotoDetailIntent.putExtras(b);

            // Request code 111. The result check below tests the result code, not this request
            // code.
            startActivityForResult(gotoDetailIntent, 111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever count holds, the text is always sent on to shareVerse.
     */
    private void shareWithIndices(int count, String shareText, String indices) {
        if (count == 2) {
            String[] split = indices.split("~");
            int[] intIndices = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                intIndices[i] = Integer.parseInt(split[i]);
            }
        }
        shareVerse(shareText);
    }

    private void showControls() {
        try {
            chapterLayout.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.VISIBLE);
            bookmarkLayout.setVisibility(View.VISIBLE);
            gotoVerseFab.setVisibility(View.VISIBLE);
            gotoVerseText.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            shareFab.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);
            gotoVerseFab.setClickable(true);
            gotoVerseText.setClickable(true);
            deleteFab.setClickable(true);
            deleteText.setClickable(true);
            shareFab.setClickable(true);
            shareText.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each history row holds the key at 0, the text at 1 and the reference at 2. The three lists
     * stay parallel, so one position means the same row in all of them.
     */
    private void loadVerseHistory() {
        try {
            ArrayList<ArrayList<String>> verseHistory = database.getVerseHistory();

            verseTexts = new ArrayList<>();
            verseReferences = new ArrayList<>();
            verseKeys = new ArrayList<>();

            for (int i = 0; i < verseHistory.size(); i++) {
                verseKeys.add(verseHistory.get(i).get(0));
                verseTexts.add(verseHistory.get(i).get(1));
                verseReferences.add(verseHistory.get(i).get(2));
            }
            // A new adapter is made instead of refreshing the old one, so no checked state
            // survives the reload.
            adapter = new VerseHistoryAdapter(VerseHistoryActivity.this, verseTexts, verseReferences, verseKeys);
            verseList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a "~"-joined list of integers and sorts it ascending with a bubble sort. If a piece
     * fails to parse, the error is printed and the array is returned as filled so far, with zeros
     * in the rest and unsorted. Callers skip this method for an empty list.
     */
    public int[] parseSortIndices(String indexList) {
        int[] intArray = new int[0];
        try {
            String[] split = indexList.split("~");
            intArray = new int[split.length];
            for (int i = 0; i < split.length; i++)
                intArray[i] = Integer.parseInt(split[i]);
            for (int i = 0; i < intArray.length; i++)
                for (int j = 1; j < intArray.length - i; j++) {
                    if (intArray[j - 1] > intArray[j]) {
                        int temp = intArray[j - 1];
                        intArray[j - 1] = intArray[j];
                        intArray[j] = temp;
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intArray;
    }

    /**
     * Joins every checked verse into one share text. The book, chapter and verse numbers come only
     * from the last checked row, using the same parsing as openBibleDetail.
     */
    public void shareSelected() {
        try {
            SparseBooleanArray checked = adapter.getCheckedItems();
            String[] books = getResources().getStringArray(R.array.Book);

            String indexes = "";
            int[] sortedIndexes = null;
            for (int i = checked.size() - 1; i >= 0; i--) {
                indexes += checked.keyAt(i) + "~";
            }
            if (!indexes.equalsIgnoreCase("")) {
                sortedIndexes = parseSortIndices(indexes);
            }

            int dummyIndex = 0;
            String index = "";
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    if (sortedIndexes != null) {
                        dummyIndex = sortedIndexes[i];
                    }
                    index = verseReferences.get(dummyIndex);
                }
            }

            String[] split = index.split(":");
            String verseName = null;
            String verse = null;
            if (split.length > 1) {
                verseName = split[0];
                verse = split[1];
            }

            String[] verseNameSplit = new String[0];
            if (verseName != null) {
                verseNameSplit = verseName.split(" ");
            }
            String chapter;
            if (verseNameSplit.length > 4) {
                verseName = verseNameSplit[1] + " " + verseNameSplit[2]
                        + verseNameSplit[3];
                chapter = verseNameSplit[4];
            } else if (verseNameSplit.length > 3) {
                verseName = verseNameSplit[1] + " " + verseNameSplit[2];
                chapter = verseNameSplit[3];
            } else {
                verseName = verseNameSplit[1];
                chapter = verseNameSplit[2];
            }

            int bookIndex = 0;
            for (int i = 0; i < books.length; i++) {
                String book = books[i].replace(" ", "");
                verseName = verseName.replace(" ", "");
                if (verseName.equalsIgnoreCase(book)) {
                    bookIndex = i;
                }
            }

            // The static fields carry the numbers into shareVerse; they are shared by every
            // instance of this screen.
            VerseHistoryActivity.bookIndex = bookIndex + 1;
            String verseIndex = null;
            if (verse != null)
                verseIndex = verse.trim();
            VerseHistoryActivity.chapterIndex = Integer.parseInt(chapter);
            VerseHistoryActivity.verseIndex = Integer.parseInt(verseIndex);

            String shareText = "";
            String idToPass = "";
            // Verses are added in ascending list order, each followed by its reference in bold and
            // two line breaks, which shareVerse turns back into text.
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    if (sortedIndexes != null) {
                        dummyIndex = sortedIndexes[i];
                    }
                    shareText += verseTexts.get(dummyIndex);
                    shareText += "<br><b>" + verseReferences.get(dummyIndex) + "</b><br><br>";
                    int cnt = dummyIndex + 1;
                    // Positions are sent as 1-based numbers: rows 0 and 3 give "1~4~".
                    idToPass += cnt + "~";
                }
            }
            shareWithIndices(2, shareText, idToPass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // A result code of 111 from the opened screen closes this one as well.
            if (resultCode == 111) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While rows are selected, Back only clears the selection and hides the actions; it
            // does not leave the screen.
            if (selectionMode) {
                adapter.clearChecked();
                adapter.notifyDataSetChanged();
                selectionMode = false;
                hideControls();
            } else {
                if (AdManager.admobInterstitialInstance != null) {
                    if (AdManager.admobInterstitialInstance.isLoaded()) {
                        if (AdManager.isAppInForeground(getApplicationContext()))
                            AdManager.admobInterstitialInstance.show();
                    }
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_of_verse);
        try {
            verseList = (ListView) findViewById(R.id.verseListview);
            ImageView backBtn = (ImageView) findViewById(R.id.imgviewback);
            ImageView mainPageBtn = (ImageView) findViewById(R.id.mainpage);
            adLayout = (LinearLayout) findViewById(R.id.linear_ad);
            chapterLayout = (RelativeLayout) findViewById(R.id.chapter_layout);
            notesLayout = (RelativeLayout) findViewById(R.id.notes_layout);
            bookmarkLayout = (RelativeLayout) findViewById(R.id.bmark_layout);
            gotoVerseFab = (FloatingActionButton) findViewById(R.id.gotoverseFAB);
            gotoVerseText = (TextView) findViewById(R.id.gotoverseTV);
            deleteFab = (FloatingActionButton) findViewById(R.id.deleteFAB);
            deleteText = (TextView) findViewById(R.id.deleteTV);
            shareFab = (FloatingActionButton) findViewById(R.id.shareFAB);
            shareText = (TextView) findViewById(R.id.shareTV);
            TextView actionBarTitle = (TextView) findViewById(R.id.txtnotes);
            actionBarTitle.setTypeface(AdManager.myriadFont, Typeface.BOLD);
            fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            verseTexts = new ArrayList<>();
            verseReferences = new ArrayList<>();
            verseKeys = new ArrayList<>();
            database = new BibleDatabase(VerseHistoryActivity.this);

            MobileAds.initialize(VerseHistoryActivity.this,
                    AdManager.admobAppId);

            AudienceNetworkAds.initialize(this);
            actionBarLayout = (RelativeLayout) findViewById(R.id.actionBar);

            // Replaced below: a view keeps only its last click listener, so these two buttons end
            // up calling finish() directly.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            mainPageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            // A value of 0 and a value of 1 both give the title the same blue; 1 also darkens the
            // action bar.
            if (AdManager.fontColorMode == 0) {
                actionBarTitle.setTextColor(Color.parseColor("#007eff"));
            }

            // dark mode
            if (AdManager.fontColorMode == 1) {
                actionBarLayout.setBackgroundColor(Color.parseColor("#000000"));
                actionBarTitle.setTextColor(Color.parseColor("#007eff"));
            }

            View view = findViewById(R.id.view);

            // Loads the history inline, filling the lists created above in the same order as
            // loadVerseHistory.
            ArrayList<ArrayList<String>> verseHistory = database.getVerseHistory();
            for (int i = 0; i < verseHistory.size(); i++) {
                verseKeys.add(verseHistory.get(i).get(0));
                verseTexts.add(verseHistory.get(i).get(1));
                verseReferences.add(verseHistory.get(i).get(2));
            }
            adapter = new VerseHistoryAdapter(VerseHistoryActivity.this, verseTexts, verseReferences, verseKeys);
            verseList.setAdapter(adapter);

            if (AdManager.fontColorMode == 0) {
                verseList.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (AdManager.fontColorMode == 1) {
                verseList.setBackgroundColor(Color.parseColor("#000000"));
                actionBarTitle.setTextColor(Color.parseColor("#007eff"));
            }

            try {
                if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.FROYO) {
                    // The value of AdManager.adProvider decides which of the two ad calls runs; an
                    // ad failure is caught here so the list setup below still runs.
                    if(AdManager.adProvider.equalsIgnoreCase("1"))
                        AdManager.showAdByType(VerseHistoryActivity.this,adLayout,AdManager.admobBannerAdId,AdManager.adBannerType);
                    else
                        AdManager.showBannerAd(VerseHistoryActivity.this,adLayout,AdManager.fbBannerAdId,AdManager.adBannerType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Replaced by the listener set near the end of this method, which opens the reader
            // without checking visibility.
            chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (chapterLayout.getVisibility() == View.VISIBLE) {
                            openBibleDetail();
                            hideControls();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            gotoVerseFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openBibleDetail();
                        hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            gotoVerseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openBibleDetail();
                        hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            notesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        confirmDeleteVerses();
                        hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            deleteFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        confirmDeleteVerses();
                        hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        confirmDeleteVerses();
                        hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mainPageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openBibleDetail();
                        hideControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Toggles the tapped row, then sets selection mode from the checked count: no checks
            // leaves the mode, and the first check enters it. Both API branches do the same thing.
            verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        adapter.notifyDataSetChanged();
                        adapter.toggleSelection(position, 1);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if(adapter.getCheckedCount()==0){
                                selectionMode=false;
                                hideControls();
                            }else
                            if (!selectionMode) {
                                showControls();
                                selectionMode = true;
                            }
                        } else {
                            if(adapter.getCheckedCount()==0){
                                selectionMode=false;
                                hideControls();
                            }else
                            if (!selectionMode) {
                                showControls();
                                selectionMode = true;
                            }
                        }

                        SparseBooleanArray checked = adapter.getCheckedItems();
                        // The buttons shown depend on the number of checked entries. With exactly
                        // one, every action is available. With none, all are hidden. With several,
                        // "go to verse" is hidden and made unclickable, because openBibleDetail
                        // would use only the last row.
                        if (checked.size() == 1) {
                            chapterLayout.setVisibility(View.VISIBLE);
                            notesLayout.setVisibility(View.VISIBLE);
                            bookmarkLayout.setVisibility(View.VISIBLE);
                            gotoVerseFab.setVisibility(View.VISIBLE);
                            gotoVerseText.setVisibility(View.VISIBLE);
                            deleteFab.setVisibility(View.VISIBLE);
                            deleteText.setVisibility(View.VISIBLE);
                            shareFab.setVisibility(View.VISIBLE);
                            shareText.setVisibility(View.VISIBLE);

                        } else if (checked.size() == 0) {
                            chapterLayout.setVisibility(View.INVISIBLE);
                            notesLayout.setVisibility(View.INVISIBLE);
                            bookmarkLayout.setVisibility(View.INVISIBLE);
                            gotoVerseFab.setVisibility(View.GONE);
                            gotoVerseText.setVisibility(View.GONE);
                            deleteFab.setVisibility(View.GONE);
                            deleteText.setVisibility(View.GONE);
                            shareFab.setVisibility(View.GONE);
                            shareText.setVisibility(View.GONE);

                        } else {
                            gotoVerseFab.setVisibility(View.GONE);
                            gotoVerseText.setVisibility(View.GONE);
                            chapterLayout.setVisibility(View.INVISIBLE);
                            notesLayout.setVisibility(View.VISIBLE);
                            bookmarkLayout.setVisibility(View.VISIBLE);
                            deleteFab.setVisibility(View.VISIBLE);
                            deleteText.setVisibility(View.VISIBLE);
                            shareFab.setVisibility(View.VISIBLE);
                            shareText.setVisibility(View.VISIBLE);
                            gotoVerseFab.setClickable(false);
                            gotoVerseText.setClickable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            hideControls();
            if(adapter!=null){
                adapter.clearChecked();
                adapter.notifyDataSetChanged();
                selectionMode=false;
            }
            if(verseList!=null){
                // Redraws the rows so cleared check marks and a changed color mode show right
                // away.
                verseList.invalidateViews();
                if (AdManager.fontColorMode == 0) {
                    verseList.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if (AdManager.fontColorMode == 1) {
                    verseList.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
