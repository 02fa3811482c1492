/*
 * Turns each entry string into one list row: the text before the first "-" becomes the date
 * heading and each later part becomes a tappable chapter label in a FlowLayout. Tapping a label
 * calls showProgress on the hosting ReadingPlanStart, then after 500 ms splits the same entry
 * again and passes the chosen chapter, the day's chapter list, its index and the date to
 * onReadingClicked, then calls hideProgress. AdManager.fontColorMode picks between the day and
 * night colour selectors. The click handlers read the shared entries list when they run, not when
 * they are built.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

class ReadingPlanDateAdapter extends BaseAdapter {

	Context			context;
	ArrayList<String> entries;

	/**
	 * Incremented once for every label built, across all getView calls; nothing here resets it.
	 */
	int count = 0;
	LayoutInflater inflater;

	ReadingPlanDateAdapter(Context C, ArrayList<String> entries1) {
		this.context = C;
		this.entries = entries1;

	}

	@Override
	public int getCount() {
		return entries.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry string.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		inflater 	= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so no reused row can
		// keep labels or listeners from another entry.
		convertView 		= inflater.inflate(R.layout.exp_list_item, null);

		// The first part is the date, the remaining parts are the chapters
		String[] entriesArr = entries.get(pos).split("-");
		String month 		= entriesArr[0];

		// Holds every part after the date, for example "D1-A~1-B~2" gives the heading "D1" and the
		// labels "A~1" and "B~2".
		String[] newArr	 = new String[entriesArr.length - 1];
		for(int i = 0; i < newArr.length; i++)
			newArr[i] = entriesArr[i+1];

		TextView Month = (TextView) convertView.findViewById(R.id.readingPlanDateTV);
		RelativeLayout rl	= (RelativeLayout) convertView.findViewById(R.id.rl_text);
		FlowLayout flow    	= (FlowLayout) convertView.findViewById(R.id.booklayout);

		if(AdManager.fontColorMode == 1)
			rl.setBackgroundColor(Color.BLACK);

		// Makes sure the layout holds only the labels added below.
		flow.removeAllViews();
		final TextView[] btn	= new TextView[newArr.length];
		// Index of the last label, which is the only one shown without the trailing " ,"; with two
		// chapters this is 1, so the row reads "A 1 ," then "B 2".
		int few 				= newArr.length - 1;
		for(int i = 0; i < newArr.length; i++) {
			btn[i] = new TextView(context);
			btn[i].setTextSize(17);
			btn[i].setPadding(5, 5, 5, 5);
			// The id is the chapter's index within this row, and the click handler uses getId to
			// find the chapter again, so the same ids repeat in every row.
			btn[i].setId(i);
			btn[i].setTypeface(AdManager.fhaCondFont);

			if(few == i)
				btn[i].setText(newArr[i].replace("~", " "));
			else
				btn[i].setText(newArr[i].replace("~", " ") + " ,");

			if(AdManager.fontColorMode == 0)
				btn[i].setTextColor(context.getResources().getColorStateList(R.color.reading_plan_btn_selector));
			else
				btn[i].setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));

			// The listener keeps only the row position; the chapter index comes from the clicked
			// view's id.
			btn[i].setOnClickListener(new DayClickListener(pos));
			flow.addView(btn[i]);
			count++;
		}	
		Month.setText(month);
		if(AdManager.fontColorMode == 0)
			Month.setTextColor(context.getResources().getColorStateList(R.color.reading_plan_btn_selector));	
		else
			Month.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));
		Month.setTypeface(AdManager.fhaCondFont); 			

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Handles a tap on a chapter label of one row, identified by its row position.
	 */
	class DayClickListener implements View.OnClickListener {

		final int	pos;

		DayClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(final View view) {
			// The progress indicator is shown before the delay so it stays visible during the 500
			// ms wait; if this throws, the trace is printed and the delayed open is still
			// scheduled.
			try {
				if(context instanceof ReadingPlanStart)
					((ReadingPlanStart)context).showProgress();
			}catch(Exception e){
				try{
					e.printStackTrace();
				}catch (Exception r){
					r.printStackTrace();
					return;
				}
			}

			try {
				// The Handler attaches to the looper of the calling thread, here the thread
				// handling the click, so the runnable later runs on that same thread.
				Handler handler 					= new Handler();				
				Runnable deloyed_OpenCahptersDialog	= new DelayedOpenRunnable(view);
				handler.postDelayed(deloyed_OpenCahptersDialog, 500);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		class DelayedOpenRunnable implements Runnable {

			View view;

			DelayedOpenRunnable(View view) {
				this.view	= view;
			}

			@Override
			public void run() {
				try {
					// Parses the entry again when the runnable runs, so it uses whatever entries
					// holds at position pos at that moment.
					String[] entriesArr = entries.get(pos).split("-");
					String date 		= entriesArr[0];

					String[] chapArr	 = new String[entriesArr.length - 1];
					for(int i = 0; i < chapArr.length; i++)
						chapArr[i] = entriesArr[i+1];

					ArrayList<String> chapterList 	= new ArrayList<String>();
					for(int i1 = 0; i1 < chapArr.length; i1++)
						chapterList.add(chapArr[i1]);
					int posi							= view.getId();
					Log.d("Pos", posi + "");

					// The id set in getView selects the chapter, for example id 1 in "D1-A~1-B~2"
					// gives "B 2", while chapterList keeps the "~" form.
					String SelectedChapter = chapterList.get(posi).replace("~", " ");
					if(context instanceof ReadingPlanStart)
						((ReadingPlanStart)context).onReadingClicked(SelectedChapter, chapterList,
								posi, date);

					// hideProgress is reached only if the steps above did not throw; any earlier
					// exception goes to the outer catch, which only logs it.
					try {
						if(context instanceof ReadingPlanStart)
							((ReadingPlanStart)context).hideProgress();
					} catch(Exception e) {
						e.printStackTrace();
					}
				} catch(Exception e) {
					Log.d("execeptio", e.toString());
				}
			}
		}
	}
}
