/*
 * Array adapter whose drop-down rows follow the app-wide color mode in AdManager, while the closed
 * view always uses one fixed text color. Both paths reuse the row that ArrayAdapter builds and
 * apply the shared typeface from AdManager.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ads.AdManager;

import java.util.List;

public class ColorTextAdapter extends ArrayAdapter<String> {
	private boolean enabled = false;
	Context context;
	int textViewResourceId;

	public ColorTextAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
		this.context = context;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		// The cast to TextView requires the row layout's root view to be a TextView.
		TextView view = (TextView) super.getDropDownView(position, convertView,
				parent);

		int r = AdManager.fontColorMode;

		int black = Color.parseColor("#000000");
		int white = Color.parseColor("#FFFFFF");

		// Mode 1 gives white text on black; any other value, including 0, gives black text on
		// white.
		if (r == 1) {
			view.setBackgroundColor(black);
			view.setTextColor(white);
		
		} else {
			
			view.setBackgroundColor(white);
			view.setTextColor(black);
		
		}

		// Set item text
		view.setText(view.getText());
		view.setTypeface(AdManager.fhaCondFont);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The text color here does not depend on fontColorMode, so the closed view looks the same
		// in every mode.
		TextView view = (TextView) super.getView(position, convertView, parent);

		int r = AdManager.fontColorMode;
		int white = Color.parseColor("#007eff");

		view.setTextColor(white);
		view.setText(view.getText());
		view.setTypeface(AdManager.fhaCondFont);
		return view;
	}

}
