/*
 * Robolectric test for the daily-verse screen opened from the drawer. It toggles notifications,
 * picks a time and checks that the time is stored in preferences and the database and shown in
 * 12-hour form. It then follows the chain the screen starts: a broadcast to StartServiceReceiver,
 * a started SyncService, and, once that service is run by hand, a daily repeating alarm aimed at
 * VerseAlarmReceiver, with the boot receiver enabled.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.core.database.BibleDatabase;
import app.receiver.StartServiceReceiver;
import com.soltanex.marathibible.R;
import com.soltanex.marathibible.SyncService;
import com.soltanex.versenotification.VerseAlarmBootReceiver;
import com.soltanex.versenotification.VerseAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newTimeIsStoredAndTheServiceSetsTheAlarm() throws Exception {
        // opened from the drawer's "To receive verse daily", no extras
        NotificationSettingsActivity a = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With no stored time the label shows the 6 AM default.
        assertEquals("06:00 AM", ((TextView) a.findViewById(R.id.time)).getText().toString());
        // Each click flips the "notify" preference; the test leaves it on before picking a time.
        a.findViewById(R.id.toggleButton1).performClick();
        assertEquals(false, prefs.getBoolean("notify", true));
        a.findViewById(R.id.toggleButton1).performClick();
        assertTrue(prefs.getBoolean("notify", false));

        a.findViewById(R.id.time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is given in 24-hour form.
        dialog.updateTime(21, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Stored as 24-hour "HH:mm" but shown in 12-hour form, so 21:30 appears as "09:30 PM".
        assertEquals("21:30", prefs.getString("notificationtime", ""));
        assertEquals("21:30", new BibleDatabase(app).getReminderTime());
        assertEquals("09:30 PM", ((TextView) a.findViewById(R.id.time)).getText().toString());

        // The first broadcast is explicit, addressed to StartServiceReceiver.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(StartServiceReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built below
        // from this intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());

        // startCommand is called with flags 0 and startId 1; the alarm is set during this call.
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // Only the local hour and minute are checked, because the trigger date may be today or
        // tomorrow.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(VerseAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Alarms do not survive a reboot, so the boot receiver must be enabled for the verse to be
        // scheduled again after a restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, VerseAlarmBootReceiver.class)));
    }
}
