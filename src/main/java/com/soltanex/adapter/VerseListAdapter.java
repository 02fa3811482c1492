/*
 * Shows verses with a title above each, taken from two parallel lists by position. The count comes
 * from verses, so titles needs at least as many entries; every row is freshly inflated.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class VerseListAdapter extends BaseAdapter{
    Context context;
    ArrayList<String> titles,verses;
    public VerseListAdapter(Context ctx,ArrayList<String> verses,ArrayList<String> titles){
        context=ctx;
        this.verses=verses;
        this.titles=titles;

    }
    @Override
    public int getCount() {
        return verses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi = inflater.inflate(R.layout.push_layout, viewGroup, false);
        TextView title=(TextView) vi.findViewById(R.id.push_text);
        TextView verse=(TextView) vi.findViewById(R.id.Versetxt);
        title.setText(titles.get(position));
        // Verses are numbered from 1, so position 0 shows "1." followed by its text.
        verse.setText((position+1)+"."+verses.get(position));
        // Only the first row is colored orange; because rows are never reused, the other rows keep
        // the layout's default colors without a reset.
        if(position==0){
            verse.setTextColor(androidx.core.content.ContextCompat.getColor(context,R.color.orange));
            title.setTextColor(androidx.core.content.ContextCompat.getColor(context,R.color.orange));
        }
        return vi;
    }
}
