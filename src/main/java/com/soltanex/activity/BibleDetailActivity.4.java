package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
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
    static int ChNo;
    int BNoOfChapter;
    private BibleDatabase dbHelper;
    Animation animationFadeIn;
    private int bookno;
    ViewPager mPager;
    private RelativeLayout tl1;
    private RelativeLayout tl2;
    BiblePagerAdapter mAdapter;
    private RelativeLayout ll22;
    Toolbar toolbar;
    private RelativeLayout ll5;
    Button btnChapter;
    private RelativeLayout ll3;
    private RelativeLayout tl6;
    private RelativeLayout tl5;
    private FloatingActionButton fabBookMark;
    private FloatingActionButton fabFavorite;
    String[] BookNames2;
    private FloatingActionButton fabCopy;
    private FloatingActionButton fabSettings;
    private FloatingActionButton fabHighlight;
    private FloatingActionButton fabInfo;
    private FloatingActionButton fabShare;
    private TextView tvnotify3;
    private TextView tvnotify1;
    private TextView tvnotify5;
    private TextView tvnotify7;
    private TextView tvnotify4;
    private TextView tvnotify2;
    private TextView tvnotify6;
    ToggleButton btnMode;
    Boolean DataFlag;
    public int checkStatus;
    Boolean BusyFlag;

    private class ChapterItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

                // 3 == Gravity.LEFT
                if (drawerLayout.C(3))
                    drawerLayout.d(3);
                bibleflag = -1;
                // List positions are zero-based and chapters one-based.
                loadChapter(position + 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    public void openChapterList() {
        try {
            int NoOfChapter = BNoOfChapter;
            // Needs bookno to be set by loadChapterPages first. Otherwise the index is -1, the
            // exception is caught and nothing opens.
            String name = BookNames2[bookno - 1];

            Bundle extras = new Bundle();
            extras.putInt("BNoOfChapter", NoOfChapter);
            // This passes the zero-based page index, not the chapter number.
            extras.putInt("chapnum", mPager.getCurrentItem());
            extras.putString("title", name);

            Intent intent = new Intent(this, ChapterActivity.class).putExtras(extras);
            // The result returns to onActivityResult with request code 1.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void finishLoading() {
        try {
            BusyFlag = false;
            hideFabMenu();
            // The pager may not exist yet when this runs.
            if (mPager != null)
                mPager.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // Parses a "~"-separated list of numbers and sorts it ascending.
    public int[] parseSortedIndices(String input) {
        int[] sortedIndices = new int[0];

        try {
            String chap_Ids[] = input.split("~");
            // sortedIndices is pointed at this array before parsing, so a non-numeric element
            // returns an array of the full input length, unsorted, with zeros from the failed
            // element onward. Only a null input falls back to the empty array.
            int[] ids = sortedIndices = new int[chap_Ids.length];
            for (int j = 0; j < chap_Ids.length; j++) {
                ids[j] = Integer.parseInt(chap_Ids[j]);
            }
            // Bubble sort: after pass i the i + 1 largest values sit at the end, so the inner loop
            // stops at length - i. Example: "3~1~2" gives [1, 2, 3].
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
    public void showControls() {
        // Every button and text view starts the same Animation instance. The views must already be
        // bound, since there are no null checks here.
        fabFavorite.startAnimation(animationFadeIn);
        tvnotify1.startAnimation(animationFadeIn);
        fabCopy.startAnimation(animationFadeIn);
        tvnotify5.startAnimation(animationFadeIn);
        fabSettings.startAnimation(animationFadeIn);
        tvnotify7.startAnimation(animationFadeIn);
        fabInfo.startAnimation(animationFadeIn);
        tvnotify4.startAnimation(animationFadeIn);
        fabBookMark.startAnimation(animationFadeIn);
        tvnotify6.startAnimation(animationFadeIn);
        fabHighlight.startAnimation(animationFadeIn);
        tvnotify3.startAnimation(animationFadeIn);
        fabShare.startAnimation(animationFadeIn);
        tvnotify2.startAnimation(animationFadeIn);

        tl1.setVisibility(View.VISIBLE);
        tl2.setVisibility(View.VISIBLE);
        ll22.setVisibility(View.VISIBLE);
        ll5.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);
        tl5.setVisibility(View.VISIBLE);
        tl6.setVisibility(View.VISIBLE);
        fabHighlight.setClickable(true);
        tvnotify3.setClickable(true);
        fabBookMark.setClickable(true);
        tvnotify6.setClickable(true);
        fabFavorite.setClickable(true);
        tvnotify1.setClickable(true);
        fabCopy.setClickable(true);
        tvnotify5.setClickable(true);
        fabSettings.setClickable(true);
        tvnotify7.setClickable(true);
        fabInfo.setClickable(true);
        tvnotify4.setClickable(true);
        fabShare.setClickable(true);
        tvnotify2.setClickable(true);
    }
    public void loadChapterPages(int bookid, int BookChNo, int VerseNo, int BdNoOfChapter) {
        try {
            String vtext;
            bookno = bookid;
            DataFlag = true;
            // bookid is one-based. A value of 0 or one past the names array throws here and the
            // method does nothing.
            String strbookname = BookNames2[bookid - 1];
            // The button always shows chapter 1 and ChNo is reset to 1, whatever BookChNo is. ChNo
            // is static, so every instance shares it.
            btnChapter.setText(strbookname + " 1");
            ChNo = 1;
            ArrayList<String> VNOList = new ArrayList<>();
            ArrayList<String> HeadingList = new ArrayList<>();
            ArrayList<String> BDData = new ArrayList<>();
            final List<Cursor> cursors = dbHelper.getBookmarkCursors();
            try {
                for (Cursor cr : cursors) {
                    if (cr.moveToFirst()) {
                        do {
                            // BDData is filled in this order: every row of every cursor from
                            // getVerseCursors, then the rows of each verse range below.
                            vtext = cr.getString(cr.getColumnIndex("TB"));

                            // "<br>" markers are removed before decrypting. A successful entry
                            // reads Version, two spaces, then the text with every "$" turned into
                            // ",".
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

                            // One entry is added per row even when decryption fails (the entry is
                            // then "data"), so BDData always has one entry per row read.
                            BDData.add(decryptedString);

                        } while (cr.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<ArrayList<String>> arrayList = dbHelper.getBookmarkRows();
            for (int ji = 0; ji < arrayList.size(); ji++) {

                // Each range is a list whose first two elements are decimal start and end values.
                // A non-numeric value throws and ends the whole load in the outer catch.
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
                // "biblespos" stores the one-based chapter number, while "biblepos" stores the
                // zero-based book index. commit() writes synchronously.
                editor.putInt("biblespos", BookChNo);
                editor.putInt("biblepos", bookno - 1);
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ArrayList<ArrayList<String>> arrayList2 = null;
            try {
                // If reading notes fails, the adapter is built with null notes rather than
                // aborting the load.
                arrayList2 = dbHelper.getHighlightRows();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mAdapter = new BiblePagerAdapter(this, BdNoOfChapter, VNOList, HeadingList, BDData, BookChNo, VerseNo, 1, arrayList2);

            mPager.setAdapter(mAdapter);

            // Pages are zero-based and chapters one-based, so chapter 1 is page 0. This runs after
            // setAdapter because ViewPager ignores setCurrentItem while it has no adapter.
            mPager.setCurrentItem(BookChNo - 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
