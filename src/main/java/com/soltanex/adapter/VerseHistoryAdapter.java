/*
 * Lists saved verses with their book name and date, building each row from three parallel lists
 * read by position, with the row count taken from the verses list. Checked rows are tracked in the
 * public checkedItems map and drawn with underlined text in a fixed color. highlightedItems is
 * read while drawing, but nothing in this class writes to it. In getView the mode color is applied
 * first, then checked styling, then highlight styling, and checked styling is reapplied after a
 * highlight.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class VerseHistoryAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call, so it refers to the most recently drawn row's text view.
	 */
	private TextView verseTextView;

	private Context context;
	private ArrayList<String> verses;
	private ArrayList<String> bookNames, verseDates;

	public VerseHistoryAdapter(Context context, ArrayList<String> verses,
			ArrayList<String> bookNames,ArrayList<String> verseDates) {
		this.context = context;
		this.verses = verses;
		this.bookNames = bookNames;
		 this.verseDates=verseDates;
		checkedItems = new SparseBooleanArray();
		highlightedItems = new SparseBooleanArray();
	}
	/**
	 * Row that gets a solid background instead of check styling; -1 matches no position.
	 */
	private int selectedPosition = -1;
	/* CHECKED */
	public SparseBooleanArray checkedItems;

	public SparseBooleanArray getCheckedItems() {

		return checkedItems;
	}

	public int getCheckedCount() {
		// Only true values are ever stored, since setChecked deletes on false and selectItem only
		// puts true, so the map size equals the number of checked rows.
		return checkedItems.size();
	}

	public void clearChecked() {
		// Replaces the map instead of clearing it, so a reference returned earlier by
		// getCheckedItems keeps the old entries.
		checkedItems = new SparseBooleanArray();
	}

	public void setChecked(int position, boolean value) {

		try {
			if (value) {

				checkedItems.put(position, value);
			} else {
				checkedItems.delete(position);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike setChecked, false is ignored, so this can mark a row but never unmark it.
	 */
	public void selectItem(int position, boolean value) {

		try {

			if (value) {

				checkedItems.put(position, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void toggleSelection(int position, int cases) {
		try {
			// Case 1 toggles a row; case 2 marks an unchecked row and leaves a checked one
			// checked; any other value changes nothing. Neither case refreshes the list.
			switch (cases) {

			case 1:
				setChecked(position, !checkedItems.get(position));
				break;
			case 2:
				selectItem(position, !checkedItems.get(position));
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* CHECKED */
	/* HIGHLIGHTED */

	public SparseBooleanArray highlightedItems;

	/* HIGHLIGHTED */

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
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated for every position.
		View mView = inflater.inflate(R.layout.verseofdayhistory_layout,
				parent, false);
		TextView bookNameTV,date;

		try {

			verseTextView = (TextView) mView.findViewById(R.id.Versetxt);
			 bookNameTV = (TextView)mView.findViewById(R.id.bookNameTV);
			date=(TextView)mView.findViewById(R.id.date);

			verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					AdManager.fontSize);
			
			verseTextView.setText(verses.get(position));
			// bookNames and verseDates must be at least as long as verses; a shorter list throws
			// here, the catch below takes it, and the row is returned with only the earlier fields
			// filled.
			bookNameTV.setText(bookNames.get(position));
			date.setText(verseDates.get(position));

			int r = AdManager.fontColorMode;

			// Modes other than 0 and 1 keep the layout's colors; the date text is not recolored in
			// any mode.
			if (r == 0) {

				verseTextView.setTextColor(Color.parseColor("#000000"));

				bookNameTV.setTextColor(Color.parseColor("#000000"));
				

			} else if (r == 1) {

				verseTextView.setTextColor(Color.parseColor("#FFFFFF"));

				bookNameTV.setTextColor(Color.parseColor("#FFFFFF"));
			
			}
			if (selectedPosition == position ) {
				verseTextView.setBackgroundColor(Color.parseColor("#2E9AFE"));

			} else
			if (checkedItems.get(position)) {

				verseTextView.setPaintFlags(verseTextView.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
				verseTextView.setTextColor(Color.parseColor("#f08023"));

			}

			// A highlighted row first gets black text, then checked styling is applied again, so a
			// row that is both highlighted and checked still shows the underlined checked color.
			if (selectedPosition == position ) {
				verseTextView.setBackgroundColor(Color.parseColor("#2E9AFE"));

			} else
			if (highlightedItems.get(position)) {

				verseTextView.setTextColor(Color.parseColor("#000000"));
				if (checkedItems.get(position)) {

					verseTextView.setPaintFlags(verseTextView.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
					verseTextView.setTextColor(Color.parseColor("#f08023"));

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mView;
	}

}
