/*
 * Holds the shared notification and alarm request ids and gives access to NotificationManager.
 * initAlarm builds the broadcast PendingIntent that targets AlarmReceiver under alarmRequestCode,
 * then stores it in static fields together with the AlarmManager.
 */
package com.soltanex.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {
    /**
     * AlarmReceiver uses this both as the PendingIntent request code and as the notify id.
     */
    public static int notificationId = 100;
    public static int alarmRequestCode = 101;


    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void initAlarm(Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(context, NotificationHelper.alarmRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
