/*
 * Supplies numbered cells for a chapter grid of chapterCount items, labelled 1 to chapterCount.
 * The cell for the one-based currentChapter gets the circle background, and so does any position
 * in selectedChapters; text colours follow AdManager.fontColorMode. toggleSelection keeps at most
 * one selected position.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

/**
 * Custom Adapter class to display chapter list
 * 
 */
public class ChapterSelectAdapter extends BaseAdapter {
	
	
	private Context context;
	private int chapterCount;
	/**
	 * One-based, while adapter positions are zero-based: chapter 3 matches position 2.
	 */
	private int currentChapter;
	
	public SparseBooleanArray selectedChapters;
	
	public ChapterSelectAdapter(Context context, int chapterCount, int currentChapter) {
		super();
		
		try {
			this.context = context;
			this.chapterCount = chapterCount;
			this.currentChapter = currentChapter;
			selectedChapters = new SparseBooleanArray();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void setSelected(int position, boolean selected) {
		if(selected) {
			try {
				this.selectedChapters.put(position, selected);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void toggleSelection(int position) {
		
		try {
			this.selectedChapters.clear();
			// clear runs first, so get always returns false here and the tapped position becomes
			// the only selected one.
			setSelected(position, !selectedChapters.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return this.chapterCount;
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
		TextView chapterNumberTxtView = null;
		View row=null;
		
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
            chapterNumberTxtView = (TextView) row.findViewById(R.id.chapTV);
            // Position 0 shows "1"; adding the empty string turns the sum into text.
            chapterNumberTxtView.setText(position+1+"");
			// When the current chapter is not in selectedChapters, the else branch below still
			// resets its text colour to white or black, while the circle background set here
			// stays.
			if(currentChapter -1 == position) {
				chapterNumberTxtView.setBackgroundResource(R.drawable.cirlce_selectchapter); 
				chapterNumberTxtView.setTextColor(AdManager.fontColorMode == 0 ? Color.parseColor("#FFFFFF") : Color.parseColor("#000000"));
			}
			if(selectedChapters.get(position)) { 
				chapterNumberTxtView.setBackgroundResource(R.drawable.cirlce_selectchapter); 
				chapterNumberTxtView.setTextColor(AdManager.fontColorMode == 0 ? Color.parseColor("#FFFFFF") : Color.parseColor("#000000")); 
			} else { 
				if(AdManager.fontColorMode == 1) {
					chapterNumberTxtView.setTextColor(Color.WHITE);
					// Mode 1 returns early, but the row returned is the same one returned at the
					// end.
					return row;
				} else {
					chapterNumberTxtView.setTextColor(Color.parseColor("#000000"));
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}
	
	@Override
    public boolean isEnabled(int position) {
		// Always true, so every cell is enabled.
		if(position == position) {
			return true;
		}
		return false;
    }
	
}
