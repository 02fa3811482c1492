/*
 * Pages a ViewPager through an array of drawable resource IDs, one page per entry. instantiateItem
 * inflates a new viewpager_item page, sets its image, adds it to the container and returns it as
 * the page key. destroyItem removes that view. isViewFromObject casts the key to RelativeLayout,
 * so the item layout's root must be a RelativeLayout.
 */
package com.soltanex.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.marathibible.R;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    int[] flagIds;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, int[] datumList) {
        this.context = context;
        this.flagIds = datumList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return flagIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView flag;

        // The inflater is looked up again on every page creation. The field holds only the last
        // one fetched.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

        // Locate the ImageView in viewpager_item.xml
        flag = (ImageView) itemView.findViewById(R.id.flag);
        // Capture position and set to the ImageView
        flag.setImageResource(flagIds[position]);

        // Add viewpager_item.xml to ViewPager
        ((ViewPager) container).addView(itemView);

        // The page view itself is the key that isViewFromObject later compares by identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove viewpager_item.xml from ViewPager
        ((ViewPager) container).removeView((View) object);

    }
}
