/*
 * Feeds an ExpandableListView with quiz groups. Each group row shows a name and a score string
 * from two parallel lists. Each child row shows a title and a score from per-group lists, which
 * are stored as plain Objects and cast to ArrayList<String> when drawn. setInflater must be called
 * before any row is drawn, because both view methods inflate through it. Colors follow the global
 * AdManager.fontColorMode, where 1 gives a dark scheme and 0 the light one. Lookups that fail
 * print the exception and return whatever view exists at that point.
 */
package com.soltanex.quiz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ExpandableQuizAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by groupPosition together with groupScores. getGroupCount uses this list's size, so
	 * the other group lists need at least as many entries.
	 */
	private ArrayList<String> groupNames;
	private ArrayList<String> groupScores;
	/**
	 * Each entry must be an ArrayList<String> of child titles for the group at the same index.
	 * scoreLists follows the same layout for child scores, and the two must match child for child.
	 */
	private ArrayList<Object> childLists;
	private ArrayList<Object> scoreLists;
	/**
	 * Overwritten on every getChildView call, so these hold the lists of the group drawn most
	 * recently.
	 */
	private ArrayList<String> childTitles;
	private ArrayList<String> childScores;

	private LayoutInflater inflater;

	public ExpandableQuizAdapter(ArrayList<String> groupTitles, ArrayList<Object> books, ArrayList<Object> scores, ArrayList<String> scoreArray) {
		try{
		this.groupNames = groupTitles;
		this.childLists = books;
		this.scoreLists = scores;
		this.groupScores = scoreArray;
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Must run before the list is shown. A view method called with a null inflater and no recycled
	 * view throws, and getGroupView makes that call outside its try block.
	 */
	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		try {

			// A wrong element type fails this cast, and the catch below then returns convertView,
			// which can still be null here.
			childTitles = (ArrayList<String>)childLists.get(groupPosition);
			childScores = (ArrayList<String>)scoreLists.get(groupPosition);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.group_quiz, null);
			}
			TextView book_title = (TextView) convertView
					.findViewById(R.id.textView1);
			TextView book_score = (TextView) convertView
					.findViewById(R.id.txt_score);
			RelativeLayout rel = (RelativeLayout) convertView.findViewById(R.id.relative_group);
			// childPosition must be within the group's lists. With titles [a, b] and scores [x],
			// position 1 sets the title and then fails on the score, leaving the old score text in
			// a recycled view.
			book_title.setText(childTitles.get(childPosition));
			book_score.setText(childScores.get(childPosition));
			// Only mode 1 recolors the row. Other modes keep the layout's colors, or whatever
			// colors a recycled view already had.
			if (AdManager.fontColorMode == 1) {

				book_title.setTextColor(Color.WHITE);
				book_score.setTextColor(Color.WHITE);
				rel.setBackgroundColor(Color.BLACK);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Stays 0 when the group index is out of range or the entry is not a list, so that group
		// shows no children.
		int childList = 0;
		try {
			childList = ((ArrayList<String>) childLists.get(groupPosition)).size();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return childList;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_quiz, null);
		}

		try {

			RelativeLayout expLayout = (RelativeLayout) convertView.findViewById(R.id.expandable_layout);
			TextView tv = (TextView) convertView
					.findViewById(R.id.name_txt);

			TextView  score_txt = (TextView) convertView.findViewById(R.id.presentage_txt);

			// The test is on the whole child list, not this group. Three groups with an empty
			// childLists hide every group label, while one non-empty entry shows all of them.
			if (childLists.size() != 0) {
				tv.setText(groupNames.get(groupPosition));
				score_txt.setText(groupScores.get(groupPosition));
				tv.setVisibility(View.VISIBLE);
				score_txt.setVisibility(View.VISIBLE);
			} else
			{
				tv.setVisibility(View.GONE);
				score_txt.setVisibility(View.GONE);
			}

			/** Changing background color of the selected group **/
			if (isExpanded)
			{
				if (AdManager.fontColorMode == 1) {

					expLayout.setBackgroundColor(Color.parseColor("#FF4C91E4"));
					tv.setTextColor(Color.BLACK);
                    score_txt.setTextColor(Color.BLACK);
				} else {
					if (AdManager.fontColorMode == 0) {
						expLayout.setBackgroundColor(Color.parseColor("#bedcff"));
					}
				}
			} else {

				if (AdManager.fontColorMode != 0) {
					expLayout.setBackgroundColor(Color.parseColor("#FF4C91E4"));
					tv.setTextColor(Color.WHITE);
					score_txt.setTextColor(Color.WHITE);
				} else {
					expLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}

			}
		} catch  (Exception e) {

			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

}
