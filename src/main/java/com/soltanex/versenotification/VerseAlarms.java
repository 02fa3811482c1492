/*
 * Static helpers for the daily verse alarm: enabling the boot receiver, getting the notification
 * service, and building broadcast PendingIntents to the verse receiver. The verse and update
 * intents use the distinct request codes 1100 and 1101, so they stay separate PendingIntents even
 * though they target the same receiver. initUpdateAlarm only prepares its intent and manager,
 * while scheduleDailyVerse sets a repeating alarm.
 */
package com.soltanex.versenotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class VerseAlarms {

    private static AlarmManager alarmManager;
    private static PendingIntent verseIntent;

    public static int verseRequestCode = 1100;
    public static int updateRequestCode = 1101;

    private static PendingIntent updateIntent;
    private static AlarmManager updateAlarmManager;

    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, VerseAlarmBootReceiver.class);

        PackageManager pm = context.getPackageManager();
        // Turns the boot receiver on; DONT_KILL_APP keeps the running app alive while the setting
        // changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public static void initUpdateAlarm(Context context) {
        Intent updateIntentObject = new Intent(context, VerseAlarmReceiver.class);
        updateIntent = PendingIntent.getBroadcast(context, updateRequestCode, updateIntentObject, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        updateAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void scheduleDailyVerse(Context context, String selectedHour, String selectedMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Set the time to Hour and Minute chosen in schedule time
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
        // The chosen time is set on today's date and is not moved to tomorrow, so a time that has
        // already passed gives a start time in the past. Milliseconds keep their current value.
        // For example, "7" and "30" give 07:30:00 today. Non-numeric strings make parseInt throw.
        calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, VerseAlarmReceiver.class);
        // FLAG_UPDATE_CURRENT with the same request code reuses the existing PendingIntent, so
        // scheduling again replaces the earlier alarm rather than adding a second one.
        verseIntent = PendingIntent.getBroadcast(context, verseRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, verseIntent);
    }

}
