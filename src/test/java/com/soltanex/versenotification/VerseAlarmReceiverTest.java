/*
 * Robolectric tests of the daily-verse notification. Storing notificationtime and sending
 * BOOT_COMPLETED to VerseAlarmBootReceiver must schedule an alarm at that time of day. Firing the
 * alarm's PendingIntent must then post one notification for the newest daily verse, whose tap
 * opens the launcher activity, unless the notify preference is false. Before each test,
 * HomePageActivity is registered as the MAIN/LAUNCHER activity and one daily verse is stored.
 */
package com.soltanex.versenotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import app.core.database.BibleDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VerseAlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification's tap intent must target exactly this component.
     */
    private final ComponentName launcher = new ComponentName(app, "com.soltanex.activity.HomePageActivity");

    @Before
    public void launcherAndDailyVerse() throws Exception {
        // Registering the activity with a MAIN/LAUNCHER filter lets a lookup of the package's
        // launch activity find it.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        // Each test starts with one stored verse; the first test adds a second one, which must be
        // the one posted.
        new BibleDatabase(app).insertDailyVerse(43, 3, 16);
    }

    /** After a reboot the boot receiver sets the alarm again; when it fires, the verse is posted. */
    private ShadowAlarmManager.ScheduledAlarm rebootAt(String time) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notificationtime", time).commit();
        // The receiver is called directly with the boot intent, and the alarm it set is read back
        // from the shadow AlarmManager.
        new VerseAlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmPostsTheNewestDailyVerse() throws Exception {
        new BibleDatabase(app).insertDailyVerse(19, 23, 1); // newest
        ShadowAlarmManager.ScheduledAlarm alarm = rebootAt("06:30");
        // Only the hour and minute are checked, in the default time zone, so the day the alarm
        // falls on does not matter.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Sending the PendingIntent delivers its broadcast; idling the looper lets the receiver
        // run and post the notification.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications()).size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // The title comes from the newest row, inserted with 19, 23, 1, and ends in chapter:verse
        // 23:1.
        assertEquals("स्तोत्रसंहिता 23:1", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(launcher, tap.getComponent());
        // The tap opens the launcher with a boolean "flags" extra set to true.
        assertTrue(tap.getBooleanExtra("flags", false));
    }

    @Test
    public void nothingPostedWhenNotifyIsOff() throws Exception {
        // With notify false, an alarm is still scheduled, since rebootAt returns one to send, but
        // firing it posts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notify", false).commit();
        rebootAt("06:30").operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
