/*
 * Shows word-search results, one row per match, with a reference line, the verse text and a
 * bookmark marker. A row whose text is the word Ad becomes an ad slot instead. The constructor
 * splits the column lists by fixed index, and getView reads them in parallel by position. Every
 * column it reads must therefore be at least as long as the verse-text column, which sets the
 * count. Selection is kept twice, in selectedItems and selectedVerses, and every method that
 * changes selection updates both maps together and refreshes the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.activity.WordsearchActivity;
import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class WordSearchAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	
	/**
	 * Reassigned on each getView call to the ad container of the row being drawn.
	 */
	LinearLayout adContainer;
	ArrayList<String> verseTexts = new ArrayList<String>();
	ArrayList<String> bookNames = new ArrayList<String>();
	ArrayList<String> chapterNumbers = new ArrayList<String>();
	ArrayList<String> verseNumbers = new ArrayList<String>();
	ArrayList<String> notes = new ArrayList<String>();
	ArrayList<String> bookmarks = new ArrayList<String>();
	ArrayList<ArrayList<String> > resultColumns;
	String query;
	public SparseBooleanArray selectedItems;
	public SparseBooleanArray selectedVerses;

	public WordSearchAdapter(WordsearchActivity searchActivity,
			ArrayList<ArrayList<String>> resultColumns, ArrayList<String> Bookmarks, String query) {
		this.resultColumns = resultColumns;
		this.query = query;
		this.context = searchActivity;
		this.bookmarks = Bookmarks;
		// Expected column order: 0 book names, 1 chapter numbers, 2 verse numbers, 3 verse texts,
		// 4 notes; fewer than five columns makes get throw here.
		bookNames = resultColumns.get(0);
		chapterNumbers = resultColumns.get(1);
		verseTexts = resultColumns.get(3);
		verseNumbers = resultColumns.get(2);
		notes = resultColumns.get(4);
		selectedItems = new SparseBooleanArray();
		selectedVerses = new SparseBooleanArray();
	}
	private int selectedPosition = -1;
	public SparseBooleanArray getSelectedVerses() {
		return selectedVerses;
	}
	AdManager adManager = AdManager.getInstance();

	public int getSelectedCount() {
		// Only true values stay in the map, so the size equals the number of selected rows.
		return selectedItems.size();
	}

	public void clearSelection() {
		// New maps are created rather than cleared, so a reference returned earlier by
		// getSelectedVerses keeps the old selection.
		selectedItems = new SparseBooleanArray();

		selectedVerses = new SparseBooleanArray();

		notifyDataSetChanged();
	}

	public void setVerseChecked(int position, boolean value) {

		try {
			// If the verse number at this position is not an integer, parsing throws before either
			// map changes and the empty catch below drops the error, so the selection stays as it
			// was; an out-of-range position is dropped the same way.
			int chosenVerseNumber = Integer.parseInt(verseNumbers.get(position));

			if (value) {

				selectedItems.put(position, value);
				selectedVerses.put(position, value);

			} else {

				selectedItems.delete(position);
				selectedVerses.delete(position);

			}

			notifyDataSetChanged();

		} catch (Exception e) {
		}

	}

	public void checkVerse(int position, boolean value) {
		try {
			// Adds only; a false value leaves the selection untouched and skips the refresh.
			int chosenVerseNumber = Integer.parseInt(verseNumbers.get(position));

			if (value) {
				selectedItems.put(position, value);
				selectedVerses.put(position, value);

				notifyDataSetChanged();
			}

		} catch (Exception e) {
		}

	}

	public void toggleVerse(int position, int cases) {

		// Case 1 toggles a row; case 2 only selects a row not yet selected; any other value
		// returns before the refresh.
		switch (cases) {

		case 1:
			setVerseChecked(position, !selectedItems.get(position));
			break;
		case 2:
			checkVerse(position, !selectedItems.get(position));
			break;
		default:
			return;

		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return verseTexts.size();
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
	public int getItemViewType(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is not used; every row is inflated anew.
		View mView = inflater.inflate(R.layout.wordadapterlayout, parent, false);
		TextView verseTextView = (TextView) mView.findViewById(R.id.versetxt);
		ImageView bookmarkImageView = (ImageView) mView.findViewById(R.id.bookmarkimg);
		TextView chapterTextView = (TextView) mView.findViewById(R.id.chaptxt);
		adContainer = (LinearLayout) mView.findViewById(R.id.linear_ad);

		verseTextView
				.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);

		// The lists are copied into arrays on each call, so drawing one row costs time
		// proportional to the whole result size.
		String[] stringArr = new String[verseTexts.size()];
		String[] VerseTextfinal = verseTexts.toArray(stringArr);
		stringArr = new String[bookNames.size()];
		String[] BookNamesfinal = bookNames.toArray(stringArr);
		stringArr = new String[chapterNumbers.size()];
		String[] ChapterNumbersfinal = chapterNumbers.toArray(stringArr);
		stringArr = new String[verseNumbers.size()];
		String[] VerseNumbersfinal = verseNumbers.toArray(stringArr);

		int colorfromPreferences = AdManager.fontColorMode;
		// Mode 1 gives white text on both views; 0 and any other value give the same dark color.
		if (colorfromPreferences == 0) {
			int whiteColor = Color.parseColor("#030303");
			verseTextView.setTextColor(whiteColor);
			int blackColor = Color.parseColor("#030303");
			chapterTextView.setTextColor(blackColor);
		}
		 else if (colorfromPreferences == 1) {
			int whiteColor = Color.parseColor("#FFFFFF");
			verseTextView.setTextColor(whiteColor);
			int blackColor = Color.parseColor("#FFFFFF");
			chapterTextView.setTextColor(blackColor);
		} else {

			int whiteColor = Color.parseColor("#030303");
			verseTextView.setTextColor(whiteColor);
			int blackColor = Color.parseColor("#030303");
			chapterTextView.setTextColor(blackColor);

		}

		// For an ad slot: adProvider "1" shows the container and hides the texts; "2" hides the
		// container and texts before calling showBannerAd; any other value hides only the
		// container. With no network, or when adFree is set, the whole row collapses.
		if (VerseTextfinal[position].equalsIgnoreCase("Ad")) {

			// The ad check ignores case, so "AD" or "ad" in the verse column also produces an ad
			// slot.
			try {
				if (!AdManager.adFree) {
					if (AdManager.isNetworkAvailable(context)) {
						if (AdManager.adProvider.equalsIgnoreCase("1")) {

							adContainer.setVisibility(View.VISIBLE);
							verseTextView.setVisibility(View.GONE);
							chapterTextView.setVisibility(View.GONE);
							try {
								String adUrl = AdManager.admobBannerAdId;

								// The provider-1 path passes admobBannerAdId together with
								// fbInterstitialAdId to showAdByType.
								AdManager.showAdByType(context, adContainer,
										adUrl, AdManager.fbInterstitialAdId);
							} catch (Exception e) {

								e.printStackTrace();
							}
						}

						else if (AdManager.adProvider.equalsIgnoreCase("2")) {
							adContainer.setVisibility(View.GONE);

							verseTextView.setVisibility(View.GONE);

							chapterTextView.setVisibility(View.GONE);

							AdManager.showBannerAd(context, adContainer,
									AdManager.fbBannerAdId,
									AdManager.fbInterstitialAdId);

						}

						else {
							adContainer.setVisibility(View.GONE);

						}
					} else {// No internet

						adContainer.setVisibility(View.GONE);

						verseTextView.setVisibility(View.GONE);

						chapterTextView.setVisibility(View.GONE);

					}

				} else {

					adContainer.setVisibility(View.GONE);

					verseTextView.setVisibility(View.GONE);

					chapterTextView.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Ordinary result rows hide the ad container and show both texts, undoing any hiding
			// from an earlier ad row.
			adContainer.setVisibility(View.GONE);

			verseTextView.setVisibility(View.VISIBLE);

			chapterTextView.setVisibility(View.VISIBLE);

		}

		// Bookmarks are matched by exact verse text, so any result whose text equals a bookmarked
		// string shows the marker.
		if (bookmarks.contains(VerseTextfinal[position])) {
			bookmarkImageView.setVisibility(View.VISIBLE);

			if (AdManager.fontColorMode == 1) {
				bookmarkImageView.setColorFilter(Color.GRAY);
			} else {

				bookmarkImageView.setColorFilter(context.getResources().getColor(R.color.error_message));
			}

			// This color replaces the mode color set above, and the selection check below can
			// replace it again, so selection styling wins over bookmark styling.
			verseTextView.setTextColor(Color.parseColor("#FC5CBF"));
		} else {
			bookmarkImageView.setVisibility(View.GONE);
		}

		verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AdManager.fontSize);

		if (selectedPosition == position) {
			verseTextView.setBackgroundColor(Color.parseColor("#2E9AFE"));
		}
		else if (selectedItems.get(position)) {

			verseTextView.setPaintFlags(verseTextView.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
			verseTextView.setTextColor(Color.parseColor("#f08023"));
		}

		verseTextView.setText(VerseTextfinal[position]);
		verseTextView.setTypeface(AdManager.fhaCondFont);

		// Builds the reference as book, space, chapter, colon, verse; for example book "Mark",
		// chapter "4", verse "9" gives "Mark 4:9".
		chapterTextView.setText(BookNamesfinal[position] + " "
				+ ChapterNumbersfinal[position] + ":"
				+ VerseNumbersfinal[position]);
		chapterTextView.setTypeface(AdManager.fhaCondFont);
		 

		return mView;

	}

}
