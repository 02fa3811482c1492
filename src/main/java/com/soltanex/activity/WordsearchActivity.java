/*
 * Runs a word search over the Bible database in the background, lists the matching verses so
 * several can be selected, and acts on that selection through a menu of floating buttons. The book
 * spinner sets bookIndex, which SearchTask passes to searchInBook. The result is a set of parallel
 * column lists that becomes verseRows and, together with decrypted bookmark text, feeds a new
 * WordSearchAdapter. Tapping rows toggles selection in the adapter and opens or closes the button
 * menu, whose state is tracked by fabsVisible. Each button calls performAction with a code, and
 * performAction turns the selection into sorted positions and a formatted message for
 * dispatchAction, which copies, shares, bookmarks, posts a link or opens notes.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.adapter.ColorTextAdapter;
import com.soltanex.adapter.WordSearchAdapter;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.BackgroundTask;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class WordsearchActivity extends AppCompatActivity
{
    ListView wordList;
    Button searchButton;
    EditText searchInput;
    /**
     * Column-major search results: index 0 holds book names, 1 chapter numbers, 2 verse numbers, 3
     * verse text and 4 book numbers that loadVerse parses as ints. The inner index is the row
     * position in wordList, so verseRows.get(3).get(p) is the text shown in row p.
     */
    ArrayList<ArrayList<String>> verseRows;
    private BibleDatabase verseDb;
    String[] bookNames;
    /**
     * Spinner position of the chosen book. Position 0 is the "All Books" entry, and because
     * onCreate puts that entry first, position p of 1 or more names bookNames[p - 1].
     */
    int bookIndex;
    /**
     * Query text read when the last search finished. It is given to every new WordSearchAdapter,
     * including the ones loadVerse rebuilds, so a rebuilt list is built with the same query.
     */
    String lastQuery;
    List<String> bookList;
    /**
     * Written by doInBackground on the worker thread, then returned to onPostExecute, which reads
     * it on the UI thread.
     */
    ArrayList<ArrayList<String>> searchResults;
    LinearLayout adContainer;
    /**
     * Holds the row selection that performAction reads and that most actions clear. It is replaced
     * after each search that finds rows and after each bookmark save.
     */
    WordSearchAdapter resultAdapter;
    /**
     * Sorted list positions of the last multi-verse action. dispatchAction sets it, and the
     * bookmark and link-sharing branches read it.
     */
    int[] selectedIndices;
    Spinner bookSpinner;
    private String shareMessage;
    private String bookTitle;
    private String chapterNumber;
    private String verseNumber;
    private FloatingActionButton notesFab;
    private FloatingActionButton copyFab;
    private FloatingActionButton shareFab;
    private FloatingActionButton facebookFab;
    private FloatingActionButton bookmarkFab;
    private TextView facebookLabel;
    private TextView notesLabel;
    private TextView copyLabel;
    private TextView shareLabel;
    private TextView bookmarkLabel;
    Animation fabOpenAnim;
    Animation fabCloseAnim;
    RelativeLayout rootLayout;
    boolean searchActive = false;
    ArrayAdapter<String> suggestionAdapter = null;
    /**
     * Last row position processed by performAction's loop; it is passed on to dispatchAction as
     * the single-verse index.
     */
    int selectedVerse = -1;
    boolean resetSpinner = true;
    ArrayList<ArrayList<String>> cachedRows = null;
    int spinnerPosition = -1;
    int unusedIndexT = -1;
    int unusedIndexU = -1;
    /**
     * True while the action buttons are shown and clickable. The close blocks in onPostExecute,
     * loadVerse, copyText, onBackPressed and onResume check it first, so a menu that is already
     * closed is not animated again.
     */
    Boolean fabsVisible = Boolean.FALSE;
    /**
     * AdManager instance used for the ad calls in onPostExecute; onCreate calls the same methods
     * through the class.
     */
    AdManager prefs = AdManager.getInstance();
    /**
     * Static, so the value is shared by every instance and outlives the activity. The spinner's
     * touch listener sets it true, and this class never resets it.
     */
    public static boolean spinnerTouched;

    /**
     * Runs one search: it shows a progress dialog on the UI thread, queries the database on a
     * worker thread, then installs the results and the bookmark text in the list. A new instance
     * is created for each tap of the search button.
     */
    class SearchTask extends BackgroundTask<String, Integer, ArrayList<ArrayList<String>>> {
        ProgressDialog dialog;

        SearchTask() {
        }

        @Override
        protected void onPreExecute() {
            // The dialog is cancelable, so the user can dismiss it, while the query itself keeps
            // running and onPostExecute still arrives.
            this.dialog = new ProgressDialog(WordsearchActivity.this);
            this.dialog.setTitle("Please wait..");
            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(true);
            this.dialog.show();
        }

        /**
         * Runs on the worker thread, so it only queries and stores; all view changes wait for
         * onPostExecute.
         */
        @Override
        protected ArrayList<ArrayList<String>> doInBackground(final String... params) {
            Log.d("DoINBackGround", "On doInBackground...");
            // Position 0 is the "All Books" entry and is passed as 0; any other spinner position
            // is passed to searchInBook unchanged.
            if (WordsearchActivity.this.bookIndex != 0) {
                WordsearchActivity.this.searchResults = WordsearchActivity.this.verseDb.searchInBook(params[0], WordsearchActivity.this.bookIndex);
            } else {
                WordsearchActivity.this.searchResults = WordsearchActivity.this.verseDb.searchInBook(params[0], 0);
            }
            return WordsearchActivity.this.searchResults;
        }

        /**
         * Runs on the UI thread with the result of doInBackground. It builds the bookmark text
         * list, installs the new results or reports that nothing was found, and closes a button
         * menu left open from the previous list.
         */
        @Override
        protected void onPostExecute(final ArrayList<ArrayList<String>> searchResults) {
            try {
                ProgressDialog dialog = this.dialog;
                if(dialog != null){
                    dialog.dismiss();
                }
                String search = WordsearchActivity.this.searchInput.getText().toString();
                ArrayList<String> resultList = new ArrayList<>();
                // Reads every row of every cursor from getBookmarkCursors, cursor by cursor, and
                // decrypts its TB column into resultList, which becomes the adapter's third
                // argument.
                List<Cursor> cursorList = verseDb.getBookmarkCursors();
                try {
                    for(int i=0;i<cursorList.size();i++) {
                        Cursor c = cursorList.get(i);
                        if (c.moveToFirst()) {
                            do {
                                // "data" is kept when a verse cannot be decrypted
                                String data = "data";
                                if (AdManager.dataMode == 1) {
                                    String tamilData = (c.getString(c.getColumnIndex("TB")));
                                    tamilData.replace("<br>","");
                                    try {
                                        // A fresh CryptoHelper decrypts each row; in the decrypted
                                        // text each '$' becomes ','. Any exception is logged and
                                        // leaves data at its default, so one bad row does not stop
                                        // the loop.
                                        CryptoHelper crypto = new CryptoHelper(WordsearchActivity.this);
                                        data = crypto.decrypt(tamilData);
                                        data = data.replace("$",",");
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
                                        Log.d("decryptdata",e.toString());
                                    }
                                } else {
                                    String tamilData = (c.getString(c.getColumnIndex("TB")));
                                    tamilData.replace("<br>","");
                                    try {
                                        // Same decryption and '$' replacement as the dataMode 1
                                        // branch.
                                        CryptoHelper crypto = new CryptoHelper(WordsearchActivity.this);
                                        data = crypto.decrypt(tamilData);
                                        data = data.replace("$",",");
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
                                        Log.d("decryptdata",e.toString());
                                    }
                                }

                                // One entry is added per cursor row whether or not decryption
                                // worked, so resultList has as many entries as all bookmark
                                // cursors have rows.
                                resultList.add(data);
                            } while (c.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    // go on with the verses read so far
                }
                // Read again from the input rather than from the task's parameter, so text edited
                // while the search ran becomes lastQuery.
                WordsearchActivity.this.lastQuery = WordsearchActivity.this.searchInput.getText().toString();
                // Set true after each search; the spinner's selection listener sets it back to
                // false.
                WordsearchActivity.this.resetSpinner = true;
                try {
                    // An empty result leaves verseRows and the current adapter as they were, so
                    // the previous list stays on screen under the toast.
                    if (searchResults.size() == 0) {
                        Toast.makeText(WordsearchActivity.this, WordsearchActivity.this.lastQuery + "  Not Found", Toast.LENGTH_LONG).show();
                        WordsearchActivity.this.adContainer.setVisibility(View.VISIBLE);
                        ((InputMethodManager) WordsearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(WordsearchActivity.this.searchInput.getWindowToken(), 0);
                    } else {
                        // verseRows is replaced by the new results together with the adapter.
                        // getVerseKey, loadVerse and performAction all index into it by list position.
                        WordsearchActivity.this.verseRows = searchResults;
                        WordsearchActivity.this.resultAdapter = new WordSearchAdapter(WordsearchActivity.this, searchResults, resultList, WordsearchActivity.this.lastQuery);
                        WordsearchActivity.this.wordList.setAdapter(WordsearchActivity.this.resultAdapter);
                        WordsearchActivity.this.adContainer.setVisibility(View.GONE);
                        // adProvider "1" selects the network ad; any other value selects the
                        // default ad.
                        if (AdManager.adProvider.equalsIgnoreCase("1")) {
                            prefs.showAdByType(WordsearchActivity.this, WordsearchActivity.this.adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
                        } else {
                            prefs.showBannerAd(WordsearchActivity.this, WordsearchActivity.this.adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
                        }
                        ((InputMethodManager) WordsearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(WordsearchActivity.this.searchInput.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The previous list's selection refers to old row positions, so the menu is
                    // closed and the selection cleared. The inner catch keeps a failure here from
                    // reaching the outer handler.
                    if (fabsVisible) {
                        fabsVisible = Boolean.FALSE;
                        resultAdapter.clearSelection();
                        notesFab.startAnimation(fabCloseAnim);
                        notesLabel.startAnimation(fabCloseAnim);
                        copyFab.startAnimation(fabCloseAnim);
                        copyLabel.startAnimation(fabCloseAnim);
                        shareFab.startAnimation(fabCloseAnim);
                        shareLabel.startAnimation(fabCloseAnim);
                        bookmarkFab.startAnimation(fabCloseAnim);
                        bookmarkLabel.startAnimation(fabCloseAnim);
                        facebookFab.startAnimation(fabCloseAnim);
                        facebookLabel.startAnimation(fabCloseAnim);
                        facebookFab.setClickable(false);
                        facebookLabel.setClickable(false);
                        notesFab.setClickable(false);
                        notesLabel.setClickable(false);
                        copyFab.setClickable(false);
                        copyLabel.setClickable(false);
                        shareFab.setClickable(false);
                        shareLabel.setClickable(false);
                        bookmarkFab.setClickable(false);
                        bookmarkLabel.setClickable(false);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... aint) {
            Log.d("You are in progress update ... " + aint[0], null);
        }
    }

    /**
     * Joins the book name, chapter and verse of one row with '~'. For a row with book name B,
     * chapter 3 and verse 16 it returns "B~3~16". buildFacebookBundle splits this back on '~', so
     * the book name must not contain '~'.
     */
    private String getVerseKey(int verseIndex) {
        Resources res = getResources();
        String[] bookList = res.getStringArray(R.array.Book);
        String bookName = this.verseRows.get(0).get(verseIndex);
        String chapterNumber = this.verseRows.get(1).get(verseIndex);
        String verseNumber = this.verseRows.get(2).get(verseIndex);
        String verseKey = bookName + "~" + chapterNumber + "~" + verseNumber;
        return verseKey;
    }

    /**
     * Starts NotesActivity with the formatted message under "notes" and the flag "notes_boolean"
     * set true. dispatchAction reaches it for any action code other than 1 to 4, which is 5 from
     * the notes button.
     */
    private void openNotes(String message) {
        bookSpinner.setEnabled(true);
        Intent i = new Intent(this, NotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("notes", message);
        bundle.putBoolean("notes_boolean", true);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Adds the footer, then turns the HTML-like message into plain text: '~' becomes a space,
     * <br/> and <br> become newlines, and the bold and font tags are removed. The selection is
     * cleared before sending, and the button menu is closed by onResume when the user returns from
     * the chooser.
     */
    private void shareText(String message) {
        bookSpinner.setEnabled(true);
        resultAdapter.clearSelection();
        String eMessage = this.appendFooter(message);
        // For example "text<br><br><b>B 3:16</b><br>" plus the footer becomes "text", two
        // newlines, "B 3:16", a newline, another newline from the footer's <br/>, then the footer.
        String tempMessage = eMessage.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("</b>", "").replace("<br>", "\n").replace("<b>", "").replace("<b/>", "");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, tempMessage);
        share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name) + " 2.8");
        this.startActivity(Intent.createChooser(share, this.getResources().getString(R.string.app_name) + " 2.8"));
    }

    /**
     * Saves one bookmark for row verseIndex and then redraws the list. Book, chapter and verse
     * come from columns 4, 1 and 2 of verseRows and must parse as ints. A NumberFormatException or
     * any other failure is caught by the outer handler, and the method then does nothing more.
     * After saving, the bookmark text is read again for the new adapter, and the finally block
     * closes every cursor.
     */
    @SuppressLint({"StaticFieldLeak"})
    private void loadVerse(final int verseIndex) {
        try{
            final int spinnerPosition = this.spinnerPosition;
            int book = Integer.parseInt(this.verseRows.get(4).get(verseIndex));
            int chapter = Integer.parseInt(this.verseRows.get(1).get(verseIndex));
            int verse = Integer.parseInt(this.verseRows.get(2).get(verseIndex));
            String bookName = this.verseDb.saveBookmark(book, chapter, verse);
            // Dereferences the returned string, so a null result throws here and the outer catch
            // ends the method before the toast and the list refresh.
            bookName.length();
            Toast.makeText(this.getApplicationContext(), bookName, Toast.LENGTH_LONG).show();
            ArrayList<String> resultList = new ArrayList<>();
            // Uses the same row-by-row decryption as SearchTask.onPostExecute, read after
            // saveBookmark has run.
            List<Cursor> cursorList = verseDb.getBookmarkCursors();
            Cursor c = null;
            try{
                for (int i = 0; i < cursorList.size(); i++) {
                    c = cursorList.get(i);
                    if (c.moveToFirst()) {
                        do {
                            // "data" is kept when a verse cannot be decrypted
                            String data = "data";
                            if (AdManager.dataMode == 1) {
                                String tamilData = (c.getString(c.getColumnIndex("TB")));
                                tamilData.replace("<br>","");
                                try {
                                    CryptoHelper crypto = new CryptoHelper(this);
                                    data = crypto.decrypt(tamilData);
                                    data = data.replace("$",",");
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
                                } catch (Exception e){
                                    Log.d("decryptdata",e.toString());
                                }
                            } else {
                                String tamilData = (c.getString(c.getColumnIndex("TB")));
                                tamilData.replace("<br>","");
                                try {
                                    CryptoHelper crypto = new CryptoHelper(this);
                                    data = crypto.decrypt(tamilData);
                                    data = data.replace("$",",");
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
                                } catch (Exception e){
                                    Log.d("decryptdata",e.toString());
                                }
                            }
                            resultList.add(data);
                        } while (c.moveToNext());
                    }
                }
                // This block sits inside the cursor try, so a failure while reading cursors skips
                // it; the block after the finally checks fabsVisible again.
                try {
                    if (this.fabsVisible) {
                        this.fabsVisible = Boolean.FALSE;
                        this.notesFab.startAnimation(this.fabCloseAnim);
                        this.notesLabel.startAnimation(this.fabCloseAnim);
                        this.copyFab.startAnimation(this.fabCloseAnim);
                        this.copyLabel.startAnimation(this.fabCloseAnim);
                        this.shareFab.startAnimation(this.fabCloseAnim);
                        this.shareLabel.startAnimation(this.fabCloseAnim);
                        this.bookmarkFab.startAnimation(this.fabCloseAnim);
                        this.bookmarkLabel.startAnimation(this.fabCloseAnim);
                        this.facebookFab.startAnimation(this.fabCloseAnim);
                        this.facebookLabel.startAnimation(this.fabCloseAnim);
                        this.facebookFab.setClickable(false);
                        this.facebookLabel.setClickable(false);
                        this.notesFab.setClickable(false);
                        this.notesLabel.setClickable(false);
                        this.copyFab.setClickable(false);
                        this.copyLabel.setClickable(false);
                        this.shareFab.setClickable(false);
                        this.shareLabel.setClickable(false);
                        this.bookmarkFab.setClickable(false);
                        this.bookmarkLabel.setClickable(false);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                // go on with the verses read so far
            } finally {
                // c is the last cursor the reading loop reached. The loop below also closes every
                // non-null cursor in cursorList, including ones the reading loop never reached
                // after a failure.
                if(c != null){
                    c.close();
                }

                for (int i = 0; i < cursorList.size(); i++) {
                    if (cursorList.get(i) != null) {
                        cursorList.get(i).close();
                    }
                }
            }

            try {
                // Rebuilt with the same verseRows and lastQuery, so the list keeps the current
                // results. dispatchAction calls loadVerse once per selected row, so a multi-verse
                // bookmark rebuilds the adapter once per verse.
                this.resultAdapter = new WordSearchAdapter(this, this.verseRows, resultList, this.lastQuery);
                this.wordList.setAdapter(this.resultAdapter);
                this.resultAdapter.notifyDataSetChanged();
                bookSpinner.setEnabled(true);
                if (this.fabsVisible) {
                    this.fabsVisible = Boolean.FALSE;
                    this.notesFab.startAnimation(this.fabCloseAnim);
                    this.notesLabel.startAnimation(this.fabCloseAnim);
                    this.copyFab.startAnimation(this.fabCloseAnim);
                    this.copyLabel.startAnimation(this.fabCloseAnim);
                    this.shareFab.startAnimation(this.fabCloseAnim);
                    this.shareLabel.startAnimation(this.fabCloseAnim);
                    this.bookmarkFab.startAnimation(this.fabCloseAnim);
                    this.bookmarkLabel.startAnimation(this.fabCloseAnim);
                    this.facebookFab.startAnimation(this.fabCloseAnim);
                    this.facebookLabel.startAnimation(this.fabCloseAnim);
                    this.facebookFab.setClickable(false);
                    this.facebookLabel.setClickable(false);
                    this.notesFab.setClickable(false);
                    this.notesLabel.setClickable(false);
                    this.copyFab.setClickable(false);
                    this.copyLabel.setClickable(false);
                    this.shareFab.setClickable(false);
                    this.shareLabel.setClickable(false);
                    this.bookmarkFab.setClickable(false);
                    this.bookmarkLabel.setClickable(false);
                }
            } catch (Exception e) {
            }
        }catch (Exception e){
            // ignore
        }
    }

    /**
     * Html.fromHtml parses the markup, and string concatenation keeps only the parsed text, so
     * tags are dropped and <br> becomes a newline before the replace chain runs. The chain then
     * acts on that plain text, where its '~' replacement still applies.
     */
    private void copyText(String message) {
        String text = "";
        text = text + Html.fromHtml(message);
        message = text;
        ClipboardManager sdk = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        String tempMessage = message.replace('~', ' ')
                .replace("<font><strong><small>", "")
                .replace("</small></strong></font>", "")
                .replace("<br/>", "\n")
                .replace("<b/>", "")
                .replace("<b>", "")
                .replace("</b>", "");
        try {
            // The clipboard is written only on API 11 and later; the toast, the selection clear
            // and the menu close below run on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sdk.setText(tempMessage);
            }
            Toast.makeText(getApplicationContext(), "Copied Verse(s)", Toast.LENGTH_LONG).show();

            bookSpinner.setEnabled(true);
            resultAdapter.clearSelection();
            if (fabsVisible) {
                fabsVisible = Boolean.FALSE;
                this.notesFab.startAnimation(this.fabCloseAnim);
                this.notesLabel.startAnimation(this.fabCloseAnim);
                this.copyFab.startAnimation(this.fabCloseAnim);
                this.copyLabel.startAnimation(this.fabCloseAnim);
                this.shareFab.startAnimation(this.fabCloseAnim);
                this.shareLabel.startAnimation(this.fabCloseAnim);
                this.bookmarkFab.startAnimation(this.fabCloseAnim);
                this.bookmarkLabel.startAnimation(this.fabCloseAnim);
                this.facebookFab.startAnimation(this.fabCloseAnim);
                this.facebookLabel.startAnimation(this.fabCloseAnim);
                this.facebookFab.setClickable(false);
                this.facebookLabel.setClickable(false);
                this.notesFab.setClickable(false);
                this.notesLabel.setClickable(false);
                this.copyFab.setClickable(false);
                this.copyLabel.setClickable(false);
                this.shareFab.setClickable(false);
                this.shareLabel.setClickable(false);
                this.bookmarkFab.setClickable(false);
                this.bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the Facebook share dialog with a link that names the selected verses. In array order,
     * each index adds its text, a <br/> and its bold '~' key to passage, and its verse number to
     * verseNumbers. Book and chapter come from the key of the last index only, so the link names
     * one book and chapter followed by every collected verse number.
     */
    private void buildFacebookBundle(int verseIndices[]) {
        String passage = "";
        String[] verseNumbers = new String[verseIndices.length];
        String passageBook = "";
        String passageChapter = "";
        for(int v=0;v<verseIndices.length;v++){
            String data = verseRows.get(3).get(verseIndices[v]);
            passage = passage + data;
            passage = passage + "<br/>";
            passage = passage + "<b>";
            passage = passage + getVerseKey(verseIndices[v]);
            passage = passage + "</b>";
            passageBook = getVerseKey(verseIndices[v]);
            verseNumbers[v] = verseRows.get(2).get(verseIndices[v]);
        }
        // Splits the last key "B~3~16" into book B, chapter 3 and verse 16. With an empty index
        // array passageBook stays empty, and verseKey[1] throws ArrayIndexOutOfBoundsException.
        String[] verseKey = passageBook.split("~");
        String book = verseKey[0];
        String chapter = verseKey[1];
        String verse = verseKey[2];
        this.bookTitle = book;
        this.chapterNumber = chapter;
        this.verseNumber = verse;
        this.shareMessage = passage;
        Bundle data = new Bundle();
        data.putString("facebookMessage", this.shareMessage);
        data.putString("Bookname", this.bookTitle);
        data.putString("Chapter", this.chapterNumber);
        data.putInt("multivalue", 2);
        data.putStringArray("multiverse", verseNumbers);
        // Joins the verse numbers with '~': numbers 16 and 18 give "16~18", so the link's search
        // parameter becomes B^3^16~18.
        String verses = verseNumbers[0];
        for (int i = 1; i < verseNumbers.length; i++) {
            verses = verses + "~" + verseNumbers[i];
        }
        // appsharing.php and its query are appended directly to AdManager.serverUrl, with the book
        // name and verse list inserted as they are.
        ShareDialog.show(this, new ShareLinkContent.Builder().setContentUrl(Uri.parse(
                AdManager.serverUrl + "appsharing.php?version=Marathi&search=" + book + "^" + chapter + "^" + verses
                + "&content=This content is shared from Marathi Bible app&downversion=Marathi&link=com.soltanex.marathibible&hl=en")).build());
    }

    /**
     * Replaces each '~' with a space and appends "<br/>" plus the footer from AdManager. If
     * getShareFooter throws, the message comes back with only the '~' replacement applied.
     */
    private String appendFooter(String message) {
        String appFooter = message;
        try {
            appFooter = appFooter.replace('~', ' ');
            appFooter = appFooter + "<br/>" + AdManager.getShareFooter(WordsearchActivity.this);
        } catch (Exception e) {

        }
        return appFooter;
    }

    /**
     * Routes an action code to its handler after re-enabling the book spinner and clearing the
     * adapter's selection. With counter 2, purpose holds '~'-terminated positions such as "2~7~",
     * which become selectedIndices [2, 7] because String.split drops the trailing empty piece.
     * Codes are 1 copy, 2 Facebook link, 3 share, 4 bookmark, and anything else notes. Copy, share
     * and notes use message, while bookmark and Facebook use the parsed positions.
     */
    private void dispatchAction(int verseIndex, int counter, String message, String purpose, int which) {
        bookSpinner.setEnabled(true);
        resultAdapter.clearSelection();
        if (counter == 2) {
            // An empty purpose, meaning no entry was marked true, splits to one empty string.
            // parseInt then throws NumberFormatException, and performAction's catch ends the
            // action after the selection has already been cleared.
            String[] verseArrayList = purpose.split("~");
            int j = 0;
            int[] indexArray = new int[verseArrayList.length];
            while (j < verseArrayList.length) {
                // The j++ inside the index expression stores the current piece before advancing to
                // the next one.
                indexArray[j] = Integer.parseInt(verseArrayList[j++]);
            }
            this.selectedIndices = indexArray;
        }
        if (which == 4) {
            if (counter == 2) {
                // Each selected position is saved by its own loadVerse call, and each call redraws
                // the list.
                for (int a = 0; a < this.selectedIndices.length; a++) {
                    this.loadVerse(this.selectedIndices[a]);
                }
            } else {
                this.loadVerse(verseIndex);
            }
        } else if (which == 3) {
            this.shareText(message);
        } else if (which == 1) {
            this.copyText(message);
        } else if (which == 2) {
            // selectedIndices must already be set; with counter 2 it was parsed just above.
            int[] verseIndices = this.selectedIndices;
            if(counter == 2) {
                buildFacebookBundle(verseIndices);
            }else{
                buildFacebookBundle(verseIndices);
            }
        } else {
            this.openNotes(message);
        }
    }

    /**
     * Builds one label per row of the chapter cursor for book position bookIndex, "<chapter label>
     * 1" up to "<chapter label> n", into a themed ColorTextAdapter. Position 0, "All Books",
     * returns at once, and exceptions such as a null action bar are swallowed.
     */
    private void loadChapters(int bookIndex) {
        if (bookIndex == 0) {
            return;
        }
        try {
            Cursor c = this.verseDb.getChapterCursor(bookIndex);
            List<String> stringList = new Vector<>();
            String chapter = this.getString(R.string.chapter_english);
            int x = 1;
            // Counts from 1 to the cursor's row count inclusive, so a cursor with 3 rows yields
            // labels 1, 2 and 3.
            while (x <= c.getCount()) {
                stringList.add(chapter + " " + x);
                ++x;
            }
            Context context = this.getSupportActionBar().getThemedContext();
            ArrayAdapter<String> spinnerArrayAdapter = new ColorTextAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, stringList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        } catch (Exception e) {
        }
    }

    /**
     * Parses a '~'-separated list of ints and sorts it in ascending order with a bubble sort, so
     * "7~2~" gives [2, 7]. Duplicates are kept, and a non-numeric or empty piece throws
     * NumberFormatException to the caller.
     */
    public int[] parseSortedIndices(String purpose) {
        int[] tempIndexArray;
        String[] verseArrayList = purpose.split("~");
        int j = 0;
        int[] indexArray = new int[verseArrayList.length];
        while (j < verseArrayList.length) {
            indexArray[j] = Integer.parseInt(verseArrayList[j]);
            ++j;
        }
        int counter = indexArray.length;
        j = 0;
        // Pass j moves the largest of the first counter - j values to position counter - j - 1, so
        // after counter passes the whole array is in order.
        while (j < counter) {
            int i = 1;
            while (i < counter - j) {
                if (indexArray[i - 1] > indexArray[i]) {
                    // tempIndexArray refers to the same array, so the swap below changes
                    // indexArray in place.
                    tempIndexArray = indexArray;
                    int k = i - 1;
                    int n = tempIndexArray[k];
                    tempIndexArray[k] = indexArray[i];
                    indexArray[i] = n;
                }
                ++i;
            }
            ++j;
        }
        return indexArray;
    }

    /**
     * A back press while the menu is open clears the selection and closes the menu; only a press
     * with the menu closed leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (fabsVisible) {
            this.resultAdapter.clearSelection();
            fabsVisible = Boolean.FALSE;
            notesFab.startAnimation(fabCloseAnim);
            notesLabel.startAnimation(fabCloseAnim);
            copyFab.startAnimation(fabCloseAnim);
            copyLabel.startAnimation(fabCloseAnim);
            shareFab.startAnimation(fabCloseAnim);
            shareLabel.startAnimation(fabCloseAnim);
            bookmarkFab.startAnimation(fabCloseAnim);
            bookmarkLabel.startAnimation(fabCloseAnim);
            facebookFab.startAnimation(fabCloseAnim);
            facebookLabel.startAnimation(fabCloseAnim);
            facebookFab.setClickable(false);
            facebookLabel.setClickable(false);
            notesFab.setClickable(false);
            notesLabel.setClickable(false);
            copyFab.setClickable(false);
            copyLabel.setClickable(false);
            shareFab.setClickable(false);
            shareLabel.setClickable(false);
            bookmarkFab.setClickable(false);
            bookmarkLabel.setClickable(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All setup runs inside one try, so a failure at any step is logged and every later step,
     * including the listeners, is skipped.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            TextView tv;
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.searchable);
            final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Custom action bar view with the fixed title "Word Search", replacing the default
            // title.
            final View v = inflater.inflate(R.layout.titleview_fav, null);
            tv = v.findViewById(R.id.title);
            tv.setText("Word Search");
            this.getSupportActionBar().setCustomView(v);
            this.getSupportActionBar().setDisplayShowCustomEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));
            rootLayout = (RelativeLayout) findViewById(R.id.wordsearch);
            ImageView backbtn = findViewById(R.id.search_backimg);
            ImageView dashboard = findViewById(R.id.search_dashboard);
            // Both the back image and the dashboard image finish this activity and return to the
            // previous screen.
            backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            try{
                LinearLayout linear_ad = findViewById(R.id.linear_ad);
                this.adContainer = linear_ad;
                // Ads are requested only on API 9 and later. Provider "1" uses admobBannerAdId and
                // any other value uses fbBannerAdId, the same choice onPostExecute makes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        AdManager.showAdByType(this, linear_ad, AdManager.admobBannerAdId, AdManager.adBannerType);
                    } else {
                        AdManager.showBannerAd(this, linear_ad, AdManager.fbBannerAdId, AdManager.adBannerType);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Each action has a button and a label view; the two are always animated and made
            // clickable or unclickable together.
            facebookFab = findViewById(R.id.fbshare1);
            facebookLabel = findViewById(R.id.fbshare2);
            notesFab = findViewById(R.id.notes1);
            notesLabel = findViewById(R.id.notes2);
            copyFab = findViewById(R.id.copy1);
            copyLabel = findViewById(R.id.copy2);
            shareFab = findViewById(R.id.share1);
            shareLabel = findViewById(R.id.share2);
            bookmarkFab = findViewById(R.id.bmark1);
            bookmarkLabel = findViewById(R.id.bmark2);
            // These two Animation objects are shared, and the same instance is started on all ten
            // views at once.
            fabOpenAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_open);
            fabCloseAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_close);
            bookSpinner = this.findViewById(R.id.searchspinner_book);

            Context context = this.getSupportActionBar().getThemedContext();
            bookList = new Vector<String>();
            // "All Books" at position 0 shifts every book down by one, so a spinner position can
            // be stored directly as bookIndex.
            bookList.add("All Books");
            int j1 = 0;
            bookNames = getResources().getStringArray(R.array.Book);
            while ((j1 < bookNames.length)) {
                bookList.add(bookNames[j1]);
                ++j1;
            }
            // Returns false so the spinner still handles the touch itself; the listener only
            // records that the user touched it.
            bookSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    spinnerTouched = true;
                    return false;
                }
            });
            bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the raw position, where 0 means all books; loadChapters returns early
                    // for that position.
                    WordsearchActivity.this.bookIndex = position;
                    WordsearchActivity.this.resetSpinner = false;
                    WordsearchActivity.this.loadChapters(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

            });
            ArrayAdapter<String> spinnerArrayAdapter1 = new ColorTextAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookList);
            spinnerArrayAdapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            bookSpinner.setAdapter(spinnerArrayAdapter1);
            searchButton = this.findViewById(R.id.searchbtn);
            searchInput = this.findViewById(R.id.autotext);
            // SearchTask, loadVerse and loadChapters all use this database instance.
            this.verseDb = new BibleDatabase(this);
            this.wordList = (ListView) this.findViewById(R.id.list);
            this.wordList.setTextFilterEnabled(true);
            // Each tap starts a new SearchTask with the current input. On API 11 and later it runs
            // on BackgroundTask.executor, and earlier versions use execute().
            this.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String query = searchInput.getText().toString();
                    query.replaceAll("<br>","");
                    query.replaceAll(" </b> ","");
                    query.replaceAll(" <i></i> ","");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new SearchTask().executeOnExecutor(BackgroundTask.executor, query);
                    } else {
                        new SearchTask().execute(query);
                    }
                }
            });


            // Toggles the tapped row's selection, then opens the button menu on the first
            // selection and closes it when the last selection is cleared. Taps that leave a
            // non-zero count while the menu is open return early.
            this.wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onItemClick(final AdapterView<?> list, final View v, final int position, final long id) {
                    resultAdapter.toggleVerse(position, 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (resultAdapter.getSelectedCount() == 0) {
                            fabsVisible = Boolean.FALSE;
                            notesFab.startAnimation(fabCloseAnim);
                            notesLabel.startAnimation(fabCloseAnim);
                            copyFab.startAnimation(fabCloseAnim);
                            copyLabel.startAnimation(fabCloseAnim);
                            shareFab.startAnimation(fabCloseAnim);
                            shareLabel.startAnimation(fabCloseAnim);
                            bookmarkFab.startAnimation(fabCloseAnim);
                            bookmarkLabel.startAnimation(fabCloseAnim);
                            facebookFab.startAnimation(fabCloseAnim);
                            facebookLabel.startAnimation(fabCloseAnim);
                            facebookFab.setClickable(false);
                            facebookLabel.setClickable(false);
                            notesFab.setClickable(false);
                            notesLabel.setClickable(false);
                            copyFab.setClickable(false);
                            copyLabel.setClickable(false);
                            shareFab.setClickable(false);
                            shareLabel.setClickable(false);
                            bookmarkFab.setClickable(false);
                            bookmarkLabel.setClickable(false);
                        } else {
                            if (fabsVisible) {
                                // The menu is already open, so there is nothing to animate.
                                return;
                            }
                            notesFab.startAnimation(fabOpenAnim);
                            notesLabel.startAnimation(fabOpenAnim);
                            copyFab.startAnimation(fabOpenAnim);
                            copyLabel.startAnimation(fabOpenAnim);
                            shareFab.startAnimation(fabOpenAnim);
                            shareLabel.startAnimation(fabOpenAnim);
                            bookmarkFab.startAnimation(fabOpenAnim);
                            bookmarkLabel.startAnimation(fabOpenAnim);
                            facebookFab.startAnimation(fabOpenAnim);
                            facebookLabel.startAnimation(fabOpenAnim);
                            facebookFab.setClickable(true);
                            facebookLabel.setClickable(true);
                            notesFab.setClickable(true);
                            notesLabel.setClickable(true);
                            copyFab.setClickable(true);
                            copyLabel.setClickable(true);
                            shareFab.setClickable(true);
                            shareLabel.setClickable(true);
                            bookmarkFab.setClickable(true);
                            bookmarkLabel.setClickable(true);
                            fabsVisible = Boolean.TRUE;
                        }
                    } else {
                        // Before API 11 the copy button and label are made clickable with the
                        // others but are not animated.
                        if (resultAdapter.getSelectedCount() == 0) {
                            fabsVisible = Boolean.FALSE;
                            notesFab.startAnimation(fabCloseAnim);
                            notesLabel.startAnimation(fabCloseAnim);
                            shareFab.startAnimation(fabCloseAnim);
                            shareLabel.startAnimation(fabCloseAnim);
                            bookmarkFab.startAnimation(fabCloseAnim);
                            bookmarkLabel.startAnimation(fabCloseAnim);
                            facebookFab.startAnimation(fabCloseAnim);
                            facebookLabel.startAnimation(fabCloseAnim);
                            facebookFab.setClickable(false);
                            facebookLabel.setClickable(false);
                            notesFab.setClickable(false);
                            notesLabel.setClickable(false);
                            copyFab.setClickable(false);
                            copyLabel.setClickable(false);
                            shareFab.setClickable(false);
                            shareLabel.setClickable(false);
                            bookmarkFab.setClickable(false);
                            bookmarkLabel.setClickable(false);
                        } else {
                            if (fabsVisible) {
                                return;
                            }
                            notesFab.startAnimation(fabOpenAnim);
                            notesLabel.startAnimation(fabOpenAnim);
                            shareFab.startAnimation(fabOpenAnim);
                            shareLabel.startAnimation(fabOpenAnim);
                            bookmarkFab.startAnimation(fabOpenAnim);
                            bookmarkLabel.startAnimation(fabOpenAnim);
                            facebookFab.startAnimation(fabOpenAnim);
                            facebookLabel.startAnimation(fabOpenAnim);
                            facebookFab.setClickable(true);
                            facebookLabel.setClickable(true);
                            notesFab.setClickable(true);
                            notesLabel.setClickable(true);
                            copyFab.setClickable(true);
                            copyLabel.setClickable(true);
                            shareFab.setClickable(true);
                            shareLabel.setClickable(true);
                            bookmarkFab.setClickable(true);
                            bookmarkLabel.setClickable(true);
                            fabsVisible = Boolean.TRUE;
                        }
                    }
                }
            });

            // Action codes passed to performAction: notes 5, copy 1, share 3, bookmark 4 and
            // Facebook 2. dispatchAction maps them to their handlers.
            notesFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        performAction(5);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            copyFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        performAction(1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            shareFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(3);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            bookmarkFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(4);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            facebookFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        performAction(2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // fontColorMode 0 gives white, 1 black, and anything else the default background. onResume
            // repeats this, so a theme change made elsewhere shows on return.
            if(AdManager.fontColorMode == 0){
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }else if(AdManager.fontColorMode == 1){
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }else{
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the fontColorMode background. If that fails, the method returns before touching
     * the menu.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if(AdManager.fontColorMode == 0){
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }else if(AdManager.fontColorMode == 1){
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }else{
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        try{
            // Closes a menu left open when another screen, such as the share chooser or
            // NotesActivity, took over; the adapter's selection is not cleared here.
            if (fabsVisible) {
                fabsVisible = Boolean.FALSE;
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareFab.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                facebookFab.startAnimation(fabCloseAnim);
                facebookLabel.startAnimation(fabCloseAnim);
                facebookFab.setClickable(false);
                facebookLabel.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                shareFab.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        }catch (Exception e){
            // Ignore
        }
    }

    /**
     * Collects the selected rows and hands them to dispatchAction with counter 2. Keys are read
     * from the adapter's SparseBooleanArray in reverse into a '~' string and then sorted back into
     * ascending order. SparseBooleanArray keeps its keys ascending, so verseIndices[i] equals
     * keyAt(i), which pairs each position with valueAt(i) in the second loop.
     */
    public void performAction(int which) {
        try {
            SparseBooleanArray selectedIndexes = resultAdapter.getSelectedVerses();
            int[] verseIndices = null;
            String verseArray = "";
            // With rows 7 and 2 selected, the keys are stored as [2, 7], this loop builds "7~2~",
            // and parseSortedIndices returns [2, 7].
            for (int i = selectedIndexes.size() - 1; i >= 0; i--) {
                verseArray = verseArray + selectedIndexes.keyAt(i) + "~";
            }

            if (!(verseArray.equalsIgnoreCase(""))) {
                verseIndices = this.parseSortedIndices(verseArray);
            }
            String message = "";
            String purpose = "";
            for (int i = 0; i < selectedIndexes.size(); i++) {
                // Only entries whose value is true count; an entry stored as false still takes a
                // slot in verseIndices but adds nothing.
                if (selectedIndexes.valueAt(i) == true) {
                    int verseID = verseIndices[i];
                    this.selectedVerse = verseID;
                    // Each verse adds its text, a blank line, "B 3:16" in bold and a <br> to
                    // message, and adds its position plus '~' to purpose; two verses give purpose
                    // "2~7~".
                    message = message + this.verseRows.get(3).get(this.selectedVerse);
                    message = message + "<br><br>";
                    message = message + "<b>";
                    message = message + this.verseRows.get(0).get(this.selectedVerse);
                    message = message + " ";
                    message = message + this.verseRows.get(1).get(this.selectedVerse);
                    message = message + ":";
                    message = message + this.verseRows.get(2).get(this.selectedVerse);
                    message = message + "</b>";
                    message = message + "<br>";
                    purpose = purpose + this.selectedVerse;
                    purpose = purpose + "~";
                }
            }
            // selectedVerse is the last row added, or its earlier value when no entry was true.
            // dispatchAction re-parses purpose for the multi-verse actions.
            this.dispatchAction(this.selectedVerse, 2, message, purpose, which);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
