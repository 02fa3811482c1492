/*
 * Builds and shows a day-by-day Bible reading plan for the plan type named in the launching
 * intent, and lets the user choose a start date and start the plan. onCreate picks the plan type
 * and fills planChapters with one list of "Book~chapter" strings per day, taken from PlanDatabase
 * queries, BibleDatabase chapter counts or fixed chapter ranges. populatePlan then turns the start
 * date into one d/M/yyyy date per day and fills either a plain list or a month-grouped expandable
 * list. The date and month lists are shared fields that each populatePlan call rebuilds;
 * mapDatesToReadings, the date-range text and the start button read them afterwards. Starting a
 * plan saves its start and last dates to the default SharedPreferences and opens the details
 * screen for a result.
 */
package com.soltanex.ReadingPlans;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import app.core.database.BibleDatabase;

import com.soltanex.activity.ReadingPlanDetailsPage;
import com.soltanex.marathibible.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ReadingPlanStart extends AppCompatActivity {

    /**
     * Source of the canonical, chronological and historical day rows. It stays null if
     * construction fails in onCreate, and the plan branches that use it then end in their own
     * caught exceptions.
     */
    private PlanDatabase planDatabase;
    /**
     * Used here only for getChapters with a 1-based book number. The size of the returned list is
     * treated as the book's chapter count when a whole book is read in one day.
     */
    public BibleDatabase bookHelper;

    /**
     * populatePlan makes exactly one of plainListView and expandableListView visible, chosen by
     * its mode argument.
     */
    ListView plainListView;
    ReadingPlanDateAdapter planListAdapter;
    ExpandableListView expandableListView;
    PlanExpandableAdapter expandableAdapter;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Keyed by the month header strings in headerDates. Each value holds that month's child rows,
     * each in the form "d/M/yyyy-Book~ch-Book~ch".
     */
    HashMap<String, List<String>> dateToReadings;
    /**
     * mapDatesToReadings points this at the monthNames list itself, so the two names share one
     * list after that call.
     */
    ArrayList<String> headerDates;
    ArrayList<String> dates;//eg. 1/11/2018
    ArrayList<String> monthNames;//e.g. January 2020
    /**
     * monthNumbers, years and dayNumbers run parallel to monthNames, so entry i of each describes
     * the same month header. Month numbers are 1-based strings from the "M" pattern.
     */
    ArrayList<String> monthNumbers;
    ArrayList<String> years;
    ArrayList<String> dayNumbers;//First entry is the start day, the rest are always 1
    /**
     * The day list being filled. After each day it is added to planChapters and replaced with a
     * new list rather than cleared, because planChapters keeps a reference to the old one.
     */
    ArrayList<String> dayReadings;//Readings for particular day
    /**
     * Entry i holds the readings for the date at dates.get(i). populatePlan makes one date for
     * each entry.
     */
    ArrayList<ArrayList<String>> planChapters;//Complete reading for this plan
    /**
     * Kept so that a start-date change in onStartDateChanged rebuilds the list in the same mode
     * that the plan type chose.
     */
    int listMode;//0 => month grouped list, 1 => plain list
    String startDate = null;//1/11/2018 Start date for plan
    Boolean startDateChosen = false;
    LinearLayout adContainer = null;

    public TextView titleText;
    public TextView dateRangeText;
    public String planType;
    public String[] bookNames;
    ImageView editImage;
    LinearLayout editLayout;
    /**
     * Shared singleton that supplies the condensed font, the font colour mode and the ad provider
     * and ad ids used in onCreate.
     */
    AdManager appSettings = AdManager.getInstance();
    private ProgressBar progressBar;

    /**
     * Called for a tapped reading. The entry at position is split on "~": the book name comes
     * before the first "~" and the chapter after it. title1 is the date of the tapped row and is
     * passed on as the clicked date. Names that are empty or the literal "null" open nothing, and
     * any failure is only logged.
     */
    public void onReadingClicked(String title, ArrayList<String> groupChapters, int position, String title1) {
        try {
            String name = null;
            String[] chapterArray = groupChapters.get(position).split("~");
            name = chapterArray[0];
            if (name != null && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("null")) {
                openDetailsPage(name, chapterArray.length > 0 ? chapterArray[1] : null, groupChapters, position, title1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //function to find the Days in Month
    public int daysInMonth(int year, int month, int day) {
        // Converts the 1-based month into Calendar's 0-based month. A month outside 1 to 12 leaves
        // mo at 0, so it is treated as January.
        int mo = 0;
        if (month == 1) {
            mo = 0;
        } else if (month == 2) {
            mo = 1;
        } else if (month == 3) {
            mo = 2;
        } else if (month == 4) {
            mo = 3;
        } else if (month == 5) {
            mo = 4;
        } else if (month == 6) {
            mo = 5;
        } else if (month == 7) {
            mo = 6;
        } else if (month == 8) {
            mo = 7;
        } else if (month == 9) {
            mo = 8;
        } else if (month == 10) {
            mo = 9;
        } else if (month == 11) {
            mo = 10;
        } else if (month == 12) {
            mo = 11;
        }
        // getActualMaximum takes the year into account. For example, year 2020 with month 2
        // becomes mo 1 and returns 29, while year 2021 returns 28. The day argument only has to be
        // a valid day for the calendar to build.
        GregorianCalendar now = new GregorianCalendar(year, mo, day);
        int dayInMonth = now.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        return dayInMonth;
    }

    /**
     * Null-guarded so it can be called before onCreate has found the progress bar, or when the
     * layout lacks one.
     */
    public void hideProgress() {
        try {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress() {
        try {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the extras for the details screen from the tapped reading. The book is sent as a
     * 1-based number string, and the day as the 1-based position of the clicked date within dates.
     */
    private void openDetailsPage(String bookName, String cnum, ArrayList<String> planDetailsListChapters, int groupChapterPosition, String clickedDate) {
        if (bookName != null && !bookName.equalsIgnoreCase("") && !bookName.equalsIgnoreCase("null")) {

            int sDate = 0;
            String bsnumString = null;
            // Scans every book name case-insensitively, so the last match wins. If no name
            // matches, bsnumString stays null and "Bindex" is sent as null.
            for (int i = 0; i < bookNames.length; i++) {
                if (bookNames[i].equalsIgnoreCase(bookName)) {
                    int p = i + 1;
                    bsnumString = String.valueOf(p);
                }
            }
            // sDate becomes the 1-based index of the clicked date in the current dates list. For
            // example, the third plan date gives 3. A date not in the list leaves it at 0.
            for (int i = 0; i < dates.size(); i++) {
                if (clickedDate.equalsIgnoreCase(dates.get(i))) {
                    sDate = i + 1;
                }
            }
            Intent detailspage = new Intent(getApplicationContext(), ReadingPlanDetailsPage.class);
            Bundle bundle = new Bundle();

            bundle.putString("Bindex", bsnumString); //booknum
            bundle.putString("Bdate", clickedDate);
            bundle.putString("readingplantitle", titleText.getText().toString());
            bundle.putInt("readingplanselectbookpos", groupChapterPosition);
            // The chapter is parsed only when one was given. A non-numeric chapter throws here,
            // and that reaches onReadingClicked's catch, so nothing opens.
            if (cnum != null)
                bundle.putInt("Bspos", Integer.parseInt(cnum)); //Chapter_num
            bundle.putInt("flag_verse", -1);
            bundle.putInt("currentDay", sDate);
            // The whole day's chapter list travels with the intent, along with the tapped
            // position, so the details screen can move through the rest of that day.
            detailspage.putExtra("detailpagebookschap", planDetailsListChapters);
            startActivity(detailspage.putExtras(bundle));
        }
    }

    /**
     * Opens the date picker at the date held in the shared calendar field. The field starts at now
     * and then holds the last picked date, because dateSetListener writes into it.
     */
    class OnClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DatePickerDialog dialog = new DatePickerDialog(ReadingPlanStart.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The minimum is set one second before now, so today stays selectable and earlier days
            // cannot be picked.
            dialog.getDatePicker().setMinDate((System.currentTimeMillis() - 1000));
            dialog.show();
        }
    }

    /**
     * Shared by the picker dialog and dateSetListener. It is declared after the inner class, but
     * as an instance field it is initialised before onCreate runs.
     */
    Calendar calendar = Calendar.getInstance();

    private String localizeDate(String date) {
        // Expects the English "MMM d, yyyy" form, so splitting on spaces gives for example ["Jan",
        // "5,", "2020"]. The comma stays on the day part, and the result is the localized full
        // month name followed by "5, 2020".
        String d[] = date.split(" ");    //0 Month Name, 1 Day number, 2 Year
        String month = d[0];

        if (month.equals("Jan")) {
            return getResources().getString(R.string.January) + " " + d[1] + " " + d[2];
        } else if (month.equals("Feb")) {
            return getResources().getString(R.string.February) + " " + d[1] + " " + d[2];
        } else if (month.equals("Mar")) {
            return getResources().getString(R.string.March) + " " + d[1] + " " + d[2];
        } else if (month.equals("Apr")) {
            return getResources().getString(R.string.April) + " " + d[1] + " " + d[2];
        } else if (month.equals("May")) {
            return getResources().getString(R.string.May) + " " + d[1] + " " + d[2];
        } else if (month.equals("Jun")) {
            return getResources().getString(R.string.June) + " " + d[1] + " " + d[2];
        } else if (month.equals("Jul")) {
            return getResources().getString(R.string.July) + " " + d[1] + " " + d[2];
        } else if (month.equals("Aug")) {
            return getResources().getString(R.string.August) + " " + d[1] + " " + d[2];
        } else if (month.equals("Sep")) {
            return getResources().getString(R.string.September) + " " + d[1] + " " + d[2];
        } else if (month.equals("Oct")) {
            return getResources().getString(R.string.October) + " " + d[1] + " " + d[2];
        } else if (month.equals("Nov")) {
            return getResources().getString(R.string.November) + " " + d[1] + " " + d[2];
        } else if (month.equals("Dec")) {
            return getResources().getString(R.string.December) + " " + d[1] + " " + d[2];
        } else {
            // Any other month abbreviation gives null, which callers then concatenate as the text
            // "null".
            return null;
        }
    }

    /**
     * Runs from the date picker. It stores the picked date as the new d/M/yyyy start date,
     * rebuilds every plan date from it and rewrites the range text shown above the list.
     */
    private void onStartDateChanged(Calendar date) {
        //change start date and rebuild the plan dates from it
        SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
        startDate = sdf.format(date.getTime());
        // Must run before the range is computed, because the end date is read from the dates list
        // that this call regenerates.
        populatePlan(planChapters, listMode);

        try {
            // The last entry of dates is the final plan day. An empty plan throws here, and the
            // outer catch leaves the range text unchanged.
            int pos = dates.size() - 1;
            String lastPosDate = dates.get(pos);
            SimpleDateFormat stdate = new SimpleDateFormat("d/M/yyyy");
            SimpleDateFormat endate = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            Date datef, datet;
            String from = "", to = "";
            try {
                datef = stdate.parse(startDate);
                datet = stdate.parse(lastPosDate);
                from = endate.format(datef);
                to = endate.format(datet);
                from = localizeDate(from);
                to = localizeDate(to);
                // This path joins the two dates with " - ", whereas updateDateRange joins them
                // with "  to  ".
                dateRangeText.setText(from + " - " + to);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the day-by-day chapters and their matching dates to ReadingPlanDetails1, along with
     * the plan type string as "isStart".
     */
    private void openPlanDetails(String title) {
        Intent i = new Intent(this, ReadingPlanDetails1.class);
        i.putExtra("isArrayListsCountChap", planChapters);
        i.putExtra("isArrayListCountDates", dates);
        i.putExtra("isStart", title);
        // Request code 1. onActivityResult reacts to that screen's result code, not to this
        // request code.
        startActivityForResult(i, 1);
    }

    /**
     * Persists the active plan. It stores the start date, the last plan date, the plan type string
     * and today as the last day the app was open. It needs a non-empty dates list, so populatePlan
     * must have run first.
     */
    private void savePlanSettings(String isArrayListsCount) {
        try {
            int pos = dates.size() - 1;
            String lastPosDate = dates.get(pos);
            //Storing the start date value
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("planstartdate", startDate);
            // Once "planstart" is true, onCreate and updateDateRange take the start date from
            // "planstartdate" instead of today, and the start button only shows the toast for
            // another active plan.
            editor.putBoolean("planstart", true);
            editor.putString("planlastdate", lastPosDate);
            editor.putString("plantypes", isArrayListsCount);
            // The day the plan starts counts as a day the app was open (the reminder reads it).
            editor.putString("lastdayofappopen", new SimpleDateFormat("d/M/yyyy").format(new Date()));
            // commit writes synchronously, so the values are stored before openPlanDetails starts
            // the next screen.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits one book into equal days of groupSize consecutive chapters. The book number is
     * 1-based and indexes bookNames.
     */
    private void buildBookChapters(int bookNumber, int groupSize) {
        /*Daily reading plan in book order: groupSize chapters of the book for each day. */
        String bname = bookNames[bookNumber - 1];
        ArrayList<String> listOfChapters = bookHelper.getChapters(bookNumber);
        // Integer division counts only whole groups. For example, 16 chapters with groupSize 2
        // give 8 days, and 7 chapters with groupSize 3 give 2 days covering chapters 1 to 6.
        int numDays = (listOfChapters.size() / groupSize);

        // n is the first chapter of day i and s runs up to i * groupSize. With groupSize 3, day 1
        // covers chapters 1 to 3, then n becomes 4 and day 2 covers 4 to 6.
        for (int n = 1, i = 1; i <= numDays; i++) {
            for (int s = n; s <= i * groupSize; s++) {
                // The chapter label is the element of the BibleDatabase list at position s - 1,
                // not the number s itself.
                dayReadings.add(bname + "~" + listOfChapters.get(s - 1));
            }
            planChapters.add(dayReadings);
            dayReadings = new ArrayList<>();
            n = i * groupSize + 1;
        }
        // Single-book plans use the plain list, and listMode keeps that choice for later rebuilds
        // when the start date changes.
        listMode = 1;
        populatePlan(planChapters, 1);
    }

    /**
     * Turns fixed chapter ranges into days, one day per entry, each entry being "from~to" or a
     * single chapter. Any parse error stops the build, and only what was added before it remains
     * in planChapters.
     */
    private void buildFromRanges(ArrayList<String> chapterRanges, int bookNumber) {
        /*Daily reading plan in book order: each entry of chapterRanges ("from~to" or a single chapter) is one day. */
        try {
            String bname = bookNames[bookNumber - 1];
            for (int i = 0; i < chapterRanges.size(); i++) {    //Iterate days
                String t = String.valueOf(chapterRanges.get(i));
                // String.valueOf keeps a null entry as the text "null", which then fails
                // Integer.parseInt and lands in the catch.
                String range[] = t.split("~");

                int fchapter = 0;
                int lchapter = 0;
                if (range.length > 0)
                    fchapter = Integer.parseInt(range[0]);
                if (range.length > 1)
                    lchapter = Integer.parseInt(range[1]);

                // A single number such as "22" parses to fchapter 22 and leaves lchapter at 0, so
                // it takes this branch and becomes one day with chapter 22 only. A reversed range
                // such as "5~3" also gives just chapter 5.
                if (fchapter <= 0 || fchapter >= lchapter) {
                    dayReadings.add(bname + "~" + fchapter);
                    planChapters.add(dayReadings);
                    dayReadings = new ArrayList<>();
                } else {
                    // An inclusive range. For example, "3~5" adds the chapters 3, 4 and 5 to the
                    // same day.
                    if (fchapter < lchapter) {
                        for (int k = fchapter; k <= lchapter; k++) {
                            dayReadings.add(bname + "~" + k);  //Add the chapter to the days list
                        }
                    }
                    planChapters.add(dayReadings);
                    dayReadings = new ArrayList<>();
                }
            }
            listMode = 1;
            // populatePlan is called here only after every range has been added, so the dates list
            // ends up with one date per range.
            populatePlan(planChapters, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mapDatesToReadings(ArrayList<ArrayList<String>> planChapters, int planMode) {
        /*
         * This will map dates to there readings. we will take headerDates to map to it in the expandable listview
         * All the dates will be sorted by month and we will add dates to dateToReadings hashmap
         */
        //map the dates to there readings.
        headerDates = new ArrayList<>();
        // Both maps are recreated on each call, so a start-date change replaces the old month
        // grouping instead of adding to it.
        dateToReadings = new HashMap<>();
        try {
            // Month headers are exactly the monthNames that populatePlan built, so each header
            // lines up by index with monthNumbers, years and dayNumbers.
            headerDates = monthNames;
            //find number of days for each month and at what index we will break them on listview children
            int day, month, year, nday, tnday;
            ArrayList<Integer> countOfDayInMonth = new ArrayList<>();
            // Works out how many plan days can fall in each month header. totalDays and the sum
            // below are only logged; the grouping uses countOfDayInMonth.
            for (int i = 0, totalDays = 0; i < monthNumbers.size(); i++) {
                day = Integer.parseInt(dayNumbers.get(i));
                month = Integer.parseInt(monthNumbers.get(i));
                year = Integer.parseInt(years.get(i));
                // Only the first month can start mid-month, because dayNumbers holds the start day
                // first and "1" for every later month.
                if (i == 0) {   //indicates first position
                    if (day == 1) {
                        tnday = daysInMonth(year, month, day);
                        countOfDayInMonth.add(tnday);
                        totalDays = totalDays + tnday;
                        Log.d("Count", totalDays + "");
                    } else {
                        tnday = daysInMonth(year, month, day);
                        // Counts the days left in the month including the start day. For example,
                        // a start on the 20th of a 30-day month gives 30 - 20 + 1 = 11 children
                        // for the first header.
                        nday = tnday - day;
                        nday = nday + 1;
                        countOfDayInMonth.add(nday);
                        totalDays = totalDays + tnday;
                        Log.d("Remaining Days", (totalDays - nday) + "");
                        Log.d("Count", totalDays + "");
                    }
                } else {
                    tnday = daysInMonth(year, month, day);
                    countOfDayInMonth.add(tnday);
                    totalDays = totalDays + tnday;
                    Log.d("Count", totalDays + "");
                }
            }
            int sum = 0;
            for (int i = 0; i < countOfDayInMonth.size(); i++) {
                sum = sum + countOfDayInMonth.get(i);
            }

            Log.d("Total Count", sum + "");
            // Hands out plan days to the month headers in order, moving one shared position
            // through dates and planChapters.
            int isArrayListsCount = dates.size();
            int container_arraylist_position = 0;//Remembers the last used position
            for (int i = 0; i < headerDates.size(); i++) {
                List<String> childList = new ArrayList<>();
                ArrayList<String> dateReading = new ArrayList<>();
                int val = countOfDayInMonth.get(i);
                for (int k = 0; k < val; k++) {
                    // The guard stops the process once every date is used, so the last month
                    // usually gets fewer children than its length, and any further headers get
                    // empty lists.
                    if (isArrayListsCount > container_arraylist_position) {
                        String tempDate = dates.get(container_arraylist_position);
                        ArrayList<String> tempChapter = planChapters.get(container_arraylist_position);
                        for (int l = 0; l < tempChapter.size(); l++) {
                            // Every chapter of the day is appended after the date with "-" as
                            // separator, for example "5/1/2020-Book~1-Book~2".
                            tempDate = tempDate + "-" + tempChapter.get(l);
                        }
                        childList.add(tempDate);
                        container_arraylist_position = container_arraylist_position + 1;
                    }
                }
                dateToReadings.put(headerDates.get(i), childList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header range text from the start date to the last plan date. Both are reformatted
     * to "MMM d, yyyy" and then localized.
     */
    private void updateDateRange() {
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
            SimpleDateFormat ssd = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);

            int pos = dates.size() - 1;
            String lastPosDate = dates.get(pos);
            String currentdate = sdf.format(d);
            if (lastPosDate != null) {
                try {
                    lastPosDate = ssd.format(sdf.parse(lastPosDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The stored flag decides which start date to show. Before a plan is started it is
                // the field startDate, which may be today or a picked date; after that it is the
                // saved "planstartdate".
                Boolean sd = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("planstart", false);
                Date date;
                if (!sd) {
                    if (startDate != null) {
                        String startDateString;
                        try {
                            date = sdf.parse(startDate);
                            startDateString = ssd.format(date);
                            startDateString = localizeDate(startDateString);
                            lastPosDate = localizeDate(lastPosDate);
                            dateRangeText.setText(startDateString + "  to  " + lastPosDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Falls back to today's date if no start date was saved, so the range always
                    // has a start.
                    String sDate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("planstartdate", currentdate);
                    if (sDate != null) {
                        try {
                            sDate = ssd.format(sdf.parse(sDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        sDate = localizeDate(sDate);
                        lastPosDate = localizeDate(lastPosDate);
                        dateRangeText.setText(sDate + "  to  " + lastPosDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and refills the dates and month lists, so every caller sees lists that match the
     * planChapters passed in. A failure while parsing the start date returns before either list
     * view is touched.
     */
    private void populatePlan(ArrayList<ArrayList<String>> planChapters, int planMode) {
        /*Main function to make the arraylists that populate the plan list
        planMode values:
        0 => whole Bible plans, grouped by month in the ExpandableListview
        1 => single book plans, shown in a plain list
         * */
        try {
            dates = new ArrayList<>();
            monthNames = new ArrayList<>();
            monthNumbers = new ArrayList<>();
            years = new ArrayList<>();
            dayNumbers = new ArrayList<>();
            /*do with (planChapters.size) to get the number of days  needed for this plan. This will output and
            arraylist dates in form of dates*/
            //Add dates to dates arraylist (adding 1 to each day)
            Date d1 = null, d2 = null;
            SimpleDateFormat origFormat = new SimpleDateFormat("d/M/yyyy");
            // startDate must be in d/M/yyyy form. Both the today value from onCreate and the
            // picked value from onStartDateChanged are written in that pattern.
            d1 = origFormat.parse(startDate);
            SimpleDateFormat temp;
            temp = new SimpleDateFormat("yyyy-MM-dd");
            // Date i is the start date plus i days. Calendar rolls over month and year ends, so a
            // start of 30/1/2020 gives 30/1/2020, 31/1/2020, 1/2/2020 and so on. After the loop,
            // d2 holds the last plan date.
            for (int i = 0; i < planChapters.size(); i++) {
                String presentD = temp.format(d1);

                Calendar calendar =
                        Calendar.getInstance();
                calendar.setTime(temp.parse(presentD)); // sets calendar time/date
                calendar.add(Calendar.DAY_OF_MONTH, i);     // adds i days
                // From the second pass on, presentD is formatted and parsed with the same d/M/yyyy
                // pattern, so the round trip keeps the date unchanged.
                temp = new SimpleDateFormat("d/M/yyyy");
                d2 = new Date(calendar.getTimeInMillis());
                presentD = temp.format(d2);
                dates.add(presentD);    //Add the value to the dates list
            }
            try {
                Calendar start, end;
                SimpleDateFormat nd, sd, ed;
                start = new GregorianCalendar();
                start.setTime(d1);

                end = new GregorianCalendar();
                end.setTime(d2);
                SimpleDateFormat localFormat = new SimpleDateFormat("d");
                String localDate = localFormat.format(d1);
                int localDt = Integer.parseInt(localDate);
                int diffYears = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
                // Counts the month boundaries between the first and last dates across years. For
                // example, a start of 20/11/2020 and an end of 10/2/2021 give 1 * 12 + 1 - 10 = 3,
                // so 4 month headers are made.
                int diffMonth = diffYears * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
                int i;
                // Both branches build the same lists: one header per month from the start month
                // on. The month name uses "MMMM yyyy" in the device locale.
                if (localDt != 1) {
                    for (i = 0; i < diffMonth + 1; i++) {
                        String presentD = temp.format(d1);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(temp.parse(presentD)); // sets calendar time/date
                        calendar.add(Calendar.MONTH, i);     // adds i months
                        nd = new SimpleDateFormat("MMMM yyyy");
                        sd = new SimpleDateFormat("M");
                        ed = new SimpleDateFormat("yyyy");
                        localFormat = new SimpleDateFormat("d");
                        d2 = new Date(calendar.getTimeInMillis());
                        presentD = nd.format(d2);
                        String tMonth = sd.format(d2);
                        String tYear = ed.format(d2);
                        String tDay = localFormat.format(d2);
                        monthNames.add(presentD);
                        monthNumbers.add(tMonth);
                        years.add(tYear);
                        // Only the first header keeps the real start day, which is what lets
                        // mapDatesToReadings count a partial first month. Later headers are adding
                        // i months to the start date, so their day is recorded as "1" instead.
                        if (i == 0) {
                            dayNumbers.add(tDay);
                        } else {
                            dayNumbers.add("1");
                        }
                    }
                } else {
                    for (i = 0; i < (diffMonth + 1); i++) {
                        String presentD = temp.format(d1);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(temp.parse(presentD)); // sets calendar time/date
                        calendar.add(Calendar.MONTH, i);     // adds i months
                        nd = new SimpleDateFormat("MMMM yyyy");
                        sd = new SimpleDateFormat("M");
                        ed = new SimpleDateFormat("yyyy");
                        localFormat = new SimpleDateFormat("d");
                        d2 = new Date(calendar.getTimeInMillis());
                        presentD = nd.format(d2);
                        String tMonth = sd.format(d2);
                        String tYear = ed.format(d2);
                        String tDay = localFormat.format(d2);
                        monthNames.add(presentD);
                        monthNumbers.add(tMonth);
                        years.add(tYear);
                        if (i == 0) {
                            dayNumbers.add(tDay);
                        } else {
                            dayNumbers.add("1");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Mode 1 shows every day as one flat row, with no month grouping.
            if (planMode == 1) {    //For chapters and books
                try {
                    //Disable the expandable listview
                    expandableListView.setVisibility(View.GONE);
                    plainListView.setVisibility(View.VISIBLE);
                    ArrayList<String> planReadings = new ArrayList<>();
                    String tdate, tchap;
                    // Builds one row string per date in the same "date-Book~ch-Book~ch" form as
                    // the expandable children. ReadingPlanDateAdapter receives only these strings.
                    for (int i = 0; i < dates.size(); i++) {
                        tdate = dates.get(i);
                        ArrayList<String> tempChapter = planChapters.get(i);
                        for (int l = 0; l < tempChapter.size(); l++) {
                            tchap = tempChapter.get(l);
                            tdate = tdate + "-" + tchap;
                        }
                        planReadings.add(tdate);
                    }
                    planListAdapter = new ReadingPlanDateAdapter(ReadingPlanStart.this, planReadings);
                    plainListView.setAdapter(planListAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //Show the expandable listview
                expandableListView.setVisibility(View.VISIBLE);
                plainListView.setVisibility(View.GONE);
                // This must run before the adapter is made, because it fills headerDates and
                // dateToReadings, which the adapter is given.
                mapDatesToReadings(planChapters, planMode);
                expandableAdapter = new PlanExpandableAdapter(this, ReadingPlanStart.this, headerDates, dateToReadings, planMode);
                expandableListView.setAdapter(expandableAdapter);
                // Returning false leaves the child click unhandled by this listener. Reading taps
                // reach onReadingClicked through the adapter, which gets this activity.
                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A result code of 1 from the plan details screen closes this screen too and passes
            // result code 1 on to whatever opened it.
            if (resultCode == 1) {
                try {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_plan_start);
        adContainer = findViewById(R.id.linear_ad);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Button startPlan = findViewById(R.id.btn_start_plan);
        planChapters = new ArrayList<>();
        bookNames = getResources().getStringArray(R.array.Book);
        expandableListView = findViewById(R.id.listview);
        plainListView = findViewById(R.id.listview1);
        titleText = findViewById(R.id.ml_title_plan);
        dateRangeText = findViewById(R.id.tv_plan_from_to_date);
        editImage = findViewById(R.id.edit_img);
        editLayout = findViewById(R.id.edit_layout);
        dateRangeText.setTypeface(appSettings.fhaCondFont, Typeface.BOLD);
        editLayout.setVisibility(View.VISIBLE);

        RelativeLayout rlRoot = findViewById(R.id.rlRoot);
        RelativeLayout sup_actionbar = findViewById(R.id.support_actionbar);
        RelativeLayout layout_tv_plan_start_header = findViewById(R.id.layout_tv_plan_start_header);
        // A colour mode of 1 switches the root, header, action bar and both lists to black, and
        // gives the start button a night background drawable.
        if (appSettings.fontColorMode == 1) {
            rlRoot.setBackgroundColor(Color.BLACK);
            sup_actionbar.setBackgroundColor(Color.BLACK);
            plainListView.setBackgroundColor(Color.BLACK);
            expandableListView.setBackgroundColor(Color.BLACK);
            layout_tv_plan_start_header.setBackgroundColor(Color.BLACK);

            dateRangeText.setTextColor(Color.parseColor("#999999"));
            startPlan.setTextColor(Color.parseColor("#000000"));
            // setBackground exists only from Jelly Bean on, so older versions use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                startPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
            else
                startPlan.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
        }
        getWindowManager();

        try {
            planDatabase = new PlanDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bookHelper = new BibleDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //Storing the start date value
            SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
            Date d = new Date();
            // With no active plan, the start date is today. With an active plan, it is the saved
            // start date, falling back to the current field value if none was stored.
            Boolean sd = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("planstart", false);
            if (!sd) {
                startDate = sdf.format(d);
            } else {
                startDate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("planstartdate", startDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                // An ad provider value of "1" shows the AdMob banner id; any other value shows the
                // Facebook banner id. Both go into the same container.
                if (appSettings.adProvider.equalsIgnoreCase("1")) {
                    appSettings.showAdByType(ReadingPlanStart.this, adContainer, appSettings.admobBannerAdId, appSettings.adBannerType);
                } else {
                    appSettings.showBannerAd(ReadingPlanStart.this, adContainer, appSettings.fbBannerAdId, appSettings.adBannerType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // Copies the picked year, month and day into the shared calendar and rebuilds the
                // plan from that date. The month argument is already 0-based, as Calendar.MONTH
                // expects.
                dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        startDateChosen = true;
                        onStartDateChanged(calendar);
                    }
                };

                // The edit row is the only place that opens the picker. It is hidden further down
                // when a plan is already active, so the start date of a running plan cannot be
                // changed here.
                editLayout.setOnClickListener(new OnClickEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // dayReadings is created only when extras exist. Every plan branch below appends to
            // it.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                planType = bundle.getString("planduration");
                planType.length(); // throws when no plan duration was passed
                dayReadings = new ArrayList<>();
            }
            /*Checking for the plan type and adding different elements for each plan duration type chosen
             * */
            if (planType == null) {
                // no plan type: nothing to build
            } else if (planType.equalsIgnoreCase("CanonicalTwoYear")) {
                try {
                    titleText.setText(getResources().getString(R.string.Canonical) + " वाचन योजना");
                    // Two-year plan: for each of the 730 day numbers, every row PlanDatabase
                    // returns for that day adds readings to one day.
                    for (int day = 1; day <= 730; day++) {
                        String dayNum = day + "";
                        Cursor cursor = planDatabase.getCanonicalTwoYearDay(dayNum);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    String bookNums = cursor.getString(cursor.getColumnIndex("Book"));
                                    // A book of "-", "null" or empty adds nothing for that row.
                                    // The day is still added below, possibly empty, so each day
                                    // number keeps its own date.
                                    if (!bookNums.equalsIgnoreCase("-")) {
                                        if (!bookNums.equalsIgnoreCase("null") && !bookNums.equalsIgnoreCase("")) {
                                            int bookNum = Integer.parseInt(bookNums);
                                            String bookName = bookNames[bookNum - 1];
                                            String fromChapter = cursor.getString(cursor.getColumnIndex("Fromchapter"));
                                            String toChapter = cursor.getString(cursor.getColumnIndex("Tochapter"));
                                            if (fromChapter != null && !fromChapter.equalsIgnoreCase("") && !fromChapter.equalsIgnoreCase("null")) {
                                                fromChapter = fromChapter.replace("\n", "");
                                                fromChapter = fromChapter.trim();
                                                if (toChapter != null && !toChapter.equalsIgnoreCase("") && !toChapter.equalsIgnoreCase("null")) {
                                                    toChapter = toChapter.replace("\n", "");
                                                    toChapter = toChapter.trim();
                                                    int cfrom = Integer.parseInt(fromChapter);
                                                    int cnum = Integer.parseInt(toChapter);
                                                    if (cfrom < cnum) {
                                                        for (int k = cfrom; k <= cnum; k++) {
                                                            dayReadings.add(bookName + "~" + k);  //Add the chapter to the days list
                                                        }
                                                    } else {
                                                        dayReadings.add(bookName + "~" + cfrom);
                                                    }
                                                } else {
                                                    dayReadings.add(bookName + "~" + fromChapter);
                                                }
                                            } else {
                                                // An empty "Fromchapter" means the whole book.
                                                // Chapters 1 to the chapter count from BibleDatabase
                                                // are added to the day.
                                                ArrayList<String> bookChapters = bookHelper.getChapters(bookNum);
                                                for (int k = 1; k <= bookChapters.size(); k++) {    //Iterate chapters
                                                    dayReadings.add(bookName + "~" + k);  //Add the chapter to the days list
                                                }
                                            }
                                        }
                                    }
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }
                        //Add day readings to planChapters
                        planChapters.add(dayReadings);
                        dayReadings = new ArrayList<>();
                    }
                    listMode = 0;
                    populatePlan(planChapters, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("CanonicalOneYear")) {

                // The one-year plan comes back as parallel columns: index 2 holds the book
                // numbers, 3 the first chapters and 4 the last chapters, with day l at position l
                // in each.
                ArrayList<ArrayList<String>> arrayListArrayList = planDatabase.getCanonicalOneYearPlan();
                titleText.setText(getResources().getString(R.string.Canonical) + " वाचन योजना");
                try {
                    for (int l = 0; l < 364; l++) {
                        String bNumber = arrayListArrayList.get(2).get(l);
                        // Unlike the two-year plan, a row whose book is "-", "null" or empty adds
                        // no day at all, so the plan has fewer days than rows and later dates move
                        // up.
                        if (!bNumber.equalsIgnoreCase("-") && !bNumber.equalsIgnoreCase("null") && !bNumber.equalsIgnoreCase("")) {
                            int bookNum = Integer.parseInt(bNumber);
                            String fchap = arrayListArrayList.get(3).get(l);
                            String lchap = arrayListArrayList.get(4).get(l);
                            String bookName = bookNames[bookNum - 1];
                            if (fchap != null && !fchap.equalsIgnoreCase("") && !fchap.equalsIgnoreCase("null")) {
                                fchap = fchap.replace("\n", "");
                                fchap = fchap.trim();
                                if (lchap != null && !lchap.equalsIgnoreCase("") && !lchap.equalsIgnoreCase("null")) {
                                    lchap = lchap.replace("\n", "");
                                    lchap = lchap.trim();
                                    int cfrom = Integer.parseInt(fchap);
                                    int cnum = Integer.parseInt(lchap);
                                    if (cfrom < cnum) {
                                        for (int k = cfrom; k <= cnum; k++) {
                                            dayReadings.add(bookName + "~" + k);  //Add the chapter to the days list
                                        }
                                    } else {
                                        dayReadings.add(bookName + "~" + cfrom);
                                    }
                                } else {
                                    dayReadings.add(bookName + "~" + fchap);
                                }
                            } else {
                                ArrayList<String> bookChapters = bookHelper.getChapters(bookNum);
                                for (int k = 1; k <= bookChapters.size(); k++) {
                                    dayReadings.add(bookName + "~" + k);
                                }
                            }
                            //Add day readings to planChapters
                            planChapters.add(dayReadings);
                            dayReadings = new ArrayList<>();
                        }
                    }
                    listMode = 0;
                    populatePlan(planChapters, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("CanonicalDays")) {
                try {
                    titleText.setText(getResources().getString(R.string.Canonical) + " वाचन योजना");
                    // This plan arrives already split into days, so it replaces planChapters
                    // directly with no per-row parsing.
                    planChapters = planDatabase.getCanonicalDaysPlan();
                    listMode = 0;
                    populatePlan(planChapters, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Chronological")) {
                try {
                    titleText.setText(getResources().getString(R.string.Chronological) + " वाचन योजना");
                    // Chronological plan: 365 day numbers, each turned into one day from its
                    // cursor rows. Book, first chapter and last chapter are read the same way as
                    // in the two-year plan, but without the "-" check.
                    for (int day = 1; day <= 365; day++) {
                        String dayNum = day + "";
                        Cursor cursor = planDatabase.getChronologicalDay(dayNum);
                        // An empty cursor still adds an empty day below, keeping day numbers and
                        // dates aligned.
                        if (cursor.moveToFirst()) {
                            do {
                                int bookNum = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Book")));
                                String fromChapter = (cursor.getString(cursor.getColumnIndex("Fromchapter")));
                                String toChapter = (cursor.getString(cursor.getColumnIndex("Tochapter")));
                                String bookName = bookNames[bookNum - 1];
                                if (fromChapter != null && !fromChapter.equalsIgnoreCase("null") && !fromChapter.equalsIgnoreCase("")) {
                                    if (toChapter != null && !toChapter.equalsIgnoreCase("null") && !toChapter.equalsIgnoreCase("")) {
                                        int cfrom = Integer.parseInt(fromChapter);
                                        int cnum = Integer.parseInt(toChapter);
                                        if (cfrom < cnum) {
                                            for (int k = cfrom; k <= cnum; k++) {
                                                dayReadings.add(bookName + "~" + k);  //Add the chapter to the days list
                                            }
                                        } else {
                                            dayReadings.add(bookName + "~" + cfrom);
                                        }
                                    } else {
                                        dayReadings.add(bookName + "~" + fromChapter);
                                    }
                                } else {
                                    ArrayList<String> bookChapters = bookHelper.getChapters(bookNum);
                                    for (int k = 1; k <= bookChapters.size(); k++) {
                                        dayReadings.add(bookName + "~" + k);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                        //Add day readings to planChapters
                        planChapters.add(dayReadings);
                        dayReadings = new ArrayList<>();
                    }
                    listMode = 0;
                    populatePlan(planChapters, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Historical")) {
                try {
                    titleText.setText(getResources().getString(R.string.Historical) + " वाचन योजना");
                    for (int day = 1; day <= 365; day++) {
                        String dayNum = day + "";
                        Cursor cursor = planDatabase.getHistoricalDay(dayNum);
                        if (cursor.moveToFirst()) {
                            do {
                                int bookNum = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Book")));
                                String fromChapter = (cursor.getString(cursor.getColumnIndex("Fromchapter")));
                                String toChapter = (cursor.getString(cursor.getColumnIndex("Tochapter")));
                                String bookName = bookNames[bookNum - 1];
                                if (fromChapter != null && !fromChapter.equalsIgnoreCase("null") && !fromChapter.equalsIgnoreCase("")) {
                                    if (toChapter != null && !toChapter.equalsIgnoreCase("") && !toChapter.equalsIgnoreCase("null")) {
                                        int cfrom = Integer.parseInt(fromChapter);
                                        int cnum = Integer.parseInt(toChapter);
                                        if (cfrom < cnum) {
                                            for (int k = cfrom; k <= cnum; k++) {
                                                dayReadings.add(bookName + "~" + k);  //Add the chapter to the days list
                                            }
                                        } else {
                                            dayReadings.add(bookName + "~" + cfrom);
                                        }
                                    } else {
                                        dayReadings.add(bookName + "~" + fromChapter);
                                    }
                                } else {
                                    ArrayList<String> bookChapters = bookHelper.getChapters(bookNum);
                                    for (int k = 1; k <= bookChapters.size(); k++) {    //Iterate chapters
                                        dayReadings.add(bookName + "~" + k);  //Add the chapter to the days list
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                        //Add day readings to planChapters
                        planChapters.add(dayReadings);
                        dayReadings = new ArrayList<>();
                    }
                    listMode = 0;
                    populatePlan(planChapters, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Psalms")) {
                try {
                    titleText.setText(getResources().getString(R.string.Psalms) + " वाचन योजना");
                    // Book number 19, read three chapters a day; whole groups only, as
                    // buildBookChapters counts them.
                    buildBookChapters(19, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Matthew")) {
                try {
                    titleText.setText(getResources().getString(R.string.Matthew) + " वाचन योजना");
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    // Each entry is one day in order, so this list of ten ranges produces a
                    // ten-day plan.
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~5");
                    chapterRanges.add("6~8");
                    chapterRanges.add("9~12");
                    chapterRanges.add("13~15");
                    chapterRanges.add("16~19");
                    chapterRanges.add("20~22");
                    chapterRanges.add("23~24");
                    chapterRanges.add("25~26");
                    chapterRanges.add("27~28");
                    buildFromRanges(chapterRanges, 40);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("John")) {
                try {
                    titleText.setText(getResources().getString(R.string.John) + " वाचन योजना");
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~4");
                    chapterRanges.add("5~6");
                    chapterRanges.add("7~8");
                    chapterRanges.add("9~10");
                    chapterRanges.add("11~12");
                    chapterRanges.add("13~14");
                    chapterRanges.add("15~16");
                    chapterRanges.add("17~19");
                    chapterRanges.add("20~21");
                    buildFromRanges(chapterRanges, 43);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Romans")) {
                try {
                    titleText.setText(getResources().getString(R.string.Romans) + " वाचन योजना");
                    buildBookChapters(45, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Proverbs")) {
                try {
                    titleText.setText(getResources().getString(R.string.Proverbs) + " वाचन योजना");
                    //Chapter ranges for each day
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~4");
                    chapterRanges.add("5~6");
                    chapterRanges.add("7~8");
                    chapterRanges.add("9~10");
                    chapterRanges.add("11~12");
                    chapterRanges.add("13~14");
                    chapterRanges.add("15~16");
                    chapterRanges.add("17~18");
                    chapterRanges.add("19~20");
                    chapterRanges.add("21~22");
                    chapterRanges.add("23~24");
                    chapterRanges.add("25~26");
                    chapterRanges.add("27~28");
                    chapterRanges.add("29~31");
                    buildFromRanges(chapterRanges, 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Genesis")) {
                try {
                    titleText.setText(getResources().getString(R.string.Genesis) + " वाचन योजना");
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~4");
                    chapterRanges.add("5~6");
                    chapterRanges.add("7~9");
                    chapterRanges.add("10~12");
                    chapterRanges.add("13~14");
                    chapterRanges.add("15~17");
                    chapterRanges.add("18~19");
                    chapterRanges.add("20~22");
                    chapterRanges.add("23~25");
                    chapterRanges.add("26~28");
                    chapterRanges.add("29~31");
                    chapterRanges.add("32~34");
                    chapterRanges.add("35~36");
                    chapterRanges.add("37~38");
                    chapterRanges.add("39~40");
                    chapterRanges.add("41~42");
                    chapterRanges.add("43~45");
                    chapterRanges.add("46~48");
                    chapterRanges.add("49~50");
                    buildFromRanges(chapterRanges, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Luke")) {
                try {
                    titleText.setText(getResources().getString(R.string.Luke) + " वाचन योजना");
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~5");
                    chapterRanges.add("6~8");
                    chapterRanges.add("9~10");
                    chapterRanges.add("11~12");
                    chapterRanges.add("13~15");
                    chapterRanges.add("16~19");
                    chapterRanges.add("20~21");
                    // A single chapter with no "~" becomes a one-chapter day in buildFromRanges.
                    chapterRanges.add("22");
                    chapterRanges.add("23~24");
                    buildFromRanges(chapterRanges, 42);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("1 Corinthians")) {
                try {
                    titleText.setText(getResources().getString(R.string.Corinthians1) + " वाचन योजना");
                    buildBookChapters(46, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Isaiah")) {
                try {
                    titleText.setText(getResources().getString(R.string.Isaiah) + " वाचन योजना");
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~4");
                    chapterRanges.add("5~6");
                    chapterRanges.add("7~9");
                    chapterRanges.add("10~12");
                    chapterRanges.add("13~14");
                    chapterRanges.add("15~17");
                    chapterRanges.add("18~19");
                    chapterRanges.add("20~22");
                    chapterRanges.add("23~25");
                    chapterRanges.add("26~28");
                    chapterRanges.add("29~31");
                    chapterRanges.add("32~34");
                    chapterRanges.add("35~36");
                    chapterRanges.add("37~38");
                    chapterRanges.add("39~40");
                    chapterRanges.add("41~42");
                    chapterRanges.add("43~45");
                    chapterRanges.add("46~48");
                    chapterRanges.add("49~50");
                    chapterRanges.add("51");
                    chapterRanges.add("52~53");
                    chapterRanges.add("54~55");
                    chapterRanges.add("56");
                    chapterRanges.add("57~58");
                    chapterRanges.add("59~60");
                    chapterRanges.add("61~62");
                    chapterRanges.add("63");
                    chapterRanges.add("64~65");
                    chapterRanges.add("66");
                    buildFromRanges(chapterRanges, 23);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (planType.equalsIgnoreCase("Acts")) {
                try {
                    titleText.setText(getResources().getString(R.string.Acts) + " वाचन योजना");
                    ArrayList<String> chapterRanges = new ArrayList<>();
                    chapterRanges.add("1~2");
                    chapterRanges.add("3~5");
                    chapterRanges.add("6~9");
                    chapterRanges.add("10~12");
                    chapterRanges.add("13~14");
                    chapterRanges.add("15~17");
                    chapterRanges.add("18~19");
                    chapterRanges.add("20~22");
                    chapterRanges.add("23~25");
                    chapterRanges.add("26~28");
                    buildFromRanges(chapterRanges, 44);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs after whichever branch ran, so the range text reflects the dates the chosen
                // plan produced. With no plan type, dates is still null, and the error is caught
                // inside updateDateRange.
                updateDateRange();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startPlan.setTypeface(appSettings.fhaCondFont, Typeface.BOLD);
            // Read once here and captured by the click listener, so the button keeps this value
            // until the screen is created again.
            final Boolean planActive = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("planstart", false);
            if (planActive) {
                editLayout.setVisibility(View.GONE);
            }
            try {
                startPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a plan already running, a tap only shows the message and neither
                        // saves nor opens anything.
                        if (planActive) {
                            Toast.makeText(getApplicationContext(), "Another Bible reading plan is active! " +
                                            "Please stop the current active plan to start reading this plan.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            //showProgress
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            // The progress bar is shown first and the work is posted 500 ms later
                            // on the main thread, giving the bar a chance to appear before the
                            // save and the screen change.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        // The saved plan type is the same string as planType.
                                        // A name not listed here saves nothing and opens nothing.
                                        if (planType != null) {
                                            // Each branch saves before opening, because the
                                            // details screen reads the saved start and last dates.
                                            if (planType.equalsIgnoreCase("CanonicalTwoYear")) {
                                                savePlanSettings("CanonicalTwoYear");
                                                openPlanDetails("CanonicalTwoYear");
                                            } else if (planType.equalsIgnoreCase("CanonicalOneYear")) {
                                                savePlanSettings("CanonicalOneYear");
                                                openPlanDetails("CanonicalOneYear");
                                            } else if (planType.equalsIgnoreCase("CanonicalDays")) {
                                                savePlanSettings("CanonicalDays");
                                                openPlanDetails("CanonicalDays");
                                            } else if (planType.equalsIgnoreCase("Chronological")) {
                                                savePlanSettings("Chronological");
                                                openPlanDetails("Chronological");
                                            } else if (planType.equalsIgnoreCase("Historical")) {
                                                savePlanSettings("Historical");
                                                openPlanDetails("Historical");
                                            } else if (planType.equalsIgnoreCase("Psalms")) {
                                                savePlanSettings("Psalms");
                                                openPlanDetails("Psalms");
                                            } else if (planType.equalsIgnoreCase("Matthew")) {
                                                savePlanSettings("Matthew");
                                                openPlanDetails("Matthew");
                                            } else if (planType.equalsIgnoreCase("John")) {
                                                savePlanSettings("John");
                                                openPlanDetails("John");
                                            } else if (planType.equalsIgnoreCase("Romans")) {
                                                savePlanSettings("Romans");
                                                openPlanDetails("Romans");
                                            } else if (planType.equalsIgnoreCase("Proverbs")) {
                                                savePlanSettings("Proverbs");
                                                openPlanDetails("Proverbs");
                                            } else if (planType.equalsIgnoreCase("Genesis")) {
                                                savePlanSettings("Genesis");
                                                openPlanDetails("Genesis");
                                            } else if (planType.equalsIgnoreCase("Luke")) {
                                                savePlanSettings("Luke");
                                                openPlanDetails("Luke");
                                            } else if (planType.equalsIgnoreCase("1 Corinthians")) {
                                                savePlanSettings("1 Corinthians");
                                                openPlanDetails("1 Corinthians");
                                            } else if (planType.equalsIgnoreCase("Isaiah")) {
                                                savePlanSettings("Isaiah");
                                                openPlanDetails("Isaiah");
                                            } else if (planType.equalsIgnoreCase("Acts")) {
                                                savePlanSettings("Acts");
                                                openPlanDetails("Acts");
                                            }
                                        }
                                        //hide progress
                                        if (progressBar.getVisibility() == View.VISIBLE) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageView back_btn = findViewById(R.id.forum_backimg);
            ImageView dashboard_btn = findViewById(R.id.forum_dashboard);
            // The back and dashboard images both run onBackPressed, so either one simply closes
            // this screen.
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            dashboard_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // The bar starts hidden. The start button shows it only while the delayed start work
            // is pending.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
