package com.soltanex.Reminder.receivers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.soltanex.Reminder.database.ReminderDatabase;
import com.soltanex.Reminder.database.ReminderDatabase.Reminder;
import com.soltanex.marathibible.R;

import java.util.Calendar;

/**
 * Fires a reminder: posts its notification, counts the shown time and schedules the next repeat
 * until "show N times" is used up (a "forever" reminder repeats always).
 */
public class ReminderReceiver extends BroadcastReceiver {

    /** The icons the create screen offers, in the order of R.array.reminder_icon_names. */
    public static final int[] ICONS = {R.drawable.reminder_icon_bell, R.drawable.reminder_icon_book, R.drawable.reminder_icon_star};
    /** The Calendar field each entry of R.array.reminder_repeat steps (entry 0 does not repeat). */
    private static final int[] REPEAT_FIELDS = {0, Calendar.HOUR_OF_DAY, Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
    private static final String CHANNEL = "reminders";

    /** Schedules the reminder's alarm at its time; each reminder has its own alarm (request code = id). */
    public static void setAlarm(Context context, Reminder reminder) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtra("id", reminder.id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, reminder.time, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderDatabase database = new ReminderDatabase(context);
        Reminder reminder = database.get(intent.getIntExtra("id", 0));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.reminders),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(reminder.id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(ICONS[reminder.icon])
                .setColor(Color.parseColor(context.getResources().getStringArray(R.array.reminder_colours)[reminder.colour]))
                .setContentTitle(reminder.title)
                .setContentText(reminder.content)
                .setAutoCancel(true)
                .build());

        reminder.timesShown++;
        if (reminder.repeat != 0 && (reminder.forever || reminder.timesShown < reminder.timesToShow)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(reminder.time);
            calendar.add(REPEAT_FIELDS[reminder.repeat], 1);
            reminder.time = calendar.getTimeInMillis();
            setAlarm(context, reminder);
        }
        database.save(reminder);
    }
}
