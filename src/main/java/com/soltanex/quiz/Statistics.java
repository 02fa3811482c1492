/*
 * Lists, for each user named in the all_names extra, the levels that have a stored score, each
 * score out of 10, and a count of cleared levels over played levels. buildStatistics reads each
 * user's comma-separated list, as written by EndGameActivity.recordScore, from default shared
 * preferences. It fills three lists kept index-aligned with userNames, which ExpandableQuizAdapter
 * receives with every group expanded.
 */
package com.soltanex.quiz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.marathibible.R;

import ads.AdManager;

import java.util.ArrayList;
import java.util.Arrays;

// *********************************************
//This Activity lists each user's level scores and how many levels they cleared.
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Statistics extends AppCompatActivity {
	/**
	 * One entry per user, each an ArrayList<String> of "Level n" labels; marksList holds the
	 * matching "s/10" strings in the same order.
	 */
	private ArrayList<Object> levelNumberList = new ArrayList<Object>();
	private ArrayList<Object> marksList = new ArrayList<Object>();
	ArrayList<String> userNames;
	private ArrayList<String> clearingPercents = new ArrayList<String>();
	LinearLayout adLayout;
	AdManager config = AdManager.getInstance();

	private void buildStatistics() {
		String scores1;
		ArrayList<String> clearedLevels, individualMarks, leftMarks;
		String clearinPercentage;
		scores1 = null;
		String[] scoreArray;
		try {
			SharedPreferences userNamePref = null;

			userNamePref = PreferenceManager.getDefaultSharedPreferences(this);

			for (int i = 0; i < userNames.size(); i++) {
				clearedLevels = new ArrayList<String>();
				individualMarks = new ArrayList<String>();
				leftMarks = new ArrayList<String>();
				clearinPercentage = "0/0";
				int numberOfLevelsCompleted = 0;
				int numberOfLevelsEasePlayed = 0;
				float levelsPlayed = 0;
				float markTotal = 0;
				float perc;
				String currentUserName = userNames.get(i);
				// A user without saved scores reads as an empty list, so the three lists stay
				// index-aligned with userNames.
				scores1 = userNamePref.getString(currentUserName, "");

				// The -1 limit keeps empty entries, so after the first entry is dropped each
				// position still matches its level number.
				scoreArray = scores1.split("\\,", -1);

				// The first entry is not a level
				String[] scoreArray1 = Arrays.copyOfRange(scoreArray, 1,
						scoreArray.length);

				int level = 0;
				// Example: ",7,,3" yields Level 1 at 7/10 and Level 3 at 3/10; one of the two
				// played levels scores 5 or more, giving "1/2 (Levels cleared)".
				for (String score : scoreArray1) {
					level++;
					if (!score.equals("")) {

						clearedLevels.add("Level " + level);
						individualMarks.add(score + "/10");

						// A non-numeric entry throws here, and the single outer catch ends the
						// loop for all remaining users, leaving the lists shorter than userNames.
						int intMark = Integer.parseInt(score);

						if (intMark >= 5) {
							numberOfLevelsCompleted++;
						}

						numberOfLevelsEasePlayed++;
						clearinPercentage = numberOfLevelsCompleted
								+ "/"
								+ numberOfLevelsEasePlayed;
						levelsPlayed = clearedLevels.size();

						markTotal = markTotal + intMark;
						leftMarks.add("" + markTotal);

					}

				}

				// This value is only logged. With no played levels it is 0/0, which for floats
				// gives NaN instead of an exception; for the example above it is 10/20, logged as
				// 50.0.
				perc = markTotal / (levelsPlayed * 10);
				Log.d("Presentage Test", ""
						+ (float) Math.round((perc) * 100));
				marksList.add(individualMarks);
				levelNumberList.add(clearedLevels);
				clearingPercents
						.add(clearinPercentage
								+ " (Levels cleared)");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.statistics);
			ExpandableListView lvExp = (ExpandableListView) findViewById(R.id.list);
			lvExp.setDividerHeight(2);
			lvExp.setGroupIndicator(null);
			lvExp.setClickable(true);
			RelativeLayout rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
			RelativeLayout expandableLayout = (RelativeLayout) findViewById(R.id.expandable_layout);
			TextView levelTv = (TextView) findViewById(R.id.level_tv);

			if (AdManager.fontColorMode == 1) {

				rlBottom.setBackgroundColor(Color.BLACK);
				expandableLayout.setBackgroundColor(Color
						.BLACK);

				levelTv.setTextColor(ContextCompat.getColor(this,R.color.text_blue));

			}

			
			// Display Ads Config
			try {
				adLayout = (LinearLayout) findViewById(R.id.linear_ad);
				// Same banner choice as EndGameActivity: provider "1" uses showAdByType, any other
				// value uses showBannerAd.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						AdManager
								.showAdByType(Statistics.this, adLayout,
										AdManager.admobBannerAdId,
										AdManager.adBannerType);
					} else {

						AdManager.showBannerAd(Statistics.this, adLayout,AdManager.fbBannerAdId,AdManager.adBannerType);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A missing extra leaves userNames null; buildStatistics then fails at its first
			// size() call inside its own catch, and no adapter is set.
			userNames = (ArrayList<String>) getIntent().getSerializableExtra(
					"all_names");

			buildStatistics();

			try {
				if (userNames != null) {
					ExpandableQuizAdapter expAdapters = new ExpandableQuizAdapter(userNames,
							levelNumberList, marksList, clearingPercents);
					expAdapters.setInflater(
							(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
							this);
					lvExp.setAdapter(expAdapters);
					// Every group is expanded, so all users' levels show without a tap.
					for (int i = 0, count = userNames.size(); i < count; i++)
						lvExp.expandGroup(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			TextView scoreBackTv = (TextView) findViewById(R.id.scoreback_tv);
			ImageView backBtn = (ImageView) findViewById(R.id.back_btn);

			scoreBackTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
