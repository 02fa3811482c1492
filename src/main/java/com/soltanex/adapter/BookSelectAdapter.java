/*
 * Supplies rows for a single-choice book list. Each row shows a book name, and the rows at
 * positions 0 and 39 also show an "Old Testament" or "New Testament" heading. The selected
 * position is drawn in blue. Selection lives in the public selectedBooks map, which
 * toggleSelection resets before marking the tapped row.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

/**
 * Custom Adapter class to view BookList
 * 
 */
public class BookSelectAdapter extends BaseAdapter {
	
	Context context;
	String [] books;
	int bookCount;
	LayoutInflater inflater;
	public SparseBooleanArray selectedBooks;
	
	public BookSelectAdapter(Context context, String[] books, int bookCount) {
		this.context = context;
		this.books = books;
		this.bookCount = bookCount;
		selectedBooks = new SparseBooleanArray();
	}
	
	/**
	 * Only records true; passing false leaves the map as it was.
	 */
	public void setSelected(int position, boolean selected) {
		if(selected) {
			selectedBooks.put(position, selected);
		}
	}
	
	public void toggleSelection(int position) {
		// After clear, get returns false for every position, so the tapped row always ends up
		// selected alone, e.g. tapping 5 after 3 leaves only 5.
		selectedBooks.clear();
		setSelected(position, !selectedBooks.get(position));
	}

	@Override
	public int getCount() {
		return books.length;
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
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.booklistadapter_layout, parent, false);
		TextView book = (TextView) row.findViewById(R.id.bookTV);
		RelativeLayout titleLayout = (RelativeLayout) row.findViewById(R.id.titleLayout);
		TextView title = (TextView) row.findViewById(R.id.titleBooks);
		
		// Headings appear above positions 0 and 39; in mode 1 their background turns gray.
		if (position == 0) {
			titleLayout.setVisibility(View.VISIBLE);
			title.setText("Old Testament");
			if(AdManager.fontColorMode == 1) {
				titleLayout.setBackgroundColor(Color.GRAY);
			}
		}else if(position == 39) {
			titleLayout.setVisibility(View.VISIBLE);
			title.setText("New Testament");
			if(AdManager.fontColorMode == 1) {
				titleLayout.setBackgroundColor(Color.GRAY);
			}
		}		
		else {
			titleLayout.setVisibility(View.GONE);
		}
		
		book.setText(books[position]);
		int color;
		// The selected colour takes precedence over the theme colour, which is white in mode 1 and
		// black otherwise.
		if(selectedBooks.get(position)) {
			color = Color.parseColor("#007aff");
		} else {
			if(AdManager.fontColorMode == 1) {
				color = Color.WHITE;
			} else {		
				color = Color.parseColor("#000000");
			}
		}
		book.setTextColor(color);
		return row;
	}
	
	@Override
    public boolean isEnabled(int position) {
		// position == position is always true, so every row is enabled.
		if(position == position) {
			return true;
		}
		return false;
    }

}
