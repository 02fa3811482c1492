/*
 * Turns the daily alarm into a notification. It checks the "notify" preference, takes the last of
 * the database's daily references, and builds a "book chapter:verse" title and the verse text. It
 * then posts them on the "daily_verse" channel, with a tap that opens the app's launch screen. Any
 * failure along the way is printed and nothing is posted.
 */
package com.soltanex.versenotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import app.core.database.BibleDatabase;
import com.soltanex.marathibible.R;

import java.util.ArrayList;

/**
 * Receives the daily alarm set by VerseAlarms and, while "notify" is on, posts the newest daily
 * verse (reference and text as DailyReadingActivity shows them). A tap opens the app's launch
 * screen with "flags" true, which takes the home screen on to the daily verses.
 */
public class VerseAlarmReceiver extends BroadcastReceiver {

    /**
     * Channel the builder targets; onReceive creates it on Android O and later before posting.
     */
    static final String CHANNEL_ID = "daily_verse";
    /**
     * Fixed id, so each day's notification replaces the one before instead of stacking.
     */
    static final int NOTIFICATION_ID = 1100;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference counts as on.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notify", true)) {
            return;
        }
        try {
            BibleDatabase database = new BibleDatabase(context);
            ArrayList<ArrayList<String>> dailyRefs = database.getDailyReferences();
            // No daily reference stored yet, so there is nothing to post.
            if (dailyRefs.isEmpty()) {
                return;
            }
            // The last row is taken as the newest. Each row holds book, chapter and verse as
            // strings at positions 0, 1 and 2.
            ArrayList<String> newest = dailyRefs.get(dailyRefs.size() - 1);
            int book = Integer.parseInt(newest.get(0));
            int chapter = Integer.parseInt(newest.get(1));
            int verse = Integer.parseInt(newest.get(2));
            // Books are numbered from 1, so book 42, chapter 2, verse 5 reads entry 41 of
            // R.array.Book and gives "<name> 2:5".
            String reference = context.getResources().getStringArray(R.array.Book)[book - 1] + " " + chapter + ":" + verse;
            Cursor cursor = database.getVerseCursor(book, chapter, verse);
            // Removes <br> tags so the notification text doesn't show them as raw markup.
            String text = cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", "");
            cursor.close();

            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(reference)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true);
            // getLaunchIntentForPackage may return null; the notification is then posted with no
            // tap action.
            if (open != null) {
                open.putExtra("flags", true);
                // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent already held under
                // this request code. FLAG_IMMUTABLE is required for pending intents on recent
                // Android versions.
                builder.setContentIntent(PendingIntent.getActivity(context, VerseAlarms.verseRequestCode, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            NotificationManager manager = VerseAlarms.getNotificationManager(context);
            // Channels exist only from O on. Creating an existing channel again leaves it as it
            // is, so this runs on every alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.daily_verse), NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            // Database, parsing and resource failures end here, so the receiver itself never
            // throws.
            e.printStackTrace();
        }
    }
}
