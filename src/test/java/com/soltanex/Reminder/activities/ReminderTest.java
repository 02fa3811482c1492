/*
 * Drives the reminder feature end to end under Robolectric: the list screen, the create/edit
 * screen, the alarm that saving schedules and the notification that alarm posts. Small static
 * helpers each wrap one gesture: a click, a toolbar menu action, typing, choosing a dialog item,
 * or picking a date and then a time. The clicking helpers idle the main looper so posted work runs
 * before the assertions. Most tests build a reminder through the real create screen with
 * createDailyTwice, then read it back from ReminderDatabase and the shadow AlarmManager. Each test
 * gets a fresh Robolectric application, so the first saved reminder is read as id 1 and the alarm
 * queue starts empty.
 */
package com.soltanex.Reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.soltanex.Reminder.database.ReminderDatabase;
import com.soltanex.Reminder.database.ReminderDatabase.Reminder;
import com.soltanex.marathibible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * The application context used for the database, system services and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AlarmManager. The tests use it to read the alarms the activities
     * schedule and to fire them by sending their PendingIntent.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Clicks the view with the given id, then runs whatever the click queued on the main looper.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // lets the debouncing listener take the next tap
    }

    /**
     * Runs a toolbar menu item through the menu itself, without opening the overflow, so the
     * activity's item handler runs just as if the user had picked the item.
     */
    private static void menu(Activity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the row's chooser dialog and taps the item at the given 0-based index in the newest
     * AlertDialog. This works only because the click shows that dialog synchronously.
     */
    private static void choose(Activity a, int row, int item) {
        click(a, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Sets the date and then the time through the two picker dialogs the rows open, confirming
     * each with its positive button. The last idle runs the work the confirm buttons posted, so
     * the error views are current when the caller checks them.
     */
    private static void pick(Activity a, Calendar when) {
        click(a, R.id.date_row);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, as DatePickerDialog.updateDate expects, so the month passes
        // through unchanged.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, R.id.time_row);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setup() runs the activity through create, start, resume and visible with the given intent.
     */
    private static CreateEditActivity open(Intent intent) {
        return Robolectric.buildActivity(CreateEditActivity.class, intent).setup().get();
    }

    /**
     * Takes the intent that the list's floating button starts, so the create screen opens exactly
     * as the app opens it, with no "id" extra.
     */
    private Intent fromList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.fab_button);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns tomorrow at the given hour and minute with seconds and milliseconds cleared, so it
     * can equal the millisecond time the activity stores. For example, tomorrowAt(9, 30) is
     * 09:30:00.000 on the next day, which keeps it in the future whenever the test runs.
     */
    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Through the create screen: a daily reminder shown twice, star icon, red, tomorrow 9:30. */
    private CreateEditActivity createDailyTwice(String title) {
        CreateEditActivity a = open(fromList());
        type(a, R.id.notification_title, title);
        type(a, R.id.notification_content, "Read a psalm");
        // The chosen item indexes are stored as they are: repeat 2, icon 2 and colour 1. The edit
        // screen reads these back as "Every day", "Star" and "Red".
        choose(a, R.id.repeat_row, 2);
        // Tapping the forever row leaves the saved reminder with forever off, which lets the count
        // typed next be stored as timesToShow 2.
        click(a, R.id.forever_row);
        type(a, R.id.show_times_number, "2");
        choose(a, R.id.icon_select, 2);
        choose(a, R.id.colour_select, 1);
        pick(a, tomorrowAt(9, 30));
        menu(a, R.id.action_save);
        return a;
    }

    @Test
    public void listShowsSavedRemindersAndATapOpensOne() {
        // The controller is kept so the list can be paused and resumed after the save.
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = list.get();
        click(main, R.id.fab_button);
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateEditActivity.class.getName(), create.getComponent().getClassName());
        assertFalse(create.hasExtra("id"));

        CreateEditActivity edit = open(create);
        type(edit, R.id.notification_title, "Pray");
        type(edit, R.id.notification_content, "Evening prayer");
        menu(edit, R.id.action_save);
        // The save happens in another activity; pausing and resuming the list is what makes it
        // show the new reminder.
        list.pause().resume();
        ShadowLooper.idleMainLooper();

        // The tab strip's first child holds the tab views, so the first tab's label is read from
        // that child's child 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Reminders", ((TextView) tabs.getChildAt(0)).getText().toString());
        // The pager's first child is the page that lists reminders.
        ListView rows = (ListView) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Pray", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Evening prayer", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // Tapping the row must start the edit screen, and the edit screen must load that
        // reminder's title.
        rows.performItemClick(row, 0, rows.getAdapter().getItemId(0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Pray", ((EditText) open(opened).findViewById(R.id.notification_title)).getText().toString());
    }

    @Test
    public void createSavesTheReminderAndSchedulesItsAlarmThenEditUpdatesIt() {
        CreateEditActivity a = createDailyTwice("Morning");
        assertTrue(a.isFinishing());
        ReminderDatabase db = new ReminderDatabase(context);
        Reminder saved = db.get(1);
        assertEquals("Morning", saved.title);
        assertEquals("Read a psalm", saved.content);
        // The stored time is the picked moment in epoch milliseconds.
        assertEquals(tomorrowAt(9, 30).getTimeInMillis(), saved.time);
        assertEquals(2, saved.repeat);
        assertFalse(saved.forever);
        assertEquals(2, saved.timesToShow);
        assertEquals(2, saved.icon);
        assertEquals(1, saved.colour);
        // The first scheduled alarm fires at the reminder's time, and its PendingIntent carries
        // the reminder id as the "id" extra.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(saved.time, alarm.triggerAtTime);
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));

        // Opening with "id" 1 loads the saved reminder into the form, with the chooser rows
        // showing labels rather than indexes.
        CreateEditActivity edit = open(new Intent(context, CreateEditActivity.class).putExtra("id", 1));
        assertEquals("Every day", ((TextView) edit.findViewById(R.id.repeat_day)).getText().toString());
        assertEquals("Star", ((TextView) edit.findViewById(R.id.select_icon_text)).getText().toString());
        assertEquals("Red", ((TextView) edit.findViewById(R.id.select_colour_text)).getText().toString());
        assertTrue(edit.findViewById(R.id.show_times_number).isEnabled());
        type(edit, R.id.notification_title, "Morning prayer");
        // Saving in edit mode updates the existing row: there is still one row, and it has the new
        // title.
        menu(edit, R.id.action_save);
        Cursor all = db.getAll();
        assertEquals(1, all.getCount());
        all.close();
        assertEquals("Morning prayer", db.get(1).title);
    }

    @Test
    public void theAlarmPostsTheNotificationAndRepeatsUntilShownNTimes() throws Exception {
        createDailyTwice("Morning");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Sending the PendingIntent stands in for the alarm going off; idling lets the receiver
        // post notification 1.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("Morning", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read a psalm", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.reminder_icon_star, n.getSmallIcon().getResId());
        assertEquals(Color.parseColor("#F44336"), n.color);
        // After the first showing, the daily repeat schedules the next alarm exactly one day
        // later.
        Calendar next = tomorrowAt(9, 30);
        next.add(Calendar.DATE, 1);
        ShadowAlarmManager.ScheduledAlarm second = alarms.getNextScheduledAlarm();
        assertEquals(next.getTimeInMillis(), second.triggerAtTime);

        // cancelAll empties the shadow manager, so the size check below counts only the second
        // post.
        manager.cancelAll();
        second.operation.send();
        ShadowLooper.idleMainLooper();
        // The second showing brings timesShown up to timesToShow (2), after which no further alarm
        // is queued.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(2, new ReminderDatabase(context).get(1).timesShown);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void pastTimeOldDateOrMissingCountAreMarkedAndNotSaved() {
        // Midnight today falls on the right day but before now, so only the time error shows.
        CreateEditActivity a = open(fromList());
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        pick(a, today);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_time).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.error_date).getVisibility());

        // Tomorrow minus two days at noon is yesterday, so the date error shows and the time error
        // clears.
        Calendar yesterday = tomorrowAt(12, 0);
        yesterday.add(Calendar.DATE, -2);
        pick(a, yesterday);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_date).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.error_time).getVisibility());

        // This is a valid future time. Repeat item 3 with the switch on enables the count field,
        // and a count of 0 is then rejected: error_show appears, the activity stays open, and
        // nothing is saved or scheduled.
        pick(a, tomorrowAt(8, 0));
        choose(a, R.id.repeat_row, 3);
        click(a, R.id.switch_toggle);
        assertTrue(a.findViewById(R.id.show_times_number).isEnabled());
        type(a, R.id.show_times_number, "0");
        menu(a, R.id.action_save);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_show).getVisibility());
        assertFalse(a.isFinishing());
        assertEquals(0, new ReminderDatabase(context).getAll().getCount());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aboutFromTheListMenuShowsTheVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The about item in the list's menu starts AboutActivity, which shows the version text.
        menu(main, R.id.action_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 2.8", ((TextView) a.findViewById(R.id.version)).getText().toString());
    }
}
