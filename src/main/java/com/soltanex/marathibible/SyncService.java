/*
 * A one-shot started service. It reads the stored reminder time, schedules the daily verse alarm
 * from its hour and minute, enables the reschedule after reboot, then stops itself.
 */
package com.soltanex.marathibible;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.database.BibleDatabase;
import com.soltanex.versenotification.VerseAlarms;

/**
 * Started by StartServiceReceiver after NotificationSettingsActivity stores a new reminder time:
 * sets the daily verse alarm at the time kept in BibleDatabase ("HH:mm") and enables the boot
 * receiver that sets it again after a reboot.
 */
public class SyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String time = new BibleDatabase(this).getReminderTime();
            if (time != null) {
                // A stored "07:30" gives the hour "07" and the minute "30" as strings; a value
                // with no colon throws, and the catch below logs it.
                String[] parts = time.split(":");
                VerseAlarms.scheduleDailyVerse(getApplicationContext(), parts[0], parts[1]);
                VerseAlarms.enableBootReceiver(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stopSelf(startId) stops the service only when this is the latest start. START_NOT_STICKY
        // keeps a killed service from being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
