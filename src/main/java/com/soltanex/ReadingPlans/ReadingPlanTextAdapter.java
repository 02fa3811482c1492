/*
 * Shows the chapters of one plan day as a list. The constructor takes that day's list from the
 * nested list, and each row shows one chapter with "~" replaced by a space. Tapping a row sends
 * the shown text, the day's list and the row position to onChapterSelected on the hosting
 * ReadingPlanDetails1. In night mode (fontColorMode 1) rows get the night colour selector and
 * background, and other modes keep the layout's own styling.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class ReadingPlanTextAdapter extends BaseAdapter {

	Context			context;
	ArrayList<ArrayList<String>> detailList;
	ArrayList<String> details;

	int dayNumber;
	int fontColor;
	String[] entries;
	LayoutInflater inflater;


	ReadingPlanTextAdapter(Context C, ArrayList<ArrayList<String>> chapArr, int day, int fontColor, String[] entries) {
		context 		= C;
		detailList 		= chapArr;
		dayNumber 		= day;
		this.fontColor	= fontColor;
		this.entries	= entries;
		// day must be a valid index into chapArr, or ArrayList.get throws
		// IndexOutOfBoundsException; the chosen list stays fixed for the life of this adapter.
		details 		= chapArr.get(dayNumber);			
	}

	@Override
	public int getCount() {
		return details.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call instead of reusing convertView.
		convertView 	 = inflater.inflate(R.layout.reading_plan_list_text_view, null);		
		final TextView textView = (TextView) convertView.findViewById(R.id.tv_list_text);
		if(AdManager.fontColorMode == 1){
			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable; both branches apply the same colour and drawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				textView.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));
				textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
			} else {
				textView.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));
				textView.setBackground(context.getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
			}
		}
		textView.setText(details.get(position).replace("~", " "));
		textView.setTypeface(AdManager.fhaCondFont);
		textView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// The text sent on is the shown form with spaces, while details still holds the
				// "~" form.
				String text = textView.getText().toString();
				if(context instanceof ReadingPlanDetails1)
					((ReadingPlanDetails1)context).onChapterSelected(text, details, position);
			}
		});

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
