/*
 * Robolectric tests of the reading-plan screens: choosing a plan, previewing its days and starting
 * it, moving through days in the details pager and stopping the plan. They also cover opening
 * chapters in the reader, the daily reminder and its notification, and what the plan database
 * holds. State passes between screens through the plan preferences (planstart, plantypes,
 * planstartdate) and through the Intent each screen starts. The tests capture that Intent with
 * getNextStartedActivity and feed it to the next screen. Chapter chips open after 500 ms and the
 * start button is idled the same way, so those clicks are followed by 600 ms of looper time.
 */
package com.soltanex.ReadingPlans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.activity.HomePageActivity;
import com.soltanex.activity.ReadingPlanDetailsPage;
import com.soltanex.marathibible.R;
import com.soltanex.marathibible.SplashActivity;
import com.soltanex.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReadingPlansTest {

    /**
     * Robolectric gives each test a fresh application and preferences, so one test's plan state
     * doesn't carry into another.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Today in the d/M/yyyy form the app stores under planstartdate and shows in date columns,
     * with no leading zeros on day or month.
     */
    private final String today = new SimpleDateFormat("d/M/yyyy").format(new Date());

    private static void tap(AbsListView list, int position) {
        // Builds the row view for the position and passes it to performItemClick, so the list's
        // item listener runs as on a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a chapter chip of a plan row; the row opens it after its 500 ms delay. */
    private static void tapChapter(View row, int chip) {
        ((ViewGroup) row.findViewById(R.id.booklayout)).getChildAt(chip).performClick();
        // Idling past 500 ms runs the delayed open.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private ReadingPlanStart preview(String plan) {
        // The plan key, e.g. "Luke", is passed as the planduration extra.
        return Robolectric.buildActivity(ReadingPlanStart.class,
                new Intent(app, ReadingPlanStart.class).putExtra("planduration", plan)).setup().get();
    }

    /** The Luke plan started today, as ReadingPlanStart opens its progress screen. */
    private Intent startLuke() {
        ReadingPlanStart start = preview("Luke");
        start.findViewById(R.id.btn_start_plan).performClick();
        // The start button acts after a delay, so idling 600 ms lets it save the plan preferences
        // and start ReadingPlanDetails1.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // This intent carries isStart and the day list; tests pass it straight to
        // ReadingPlanDetails1.
        return shadowOf(start).getNextStartedActivity();
    }

    /** The page the pager shows (pages lie side by side, one pager width each). */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit one pager width apart, so item 6 on a 320-px-wide pager is the child whose
            // left edge is 1920.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        // Reached when the pager holds no laid-out child at the current item's offset.
        throw new AssertionError("no page at " + pager.getCurrentItem());
    }

    private static String text(Activity a, int id) {
        // Searches the whole window, so views outside the content frame are found as well.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseAPlanOpensItsPreview() {
        ReadingPlan chooser = Robolectric.buildActivity(ReadingPlan.class).setup().get();
        // The chooser's list has no id of its own; it is the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Fifteen plans are offered, and position 11 is the Luke plan.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("लूक योजना (10 दिवसांची योजना)", list.getAdapter().getItem(11));
        tap(list, 11);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ReadingPlanStart.class.getName(), next.getComponent().getClassName());
        assertEquals("Luke", next.getStringExtra("planduration"));

        // The plan followed to its details and closed there (result 1) closes the chooser too.
        shadowOf(chooser).receiveResult(next, 1, new Intent());
        // Result code 1 from ReadingPlanStart makes the chooser finish as well.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void previewFromAChosenDateThenStart() {
        ReadingPlanStart start = preview("Luke");
        assertEquals("लूक वाचन योजना", text(start, R.id.ml_title_plan));
        ListView days = start.findViewById(R.id.listview1);
        // The Luke plan has 10 days, one list row each.
        assertEquals(10, days.getAdapter().getCount());
        // Day 7 reads chapters 16-19 (chapter 16 is not skipped).
        View day7 = days.getAdapter().getView(6, null, days);
        // Chip labels end with " ," as a separator.
        assertEquals("लूक 16 ,", ((TextView) ((ViewGroup) day7.findViewById(R.id.booklayout)).getChildAt(0)).getText().toString());

        // A start date picked in the DatePicker moves every day.
        start.findViewById(R.id.edit_layout).performClick();
        // The edit layout opens a DatePickerDialog, fetched as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        // Calendar months are 0-based, as updateDate expects.
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String startDate = new SimpleDateFormat("d/M/yyyy").format(later.getTime());
        // Picking a date 3 days ahead moves day 1 to that date in the date column.
        assertEquals(startDate, text(days.getAdapter().getView(0, null, days), R.id.readingPlanDateTV));

        start.findViewById(R.id.btn_start_plan).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Starting saves the running flag, the plan key and the chosen start date, not today.
        assertTrue(prefs.getBoolean("planstart", false));
        assertEquals("Luke", prefs.getString("plantypes", null));
        assertEquals(startDate, prefs.getString("planstartdate", null));
        Intent details = shadowOf(start).getNextStartedActivity();
        assertEquals(ReadingPlanDetails1.class.getName(), details.getComponent().getClassName());
        // The details screen gets the plan key as isStart and one list entry per day, 10 for Luke.
        assertEquals("Luke", details.getStringExtra("isStart"));
        assertEquals(10, ((ArrayList<?>) details.getSerializableExtra("isArrayListsCountChap")).size());

        // Another plan can't start while this one runs.
        ReadingPlanStart other = preview("Acts");
        // With a plan running, the date row is hidden and the start button opens nothing, so
        // plantypes stays Luke.
        assertEquals(View.GONE, other.findViewById(R.id.edit_layout).getVisibility());
        other.findViewById(R.id.btn_start_plan).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(other).getNextStartedActivity());
        assertEquals("Luke", prefs.getString("plantypes", null));
    }

    @Test
    public void monthGroupedPreviewOpensADaysChapter() {
        // CanonicalOneYear groups its days by month in an ExpandableListView instead of the flat
        // day list.
        ReadingPlanStart start = preview("CanonicalOneYear");
        ExpandableListView months = start.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, months.getVisibility());
        // At least one group per month.
        assertTrue(months.getExpandableListAdapter().getGroupCount() >= 12);
        months.expandGroup(0);
        View firstDay = months.getExpandableListAdapter().getChildView(0, 0, false, null, months);
        // With no date picked, day 1 is today.
        assertEquals(today, text(firstDay, R.id.readingPlanDateTV));
        // Chip 1 is the second chapter read on day 1.
        tapChapter(firstDay, 1);

        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(ReadingPlanDetailsPage.class.getName(), page.getComponent().getClassName());
        // Bindex is the book number as a string. Here chip 1 gives Bspos 2,
        // readingplanselectbookpos keeps the chip index and currentDay is the 1-based day.
        assertEquals("1", page.getStringExtra("Bindex"));
        assertEquals(2, page.getIntExtra("Bspos", 0));
        assertEquals(1, page.getIntExtra("readingplanselectbookpos", -1));
        assertEquals(1, page.getIntExtra("currentDay", 0));
        assertEquals(today, page.getStringExtra("Bdate"));
    }

    @Test
    public void followThePlanDayByDayAndStopIt() {
        // Luke started today, opened with the intent ReadingPlanStart produced.
        ReadingPlanDetails1 details = Robolectric.buildActivity(ReadingPlanDetails1.class, startLuke()).setup().get();
        ViewPager pager = details.findViewById(R.id.readingPlanViewpager);
        assertEquals("लूक योजना", text(details, R.id.ml_title1));
        // Each end of the range is a day, a month name and a four-digit year.
        assertTrue(text(details, R.id.tv_plan_date).matches("\\d+ \\S+ \\d{4} - \\d+ \\S+ \\d{4}")); // start - end
        assertEquals(0, pager.getCurrentItem());
        // The day label has two spaces between the word and the number, as the page sets it.
        assertEquals("दिवस  1", text(currentPage(pager), R.id.tv_count_days));
        assertEquals("1 / 10 दिवस पूर्ण", text(currentPage(pager), R.id.tv_percentage));

        // The next and previous buttons sit on each page, so the current page is looked up again
        // after every move.
        currentPage(pager).findViewById(R.id.next_rlayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("दिवस  2", text(currentPage(pager), R.id.tv_count_days));
        currentPage(pager).findViewById(R.id.prev_rlayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());

        // Day grid: tap "Day", pick day 7.
        currentPage(pager).findViewById(R.id.layoutDay).performClick();
        // The Day button shows a grid of the plan's days over the pager.
        assertEquals(View.VISIBLE, details.findViewById(R.id.inflateGrid).getVisibility());
        // Grid position 6 is day 7; picking it hides the grid and moves the pager to item 6.
        tap(details.findViewById(R.id.grid_view), 6);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, details.findViewById(R.id.inflateGrid).getVisibility());
        assertEquals(6, pager.getCurrentItem());
        assertEquals("दिवस  7", text(currentPage(pager), R.id.tv_count_days));

        // Stop asks for confirmation. Confirming clears planstart and finishes with result 1, the
        // code that also closes the chooser.
        currentPage(pager).findViewById(R.id.btn_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("planstart", true));
        assertTrue(details.isFinishing());
        assertEquals(1, shadowOf(details).getResultCode());
    }

    @Test
    public void aPlanPastItsLastDayOpensOnItsLastDay() {
        // The plan is started first, then planstartdate is moved 20 days back before the details
        // screen reads it.
        Intent luke = startLuke();
        Calendar started = Calendar.getInstance();
        started.add(Calendar.DAY_OF_MONTH, -20);
        prefs.edit().putString("planstartdate", new SimpleDateFormat("d/M/yyyy").format(started.getTime())).commit();
        ViewPager pager = Robolectric.buildActivity(ReadingPlanDetails1.class, luke).setup().get().findViewById(R.id.readingPlanViewpager);
        assertEquals(10, pager.getAdapter().getCount());
        // Twenty days into a 10-day plan is past its end, so the pager opens on its last page,
        // index 9.
        assertEquals(9, pager.getCurrentItem());
    }

    /** On a phone set to Marathi, the preview and the running plan show their dates. */
    @Test
    @Config(qualifiers = "mr")
    public void planDatesShowInMarathi() {
        // The preview's from-to range, rendered under the mr qualifier.
        assertFalse(text(preview("Luke"), R.id.tv_plan_from_to_date).contains("null"));
        ReadingPlanDetails1 details = Robolectric.buildActivity(ReadingPlanDetails1.class, startLuke()).setup().get();
        assertFalse(text(details, R.id.tv_plan_date).contains("null"));
    }

    @Test
    public void readADaysChaptersOneAfterAnother() {
        ReadingPlanDetails1 details = Robolectric.buildActivity(ReadingPlanDetails1.class, startLuke()).setup().get();
        View day1 = currentPage((ViewPager) details.findViewById(R.id.readingPlanViewpager));
        AbsListView chapters = day1.findViewById(R.id.listview);
        // Row 1 of day 1 is the plan's second chapter.
        assertEquals(2, chapters.getAdapter().getCount()); // Luke 1-2
        chapters.getAdapter().getView(1, null, chapters).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadingPlanDetailsPage.class.getName(), open.getComponent().getClassName());
        // Bindex "42" is the book number, Bspos 2 the chapter and currentDay 1 the plan day.
        assertEquals("42", open.getStringExtra("Bindex"));
        assertEquals(2, open.getIntExtra("Bspos", 0));
        assertEquals(1, open.getIntExtra("currentDay", 0));

        // The reader opened with the same intent the details screen started.
        Activity page = Robolectric.buildActivity(ReadingPlanDetailsPage.class, open).setup().get();
        ListView verses = page.findViewById(R.id.verse_list);
        assertEquals("लूक 2", text(page, R.id.tv_chapter_title));
        // One row per verse: Luke 2 has 52 verses, Luke 1 has 80.
        assertEquals(52, verses.getAdapter().getCount());
        assertEquals("data", verses.getAdapter().getItem(0)); // the reader's fallback: no verse text ships
        // The reader stays inside the day's chapters. Chapter 2 is the last of day 1, so next is
        // disabled, and after moving back to chapter 1 previous is disabled too.
        assertFalse(page.findViewById(R.id.btn_next_chapter).isEnabled());
        page.findViewById(R.id.btn_prev_chapter).performClick();
        assertEquals("लूक 1", text(page, R.id.tv_chapter_title));
        assertEquals(80, verses.getAdapter().getCount());
        assertFalse(page.findViewById(R.id.btn_prev_chapter).isEnabled());
    }

    private NotificationManager notifications() {
        // The system NotificationManager, read through its shadow to see what was posted.
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void dailyReminderPostsTheDayAndOpensTheApp() throws Exception {
        ReadingPlanDetails1 details = Robolectric.buildActivity(ReadingPlanDetails1.class, startLuke()).setup().get();
        // notification_layout opens the reminder settings, and the time row then opens a
        // TimePickerDialog.
        details.findViewById(R.id.notification_layout).performClick();
        details.findViewById(R.id.ReadingPalnSettimeTV).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 7:30 is stored zero-padded, and a daily repeating alarm is set for that hour and minute.
        assertEquals("07:30", prefs.getString("readingplannotificationtime", null));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarm.operation.send(); // the plan's first day: the home screen has not been opened since
        ShadowLooper.idleMainLooper();
        // The title names day 1 and the plan; the small icon is the app's own.
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("दिवस 1 बायबल वाचन लूक योजना", shadowOf(n).getContentTitle().toString());
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, SplashActivity.class), tap.getComponent());
        // Only the CLEAR_TOP bit is compared, so other flags may also be set on the tap intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The tap goes through the launcher and the home screen to the running plan.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Idling two seconds lets the splash screen's delayed start of the home screen run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The home screen opened from the splash goes straight on to the running plan with its
        // key.
        Intent plan = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadingPlanDetails1.class.getName(), plan.getComponent().getClassName());
        assertEquals("Luke", plan.getStringExtra("isStart"));
    }

    @Test
    public void reminderToggleSchedulesAndSilences() throws Exception {
        ReadingPlanDetails1 details = Robolectric.buildActivity(ReadingPlanDetails1.class, startLuke()).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        details.findViewById(R.id.notification_layout).performClick();
        ToggleButton toggle = details.findViewById(R.id.readingplantimeTgleBtn);
        toggle.performClick(); // off
        // Turning the toggle off stores readingnotify false.
        assertFalse(prefs.getBoolean("readingnotify", true));
        toggle.performClick(); // on again: the saved time (default 06:00) is scheduled
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm targets AlarmReceiver at the default hour 6.
        assertEquals(new ComponentName(app, AlarmReceiver.class), shadowOf(alarm.operation).getSavedIntent().getComponent());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));

        // A plan that starts tomorrow has no day yet on a day the home screen was opened: nothing is posted.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Both values are written before the alarm fires, so the receiver reads them on this
        // firing.
        prefs.edit().putString("planstartdate", new SimpleDateFormat("d/M/yyyy").format(tomorrow.getTime()))
                .putString("lastdayofappopen", today).commit();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications()).size());

        toggle.performClick(); // off: the alarm still fires, but posts nothing
        // Written again so this firing sees the same day state as the one before; only the toggle
        // differs.
        prefs.edit().putString("lastdayofappopen", today).commit();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** Every plan type the chooser offers has its days, and each Bible-wide plan reads every chapter once. */
    @Test
    public void planDatabaseHoldsEveryPlansDays() throws Exception {
        PlanDatabase db = new PlanDatabase(app);
        // Each entry is a plan name and its day count, split on the colon.
        for (String plan : new String[]{"CanonicalTwoYear:730", "Chronological:365", "Historical:365"}) {
            Set<String> read = new HashSet<>();
            int days = Integer.parseInt(plan.split(":")[1]);
            for (int day = 1; day <= days; day++) {
                // The query is chosen by the name's prefix, and the day is passed as a string.
                Cursor c = plan.startsWith("Canonical") ? db.getCanonicalTwoYearDay("" + day)
                        : plan.startsWith("Chrono") ? db.getChronologicalDay("" + day) : db.getHistoricalDay("" + day);
                // Every day must have at least one row.
                assertTrue(plan + " day " + day, c.moveToFirst());
                do {
                    // Each row is book, first chapter and last chapter. A book:chapter pair read
                    // twice makes add return false and fails the test.
                    for (int ch = c.getInt(1); ch <= c.getInt(2); ch++) assertTrue(read.add(c.getString(0) + ":" + ch));
                } while (c.moveToNext());
                c.close();
            }
            // 1189 distinct chapters, so each plan covers every chapter exactly once.
            assertEquals(plan, 1189, read.size());
        }
        assertEquals(364, db.getCanonicalOneYearPlan().get(2).size());
        // The canonical days plan has 260 days. Entries are "book~chapter", from chapter 1 of the
        // first book to chapter 22 as the last entry of day 260.
        assertEquals(260, db.getCanonicalDaysPlan().size());
        assertEquals("उत्पत्ति~1", db.getCanonicalDaysPlan().get(0).get(0));
        assertEquals("प्रकटीकरण~22", db.getCanonicalDaysPlan().get(259).get(db.getCanonicalDaysPlan().get(259).size() - 1));
    }
}
