/*
 * Lets the user pick a book, chapter and optional verse in three chained spinners, and lists that
 * chapter's decrypted verses in a RecyclerView with ad rows mixed in. Choosing a book fills the
 * chapter spinner. Choosing a chapter fills the verse spinner and calls refreshSearchResults,
 * which reads all three positions, stores the current book, chapter and verse filter, and rebuilds
 * the adapter. Tapping rows toggles their selection and slides in five action buttons, tracked by
 * selectionMode. Each button calls runActionOnSelection, which gathers the selected verses and
 * lets performVerseAction dispatch to bookmarking, image sharing, copying, link sharing or notes.
 */
package com.soltanex.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.adapter.ColorTextAdapter;
import com.soltanex.adapter.SearchResultAdapter;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;
import ads.AdManager;
import app.core.database.BibleDatabase;
import app.core.crypto.CryptoHelper;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The activity is also the adapter's item-click listener, so row taps arrive in onItemClick. The
 * action methods read fields that refreshSearchResults sets (current book, chapter, verse filter
 * and the row lists), so they only make sense after at least one refresh has run.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchActivity extends AppCompatActivity implements SearchResultAdapter.ItemClickListener {

    Button[] verseButtons = new Button[37];
    /**
     * Static, so these values outlive the activity instance. refreshSearchResults writes the last
     * book, chapter and verse filter. runActionOnSelection resets shareVerse to 0 on every call
     * and sets it to the smallest selected position only for the image-share action, which
     * openImageShare then passes on.
     */
    static int lastBook, lastChapter, lastVerse, shareVerse;
    /**
     * A 1-based book number. Every lookup into R.array.Book subtracts one, so it must be at least
     * 1 before buildVerseTitle, buildShareReference or loadVerseText run.
     */
    private int currentBook;
    private int currentChapter;
    /**
     * Holds the verse spinner position when it is above 0, otherwise -1, meaning no single-verse
     * filter. Whenever it is not -1, loadVerseResults bookmarks this verse instead of its
     * argument.
     */
    private int currentVerseFilter;
    private BibleDatabase database;

    AdManager settings = AdManager.getInstance();
    /**
     * Parallel row lists for the adapter. verseTexts holds decrypted verse lines and verseVersions
     * the Version column, and both get an "Ad" entry after every fifth verse so their row indices
     * line up.
     */
    ArrayList<String> verseTexts, verseSubtitles, verseVersions;
    Spinner bookSpinner, chapterSpinner, verseSpinner;

    private int selectedBook;

    LinearLayout adContainer;
    RecyclerView resultList;
    /**
     * False until the first refreshSearchResults call. It changes how a book spinner position maps
     * to a book number: before the first refresh it is position + 1, afterwards the position
     * itself, because position 0 is the leading non-book entry.
     */
    boolean bookSelectionHandled = false;
    public static boolean bookSpinnerTouched;
    int lastClickedPosition;
    /**
     * True while the five action buttons are shown. onItemClick sets it; the action, back,
     * chapter-change and resume paths clear it, each together with animateFabsOut.
     */
    Boolean selectionMode = false;
    int[] selectedVerses;

    private FloatingActionButton fbShareButton, notesButton, copyButton, shareButton, bookmarkButton;
    private TextView fbShareLabel, notesLabel, copyLabel, shareLabel, bookmarkLabel;
    /**
     * The last verse handled by runActionOnSelection's loop, passed to performVerseAction as its
     * single-verse argument; -1 until an action runs.
     */
    int selectedVerse = -1;
    /**
     * When non-null, onResume gives the list focus.
     */
    Parcelable savedListState;
    Animation fabOpenAnim, fabCloseAnim;
    private SearchResultAdapter resultAdapter;
    RelativeLayout mainLayout;
    private String sharedBook;
    private String sharedChapter;
    private String sharedVerses;
    ImageView backButton, dashboardButton;
    Boolean selectionModeSnapshot = false;

    /**
     * Builds a display title: for currentBook 1, currentChapter 3 and verse 16 it is the first
     * book name followed by " 3 :16". runActionOnSelection and shareVerses put it in bold after
     * each verse.
     */
    private String buildVerseTitle(int verse) {
        return getResources().getStringArray(R.array.Book)[currentBook - 1] + " " + currentChapter + " :" + verse;
    }

    /**
     * Joins the same parts with '~' so shareVerses can split them back into book name, chapter and
     * verse. For book 1, chapter 3, verse 16 the result is the first book name followed by
     * "~3~16".
     */
    private String buildShareReference(int verse) {
        return getResources().getStringArray(R.array.Book)[currentBook - 1] + "~" + currentChapter + "~" + verse;
    }

    /**
     * Re-enables the spinners, list and header buttons, then opens NotesActivity with the
     * collected verse text under "notes" and a true "notes_boolean" flag.
     */
    private void openNotes(String notes) {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        Intent notesIntent = new Intent(SearchActivity.this, NotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("notes", notes);
        bundle.putBoolean("notes_boolean", true);
        notesIntent.putExtras(bundle);
        startActivity(notesIntent);
    }

    /**
     * Hands the verse text, the current book and chapter, and the static shareVerse to
     * DefaultImageShareActivity. shareVerse holds the smallest selected position because
     * runActionOnSelection sets it before this action is dispatched.
     */
    private void openImageShare(String text) {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        resultAdapter.clearSelection();
        int chapter = currentChapter;
        int book = currentBook;

        Intent shareIntent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putString("text", text);
        bundle1.putInt("book", book);
        bundle1.putInt("chap", chapter);
        bundle1.putInt("verse", shareVerse);
        shareIntent.putExtras(bundle1);
        startActivity(shareIntent);
    }

    /**
     * Returns one verse as plain text for copying and sharing: the Version column, two spaces and
     * the decrypted TB column, followed by a newline. For example, a decrypted value "a$b" with
     * Version "5" becomes "5  a,b" plus a newline.
     */
    private String loadVerseText(int verse) {
        String[] books = getResources().getStringArray(R.array.Book);
        // This method does not catch exceptions from the cursor reads; they reach
        // runActionOnSelection, whose catch ends the action.
        Cursor verseCursor = database.getVerseCursor(currentBook, currentChapter, verse);
        String chapterTitle = books[currentBook - 1] + " " + currentChapter + " :" + verse;
        String encryptedText = verseCursor.getString(verseCursor.getColumnIndex("TB"));
        // Placeholder kept when decryption fails. Every catch below only logs, so in that case the
        // literal "data" goes through the cleanup and is returned.
        String data = "data";

        try {
            CryptoHelper db = new CryptoHelper(SearchActivity.this);
            data = db.decrypt(encryptedText);
            data = data.replace("$", ",");
            data = verseCursor.getString(verseCursor.getColumnIndex("Version")) + "  " + data;
            // Matches only the lowercase word with a space on both sides, so "he" at the start or
            // end of the text, or before punctuation, is left alone.
            data = data.replace(" he ", " He ");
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

        // The cleanup runs whether or not decryption succeeded. '~' becomes a space, "<br/>"
        // becomes a line break, and the listed font and bold tags are removed, so callers get text
        // free of those tags.
        data = data.replace('~', ' ');
        data = data.replace("<font><strong><small>", "");
        data = data.replace("</small></strong></font>", "");
        data = data.replace("<br/>", "\n");
        data = data.replace("<b/>", "");
        data = data.replace("<b>", "");

        return data + "\n";
    }

    /**
     * Despite its name, this saves a bookmark through database.saveBookmark and shows the returned
     * string as a toast. It then rebuilds the adapter with the bookmark texts read back from
     * getBookmarkCursors, re-enables the controls and closes the action menu.
     */
    private void loadVerseResults(int position) {
        resultAdapter.notifyDataSetChanged();
        try {
            // Use the current verse filter if set, else the given verse
            int targetPosition = (currentVerseFilter != -1) ? currentVerseFilter : position;
            // With currentVerseFilter 12 and position 4, verse 12 is saved; with -1 and position
            // 4, verse 4 is saved. performVerseAction calls this once per selected verse, so while
            // a filter is active each call targets the same verse.
            String firstItem = database.saveBookmark(currentBook, currentChapter, targetPosition);
            firstItem.length();
            Toast.makeText(getApplicationContext(), firstItem, Toast.LENGTH_LONG).show();
            // Collects every row of every bookmark cursor, decrypted and prefixed with its Version
            // column. A row that fails to decrypt adds the literal "data". An exception outside
            // decryption stops the collection but keeps the rows gathered so far.
            ArrayList<String> subItems = new ArrayList<String>();
            List<Cursor> cursor1s = database.getBookmarkCursors();
            Cursor cursor1;

            try {
                for (int i = 0; i < cursor1s.size(); i++) {
                    cursor1 = cursor1s.get(i);
                    if (cursor1.moveToFirst()) {
                        do {
                            String s2 = cursor1.getString(cursor1.getColumnIndex("TB"));
                            s2.replace("<br>", "");
                            String data2 = "data";

                            try {
                                CryptoHelper db1 = new CryptoHelper(SearchActivity.this);
                                data2 = db1.decrypt(s2);
                                data2 = data2.replace("$", ",");
                                data2 = cursor1.getString(cursor1.getColumnIndex("Version")) + "  " + data2;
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
                            subItems.add(data2);
                        } while (cursor1.moveToNext());
                    }
                }
            } catch (Exception c) {
            }

            // A new adapter replaces the old one, so earlier highlight state is gone. It uses the
            // row lists built by the last refreshSearchResults.
            resultAdapter = new SearchResultAdapter(SearchActivity.this, verseTexts, verseSubtitles, subItems, verseVersions);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            resultList.setLayoutManager(layoutManager);
            resultList.setAdapter(resultAdapter);
            resultAdapter.setItemClickListener(this);
            resultAdapter.notifyDataSetChanged();
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            // The outer catch swallows any failure; if saveBookmark throws, no toast appears and
            // the list keeps its old adapter.
            if (selectionMode) {
                selectionMode = false;
                animateFabsOut();
            }

        } catch (Exception a) {
        }
    }

    /**
     * Reads the three spinner positions, records them as the current book, chapter and verse
     * filter, and decrypts the chapter's verses into the row lists. It then installs a new
     * adapter, banner ad and action-button listeners. populateVerses calls this after filling the
     * verse spinner, so the positions read here are fresh. Any exception is printed and the screen
     * keeps its previous state.
     */
    private void refreshSearchResults() {
        try {
            int selectedBook;
            // On the first call the book spinner still points at position 0, the leading non-book
            // entry, so 0 + 1 loads book 1 and the spinner is moved to show it. Later calls read
            // the position directly, where position p is book p.
            if (!bookSelectionHandled) {
                selectedBook = bookSpinner.getSelectedItemPosition() + 1;
                bookSpinner.setSelection(1);
            } else {
                selectedBook = bookSpinner.getSelectedItemPosition();
            }
            bookSelectionHandled = true;
            // After the first call, position 0 means no book is chosen, so nothing is loaded.
            if (selectedBook < 1) return;

            int selectedChapter = chapterSpinner.getSelectedItemPosition();
            int selectedVerse = verseSpinner.getSelectedItemPosition();

            // Chapter spinner position 0 is "CH 1", so 1 is added. A verse position of 0 becomes
            // -1 (no filter) and any other position is passed as is; for example, position 3 gives
            // 3.
            int chapterNum = selectedChapter + 1;
            int verseNum = (selectedVerse > 0) ? selectedVerse : -1;

            if (selectedBook != -1 && chapterNum != -1) {
                // Verses of the selected chapter
                Cursor verseCursor = database.getVerseCursor(selectedBook, chapterNum, verseNum);

                // Stored before the rows are built so the action methods, which read currentBook
                // and currentChapter, refer to what the list shows.
                lastBook = selectedBook;
                lastChapter = chapterNum;
                lastVerse = verseNum;
                currentBook = selectedBook;
                currentChapter = chapterNum;
                currentVerseFilter = verseNum;
                // Fresh lists each time, so nothing from the previous chapter carries over.
                verseTexts = new ArrayList<String>();
                verseSubtitles = new ArrayList<String>();
                verseVersions = new ArrayList<String>();
                if (verseCursor.moveToFirst()) {
                    int index = 1;
                    do {
                        String encryptedText = verseCursor.getString(verseCursor.getColumnIndex("TB"));
                        encryptedText.replace("<br>", "");
                        String data = "data";

                        try {
                            CryptoHelper db = new CryptoHelper(SearchActivity.this);
                            data = db.decrypt(encryptedText);
                            data = data.replace("$", ",");
                            data = verseCursor.getString(verseCursor.getColumnIndex("Version")) + "  " + data;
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
                        verseTexts.add(data);
                        String version = verseCursor.getString(verseCursor.getColumnIndex("Version"));
                        version.replace("<br>", "");
                        verseVersions.add(version);

                        // An "Ad" row goes into both lists after every fifth verse, which is why
                        // the verse spinner listener shifts its index. A 12-verse chapter yields
                        // 14 rows: verses 1-5, Ad, verses 6-10, Ad, verses 11-12.
                        if (index % 5 == 0) {
                            verseTexts.add("Ad");
                            verseVersions.add("Ad");
                        }
                        index++;
                    } while (verseCursor.moveToNext());
                }


                // Same bookmark collection as in loadVerseResults, handed to the adapter as its
                // fourth list.
                ArrayList<String> subItems = new ArrayList<String>();
                List<Cursor> cursor1s = database.getBookmarkCursors();
                Cursor cursor1;

                try {
                    for (int i = 0; i < cursor1s.size(); i++) {
                        cursor1 = cursor1s.get(i);
                        if (cursor1.moveToFirst()) {
                            do {
                                String s2 = cursor1.getString(cursor1.getColumnIndex("TB"));
                                s2.replace("<br>", "");
                                String data2 = "data";

                                try {
                                    CryptoHelper db1 = new CryptoHelper(SearchActivity.this);
                                    data2 = db1.decrypt(s2);
                                    data2 = data2.replace("$", ",");
                                    data2 = cursor1.getString(cursor1.getColumnIndex("Version")) + "  " + data2;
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
                                subItems.add(data2);
                            } while (cursor1.moveToNext());
                        }
                    }
                } catch (Exception c) {
                }

                // For tamilLanguage 0 or 1 the verse texts go in both the second and third
                // positions; for other values the third position gets verseSubtitles.
                if (AdManager.tamilLanguage == 1 || AdManager.tamilLanguage == 0) {
                    resultAdapter = new SearchResultAdapter(SearchActivity.this, verseTexts, verseTexts, subItems, verseVersions);
                } else {
                    resultAdapter = new SearchResultAdapter(SearchActivity.this, verseTexts, verseSubtitles, subItems, verseVersions);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                resultList.setLayoutManager(layoutManager);
                resultList.setAdapter(resultAdapter);
                resultAdapter.setItemClickListener(this);

                // Old banner views are removed before a new banner is requested, so refreshes do
                // not stack banners. adProvider "1" picks showAdByType with the admob id; any
                // other value picks showBannerAd with the fb id.
                adContainer.removeAllViews();
                if (AdManager.adProvider.equalsIgnoreCase("1")) {
                    AdManager.showAdByType(this, adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
                } else {
                    AdManager.showBannerAd(this, adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
                }
                // Listeners are set again on each refresh, replacing the earlier ones.
                // performVerseAction routes the codes passed to runActionOnSelection as follows: 5
                // notes, 1 copy, 3 image share, 4 bookmark, 2 link share.
                notesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            runActionOnSelection(5);
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                });

                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            runActionOnSelection(1);
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                });
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            runActionOnSelection(3);
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                });
                bookmarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            runActionOnSelection(4);
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                });
                fbShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            runActionOnSelection(2);
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml first turns the HTML built by runActionOnSelection into text, so its <br> tags
     * become line breaks and its bold tags drop out. The replacements below remove any of those
     * sequences still present literally before the text goes to the clipboard.
     */
    private void copyVerses(String text) {

        String verseContent = "";

        verseContent = verseContent + Html.fromHtml(text);

        String verseContent1 = verseContent;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        verseContent1 = verseContent1.replace('~', ' ');
        verseContent1 = verseContent1.replace("<font><strong><small>", "");
        verseContent1 = verseContent1.replace("</small></strong></font>", "");
        verseContent1 = verseContent1.replace("<br/>", "\n");
        verseContent1 = verseContent1.replace("<b/>", "");
        verseContent1 = verseContent1.replace("<b>", "");
        verseContent1 = verseContent1.replace("</b>", "");
        // The menu is closed only when the clipboard write succeeds. Any failure is swallowed and
        // no toast is shown.
        try {
            clipboard.setText(verseContent1);
            Toast.makeText(getApplicationContext(),
                    "Copied Verse(s)", Toast.LENGTH_LONG)
                    .show();
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            resultAdapter.clearSelection();
            if (selectionMode) {
                selectionMode = false;
                animateFabsOut();
            }
        } catch (Exception b) {
        }

    }

    /**
     * Takes verse numbers in display order and joins them with '~'. It builds a link on
     * AdManager.serverUrl carrying the book name, chapter and those numbers, then shows that link
     * through the Facebook ShareDialog.
     */
    private void shareVerses(int[] verseNumbers) {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        resultAdapter.clearSelection();
        String verseNo = "";
        String verseText = "";

        String[] verse_number = new String[verseNumbers.length];
        for (int i = 0; i < verseNumbers.length; i++) {
            verseText = verseText + loadVerseText(verseNumbers[i]);
            verseText = verseText + "<br/>";

            verseText = verseText + "<b>" + buildVerseTitle(verseNumbers[i]) + "</b>";

            // Only the reference of the last verse survives the loop. All verses share the current
            // book and chapter, so it is enough to split out those two.
            verseNo = buildShareReference(verseNumbers[i]);
            verse_number[i] = String.valueOf(verseNumbers[i]);
        }

        // An empty verseNumbers array leaves verseNo empty, so parts has one element and parts[1]
        // throws; runActionOnSelection's catch then ends the action.
        String[] parts = verseNo.split("~");
        String shareBook = parts[0];
        String shareChapter = parts[1];
        String shareVerses = parts[2];
        sharedBook = shareBook;
        sharedChapter = shareChapter;
        // For verses 3, 5 and 9 this becomes "3~5~9", and the search parameter becomes the book
        // name, '^', the chapter, '^', then "3~5~9".
        sharedVerses = verse_number[0];

        for (int i = 1; i < verse_number.length; i++) {
            sharedVerses = sharedVerses + "~" + verse_number[i];
        }

        String myUrl = AdManager.serverUrl + "appsharing.php" +
                "?version=Marathi" +
                "&search=" + shareBook + "^" + shareChapter + "^" + sharedVerses +
                "&content=This content is shared from Marathi Bible app" +
                "&downversion=Marathi" +
                "&link=com.soltanex.marathibible" +
                "&hl=en";

        ShareDialog.show(SearchActivity.this,
                new ShareLinkContent.Builder().setContentUrl(Uri.parse(myUrl)).build());
    }

    /**
     * Common end of every action: it restores the controls and clears the adapter's selection,
     * then dispatches on operation (4 bookmark, 3 image share, 1 copy, 2 link share, anything else
     * notes). runActionOnSelection has already read the selection, so clearing it first does not
     * lose the chosen verses.
     */
    private void performVerseAction(int verse, int operationType, String text, String verseNoStr, int operation) {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        resultAdapter.clearSelection();

        // With operationType 2 the '~'-joined string is parsed into selectedVerses; "3~5~" gives
        // {3, 5} because split drops the trailing empty piece. An empty string throws
        // NumberFormatException here, which runActionOnSelection catches.
        if (operationType == 2) {
            String[] parts = verseNoStr.split("~");
            int[] verseNumbers = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                verseNumbers[i] = Integer.parseInt(parts[i]);
            }
            selectedVerses = verseNumbers;
        }
        // Bookmarking calls loadVerseResults once per verse, so each verse gets its own save,
        // toast and adapter rebuild.
        if (operation == 4) {
            if (operationType == 2) {
                for (int i = 0; i < selectedVerses.length; i++) {
                    loadVerseResults(selectedVerses[i]);
                }
            } else {
                loadVerseResults(verse);
            }
        } else if (operation == 3) {
            openImageShare(text);
        } else if (operation == 1) {
            copyVerses(text);
        } else if (operation == 2) {
            if (operationType == 2) {
                shareVerses(selectedVerses);
            } else {
                shareVerses(selectedVerses);
            }
        } else {
            openNotes(text);
        }
    }

    /**
     * Fills the chapter spinner for a 1-based book number with labels "CH 1" to "CH n", where n is
     * the row count of getChapterCursor. 0 is the leading non-book entry and is ignored.
     */
    private void populateChapters(int selectedBook) {
        if (selectedBook == 0) return;
        try {
            // Kept in a field because the chapter listener below runs later and must use the book
            // from the latest call.
            this.selectedBook = selectedBook;
            Cursor chapterCursor = database.getChapterCursor(selectedBook);
            List<String> chapterList = new Vector<String>();

            if (AdManager.tamilLanguage == 0 || AdManager.tamilLanguage == 2) {
                for (int i = 1; i <= chapterCursor.getCount(); i++) {
                    chapterList.add("CH " + i);
                }
            } else {
                for (int i = 1; i <= chapterCursor.getCount(); i++) {
                    chapterList.add("CH " + i);
                }
            }

            Context context = getSupportActionBar().getThemedContext();
            ArrayAdapter<String> chapterAdapter =
                    new ColorTextAdapter(context, R.layout.support_simple_spinner_dropdown_item,
                            android.R.id.text1, chapterList);
            chapterAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            chapterSpinner.setAdapter(chapterAdapter);

            // Each chapter choice refills the verse spinner with no verse filter. The
            // setSelection(0) below starts that chain at chapter 1.
            chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    populateVerses(SearchActivity.this.selectedBook, position, -1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            chapterSpinner.setSelection(0);
        } catch (Exception a) {
        }
    }

    /**
     * The arguments are the book number, the 0-based chapter spinner position (one is added for
     * the query) and a verse position. The verse spinner gets one label per row of the returned
     * cursor, refreshSearchResults then reloads the list, and the listener is attached afterwards.
     */
    private void populateVerses(final int verse1, final int verse2, final int verse3) {
        try {
            Cursor cursor1 = database.getVerseCursor(verse1, verse2 + 1, verse3);
            List<String> spinnerArray1 = new Vector<String>();
            if (AdManager.tamilLanguage == 0 || AdManager.tamilLanguage == 2) {
                for (int i = 1; i <= cursor1.getCount(); i++) {
                    spinnerArray1.add(" " + i);
                }
            } else {
                for (int i = 1; i <= cursor1.getCount(); i++) {
                    spinnerArray1.add(" " + i);
                }
            }
            Context context1 = getSupportActionBar().getThemedContext();
            ArrayAdapter<String> adapter1 = new ColorTextAdapter(context1, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, spinnerArray1);
            adapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            verseSpinner.setAdapter(adapter1);
            verseSpinner.setSelection(verse3);
            refreshSearchResults();
            verseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Skip over the ad rows inserted after every fifth verse
                        int j = 0;
                        // j counts the multiples of five from 1 to i, which equals i / 5, the
                        // number of "Ad" rows above verse i + 1. Position 7 (verse 8) gives j = 1
                        // and row 8; position 4 (verse 5) gives j = 0 and row 4.
                        for (int k = 1; k <= i; k++) {
                            if (k % 5 == 0) j++;
                        }
                        // Only the chosen row stays highlighted, and it is scrolled into view.
                        // Exceptions are ignored, leaving the list as it was.
                        resultAdapter.clearHighlights();
                        resultAdapter.toggleHighlight(i + j);
                        resultAdapter.notifyDataSetChanged();
                        resultList.smoothScrollToPosition(i + j);
                        resultList.scrollToPosition(i + j);
                    } catch (Exception c) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Changing chapter while the action buttons are open closes them and drops the
            // selection, since the selected rows belong to the old list.
            if (selectionMode) {
                selectionMode = false;
                resultAdapter.clearSelection();
                animateFabsOut();
            }
        } catch (Exception g) {
        }
    }


    /**
     * If selection mode is on, Back only leaves it and stays on the screen. Otherwise it shows a
     * loaded interstitial, only while the app is in the foreground, before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode) {
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            resultAdapter.clearSelection();
            animateFabsOut();
            selectionMode = false;
        } else {
            if (AdManager.admobInterstitialInstance != null) {
                if (AdManager.admobInterstitialInstance.isLoaded()) {
                    if (AdManager.isAppInForeground(getApplicationContext())) {
                        AdManager.admobInterstitialInstance.show();
                    }
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Plays the close animation on all five buttons and their labels and makes them unclickable,
     * so hidden buttons ignore taps. It does not change selectionMode; every caller resets that
     * itself.
     */
    public void animateFabsOut() {
        resultAdapter.notifyDataSetChanged();
        notesButton.startAnimation(fabCloseAnim);
        notesLabel.startAnimation(fabCloseAnim);
        copyButton.startAnimation(fabCloseAnim);
        copyLabel.startAnimation(fabCloseAnim);
        shareButton.startAnimation(fabCloseAnim);
        shareLabel.startAnimation(fabCloseAnim);
        bookmarkButton.startAnimation(fabCloseAnim);
        bookmarkLabel.startAnimation(fabCloseAnim);
        fbShareButton.startAnimation(fabCloseAnim);
        fbShareLabel.startAnimation(fabCloseAnim);
        fbShareButton.setClickable(false);
        fbShareLabel.setClickable(false);
        notesButton.setClickable(false);
        notesLabel.setClickable(false);
        copyButton.setClickable(false);
        copyLabel.setClickable(false);
        shareButton.setClickable(false);
        shareLabel.setClickable(false);
        bookmarkButton.setClickable(false);
        bookmarkLabel.setClickable(false);
    }

    /**
     * Builds the custom action-bar header, looks up views, loads the button animations, fills the
     * book spinner and shows a banner ad. The list is filled later, when the book spinner's
     * selection callback starts the book, chapter, verse chain. A failure anywhere in the outer
     * block is swallowed, leaving the later fields unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        try {
            LayoutInflater inflaterHeader = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titleHeader = inflaterHeader.inflate(R.layout.titleview_fav, null);
            final TextView title = (TextView) titleHeader
                    .findViewById(R.id.title);
            title.setTypeface(AdManager.myriadFont, Typeface.BOLD);
            resultList = (RecyclerView) findViewById(R.id.searchRecycleView);
            backButton = (ImageView) titleHeader.findViewById(R.id.search_backimg);
            dashboardButton = (ImageView) titleHeader.findViewById(R.id.search_dashboard);
            title.setText(getString(R.string.search_tamil));
            RelativeLayout backButtonLayout = (RelativeLayout) titleHeader
                    .findViewById(R.id.header);
            getSupportActionBar().setCustomView(titleHeader);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // fontColorMode 0 gives the action bar one fixed color. Any other value makes the bar
            // and header black and colors the title text_blue.
            if (AdManager.fontColorMode == 0) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));

            } else {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
                backButtonLayout.setBackgroundColor(Color
                        .parseColor("#000000"));
                title.setTextColor(ContextCompat.getColor(SearchActivity.this,
                        R.color.text_blue));
            }

            database = new BibleDatabase(this);
            bookSpinner = (Spinner) findViewById(R.id.spinner_book);
            chapterSpinner = (Spinner) findViewById(R.id.spinner_chapter);
            verseSpinner = (Spinner) findViewById(R.id.spinner_verse);
            mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
            fbShareButton = (FloatingActionButton) findViewById(R.id.fbshare1);
            fbShareLabel = (TextView) findViewById(R.id.fbshare2);
            notesButton = (FloatingActionButton) findViewById(R.id.notes1);
            notesLabel = (TextView) findViewById(R.id.notes2);
            copyButton = (FloatingActionButton) findViewById(R.id.copy1);
            copyLabel = (TextView) findViewById(R.id.copy2);
            shareButton = (FloatingActionButton) findViewById(R.id.share1);
            shareLabel = (TextView) findViewById(R.id.share2);
            bookmarkButton = (FloatingActionButton) findViewById(R.id.bmark1);
            bookmarkLabel = (TextView) findViewById(R.id.bmark2);
            fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            // Both header buttons go through onBackPressed, so while selection mode is on they
            // only close it.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchActivity.this.onBackPressed();
                }
            });


            dashboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchActivity.this.onBackPressed();
                }
            });

            // Word Search, the free-text search over the verses, is opened from here.
            findViewById(R.id.wordsearchbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SearchActivity.this, WordsearchActivity.class));
                }
            });

            Context context = getSupportActionBar().getThemedContext();
            List<String> spinnerArray = new Vector<String>();
            // The background is chosen the same way as in onResume: 0 gives white, 1 black,
            // anything else default_bg.
            if (AdManager.fontColorMode == 0) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(SearchActivity.this,
                        R.color.white));
            } else if (AdManager.fontColorMode == 1) {
                mainLayout
                        .setBackgroundColor(ContextCompat.getColor(SearchActivity.this,
                                R.color.black));
            } else {
                mainLayout
                        .setBackgroundColor(ContextCompat.getColor(SearchActivity.this,
                                R.color.default_bg));
            }

            // Position 0 is this non-book entry, so book spinner position p is book p, matching
            // R.array.Book index p - 1.
            spinnerArray.add("पुस्तक निवडा");

            if (AdManager.tamilLanguage == 0 || AdManager.tamilLanguage == 2) {
                String[] books = getResources().getStringArray(R.array.Book);
                for (int i = 0; i < books.length; i++) {
                    spinnerArray.add(books[i]);
                }
            } else {
                String[] books = getResources().getStringArray(R.array.Book);
                for (int i = 0; i < books.length; i++) {
                    spinnerArray.add(books[i]);
                }
            }

            bookSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Returns false so the spinner still handles the touch; only the static flag
                    // is recorded.
                    bookSpinnerTouched = true;
                    return false;

                }
            });

            bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Before the first refresh, position 0 maps to book 1, so the initial
                    // selection callback loads the first book. refreshSearchResults then moves the
                    // spinner to position 1, which with the flag set is book 1 again. Afterwards
                    // position 0 maps to 0, which populateChapters ignores.
                    int bookId = bookSelectionHandled ? position : position + 1;
                    SearchActivity.this.populateChapters(bookId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ColorTextAdapter adapter2 = new ColorTextAdapter(context,
                    R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, spinnerArray);
            adapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            bookSpinner.setAdapter(adapter2);
            // The banner is requested only on Gingerbread or later. Errors here are printed and do
            // not abort the rest of onCreate.
            try {
                adContainer = (LinearLayout) findViewById(R.id.linear_ad);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    if (AdManager.adProvider.equalsIgnoreCase("1"))
                        AdManager.showAdByType(this, adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
                    else
                        AdManager.showBannerAd(this, adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception hg) {
        }
    }

    /**
     * Coming back from another screen drops any leftover selection mode. The background is
     * reapplied so the current fontColorMode takes effect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selectionMode) {
            selectionMode = false;
            resultAdapter.clearSelection();
            animateFabsOut();
        }
        if (savedListState != null) {
            resultList.requestFocus();
        }

        try {
            if (AdManager.fontColorMode == 0) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.white));
            } else if (AdManager.fontColorMode == 1) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.black));
            } else {
                mainLayout.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.default_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the tapped row, then acts on the new selection count. The first selected row opens
     * the action buttons, a count of zero closes them, and further taps while the menu is open
     * change nothing else. Both SDK branches follow that pattern.
     */
    @Override
    public void onItemClick(View view, int position) {
        lastClickedPosition = position;
        resultAdapter.toggleSelection(position, 1);
        resultAdapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (resultAdapter.getSelectedCount() == 0) {
                selectionMode = false;
                animateFabsOut();
            } else if (selectionMode) {
                return;
            } else {
                notesButton.startAnimation(fabOpenAnim);
                notesLabel.startAnimation(fabOpenAnim);
                copyButton.startAnimation(fabOpenAnim);
                copyLabel.startAnimation(fabOpenAnim);
                shareButton.startAnimation(fabOpenAnim);
                shareLabel.startAnimation(fabOpenAnim);
                bookmarkButton.startAnimation(fabOpenAnim);
                bookmarkLabel.startAnimation(fabOpenAnim);
                fbShareButton.startAnimation(fabOpenAnim);
                fbShareLabel.startAnimation(fabOpenAnim);
                fbShareButton.setClickable(true);
                fbShareLabel.setClickable(true);
                notesButton.setClickable(true);
                notesLabel.setClickable(true);
                copyButton.setClickable(true);
                copyLabel.setClickable(true);
                shareButton.setClickable(true);
                shareLabel.setClickable(true);
                bookmarkButton.setClickable(true);
                bookmarkLabel.setClickable(true);
                selectionMode = true;
            }
        } else {
            if (resultAdapter.getSelectedCount() == 0) {
                selectionMode = false;
                animateFabsOut();
            } else if (selectionMode) {
                return;
            } else {
                notesButton.startAnimation(fabOpenAnim);
                notesLabel.startAnimation(fabOpenAnim);
                shareButton.startAnimation(fabOpenAnim);
                shareLabel.startAnimation(fabOpenAnim);
                bookmarkButton.startAnimation(fabOpenAnim);
                bookmarkLabel.startAnimation(fabOpenAnim);
                fbShareButton.startAnimation(fabOpenAnim);
                fbShareLabel.startAnimation(fabOpenAnim);
                fbShareButton.setClickable(true);
                fbShareLabel.setClickable(true);
                notesButton.setClickable(true);
                notesLabel.setClickable(true);
                copyButton.setClickable(true);
                copyLabel.setClickable(true);
                shareButton.setClickable(true);
                shareLabel.setClickable(true);
                bookmarkButton.setClickable(true);
                bookmarkLabel.setClickable(true);
                selectionMode = true;
            }
        }
    }

    /**
     * Parses a '~'-separated list and bubble-sorts it ascending: "9~3~5~" gives {3, 5, 9}, with
     * the trailing separator producing no element. An empty string throws NumberFormatException,
     * which is why runActionOnSelection only calls this for a non-empty string.
     */
    public int[] sortVerseNumbers(String verseNumbers) {
        String[] parts = verseNumbers.split("~");
        int[] intArray = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            intArray[i] = Integer.parseInt(parts[i]);
        }

        int temp;
        // Each pass moves the largest remaining value to the end, so the inner bound shrinks by
        // one per pass.
        for (int i = 0; i < intArray.length; i++) {
            for (int j = 1; j < (intArray.length - i); j++) {
                if (intArray[j - 1] > intArray[j]) {
                    temp = intArray[j - 1];
                    intArray[j - 1] = intArray[j];
                    intArray[j] = temp;
                }
            }
        }
        return intArray;
    }

    /**
     * Turns the adapter's selected positions into one HTML block and a '~' list of verses. For
     * each verse the block holds the verse text, two breaks, the bold title and a break. Both go
     * to performVerseAction with operationType 2 and the button's code as the operation.
     */
    public void runActionOnSelection(int operationType) {
        try {
            SparseBooleanArray selectedIDs = resultAdapter.getSelectedIds();
            String copyVerses = "";
            String verseNo = "";

            String sel = "";
            // Keys are joined from last to first and then sorted, giving ascending positions; keys
            // {3, 5} give "5~3~" and then {3, 5}. SparseBooleanArray keeps its keys ascending, so
            // _intArray[i] matches keyAt(i) in the loop below.
            for (int i = selectedIDs.size() - 1; i >= 0; i--) {
                sel = sel + selectedIDs.keyAt(i) + "~";
            }
            int[] _intArray = null;
            if (!sel.equalsIgnoreCase("")) {
                _intArray = sortVerseNumbers(sel);
            }
            // Reset on every action so only the image share sees a verse. With nothing selected
            // _intArray is null, so for code 3 the next line throws and the catch ends the action.
            shareVerse = 0;
            if (operationType == 3) {
                shareVerse = _intArray[0];
            }

            for (int i = 0; i < selectedIDs.size(); i++) {

                // Entries whose value is false are skipped. For selected positions 3 and 5 the
                // loop produces verseNo "3~5~" and leaves selectedVerse at 5.
                if (selectedIDs.valueAt(i)) {
                    selectedVerse = _intArray[i];
                    resultAdapter.setSelectedPosition(-1);
                    copyVerses = copyVerses + loadVerseText(selectedVerse) + "<br><br><b>"
                            + buildVerseTitle(selectedVerse) + "</b><br>";
                    verseNo = verseNo + selectedVerse + "~";
                }
            }
            performVerseAction(selectedVerse, 2, copyVerses, verseNo, operationType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
