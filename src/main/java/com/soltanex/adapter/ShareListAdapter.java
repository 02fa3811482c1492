/*
 * Shows share options as rows pairing an icon resource with a label, taken from two parallel
 * arrays. The count comes from images, so labels must be at least as long or getView throws; each
 * row is inflated new on every call.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.marathibible.R;

public class ShareListAdapter extends BaseAdapter {
    Context context;
    int[] images;
    String[] labels;
    LayoutInflater inflater;
    public ShareListAdapter(Context ctx,int[] imgs,String[] labels)
    {
        this.context=ctx;
        this.images=imgs;
        this.labels=labels;
    }
    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers identify an option by its
        // position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The inflater is fetched again on every call and stored in the field.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi=inflater.inflate(R.layout.share_list,parent,false);
        ImageView img=(ImageView)vi.findViewById(R.id.bmark);
        TextView txtView=(TextView)vi.findViewById(R.id.share_txtv);
        img.setImageResource(images[position]);
        txtView.setText(labels[position]);


        return vi;
    }
}
