package com.soltanex.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;

import com.soltanex.marathibible.R;

/**
 * One chapter of a plan day, its verses shown as the reader shows them; previous/next step through
 * the day's chapters ("detailpagebookschap", entries "bookName~chapter"), starting at
 * "readingplanselectbookpos".
 */
public class ReadingPlanDetailsPage extends AppCompatActivity {

    private ArrayList<String> dayChapters;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_plan_details_page);
        Bundle extras = getIntent().getExtras();
        dayChapters = (ArrayList<String>) extras.getSerializable("detailpagebookschap");
        position = extras.getInt("readingplanselectbookpos");
        ((TextView) findViewById(R.id.tv_plan_title)).setText(extras.getString("readingplantitle") + "  "
                + getString(R.string.Day) + " " + extras.getInt("currentDay") + "  " + extras.getString("Bdate"));
        findViewById(R.id.btn_prev_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter(position - 1);
            }
        });
        findViewById(R.id.btn_next_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter(position + 1);
            }
        });
        showChapter(position);
    }

    private void showChapter(int pos) {
        position = pos;
        String[] entry = dayChapters.get(pos).split("~");
        int book = Arrays.asList(getResources().getStringArray(R.array.Book)).indexOf(entry[0]) + 1;
        ((TextView) findViewById(R.id.tv_chapter_title)).setText(entry[0] + " " + entry[1]);
        ArrayList<String> verses = new ArrayList<>();
        try {
            Cursor cursor = new BibleDatabase(this).getVerseCursor(book, Integer.parseInt(entry[1]), -1);
            for (boolean more = cursor.getCount() > 0; more; more = cursor.moveToNext()) {
                // As in the reader: a verse that cannot be decrypted shows as "data".
                String str = "data";
                try {
                    str = new CryptoHelper(this).decrypt(cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", ""));
                    str = cursor.getString(cursor.getColumnIndex("Version")) + "  " + str.replace("$", ",");
                } catch (Exception e) {
                    Log.e("SE3", "Exception in StoreData: " + e.getMessage());
                }
                verses.add(str);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.verse_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, verses));
        findViewById(R.id.btn_prev_chapter).setEnabled(pos > 0);
        findViewById(R.id.btn_next_chapter).setEnabled(pos < dayChapters.size() - 1);
    }
}
