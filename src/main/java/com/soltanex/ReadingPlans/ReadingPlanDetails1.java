/*
 * Activity that shows one reading plan day by day. Per-day chapter lists and dates arrive as
 * intent extras, and the "isStart" extra picks the plan's title and length in days. A ViewPager
 * gives each day a page. A grid jumps to any day, and a panel sets a daily reminder time and an
 * on/off toggle, both kept in the default shared preferences. The pager adapter rebinds the
 * activity's shared view fields to each page it builds, and showDay then fills those fields for
 * one day. A tapped chapter goes through onChapterSelected and openReadingPage to
 * ReadingPlanDetailsPage.
 */
package com.soltanex.ReadingPlans;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.AdManager;

import com.soltanex.activity.ExpandableHeightGridView;
import com.soltanex.activity.ReadingPlanDetailsPage;
import com.soltanex.adapter.ChapterListAdapter;
import com.soltanex.marathibible.R;
import com.soltanex.notification.AlarmReceiver;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReadingPlanDetails1 extends AppCompatActivity {

	/**
	 * Overlay holding the day-picker grid; onBackPressed, the notification row and the push-alert
	 * layout all hide it.
	 */
	View gridContainer;
	LinearLayout gridLayout, adContainer = null;
	View notifyLayout;
	ExpandableHeightGridView chapterGrid;
	ListView chapterList;
	/**
	 * The day text, percentage text and plan and stop buttons are reassigned by
	 * ReadingPlanPagerAdapter.instantiateItem to the page it built last, so they refer to
	 * whichever page was instantiated most recently.
	 */
	public TextView planNameText, planDateText, percentageText, dayCountText, planButton, stopButton, timingText, titleText;
	Button setTimeButton;
	ImageView planImage;
	ReadingPlanPagerAdapter pagerAdapter;
	ViewPager viewPager;
	ToggleButton notifyToggle;
	ReadingPlanTextAdapter chapterAdapter;
	RelativeLayout dayLayout, nextLayout, prevLayout, pagerLayout, notifyRowLayout, bottomLayout;
	LinearLayout notificationLayout, notificationView;
	public String[] bookNames;
	/**
	 * One list of chapter entries per plan day, read from the "isArrayListsCountChap" extra in
	 * onCreate; entries have the form "book~startVerse" or just "book".
	 */
	ArrayList<ArrayList<String>> dayChapters = null;
	int planDuration = 0;
	/**
	 * Zero-based index of the day being shown; onCreate derives it from the days elapsed, and the
	 * pager and the grid overwrite it.
	 */
	public int currentDayIndex;
	String currentDateString, planType;
	/**
	 * One date string per plan day in "d/M/yyyy" form, the pattern onCreate uses to parse the last
	 * entry; showDay and openReadingPage index it by day.
	 */
	ArrayList<String> dayDates;
	int dayNumber;
	/**
	 * Clock time captured in onCreate, used only to seed the time picker's initial position.
	 */
	private int currentHour, currentMinute;
	AdManager appSettings = AdManager.getInstance();
	public Boolean flag = false;
	private PlanDatabase dataHelper;
	private ProgressBar progressBar;

	/**
	 * Opens a 12-hour time picker seeded with the time at creation. The chosen time is saved as
	 * "HH:mm" and scheduled as a daily repeating broadcast to AlarmReceiver.
	 */
	private void showTimePicker() {
		try {
			TimePickerDialog dialog = new TimePickerDialog(ReadingPlanDetails1.this, new OnTimeSetListener() {

				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

					// formatTime zero-pads to "HH:mm", the shape that the toggle listener splits
					// on ':' and onCreate parses back.
					String notificationtime = formatTime(hourOfDay, minute);
					// Unpadded, for example 6 and 5 give "6:5"; the lenient "HH:mm" parse still
					// reads it and only drives the 12-hour display text.
					String reportDate = hourOfDay + ":" + minute;
					SimpleDateFormat actualformat = new SimpleDateFormat("HH:mm");

					Date dateObj = null;
					try {
						dateObj = actualformat.parse(reportDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					SimpleDateFormat desiredFormat = new SimpleDateFormat("hh:mm aa");
					String formattedDate = desiredFormat.format(dateObj);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// The padded 24-hour form is stored, while the two labels below get the
					// 12-hour form.
					prefs.edit().putString("readingplannotificationtime", notificationtime).commit();
					// Scheduling happens on every pick, whatever the state of the on/off toggle.
					scheduleReminder(hourOfDay, minute);

					timingText.setText(formattedDate);
					setTimeButton.setText(formattedDate);
					
				}
			}, currentHour, currentMinute, false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedules the daily repeating broadcast to AlarmReceiver at the given time of day.
	 */
	private void scheduleReminder(int hourOfDay, int minute) {
		try {
			// Keeps today's date and replaces only the time of day; if that time has already
			// passed today, AlarmManager treats the trigger as past and fires straight away, then
			// repeats daily.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			Intent intent = new Intent(ReadingPlanDetails1.this,AlarmReceiver.class);
			// A fixed request code of 0 with the same intent yields the same PendingIntent each
			// time, so each new schedule replaces the previous alarm instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ReadingPlanDetails1.this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// The interval is 24*60*60*1000 = 86,400,000 ms, one day.
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24*60*60*1000, pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//GET LOCALIZED STRINGS
	private String localizeDate(String str) {
		String[] strs;
		// Expects "day month year" separated by single spaces, with the month as an English
		// three-letter abbreviation (onCreate formats with Locale.US for this reason). The month
		// token is swapped for its resource string, and the day and year tokens are kept.
		String[] datestr = str.split(" ");
		String strDate = null;
		strs = datestr;
		// If the month token matches none of the twelve branches, the method returns null; input
		// with fewer than three tokens throws instead.
		if (strs[1].equals("Jan")) {
			strDate = strs[0] + " " + getResources().getString(R.string.January) + " " + strs[2];
		} else if (strs[1].equals("Feb")) {
			strDate = strs[0] + " " + getResources().getString(R.string.February) + " " + strs[2];
		}else if (strs[1].equals("Mar")) {
			strDate = strs[0] + " " + getResources().getString(R.string.March) + " " + strs[2];
		}else if (strs[1].equals("Apr")) {
			strDate = strs[0] + " " + getResources().getString(R.string.April) + " " + strs[2];
		}else if (strs[1].equals("May")) {
			strDate = strs[0] + " " + getResources().getString(R.string.May) + " " + strs[2];
		}else if (strs[1].equals("Jun")) {
			strDate = strs[0] + " " + getResources().getString(R.string.June) + " " + strs[2];
		}else if (strs[1].equals("Jul")) {
			strDate = strs[0] + " " + getResources().getString(R.string.July) + " " + strs[2];
		}else if (strs[1].equals("Aug")) {
			strDate = strs[0] + " " + getResources().getString(R.string.August) + " " + strs[2];
		}else if (strs[1].equals("Sep")) {
			strDate = strs[0] + " " + getResources().getString(R.string.September) + " " + strs[2];
		}else if (strs[1].equals("Oct")) {
			strDate = strs[0] + " " + getResources().getString(R.string.October) + " " + strs[2];
		}else if (strs[1].equals("Nov")) {
			strDate = strs[0] + " " + getResources().getString(R.string.November) + " " + strs[2];
		}else if (strs[1].equals("Dec")) {
			strDate = strs[0] + " " + getResources().getString(R.string.December) + " " + strs[2];
		}

		return strDate;

	}

	/**
	 * Returns the one-based plan day for today, counted from the "planstartdate" preference. It
	 * returns 0 only when a date fails to parse, and onCreate reads 0 as "leave currentDayIndex
	 * alone".
	 */
	private int computeDaysElapsed() {
		int planDay = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
			String currentDateString = sdf.format(new Date());
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// With no stored start date, today is used, which gives 0 days and so day 1.
			String plandate = prefs.getString("planstartdate", currentDateString);
			SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
			Date date1 = sdf1.parse(currentDateString);
			Date date2 = sdf1.parse(plandate);
			long diff = date1.getTime() - date2.getTime();
			long seconds = diff / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			// Both dates parse to midnight of their day, so whole days are the difference divided
			// by 86,400,000 ms, rounded so a daylight-saving hour does not drop a day. A plan
			// started today gives 0 days, which is day 1; started three days ago gives day 4.
			long days = Math.round(diff / (24 * 60 * 60 * 1000.0));
			Log.e("HERE", "HERE: " + Long.toString(days));
			// a start date in the future counts as day 1
			planDay = 1;
			if ((int) days > 0) {
				planDay = 1 + (int) days;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 0 marks failure; a successful run always yields at least 1.
			planDay = 0;
		}
		return planDay;
	}

	private void goToNextPage(int page) {
		viewPager.setCurrentItem(page);
	}

	private void goToPreviousPage(int page) {
		viewPager.setCurrentItem(page);
	}

	/**
	 * Handles the reminder on/off toggle: sets the panel colour for the current colour mode,
	 * stores the "readingnotify" flag and shows or hides the time label and panel.
	 */
	OnClickListener notifyToggleListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.readingplantimeTgleBtn) {

				try {
					// The ToggleButton has already flipped its checked state before onClick runs,
					// so this value is the new state.
					boolean on = ((ToggleButton) v).isChecked();
					if (AdManager.fontColorMode == 1) {
						notificationView.setBackgroundColor(Color.BLACK);
					} else {
						notificationView.setBackgroundColor(Color.WHITE);
					}

					if (on) {
						timingText.setVisibility(View.VISIBLE);
						notifyLayout.setVisibility(View.VISIBLE);
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("readingnotify", true);
						editor.commit();
						// Reuses the stored "HH:mm" time, or 6:00 when none is stored, so
						// switching on re-arms the same daily alarm; a stored value without ':'
						// would throw and be caught below.
						String[] time = prefs.getString("readingplannotificationtime", "06:00").split(":");
						scheduleReminder(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
						// onResume is called directly here on both branches.
						onResume();
					} else {
						timingText.setVisibility(View.GONE);
						notifyLayout.setVisibility(View.GONE);
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("readingnotify", false);
						editor.commit();
						onResume();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Zero-pads hour and minute to two digits, for example 6 and 5 give "06:05".
	 */
	private String formatTime(final int hourOfDay, final int minute) {
		String nhrs = null;
		String nmin = null;

		try {
			String notifhrs = String.format("%02d", hourOfDay);
			String notifmin = String.format("%02d", minute);

			// The padded strings have no format specifiers, so this call returns them unchanged.
			// If the first formatting threw, both parts would stay null and the result would be
			// "null:null".
			nhrs = String.format(notifhrs, hourOfDay);
			nmin = String.format(notifmin, minute);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nhrs + ":" + nmin;

	}

	/**
	 * Maps the "isStart" plan type to a title, a plan name and planDuration, then renders the
	 * current day with that duration.
	 */
	private void showPlanDetails() {
		try {
			// A missing extra leaves planType null; equalsIgnoreCase then throws and the outer
			// catch swallows it, so nothing is rendered.
			this.planType = getIntent().getStringExtra("isStart");
			if (this.dayChapters != null) {

				// Durations in days: two-year 730, one-year canonical 364, canonical days 260,
				// chronological and historical 365, Psalms 50, Proverbs 15, Genesis 20, Isaiah 30,
				// Romans and 1 Corinthians 8, and the other single-book plans 10. An unmatched
				// type leaves the title, the duration and the page content unchanged.
				if (this.planType.equalsIgnoreCase("CanonicalTwoYear")) {
					try {
						this.titleText.setText(getResources().getString(R.string.CanonicalPlan));
						this.planNameText.setText(getResources().getString(R.string.TwoYearPlan));
						this.planDuration = 730;
						this.showDay(this.dayChapters, currentDayIndex, 730);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("CanonicalOneYear")) {
					try {
						this.titleText.setText(getResources().getString(R.string.CanonicalPlan));
						this.planNameText.setText(getResources().getString(R.string.OneYearPlan));
						this.planDuration = 364;
						this.showDay(this.dayChapters, currentDayIndex, 364);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("CanonicalDays")) {
					try {
						this.titleText.setText(getResources().getString(R.string.CanonicalPlan));
						this.planNameText.setText(getResources().getString(R.string.DaysPlan));
						this.planDuration = 260;
						this.showDay(this.dayChapters, currentDayIndex, 260);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("Chronological")) {
					try {
						this.titleText.setText(getResources().getString(R.string.ChronologicalPlan));
						this.planNameText.setText(getResources().getString(R.string.OneYearPlan));
						this.planDuration = 365;
						this.showDay(this.dayChapters, currentDayIndex, 365);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("Historical")) {
					try {
						this.titleText.setText(getResources().getString(R.string.HistoricalPlan));
						this.planNameText.setText(getResources().getString(R.string.OneYearPlan));
						this.planDuration = 365;
						this.showDay(this.dayChapters, currentDayIndex, 365);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("Psalms")) {
					try {
						this.titleText.setText(getResources().getString(R.string.PsalmsPlan));
						this.planNameText.setText(getResources().getString(R.string.Days50plan));
						this.planDuration = 50;
						this.showDay(this.dayChapters, currentDayIndex, 50);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("Matthew")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Matthew_plan));
						this.planNameText.setText(getResources().getString(R.string.Days10plan));
						this.planDuration = 10;
						this.showDay(this.dayChapters, currentDayIndex, 10);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (this.planType.equalsIgnoreCase("John")) {
					try {
						this.titleText.setText(getResources().getString(R.string.John_plan));
						this.planNameText.setText(getResources().getString(R.string.Days10plan));
						this.planDuration = 10;
						this.showDay(this.dayChapters, currentDayIndex, 10);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("Romans")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Romans_plan));
						this.planNameText.setText(getResources().getString(R.string.Days8Plan));
						this.planDuration = 8;
						this.showDay(this.dayChapters, currentDayIndex, 8);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("Proverbs")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Proverbs_plan));
						this.planNameText.setText(getResources().getString(R.string.Days15plan));
						this.planDuration = 15;
						this.showDay(this.dayChapters, currentDayIndex, 15);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("Genesis")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Genesis_plan));
						this.planNameText.setText(getResources().getString(R.string.Days20plan));
						this.planDuration = 20;
						this.showDay(this.dayChapters, currentDayIndex, 20);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("Luke")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Luke_plan));
						this.planNameText.setText(getResources().getString(R.string.Days10plan));
						this.planDuration = 10;
						this.showDay(this.dayChapters, currentDayIndex, 10);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("1 Corinthians")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Corinthians1_plan));
						this.planNameText.setText(getResources().getString(R.string.Days8Plan));
						this.planDuration = 8;
						this.showDay(this.dayChapters, currentDayIndex, 8);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("Isaiah")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Isaiah_plan));
						this.planNameText.setText(getResources().getString(R.string.Days30_plan));
						this.planDuration = 30;
						this.showDay(this.dayChapters, currentDayIndex, 30);
					} catch (Exception e) {
						e.printStackTrace();

					}
				} else if (this.planType.equalsIgnoreCase("Acts")) {
					try {
						this.titleText.setText(getResources().getString(R.string.Acts_plan));
						this.planNameText.setText(getResources().getString(R.string.Days10plan));
						this.planDuration = 10;
						this.showDay(this.dayChapters, currentDayIndex, 10);
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the extras for ReadingPlanDetailsPage from the tapped entry and the page currently
	 * shown in the pager, then starts it. Empty, null or literal "null" book names are ignored.
	 */
	private void openReadingPage(String bookname, String startpos, ArrayList<String> readingplanbookschap, int selectpos) {
		if (bookname != null && !bookname.equalsIgnoreCase("") && !bookname.equalsIgnoreCase("null")) {
			String bnumber = null;
			// The book number is the one-based position of a case-insensitive match in the Book
			// string array, with the last match winning. If no name matches, "Bindex" is put as
			// null.
			for (int i = 0; i < this.bookNames.length; i++) {
				if (this.bookNames[i].equalsIgnoreCase(bookname)) {
					bnumber = String.valueOf(i + 1);
				}
			}
			Intent intent = new Intent(getApplicationContext(), ReadingPlanDetailsPage.class);
			Bundle extras = new Bundle();
			extras.putString("Bindex", bnumber);

			String toptitle = this.titleText.getText().toString();
			String[] strs = toptitle.split(" ");

			String bottomtitle = this.planNameText.getText().toString();
			extras.putString("readingplantitle", toptitle);
			extras.putInt("readingplanselectbookpos", selectpos);
			// The date and the "currentDay" extra come from the pager's current item, not from
			// currentDayIndex, so they follow whatever page is on screen.
			extras.putString("Bdate", this.dayDates.get(this.viewPager.getCurrentItem()));
			// A non-numeric start position throws NumberFormatException here, before
			// startActivity, and onChapterSelected catches it.
			if (startpos != null) {
				extras.putInt("Bspos", Integer.parseInt(startpos));
			}

			extras.putInt("flag_verse", -1);
			intent.putExtra("detailpagebookschap", readingplanbookschap);
			extras.putInt("currentDay", this.viewPager.getCurrentItem() + 1);
			intent.putExtras(extras);
			startActivity(intent);
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}

		}

	}

	//SHOW PLAN DETAILS
	private void showDay(ArrayList<ArrayList<String>> planChapters, int calendar, int planType) {
		// calendar is the zero-based day index and planType is the plan length in days, so day
		// index 4 shows "Day  5".
		this.dayNumber = calendar + 1;
		dayCountText.setText(getResources().getString(R.string.Day) + "  " + this.dayNumber);
		// Throws IndexOutOfBoundsException if dayDates has fewer entries than the day number;
		// callers' catch blocks absorb it.
		currentDateString = this.dayDates.get(this.dayNumber - 1);

		try {
			int m = this.dayNumber;
			int total = planType;
			int areaA = Integer.parseInt(String.valueOf(m));
			Double percentage = 0.0;

			double new_m = Double.valueOf(areaA);
			double new_total = Double.valueOf(total);
			Double mult = new_m * 100;
			long areaB = 0;
			try {
				areaB = Math.round(mult);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			double new_areaB = Double.valueOf(areaB);
			// percentage = round(day*100) / length, for example day 5 of 50 gives 500/50 = 10.0.
			percentage = new_areaB / new_total;

			DecimalFormat df = new DecimalFormat("0.0");
			String formate = df.format(percentage);

			// The label shows the day count, for example "5 / 50" followed by the localized "days
			// completed" string.
			this.percentageText.setText(this.dayNumber + " / " + planType + " " + getResources().getString(R.string.Dayscompleted));

			chapterGrid.setExpanded(true);
			chapterAdapter = new ReadingPlanTextAdapter(this, planChapters, calendar, planType, bookNames);
			chapterAdapter.notifyDataSetChanged();
                        
                        // When the adapter's details list holds exactly one entry, the plain list
                        // is shown; otherwise the expandable grid is shown. Only the visible view
                        // gets the adapter.
                        if(chapterAdapter.details.size()==1)
			{
				chapterGrid.setVisibility(View.GONE);
				chapterList.setVisibility(View.VISIBLE);
				chapterList.setAdapter(chapterAdapter);
			}else{
				chapterGrid.setVisibility(View.VISIBLE);
				chapterList.setVisibility(View.GONE);
				chapterGrid.setAdapter(chapterAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the day-picker grid with a ChapterListAdapter built from areaA (number of plan dates)
	 * and areaB (elapsed plan day). A grid tap hides the anchor overlay and moves to that day.
	 */
	private void setupGrid(final View anchor, final int areaA, final int areaB) {
		try {
			final GridView gvChart = (GridView) this.findViewById(R.id.grid_view);
			TextView gotoDay = (TextView) this.findViewById(R.id.goto_day);
			LinearLayout GridviewLlyout = (LinearLayout) this.findViewById(R.id.GridviewLlyout);

			if (AdManager.fontColorMode == 1) {
				GridviewLlyout.setBackgroundColor(Color.BLACK);
			} else {
				GridviewLlyout.setBackgroundColor(Color.WHITE);
			}

			// The background colour set above follows fontColorMode, where 1 means black and
			// anything else means white.
			gvChart.setAdapter(new ChapterListAdapter(this, areaA, areaB));

			gvChart.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {

						// Tapping the day already on screen only closes the overlay.
						if (viewPager.getCurrentItem() == position) {
							anchor.setVisibility(View.GONE);
						} else {
							anchor.setVisibility(View.GONE);
							currentDayIndex = position;
							// The shared page views are filled for the picked day before the pager
							// moves, so the content is in place when the page switches.
							showDay(dayChapters, position, planDuration);
							viewPager.setCurrentItem(currentDayIndex);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//ADAPTER CLASS
	public class ReadingPlanPagerAdapter extends PagerAdapter {
		/**
		 * currentPosition and currentChapters record the day the adapter was created for; the page
		 * count and content come from planDays.
		 */
		int currentPosition = 0;
		Context context;
		ArrayList<String> currentChapters;
		ArrayList<ArrayList<String>> planDays;
		LayoutInflater inflater;
		int duration;
		String[] bookNames;

		/**
		 * calendar must be a valid index into passages, or the get below throws
		 * IndexOutOfBoundsException; an empty passages list always fails here.
		 */
		public ReadingPlanPagerAdapter(Context context, ArrayList<ArrayList<String>> passages, int calendar, int planType, String[] bookNames) {
			this.context = context;
			this.planDays = passages;
			this.duration = planType;
			this.bookNames = bookNames;
			this.currentChapters = this.planDays.get(calendar);
			this.currentPosition = calendar;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}

		@Override
		public int getCount() {
			// One page per entry in the day-chapter list, so the pager length follows the data,
			// not the plan's nominal duration.
			return this.planDays.size();
		}

		/**
		 * Builds a day page, points the activity's shared view fields at that page's views and
		 * renders day "calendar" into them through showPlanDetails. It also wires the page's day,
		 * plan, previous, next and stop controls.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int calendar) {

			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = this.inflater.inflate(R.layout.reading_plan_listview_layout, container, false);
			try {
				// These assignments must precede showPlanDetails, which writes through the same
				// fields.
				chapterGrid = (ExpandableHeightGridView) itemView.findViewById(R.id.listview);

				chapterList = (ListView) itemView.findViewById(R.id.listview1);
				percentageText = (TextView) itemView.findViewById(R.id.tv_percentage);

				stopButton = (TextView) itemView.findViewById(R.id.btn_stop);
				planButton = (TextView) itemView.findViewById(R.id.btn_plan);
				prevLayout = (RelativeLayout) itemView.findViewById(R.id.prev_rlayout);
				nextLayout = (RelativeLayout) itemView.findViewById(R.id.next_rlayout);
				dayLayout = (RelativeLayout) itemView.findViewById(R.id.layoutDay);

				pagerLayout = (RelativeLayout) itemView.findViewById(R.id.viewpagerlayout);
				dayCountText = (TextView) itemView.findViewById(R.id.tv_count_days);
				dayCountText.setTypeface(AdManager.fhaCondFont);
				percentageText.setTypeface(AdManager.fhaCondFont);

				planButton.setTypeface(AdManager.fhaCondFont, Typeface.BOLD);
				stopButton.setTypeface(AdManager.fhaCondFont, Typeface.BOLD);

				// Setting currentDayIndex before showPlanDetails makes it render this page's day,
				// not the day selected elsewhere.
				currentDayIndex = calendar;
				showPlanDetails();

				if (AdManager.fontColorMode == 1) {
					pagerLayout.setBackgroundColor(Color.BLACK);
					dayCountText.setTextColor(Color.parseColor("#000000"));

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						dayCountText.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
						percentageText.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
						planButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
						stopButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
					} else {
						dayCountText.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
						percentageText.setBackground(getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
						planButton.setBackground(getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
						stopButton.setBackground(getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));
					}

				}
				
				
				// Tapping the day label toggles the day-picker overlay.
				dayLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							if (gridContainer.getVisibility() == View.VISIBLE) {
								gridContainer.setVisibility(View.GONE);
							} else {
								gridContainer.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// Opens ReadingPlanStart with the plan type string as "planduration"; the progress
				// bar is shown and hidden around startActivity.
				planButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							
							if(progressBar.getVisibility()==View.GONE)
							{
								progressBar.setVisibility(View.VISIBLE);
							}
							Intent intent = new Intent(ReadingPlanDetails1.this, ReadingPlanStart.class);
							// planType here resolves to the activity's String field, the "isStart"
							// value.
							intent.putExtra("planduration", planType);
							startActivity(intent);
							if(progressBar.getVisibility()==View.VISIBLE)
							{
								progressBar.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				//GO TO PREVIOUS PAGE

				prevLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Index -1 on the first page or one past the end on the last is passed to
						// setCurrentItem, which clamps it to the valid range.
						int page = viewPager.getCurrentItem() - 1;
						goToPreviousPage(page);
					}
				});

				//GO TO NEXT PAGE
				
				nextLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						int page = viewPager.getCurrentItem() + 1;
						goToNextPage(page);
					}
				});

				stopButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							
							// Asks for confirmation; only "Yes" clears the started flag and
							// leaves.
							AlertDialog.Builder builder = new AlertDialog.Builder(ReadingPlanDetails1.this);
							builder.setMessage("Are you sure you want to stop reading this plan?").setCancelable(true)
									.setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}).setPositiveButton("Yes",

											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
													SharedPreferences.Editor editor = prefs.edit();
													// Clearing "planstart" makes onCreate show today's
													// date as the range start next time instead of the
													// stored start date.
													editor.putBoolean("planstart", false);
													editor.commit();

													// onBackPressed leaves the activity only when
													// neither the grid nor the notification panel is
													// open; otherwise it just closes that panel.
													onBackPressed();
													dialog.cancel();
													stopButton.setTextColor(Color.BLACK);
												}
											});

							AlertDialog alert11 = builder.create();
							alert11.show();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			((ViewPager) container).addView(itemView);
			return itemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, and both this and destroyItem cast to RelativeLayout,
			// so reading_plan_listview_layout must have a RelativeLayout root or a
			// ClassCastException follows.
			return view == ((RelativeLayout) object);
		}

	}

	/**
	 * Shows the progress bar, splits the entry at selectpos on '~' and opens the reading page. For
	 * example, "Genesis~5" gives book "Genesis" and start verse "5", while "Genesis" alone gives a
	 * null start verse.
	 */
	public void onChapterSelected(String bookname, ArrayList<String> readingplanbookschap, int selectpos) {

		try {
			
			if(progressBar.getVisibility()==View.GONE)
			{
				progressBar.setVisibility(View.VISIBLE);
			}
			// An out-of-range selectpos throws here and is caught below, and the progress bar
			// stays visible.
			String[] split = readingplanbookschap.get(selectpos).split("~");
			String bname = split[0];
			String startverse = null;
			// For an empty, null or literal "null" book name nothing is opened and the progress
			// bar is not hidden.
			if (bname != null && !bname.equalsIgnoreCase("") && !bname.equalsIgnoreCase("null")) {
				if (split.length > 1) {
					startverse = split[1];
				}
				openReadingPage(bname, startverse, readingplanbookschap, selectpos);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//ON BACK PRESS EVENT
	@Override
	public void onBackPressed() {
		try {
			// Back first closes the day grid, then the notification panel (re-enabling the bottom
			// layout), and only then finishes with result code 1.
			if (gridContainer.getVisibility() == View.VISIBLE) {
				gridContainer.setVisibility(View.GONE);

			} else if (notifyLayout.getVisibility() == View.VISIBLE) {
				notifyLayout.setVisibility(View.GONE);
				bottomLayout.setEnabled(true);
			} else {
				// Result code 1 is set on every normal exit, including exits started by the stop
				// dialog.
				setResult(1, new Intent());
				super.onBackPressed();

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All view lookups happen before the try blocks so that later listeners can reference
		// them; a missing id would fail here, outside any catch.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading_plan_details);

		adContainer = (LinearLayout) findViewById(R.id.linear_ad);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		notifyLayout = findViewById(R.id.inflateReadingPlanNotifyLayout);

		bottomLayout = (RelativeLayout) findViewById(R.id.loginhomeLayout1);
		notifyRowLayout = (RelativeLayout) findViewById(R.id.loginhomeLayout2);

		notificationView = (LinearLayout) findViewById(R.id.notification_view);

		planDateText = (TextView) findViewById(R.id.tv_plan_date);
		planNameText = (TextView) findViewById(R.id.tv_plan_name);
		titleText = (TextView) findViewById(R.id.ml_title1);

		planImage = (ImageView) findViewById(R.id.planImg);
		viewPager = (ViewPager) findViewById(R.id.readingPlanViewpager);
		timingText = (TextView) findViewById(R.id.tv_timing);
		final ImageView notifyAlarmIcon = (ImageView) findViewById(R.id.notify_alarm);

		notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
		gridContainer = findViewById(R.id.inflateGrid);
		gridLayout = (LinearLayout) findViewById(R.id.GridviewLlyout);

		RelativeLayout planRelativeLayout = (RelativeLayout) findViewById(R.id.plan_relativelayout);

		RelativeLayout supportActionBarLayout = (RelativeLayout) findViewById(R.id.support_actionbar);
		RelativeLayout belowActionBarLayout = (RelativeLayout) findViewById(R.id.rl_below_actionbar);
		setTimeButton = (Button) findViewById(R.id.ReadingPalnSettimeTV);

		planNameText.setTypeface(AdManager.fhaCondFont, Typeface.BOLD);
		planDateText.setTypeface(AdManager.fhaCondFont);
		timingText.setTypeface(AdManager.fhaCondFont);

		try {

			LinearLayout pushalert = (LinearLayout) findViewById(R.id.pushalertlayout);

			// Tapping the push-alert layout closes the day grid; the visibility check passes
			// whenever the layout can receive the tap.
			pushalert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pushalert.getVisibility() == View.VISIBLE) {
						gridContainer.setVisibility(View.GONE);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Provider flag "1" uses showAdByType with the first banner id; any other value
				// uses showBannerAd with the second id.
				if (AdManager.adProvider.equalsIgnoreCase("1")) {
					AdManager.showAdByType(this, adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
				} else {
					AdManager.showBannerAd(this, adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// fontColorMode 1 selects the black night palette; otherwise only the notification view
		// gets a white background here.
		if (AdManager.fontColorMode == 1) {
			planRelativeLayout.setBackgroundColor(Color.BLACK);
			supportActionBarLayout.setBackgroundColor(Color.BLACK);
			belowActionBarLayout.setBackgroundColor(Color.BLACK);
			notificationLayout.setBackgroundColor(Color.BLACK);
			notificationView.setBackgroundColor(Color.BLACK);
			titleText.setTextColor(Color.parseColor("#007aff"));
			planNameText.setTextColor(Color.parseColor("#999999"));
			planDateText.setTextColor(Color.parseColor("#999999"));
			viewPager.setBackgroundColor(Color.BLACK);
		} else {
			notificationView.setBackgroundColor(Color.WHITE);
		}

		// The notification row and the notification layout both toggle the reminder panel and
		// disable the bottom layout while it is open, so taps do not reach it.
		notifyRowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (notifyLayout.getVisibility() == View.VISIBLE) {
					notifyLayout.setVisibility(View.GONE);
					bottomLayout.setEnabled(true);
				} else {
					notifyLayout.setVisibility(View.VISIBLE);
					bottomLayout.setEnabled(false);
				}

			}
		});

		try {
			// If the database constructor throws IOException, dataHelper stays null.
			this.dataHelper = new PlanDatabase(ReadingPlanDetails1.this);
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		try {
			// Placeholder list, replaced by the intent extra further down.
			this.dayChapters = new ArrayList<ArrayList<String>>();
			//GO TO READING PLAN LIST 
			planImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the plan list with request code 1.
					Intent setnotification = new Intent(getApplicationContext(), ReadingPlan.class);
					startActivityForResult(setnotification, 1);

				}
			});

			// Captured once, so the picker opens at the time the activity was created, not the
			// time of the tap.
			Calendar now = Calendar.getInstance();
			this.currentHour = now.get(Calendar.HOUR_OF_DAY);
			this.currentMinute = now.get(Calendar.MINUTE);

			SharedPreferences	readingprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Reading the time and writing it back makes sure the "06:00" default is stored the
			// first time.
			String readingnotificationtime = readingprefs.getString("readingplannotificationtime", "06:00");
			SharedPreferences prefs = null;
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("readingplannotificationtime", readingnotificationtime);
			editor.commit();

			String reportDate = readingnotificationtime;
			SimpleDateFormat actualformat = new SimpleDateFormat("HH:mm");

			Date dateObj = null;
			try {
				dateObj = actualformat.parse(reportDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The display is 12-hour with a day-period marker, for example stored "18:30" shows as
			// "06:30" plus the PM marker.
			SimpleDateFormat desiredFormat = new SimpleDateFormat("hh:mm aa");
			String formattedDate = desiredFormat.format(dateObj);

			timingText.setText(formattedDate);
			setTimeButton.setText(formattedDate);

			notificationLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Sets the alarm icon's background each time the notification layout is
					// tapped.
					notifyAlarmIcon.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.notification_icon_selector));
					if (notifyLayout.getVisibility() == View.VISIBLE) {
						notifyLayout.setVisibility(View.GONE);
						bottomLayout.setEnabled(true);
					} else {
						notifyLayout.setVisibility(View.VISIBLE);
						bottomLayout.setEnabled(false);
					}

					if (gridContainer.getVisibility() == View.VISIBLE) {
						gridContainer.setVisibility(View.GONE);
					}

				}
			});

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Notifications count as on when the flag has never been stored.
			boolean	interactionEnabled = settings.getBoolean("readingnotify", true);

			notifyToggle = (ToggleButton) findViewById(R.id.readingplantimeTgleBtn);
			notifyToggle.setOnClickListener(notifyToggleListener);
			// setChecked only sets the initial state; notifyToggleListener runs only on user
			// clicks.
			notifyToggle.setChecked(interactionEnabled);

			setTimeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					showTimePicker();
					notifyLayout.setVisibility(View.GONE);
				}
			});
			if (settings.getBoolean("readingnotify", true)) {
				timingText.setVisibility(View.VISIBLE);
			} else {
				timingText.setVisibility(View.GONE);
			}

			// bookNames must be loaded before any chapter tap, since openReadingPage searches it.
			this.bookNames = getResources().getStringArray(R.array.Book);

			// Both lists come from the launching intent; a missing dates extra makes the size call
			// below throw, and the outer catch then skips the pager setup.
			this.dayChapters = (ArrayList<ArrayList<String>>) getIntent().getSerializableExtra("isArrayListsCountChap");
			this.dayDates = (ArrayList<String>) getIntent().getSerializableExtra("isArrayListCountDates");

			// The number of plan dates bounds the starting day and sizes the day grid.
			int area = this.dayDates.size();

			// One-based plan day from the stored start date, or 0 if parsing failed.
			int areaB = computeDaysElapsed();

			setupGrid(gridContainer, area, areaB);
			// Clamped to the last day, for example 10 dates and day 4 give index 3, and day 21
			// gives index 9. When the value is 0, currentDayIndex keeps its default of 0.
			if (areaB != 0) {
				currentDayIndex = Math.min(areaB, area) - 1;
			}

			try {
				Date cd = new Date();
				// The range end is the last plan date, converted from "d/M/yyyy" to "d MMM yyyy".
				SimpleDateFormat sdfo = new SimpleDateFormat("d MMM yyyy");
				String cdate = sdfo.format(cd);
				String date = this.dayDates.get(this.dayDates.size() - 1);

				String pattern = "d/M/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM yyyy");
				try {
					date = sdf2.format(sdf.parse(date));
				} catch (ParseException e1) {
					e1.printStackTrace();
					date = null;
				}
				String dd = date;

				// A started plan shows stored start date to last date with localized month names;
				// otherwise today's date to the last date in the default locale.
				Boolean planstart = prefs.getBoolean("planstart", false);
				if (planstart) {
					String currdate = prefs.getString("planstartdate", new SimpleDateFormat(pattern).format(cd));	
					if (currdate != null) {
						// Locale.US keeps the English month abbreviations that localizeDate
						// matches on.
						SimpleDateFormat sdfUs = new SimpleDateFormat("d MMM yyyy", Locale.US);
						try {
							currdate = sdfUs.format(sdf.parse(currdate));
							dd = sdfUs.format(sdf.parse(this.dayDates.get(this.dayDates.size() - 1)));
						} catch (ParseException e1) {
							e1.printStackTrace();
							// With a null start date, localizeDate throws, the enclosing catch
							// handles it, and the date text is left unset.
							currdate = null;
						}
						String strCurrentPlanInfo = localizeDate(currdate);
						String strEndPlanInfo = localizeDate(dd);
						planDateText.setText(strCurrentPlanInfo + " - " + strEndPlanInfo);
					}

				} else {
					// On a parse failure above, dd is null and the text ends in "null".
					planDateText.setText(cdate + " - " + dd);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				this.viewPager = (ViewPager) findViewById(R.id.readingPlanViewpager);
				// planDuration is still 0 here; it is set only when showPlanDetails runs as pages
				// are built.
				this.pagerAdapter = new ReadingPlanPagerAdapter(getApplicationContext(), this.dayChapters, currentDayIndex, this.planDuration, this.bookNames);
				this.viewPager.setAdapter(this.pagerAdapter);
                               if (AdManager.fontColorMode == 1) {
                                                      viewPager.setBackgroundColor(Color.BLACK);
		 	 	} else {
		 			    viewPager.setBackgroundColor(Color.WHITE);
		 					}

			} catch (Exception error) {
				error.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView forumBackImage = (ImageView) findViewById(R.id.forum_backimg);
		ImageView forumDashboardImage = (ImageView) findViewById(R.id.forum_dashboard);

		// The back and dashboard icons both go through onBackPressed, so they first close an open
		// grid or panel.
		forumBackImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		forumDashboardImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Runs even if the pager setup above failed, and opens the pager on the computed day.
		this.viewPager.setCurrentItem(currentDayIndex);

	}
}
