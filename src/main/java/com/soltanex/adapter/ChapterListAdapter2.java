/*
 * Shows chapter labels as a list, drawing each row fresh from a layout and giving marked chapters
 * a circle background. Marks live in the public selectedChapters map, keyed by row position and
 * filled by setChapterSelected or selectExclusive. getView reads that map when a row is drawn.
 * Nothing here calls notifyDataSetChanged, so a new selection appears only when the list redraws.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class ChapterListAdapter2 extends BaseAdapter {

  
    private Context context;
    private ArrayList<String> chapters;

    /**
     * The selectedChapter argument is not stored, so no chapter is marked until a selection method
     * is called.
     */
    public ChapterListAdapter2(Context context, ArrayList<String> chapters, int selectedChapter) {
        this.context = context;
        this.chapters = chapters;
        selectedChapters = new SparseBooleanArray();
    }

    /**
     * Only adds marks: a false value leaves an existing mark in place, so marks are removed only
     * when selectExclusive clears the map.
     */
    public void setChapterSelected(int position, boolean value) {
        try {
            if (value) {
                selectedChapters.put(position, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void selectExclusive(int chapterIndex) {
        try {
            // Clearing first makes the following get return false, so the negation always passes
            // true; for example selectExclusive(4) leaves only position 4 marked, even if 4 was
            // already marked.
            selectedChapters.clear();
            setChapterSelected(chapterIndex, !selectedChapters.get(chapterIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public  SparseBooleanArray selectedChapters;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = null;

        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            mView = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
            TextView chapTV = (TextView) mView.findViewById(R.id.chapTV);
            chapTV.setText(chapters.get(position));
            if (selectedChapters.get(position)) {
                chapTV.setBackgroundResource(R.drawable.cirlce_selectchapter);
                chapTV.setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                int whiteColor = Color.parseColor("#030303");
                chapTV.setTextColor(whiteColor);
            }
            // This step runs after the selection styling, so in modes 0 and 1 it replaces the
            // white text set for a marked chapter; other mode values keep it.
            int colorfromPreferences = AdManager.fontColorMode;
            if (colorfromPreferences == 1) {
                int whiteColor = Color.parseColor("#FFFFFF");
                chapTV.setTextColor(whiteColor);

            } else if (colorfromPreferences == 0) {
                int whiteColor = Color.parseColor("#030303");
                chapTV.setTextColor(whiteColor);
            }

        }  catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Compares the position with itself, so every row reports as enabled.
        return position == position;
    }
}
