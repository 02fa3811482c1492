/*
 * Shows a list of book names, one row per string, inflating a new row for every position instead
 * of reusing convertView. Two fixed positions also show a header bar with a section title, and the
 * name color follows the shared AdManager.fontColorMode flag.
 */
package com.soltanex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdManager;
import com.soltanex.marathibible.R;

public class BookListAdapter2 extends ArrayAdapter<String> {
    int layoutResource;
    Context context;
    String[] items = null;
    public BookListAdapter2(Context context, int layoutResource,
                            String[] items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is cast to Activity to reach its inflater, so building this adapter with any
        // other kind of Context makes every getView call throw ClassCastException.
        LayoutInflater ll = ((Activity) context).getLayoutInflater();
        convertView = ll.inflate(layoutResource, parent, false);
        TextView t1=(TextView)convertView.findViewById(R.id.txt1);
        TextView txt=(TextView) convertView.findViewById(R.id.textViewName);
        RelativeLayout topBar = (RelativeLayout)convertView.findViewById(R.id.slidingTopBar);
        // Position 0 heads the list and position 39 opens the second section; every other row
        // hides the header bar.
        if(position==0)
        {
            topBar.setVisibility(View.VISIBLE);
            t1.setText("Select the Book");
        }else if(position==39)
        {
            topBar.setVisibility(View.VISIBLE);
            t1.setText("New Testament");
        }
        else
            topBar.setVisibility(View.GONE);

        // Mode 1 gives white names, and every other mode value gives black names.
        if(AdManager.fontColorMode == 1) {
            txt.setTextColor(Color.parseColor("#FFFFFF"));

        }
        else {
            txt.setTextColor(Color.parseColor("#000000"));
        }
        txt.setText(items[position]);
        txt.setTextSize(16);

        return convertView;
    }

}
