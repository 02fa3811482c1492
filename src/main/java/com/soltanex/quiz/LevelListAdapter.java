/*
 * Shows one row per entry in titles, with the title and "Level " plus the entry at the same index
 * in levelNames. Each getView call inflates a new row without reusing the recycled view, and
 * copies both lists into arrays. An empty levelNames or a null entry shows "Level 0 ". An index
 * past the end of levelNames throws inside the try block, so the exception is printed and the row
 * keeps the layout's level text.
 */
package com.soltanex.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class LevelListAdapter extends  BaseAdapter{

    LayoutInflater inflater;
    Context context;
    ArrayList<String> titles;
    ArrayList<String> levelNames;

    public LevelListAdapter(Context context, ArrayList<String>text, ArrayList<String> number){
        this.context=context;
        this.titles=text;
        this.levelNames=number;
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.list_layout, parent, false);

        TextView titleTextView;
        TextView levelTextView;

        try {


            titleTextView = itemView.findViewById(R.id.list_tv);
            levelTextView = itemView.findViewById(R.id.levels);

            String[]titleArr = new String[titles.size()];
            String[]titleArray = titles.toArray(titleArr);

            String[]levelArr = new String[levelNames.size()];
            String[]levelArray = levelNames.toArray(levelArr);


            titleTextView.setText(titleArray[i]);
            // The length check covers only an empty list. With two level names, row 3 throws out
            // of bounds and falls to the catch.
            if (levelArray.length > 0 && levelArray[i] != null) {
                levelTextView.setText("Level " + levelArray[i]);
            } else {
                levelTextView.setText("Level 0 ");
            }
        }catch (Exception e) {

            e.printStackTrace();
        }

        return itemView;
    }
}
