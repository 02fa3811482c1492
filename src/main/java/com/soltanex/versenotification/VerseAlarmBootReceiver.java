/*
 * After a reboot, reads the saved daily verse time and passes its hour and minute to VerseAlarms,
 * so the daily alarm runs again.
 */
package com.soltanex.versenotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Enabled by VerseAlarms.enableBootReceiver (disabled in the manifest until then): after a reboot
 * it sets the daily verse alarm again at the saved "notificationtime" ("HH:mm").
 */
public class VerseAlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default "06:00" splits into "06" and "00", which are passed on as strings. A saved
        // value without a colon would leave time[1] out of range.
        String[] time = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("notificationtime", "06:00").split(":");
        VerseAlarms.scheduleDailyVerse(context, time[0], time[1]);
    }
}
