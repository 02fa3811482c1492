/*
 * Robolectric tests for the settings screen. They cover the font-size slider and buttons with
 * their limits, night mode, the reminder time and its daily alarm, no alarm while notifications
 * are off, and the brightness slider with its floor. Each test reads the screen's effect from the
 * default preferences, the static AdManager fields, system settings or the alarm manager.
 * AdManager's fields are static, so the font test sets fontSize before the screen is built.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import ads.AdManager;
import com.soltanex.marathibible.R;
import com.soltanex.versenotification.VerseAlarmBootReceiver;
import com.soltanex.versenotification.VerseAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** As the home screen opens it: flag 2, for result 1. */
    private SettingsActivity start() {
        // The screen is opened with extra flag = 2.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("flag", 2)).setup().get();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void drag(SeekBar bar, int progress) {
        // setProgress does not end a drag, so the listener's onStopTrackingTouch is called
        // directly; that is where the screen applies the value.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is given in 24-hour form.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fontSizeSliderPlusTwoAndReset() {
        // Sets the starting font size before the screen opens; the reset at the end expects 16.
        AdManager.fontSize = 16;
        SettingsActivity a = start();
        assertEquals("Settings", ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        SeekBar bar = a.findViewById(R.id.fontbar);
        drag(bar, 28);
        // A drag to 28 saves 28 and shows it as the new size.
        assertEquals(28, prefs().getInt("fontsize", 0));
        assertEquals("28", ((TextView) a.findViewById(R.id.txt_font_new)).getText().toString());

        // OK adds two: 28 becomes 30, which is applied and saved.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(30, AdManager.fontSize);
        assertEquals(30, prefs().getInt("fontsize", 0));
        a.findViewById(R.id.btn_ok).performClick(); // 32 is over the limit: neither applied nor saved
        assertEquals(30, AdManager.fontSize);
        assertEquals(30, prefs().getInt("fontsize", 0));

        drag(bar, 8); // below 12: not applied
        assertEquals(30, prefs().getInt("fontsize", 0));

        // Reset restores 16 to the static field, the preference and the slider.
        a.findViewById(R.id.btn_defaulttxts).performClick();
        assertEquals(16, AdManager.fontSize);
        assertEquals(16, prefs().getInt("fontsize", 0));
        assertEquals(16, bar.getProgress());
    }

    @Test
    public void nightModeSwitch() {
        SettingsActivity a = start();
        // Night mode on stores fontcolor 1 and daynight true, sets AdManager.fontColorMode to 1
        // and checks the night icon; a second click stores 0 and false.
        a.findViewById(R.id.Nighttglbtn).performClick();
        assertEquals(1, prefs().getInt("fontcolor", -1));
        assertTrue(prefs().getBoolean("daynight", false));
        assertEquals(1, AdManager.fontColorMode);
        assertTrue(((ToggleButton) a.findViewById(R.id.nighticon)).isChecked());

        a.findViewById(R.id.Nighttglbtn).performClick();
        assertEquals(0, prefs().getInt("fontcolor", -1));
        assertEquals(false, prefs().getBoolean("daynight", true));
    }

    @Test
    public void reminderTimeSchedulesTheDailyVerse() {
        SettingsActivity a = start();
        a.findViewById(R.id.toggleButton1).performClick(); // off
        assertEquals(false, prefs().getBoolean("notify", true));
        a.findViewById(R.id.toggleButton1).performClick(); // on again
        assertTrue(prefs().getBoolean("notify", false));

        a.findViewById(R.id.time).performClick();
        // Minutes are zero-padded: 7:05 is stored as "07:05" and shown as "07:05 AM".
        pickTime(7, 5);
        assertEquals("07:05", prefs().getString("notificationtime", ""));
        assertEquals("07:05 AM", ((TextView) a.findViewById(R.id.time)).getText().toString());

        // The alarm is already scheduled after the picker closes, with no service run by the test.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(VerseAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, VerseAlarmBootReceiver.class)));
    }

    @Test
    public void noAlarmWhenNotificationsWereTurnedOff() {
        // Notifications are off before the screen opens; picking a time still stores it but
        // schedules nothing.
        prefs().edit().putBoolean("notify", false).commit();
        SettingsActivity a = start();
        a.findViewById(R.id.time).performClick();
        pickTime(21, 30);
        assertEquals("21:30", prefs().getString("notificationtime", ""));
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void brightnessSlider() {
        SettingsActivity a = start();
        SeekBar bar = a.findViewById(R.id.brightbar);
        // 128 goes to the system brightness setting and to the window as 128/255, about 0.502.
        drag(bar, 128);
        assertEquals(128, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        drag(bar, 5); // never darker than 20
        assertEquals(20, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
