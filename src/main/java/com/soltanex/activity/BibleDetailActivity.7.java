package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import app.core.database.BibleDatabase;
import app.core.crypto.CryptoHelper;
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

    private BibleDatabase dbHelper;

    private Cursor chapterCursor;
    private int bookPosition;
    private Cursor bibleCursor;

    public static SparseBooleanArray selectedVerses;
    static String pastedText;

    public static SparseBooleanArray checkedVerses;

    public  static VerseAdapter verseAdapter;

    public int pagePosition;
    ArrayList<String> bookmarkVerseTexts;


    ViewPager viewPager;
    BiblePagerAdapter pagerAdapter;

    RelativeLayout leftNavLayout;
    RelativeLayout nextButtonLayout;
    CustomSpinner chapterSpinner;
    CustomSpinner bookSpinner;
    ImageView settingsButton;
    Button chapterButton;

    ListView chapterList;
    private TextView captionSeven;


    private int bookId;

    String bookTitle;
    String currentText;

    private FloatingActionButton fabSearch;



    private FloatingActionButton bookmarkFab;

    Boolean bookmarkFlag;
    Boolean highlightFlag;
    Boolean busyFlag;
    ImageView favoriteIcon;
    private RelativeLayout bookmarkLayout;
    private TextView bookText;

    int currentVerse2;
    View bottomPanel;


    /**
     * Adapter for the verse list. Besides tracking checked rows, it holds the save, share and
     * reload actions, which rebuild the outer activity's chapter pager.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        ArrayList<String> verses;
        ArrayList<String> thirdColumn;
        public RecyclerView recyclerView;
        SparseBooleanArray checkedItems;

        public class VerseViewHolder extends RecyclerView.ViewHolder {

            TextView verseText;

            ImageView bookmarkIcon;

            RelativeLayout highlightLayout;

            RelativeLayout itemLayout;

            LinearLayout adContainer;

            public VerseViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Unchecking deletes the key rather than storing false, so checkedItems.size() always
         * equals the number of checked positions.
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

        public int getItemCount() {
            // The count follows the size of the outer static selectedVerses, not this adapter's
            // checkedItems or verses.
            return selectedVerses.size();
        }

        public void toggleVerse(int position) {
            try {

                    // get returns false for a position that was never stored, so the first toggle
                    // checks it.
                    setVerseChecked(position, !checkedItems.get(position));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // Reloads the decrypted verse texts and, after a bookmark was added, rebuilds the chapter pager
        private void reloadVerses(String msg){

            try {
                List<Cursor> mcursors = null;

                mcursors = dbHelper.getBookmarkCursors();
                try {
                    for (int j = 0; j <mcursors.size() ; j++) {

                        Cursor cursor = mcursors.get(j);

                        if (cursor.moveToFirst()) {
                            do {

                                String chapter = cursor.getString(cursor.getColumnIndex("TB"));
                                chapter = chapter.replace("<br>", "");
                                // If decryption fails, storeData keeps this placeholder and is
                                // still added, so every cursor row adds exactly one entry.
                                String storeData = "data";
                                try {
                                    storeData = new CryptoHelper(BibleDetailActivity.this).decrypt(chapter);
                                    storeData = storeData.replace("$", ",");
                                    // The decrypted text has "$" turned into "," and is then
                                    // prefixed with the Version column and two spaces.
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

                                // Texts are appended after whatever bookmarkVerseTexts already
                                // holds. This method does not clear the list.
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
                        // Each highlighted key holds the chapter at index 0 and the verse at index
                        // 1. A non-numeric value throws and stops the remaining keys in this
                        // block.
                        int mChapterId = Integer.parseInt(  highlightedVerses.get(i).get(0));
                        int mVerseId = Integer.parseInt(  highlightedVerses.get(i).get(1));

                        // The third argument here is -1, whereas the verse-key loop further down
                        // passes the book parsed from each key.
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

                // Each stage has its own try so that a failure in one still lets the controls
                // below be re-enabled and busyFlag be cleared.
                try {

                    // The pager is rebuilt only for this exact message, ignoring case. Any other
                    // message just reloads the texts and re-enables the controls.
                    if (msg.equalsIgnoreCase("Added to Bookmark")){
                        if (viewPager!=null) {


                            Cursor cursor = dbHelper.getChapterCursor(bookId);
                            ArrayList<String> pagePositions = new ArrayList<>();
                            ArrayList<String> pageColors = new ArrayList<>();


                            // The position is read before setAdapter and restored after it,
                            // because a new adapter would otherwise reopen the pager at its first
                            // page.
                            int currentPage = viewPager.getCurrentItem();



                            try {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("biblespos", -1);
                                // commit writes synchronously, so "biblespos" is already -1 when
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



                            // New adapter built from the book's chapter count and the texts
                            // gathered above. Both page lists are passed empty.
                            pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, cursor.getCount(), pagePositions, pageColors,bookmarkVerseTexts,-1,-1, 0,allHighlightedVerses);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentPage);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // These run after the loading steps whether or not those steps succeeded.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                chapterList.setEnabled(true);
                chapterButton.setEnabled(true);

                nextButtonLayout.setEnabled(true);
                leftNavLayout.setEnabled(true);
                settingsButton.setEnabled(true);

                // busyFlag is cleared only after the controls are enabled again, and only then is
                // the fab menu hidden.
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
         * Same flow as reloadVerses, but it reads the plain NKJ column with no decryption or
         * Version prefix. The pager is rebuilt only after "Highlighted the Verse".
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

                                String chapter = cursor.getString(cursor.getColumnIndex("NKJ"));
                                chapter = chapter.replace("<br>", "");

                                bookmarkVerseTexts.add(chapter);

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
                                // Unlike the saved-verse texts above, this NKJ value is added
                                // without removing "<br>".
                                String storeData = cChapter.getString(cChapter.getColumnIndex("NKJ"));
                                bookmarkVerseTexts.add(storeData);
                            } while (cChapter.moveToNext());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    if (msg.equalsIgnoreCase("Highlighted the Verse")){
                        if (viewPager!=null) {


                            Cursor cursor = dbHelper.getChapterCursor(bookId);
                            ArrayList<String> pagePositions = new ArrayList<>();
                            ArrayList<String> pageColors = new ArrayList<>();


                            int currentPage = viewPager.getCurrentItem();



                            try {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("biblespos", -1);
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

                                // each key is "chapter~verse~book"
                                for (int j = 0; j < highlightFirstKeys.size() ; j++) {

                                    String[] itemKeychild = highlightFirstKeys.get(j).split("~");
                                    // A key with fewer than three parts throws here and ends the
                                    // loop for the remaining keys.
                                    int mChapterId   = Integer.parseInt(itemKeychild[0]);

                                    int mVerseId = Integer.parseInt(itemKeychild[1]);
                                    int mCurrentBook = Integer.parseInt(itemKeychild[2]);


                                    Cursor cChapter = null;
                                    cChapter = dbHelper.getVerseCursor(mChapterId, mVerseId,mCurrentBook);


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
         * mSelectedVerses is a "~"-separated list of verse ids for the chapter currently shown in
         * the pager. Nothing is saved when viewPager is null.
         */
        private void saveSelectedVerses(String mSelectedVerses) {
            String toastMsg = null;

            try {

                if (viewPager!=null) {
                    // The pager counts pages from zero and chapters count from one, so page 0 is
                    // stored as chapter "1".
                    int pageNumber = viewPager.getCurrentItem() + 1;
                    String currentBook = Integer.toString(bookId);

                    String currentChapter = Integer.toString(pageNumber);




                    // Because split drops trailing empty strings, "3~6~" gives ["3", "6"] and each
                    // id is saved against the current book and chapter.
                    String[] mVerseIds = mSelectedVerses.split("~");
                    for (int i = 0; i < mVerseIds.length; i++) {
                        // get the current verse
                        String mVerseId = mVerseIds[i];
                        // Only the message returned by the last saveVerse call is kept, and that
                        // single message is both toasted and passed on.
                        toastMsg = dbHelper.saveVerse(currentBook, currentChapter, mVerseId, bookTitle);
                    }

                    // Show a toast message
                    Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // reload the verses with newly added verse
                loadNkjVerses(toastMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Shares the selected verses of the current chapter. Nothing is shared when
         * currentChapterPosition is 8.
         */
        void shareVerses(int currentChapterPosition, SparseBooleanArray selectedItems){
                if(currentChapterPosition!=8){
                    try {

                        String checkedItemPositions = "";
                        // Keys are added from the last index down to the first, each followed by
                        // "~", so keys 2, 5, 7 give "7~5~2~".
                        int checkedPositionSize = selectedItems.size() - 1;
                        // aggregating items into a single string
                        for (int i = checkedPositionSize; i >= 0; i--) {
                            checkedItemPositions = checkedItemPositions + selectedItems.keyAt(i) + "~";
                        }
                        int[] wordToCount;

                        // With no selection the string stays empty and wordToCount is null.
                        if (!checkedItemPositions.equalsIgnoreCase("") && !checkedItemPositions.isEmpty() && checkedItemPositions != null) {
                            wordToCount = parseSortedIndices(checkedItemPositions);
                        } else {
                            wordToCount = null;
                        }

                        String entryLatest = "";
                        String entryOnly = "";
                        String stringOfIntegers = "";

                        for (int i = 0; i < selectedItems.size(); i++) {
                            // Only entries whose value is true are included in the three strings.
                            if (selectedItems.valueAt(i) == true) {

                                // aggregating verses as text in a single string

                                int word = wordToCount[i];
                                // The verse number is one more than the parsed index, so index 0
                                // becomes verse 1. After the loop, currentVerse2 holds the last
                                // verse appended, and that value goes to applyVerseAction.
                                currentVerse2 = word + 1;

                                entryLatest += getVerseText(currentVerse2) + "~";
                                // Each verse is followed by its chapter title in bold and a blank
                                // line.
                                entryOnly += getVerseText(currentVerse2) + "<br><b>" + getChapterTitle(currentVerse2) + "</b><br><br>";
                                // The verse numbers are joined with "~", for example "3~6~8~".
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


                        applyVerseAction(currentVerse2, 2, entryOnly, stringOfIntegers, currentChapterPosition, entryLatest);




                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
        }
    }

}
