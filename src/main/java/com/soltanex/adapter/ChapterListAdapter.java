/*
 * Shows chapter numbers 1 to chapters, one freshly inflated row per position, and marks the chosen
 * chapter with a circle background. Text colors depend on the shared AdManager.fontColorMode flag,
 * and the chosen chapter's color is inverted against the rest so it stays readable on the circle.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ads.AdManager;
import com.soltanex.marathibible.R;

public class ChapterListAdapter extends BaseAdapter {

    private Context context;
    /**
     * chapters is the row count; choosen is a 1-based chapter number compared against position +
     * 1, not against the raw position.
     */
    private int chapters, choosen;


    public ChapterListAdapter(Context ctx, int chaperNos, int choosenChapter)
    {
        try {
            this.context = ctx;
            this.chapters = chaperNos;
            this.choosen = choosenChapter;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return this.chapters;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so callers have to work from
        // the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater;
        View v = null;
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
            TextView textView = (TextView) v.findViewById(R.id.chapTV);
            // Labels are 1-based, so position 0 shows "1".
            textView.setText("" + (position + 1));

            // For example, choosen 3 marks the row at position 2; in mode 0 that row gets white
            // text on the circle, otherwise black.
            if (choosen == (position + 1)) {
                textView.setBackgroundResource(R.drawable.cirlce_selectchapter);
                if(AdManager.fontColorMode == 0) {
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                }else {
                    textView.setTextColor(Color.parseColor("#000000"));

                }
            }
            else
            {
                // Unmarked rows get white text only in mode 1 and black text in every other mode.
                if(AdManager.fontColorMode == 1) {
                    textView.setTextColor(Color.WHITE);

                }
                else
                {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            }

            return v;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // If inflating or finding the view throws, the exception is printed and whatever v holds
        // is returned, which is null when inflate itself failed.
        return v;
    }
    @Override
    public boolean isEnabled(int position) {
        // Both branches return true, so every row is enabled whatever choosen holds.
        if(position ==  choosen)
        {
            return true;
        }
        else
        {
            return true;
        }
    }
}
