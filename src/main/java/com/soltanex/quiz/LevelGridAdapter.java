/*
 * Binds a grid of quiz level cells. Each cell has a round numbered button and a header button. The
 * header is shown at positions 16–19, 36–39, 56–59 and 76–79, and reads "Set 1" to "Set 4" only at
 * the first position of each range. The round button's look comes from variant, mode and
 * unlockedLevels. Tapping it calls resumeLevel on the hosting QuizSplashActivity unless one of its
 * popups is visible, so the context must be that activity.
 */
package com.soltanex.quiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class LevelGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> labels;
    /**
     * Holds 1-based level numbers. Grid position p counts as unlocked when it contains p + 1.
     */
    ArrayList<Integer> unlockedLevels;
    ArrayList<String> subtitles;
    /**
     * Chooses how far unlocking can reach. Mode 1 stops below position 40, 2 below 60, 3 below 80,
     * 4 has no limit, and any other value stops below 20. Positions beyond the limit are drawn
     * red.
     */
    public int mode;
    /**
     * The value 999 skips the mode rules, so any unlocked position gets the selector look.
     */
    public int variant;
    public LevelGridAdapter(Context context, List<String> labels, ArrayList<String>subtitle, ArrayList<Integer>unlockedLevels, int mode, int variant) {
        this.context = context;
        this.labels = labels;
        this.subtitles=subtitle;
        this.unlockedLevels=unlockedLevels;
        this.mode=mode;
        this.variant=variant;
    }

    public int getCount() {
        return labels.size();
    }

    public Object getItem(int position) {
        return labels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches both buttons in the row's tag so a recycled view skips the findViewById calls.
     */
    private static class ViewHolder {
        Button arrowButton;
        Button gridButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.buttons, parent, false);

            holder = new ViewHolder();

            holder.arrowButton = convertView.findViewById(R.id.btn_arr);
            holder.arrowButton.setTypeface(AdManager.myriadFont);

            holder.gridButton = convertView.findViewById(R.id.btn_grid);
            holder.gridButton.setTypeface(AdManager.myriadFont);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The selector color list is parsed from XML again on every bind. If parsing throws, the
        // exception is printed and csl stays null.
        ColorStateList csl = null;

        try {
            XmlResourceParser xrp = context.getResources().getXml(R.color.quiz_level_selector);
            csl = ColorStateList.createFromXml(context.getResources(), xrp);
        } catch (Exception e) {

            e.printStackTrace();
        }

        holder.arrowButton.setText(""+labels.get(position));

        try {

            // Clearing the text first stops a recycled header from keeping a "Set n" label at a
            // position that should show none.
            holder.gridButton.setText("");
            // Both sizes are in pixels. The 1×1 params shrink the header out of sight while it
            // stays in the layout.
            LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(100,50);
            LinearLayout.LayoutParams gone = new LinearLayout.LayoutParams(1,1);

            // && binds tighter than ||, so this is four ranges. Position 17 shows a blank header,
            // and position 20 shrinks it.
            if(position >= 16 && position < 20 || position >= 36 && position < 40 || position >= 56 && position < 60 || position >= 76 && position < 80) {

                holder.gridButton.setVisibility(View.VISIBLE);
                holder.gridButton.setLayoutParams(para1);
            } else {
                holder.gridButton.setLayoutParams(gone);
            }
            if(position == 16){
                holder.gridButton.setText("Set 1");
            } else if(position == 36){
                holder.gridButton.setText("Set 2");
            } else if(position == 56){
                holder.gridButton.setText("Set 3");
            } else if(position == 76){
                holder.gridButton.setText("Set 4");
            }
        } catch (Exception e) {

        }


        if(variant == 999 ){
            if(position == 0){
                holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                holder.arrowButton.setTextColor(csl);
            } else {
                holder.arrowButton.setBackgroundResource(R.drawable.circle_enable);
                holder.arrowButton.setTextColor(Color.parseColor("#000000"));
            }
            // Position 0 stands for level 1. With unlockedLevels [1, 2, 5], positions 0, 1 and 4
            // get the selector look and csl text.
            if (unlockedLevels.contains(position + 1)) {
                holder.arrowButton.setEnabled(true);
                holder.arrowButton.setTextColor(csl);
                holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
            }
        } else {
            // In every mode, position 0 first gets the selector look and the other positions the
            // plain circle. The range checks then paint red, and the unlock check runs last, so it
            // wins within the mode's limit.
            if (mode == 1) {

                if(position == 0){
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                    holder.arrowButton.setTextColor(csl);
                } else {
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_enable);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                // Together with the two blocks below, this paints every position from 40 upward
                // red.
                if (position >= 40 && position < 60) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 60 && position < 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                // The position limit keeps an unlocked level at position 45 red in this mode.
                if (unlockedLevels.contains(position + 1) && position < 40) {

                    holder.arrowButton.setEnabled(true);

                    holder.arrowButton.setTextColor(csl);
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                }

            } else if (mode == 2) {
                if(position == 0){
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                    holder.arrowButton.setTextColor(csl);
                } else {
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_enable);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 60 && position < 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }
                if (position >= 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }
                // An unlocked level at position 65 stays red, because mode 2 stops at 60.
                if (unlockedLevels.contains(position + 1) && position < 60) {

                    holder.arrowButton.setEnabled(true);

                    holder.arrowButton.setTextColor(csl);
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                }

            } else if (mode == 3) {
                if(position == 0){
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                    holder.arrowButton.setTextColor(csl);
                } else {
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_enable);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }
                if (unlockedLevels.contains(position + 1) && position < 80) {

                    holder.arrowButton.setEnabled(true);

                    holder.arrowButton.setTextColor(csl);
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                }

            } else if (mode == 4) {
                if(position == 0){
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                    holder.arrowButton.setTextColor(csl);
                } else {
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_enable);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                // Mode 4 has no red range and no limit, so every unlocked position gets the
                // selector look.
                if (unlockedLevels.contains(position + 1) ) {

                    holder.arrowButton.setEnabled(true);

                    holder.arrowButton.setTextColor(csl);
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                }

            } else {
                // Positions 1–20 get the plain circle here. Position 20 then turns red in the next
                // block, and positions above 20 rely on the red blocks alone.
                if (position == 0) {
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                    holder.arrowButton.setTextColor(csl);
                } else if(position <= 20){
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_enable);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }


                if (position >= 20 && position < 40) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 40 && position < 60) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 60 && position < 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }

                if (position >= 80) {

                    holder.arrowButton.setBackgroundResource(R.drawable.circle_red);
                    holder.arrowButton.setTextColor(Color.parseColor("#000000"));
                }


                // Only positions 0–19 can show as unlocked in the fallback mode.
                if (unlockedLevels.contains(position + 1) && position < 20) {

                    holder.arrowButton.setEnabled(true);

                    holder.arrowButton.setTextColor(csl);
                    holder.arrowButton.setBackgroundResource(R.drawable.circle_level_selector);
                }

            }
        }

        // A new listener is set on every bind. It captures the final position, so a recycled
        // button always resumes the level it currently shows.
        holder.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored while either popup is visible. This is a cast, so any other
                // context type throws a ClassCastException on click.
                if (((QuizSplashActivity)context).quizPopup.getVisibility() != View.VISIBLE && ((QuizSplashActivity)context).purchasePopup.getVisibility() != View.VISIBLE) {

                    ((QuizSplashActivity)context).resumeLevel(position);
                }
            }
        });

        return convertView;
    }


}
