/*
 * Settings screen for a reading app that changes the text size, the day or night colour theme, the
 * daily verse notification (on or off, and its time) and the screen brightness. onCreate binds
 * every view and sets each control's starting state from the default SharedPreferences before it
 * attaches the listeners. Each listener then hands off to a private helper that updates the shared
 * AdManager singleton, commits the matching preference key ("fontsize", "fontcolor", "daynight",
 * "notify" or "notificationtime") and often calls onResume. The static notificationsEnabled flag
 * links the notification switch to the time picker, which schedules an alarm only while the flag
 * is true. Theme changes and the size reset also load an ad through showAd.
 */
package com.soltanex.activity;

import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import ads.AdManager;
import app.core.database.BibleDatabase;
import com.soltanex.marathibible.R;
import com.soltanex.versenotification.VerseAlarms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds view references and working values filled in by onCreate; most handlers assume onCreate
 * has already bound the views they touch.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Runs from 0 to 30, a range set in onCreate. It starts at AdManager.fontSize and hands sizes
     * to applyFontSize only when a drag ends.
     */
    SeekBar fontSeekBar;

    /**
     * Numeric label for the applied size. applyFontSize, increaseFontSize and the reset button
     * update it, but only when a size is actually applied.
     */
    public TextView fontSizeValue;

    /**
     * showAd loads this view when AdManager.adBannerType is "1", and loads fallbackAd for any
     * other value.
     */
    NativeExpressAdView interstitialAd;
    AdView fallbackAd;

    /**
     * Set to 5 in onCreate and passed unchanged to every settingsStore.setFontSize call.
     */
    public int fontStyle;

    // last value reported by the font size seek bar
    private int progress;

    // screen brightness chosen on the brightness seek bar (0-255)
    private int brightness;

    Button cancelButton;

    /**
     * Each click calls increaseFontSize, so every press raises the size by one step of 2.
     */
    Button okButton;

    /**
     * Spins half a turn and restores size 16 everywhere the size is shown or stored.
     */
    ImageButton resetButton;

    public ProgressBar progressBar;

    /**
     * Shows the saved notification time in 12-hour form, and a tap on it opens the time picker.
     */
    Button timeButton;

    Switch nightSwitch;

    Switch notifySwitch;

	/**
	 * Shared AdManager singleton; font size and font colour changes go through it.
	 */
	AdManager settingsStore = AdManager.getInstance();

	public int fontLevelOne = 5;
	public int fontLevelTwo = 5;
	public int fontLevelThree = 6;
	public int fontLevelFour = 7;
	public int fontLevelFive = 8;
	public int fontLevelSix = 9;

	TextView fontSizeText;

    /**
     * Banner container found in the first try block of onCreate and handed to the AdManager banner
     * methods at the end of onCreate.
     */
    LinearLayout adContainer;

    /**
     * Clock time read when the activity is created. It seeds the time picker, so the picker opens
     * at the current time, not at the saved notification time.
     */
    private int currentHour;
    private int currentMinute;

    BibleDatabase dataHelper;

    /**
     * Static, so it keeps its value across instances of this activity. onCreate reloads it from
     * "notify", the notification switch updates it, and the time picker reads it before
     * scheduling.
     */
    static boolean notificationsEnabled = true;

    /**
     * Icons that mirror the two switches; they are set by code next to every switch change.
     */
    ToggleButton nightIcon, notifyIcon;

    /**
     * Device descriptors filled in onCreate from AdManager.isTablet, the secure Android ID and
     * getOsVersionInfo.
     */
    String deviceType, androidId, osName, extraInfo, osVersion;

    /**
     * Acts only on a view whose id is toggleButton1. It copies that button's checked state onto
     * notifyIcon, commits it under "notify" and then calls onResume.
     */
    View.OnClickListener notifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.toggleButton1) {
                try {
                    boolean checked = ((ToggleButton) view).isChecked();
                    notifyIcon.setChecked(checked);
                    if (checked) {
                        // Both branches write the same key; the only difference is the stored
                        // boolean, which equals the button's checked state.
                        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("notify", true);
                        editor.commit();
                        onResume();
                    } else {
                        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("notify", false);
                        editor.commit();
                        onResume();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * Commits the flag under "notify" with commit, so the write is finished before onResume runs,
     * and then mirrors it on notifyIcon. It leaves the static notificationsEnabled untouched; the
     * switch listener sets that right after this call.
     */
    public void setNotificationsEnabled(boolean flag) {
        try {
            if (flag) {
                SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("notify", true);
                editor.commit();
            } else {
                SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("notify", false);
                editor.commit();
            }
            onResume();
            notifyIcon.setChecked(flag);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Light theme: passes colour value 0 to the store and saves fontcolor 0 with daynight false.
     * setDarkTheme is the same with 1 and true. onCreate reads daynight to set the night switch
     * and icon.
     */
    private void setLightTheme() {
		try {
				showAd();

				int theme = 0;
				settingsStore.applyFontColor(this, theme);
				SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("fontcolor", theme);
				editor.putBoolean("daynight", false);
				editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDarkTheme() {
		try {
				showAd();

				int theme = 1;
				settingsStore.applyFontColor(this, theme);
				SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("fontcolor", theme);
				editor.putBoolean("daynight", true);
				editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes below 12 are dropped with no effect. For example, releasing the seek bar at 8 leaves
	 * the stored size, the preference and fontSizeValue unchanged, while the seek bar listener
	 * still previews 8 on fontSizeText. Sizes from 12 to 30 are passed to the store with
	 * fontStyle, saved as "fontsize" and shown.
	 */
	private void applyFontSize(int fontSize) {
		try {
		int prevSize = AdManager.fontSize;
		if (fontSize >= 12) {
				settingsStore.setFontSize(this, fontSize, fontStyle);
				onResume();
				SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("fontsize", fontSize);
				editor.commit();
				fontSizeValue.setText("" + fontSize);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from the global AdManager.fontSize, not the seek bar, and never moves the seek bar.
	 * For example, 28 becomes 30 and is saved, while at 30 a press works out 32 and changes
	 * nothing.
	 */
	private void increaseFontSize() {
		try {

		int prevSize = AdManager.fontSize;
		// Each press adds 2 to the current global size. The new size is applied, shown and saved
		// only while it stays at or below 30, matching the seek bar maximum.
		int currentSize = prevSize + 2;
		if (currentSize <= 30) {
				settingsStore.setFontSize(this, currentSize, fontStyle);
				onResume();
				fontSizeValue.setText("" + currentSize);
		SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("fontsize", currentSize);
			editor.commit();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Called on theme changes and size resets. Any exception thrown while building or loading a
     * request is printed and ignored, so the setting change itself still goes ahead.
     */
    private void showAd() {
        try {
			// Ad-free users never trigger a load. Otherwise the adBannerType flag "1" selects the
			// first ad object, and any other value selects the fallback.
			if(AdManager.adFree) return;
			if(AdManager.adBannerType.equalsIgnoreCase("1")){
				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				interstitialAd.loadAd(requestBuilder.build());
			}else {
				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				fallbackAd.loadAd(requestBuilder.build());
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through this activity's content resolver; onCreate stores
     * the result in androidId.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds the zero-padded "HH:mm" text saved as "notificationtime". For example, hour 7 and
     * minute 5 give "07:05".
     */
    private String formatTime(int hour, int minute) {
        String dHour = null, dMin = null;
        try {
			// The padding happens here. The next two format calls use this padded text as their
			// pattern, and since it has no format specifiers the extra argument is ignored and the
			// text comes back unchanged.
			String hourPattern = String.format("%02d", hour);
			String minutePattern = String.format("%02d", minute);
			dHour = String.format(hourPattern,
					Integer.valueOf(hour));
			dMin = String.format(minutePattern,
					Integer.valueOf(minute));
		} catch (Exception e) {
			e.printStackTrace();
		}
        return dHour + ":" + dMin;

    }

    @Override
    public void onBackPressed() {
        // The stored interstitial is only touched when it exists, its check passes and the app is
        // in the foreground. Back navigation always goes ahead afterwards.
        InterstitialAd adMobInterstitial = AdManager.admobInterstitialInstance;
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()
                && AdManager.isAppInForeground(getApplicationContext())) {
            AdManager.admobInterstitialInstance.show();
        }
        super.onBackPressed();
    }

    /**
     * Runs two separate try blocks, so a failure while building the action bar does not stop the
     * settings controls from being wired. Any exception inside the second block skips every step
     * after it, including the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        try {
            // The title view is inflated without a parent; the back image and the dashboard image
            // both route to onBackPressed.
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflator.inflate(R.layout.titleview_fav, null);

            RelativeLayout layout = (RelativeLayout) customView.findViewById(R.id.relative_parent);
            ImageView backimg = (ImageView) customView.findViewById(R.id.search_backimg);
            TextView tvTitle = (TextView) customView.findViewById(R.id.title);
            tvTitle.setTextSize(25);
            tvTitle.setText("Settings");
            tvTitle.setTypeface(AdManager.myriadFont);
            backimg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            ImageView dashboard = (ImageView) customView.findViewById(R.id.search_dashboard);
            dashboard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            getSupportActionBar().setCustomView(customView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayOptions(19);
            getSupportActionBar().setDisplayShowHomeEnabled(false);

            ColorDrawable colorDrawable = new ColorDrawable(Color
                    .parseColor("#d2e6ff"));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
            // Bound here, in the first try block, because the banner code at the end of the second
            // block depends on it.
            adContainer = (LinearLayout) findViewById(R.id.linear_ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RelativeLayout layoutfont = (RelativeLayout) findViewById(R.id.fontset);

            String fontStyleString = "null";

            // A chained assignment that resets both AdManager flags to false every time this
            // screen is created.
            AdManager.fallbackAdDismissed = AdManager.adRequestSent = Boolean.valueOf(false);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            dataHelper = new BibleDatabase(this);

            deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet"
                    : "Mobile";
            androidId = getAndroidId();
            osName = "Android";
            osVersion = getOsVersionInfo();
            extraInfo = "";
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            resetButton = (ImageButton) findViewById(R.id.btn_defaulttxts);
            fontSizeValue = (TextView) findViewById(R.id.txt_font_new);
            // Both size labels start from the global AdManager.fontSize rather than the saved
            // "fontsize" preference.
            fontSizeValue.setText("" + AdManager.fontSize);
            fontSizeText = (TextView) findViewById(R.id.fontsizetext);
            fontSizeText.setTypeface(AdManager.myriadFont);
            TextView txtreading1 = (TextView) findViewById(R.id.Reading1);
            TextView fontname = (TextView) findViewById(R.id.fonttxt1);
            TextView txtdevice = (TextView) findViewById(R.id.Device);
            TextView txtreading = (TextView) findViewById(R.id.Reading);
            TextView txttiming = (TextView) findViewById(R.id.timing);
            TextView restore = (TextView) findViewById(R.id.restore_text);
            txtreading1.setTypeface(AdManager.myriadFont);
            fontname.setTypeface(AdManager.myriadFont);
            txtdevice.setTypeface(AdManager.myriadFont);
            txtreading.setTypeface(AdManager.myriadFont);
            restore.setTypeface(AdManager.myriadFont);
            txttiming.setTypeface(AdManager.myriadFont);

            SharedPreferences prefs_font = android.preference.PreferenceManager
                    .getDefaultSharedPreferences(this);
            fontStyleString = prefs_font.getString("fontstyle", "null");

            nightIcon = (ToggleButton) findViewById(R.id.nighticon);
            notifyIcon = (ToggleButton) findViewById(R.id.notifyicon);
            fontSeekBar = (SeekBar) findViewById(R.id.fontbar);

            // The maximum of 30 matches the upper limit in increaseFontSize. The bar can still
            // reach values below 12, which applyFontSize rejects.
            fontSeekBar.setMax(30);
            fontSeekBar.setProgress(AdManager.fontSize);

            fontSizeText.setText("" + AdManager.fontSize);
            fontSizeText.setTextSize(AdManager.fontSize);

            // onProgressChanged only records the position; the size is applied once per drag, when
            // the touch ends.
            fontSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                    try {
                        // The preview label shows the released position even when applyFontSize
                        // rejects it as below 12.
                        applyFontSize(progress);
                        fontSizeText.setText("" + progress);
                        fontSizeText.setTextSize(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int arg1,
                                              boolean arg2) {
                    progress = arg1;
                }
            });

            resetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {

                    // Turns 0 to 180 degrees around the button's centre over 400 ms at a steady
                    // rate, and fill-after leaves the icon at 180 degrees.
                    RotateAnimation rotation = new RotateAnimation(0, 180.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    rotation.setDuration(400);
                    rotation.setFillAfter(true);
                    rotation.setInterpolator(new LinearInterpolator());

                    resetButton.startAnimation(rotation);
                    showAd();

                    int defsize = 16;
                    // When the position changes, setProgress also fires onProgressChanged, so the
                    // progress field becomes 16 as well.
                    fontSeekBar.setProgress(defsize);
                    fontSizeText.setText("" + defsize);
                    fontSizeText.setTextSize(defsize);
                    settingsStore.setFontSize(
                            SettingsActivity.this,
                            defsize, fontStyle);
                    fontSizeValue.setText("" + defsize);
                    onResume();
                    SharedPreferences prefs = android.preference.PreferenceManager
                            .getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("fontsize", defsize);
                    editor.commit();
                }
            });
            okButton = (Button) findViewById(R.id.btn_ok);
            fontStyle = 5;


            timeButton = (Button) findViewById(R.id.time);
            timeButton.setTypeface(AdManager.myriadFont);
            final Calendar c = Calendar.getInstance();
            currentHour = c.get(Calendar.HOUR_OF_DAY);
            currentMinute = c.get(Calendar.MINUTE);

            // Reads the saved time, defaulting to "06:00", and writes it straight back, so the key
            // exists after the first visit even if the user never picks a time.
            String curTime = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext())
                    .getString("notificationtime", "06:00");

            SharedPreferences prefs1 = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs1.edit();
            editor.putString("notificationtime", curTime);
            editor.commit();

            // Turns the stored 24-hour text into 12-hour display text. For example, "18:30"
            // becomes "06:30 PM" in an English locale.
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            Date date = null;
            try {
                date = sdf1.parse(curTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // convert 24 to 12 hour format
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            String pTime = sdf.format(date);
            timeButton.setText(pTime);

            // The dialog uses a 12-hour picker (the false argument) and opens at the current clock
            // time.
            timeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        new TimePickerDialog(SettingsActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(
                                            TimePicker timePicker,
                                            int hour, int minute) {

                                        // dbTime is padded for storage, while displayTime is
                                        // unpadded and used only for parsing. For example, 9:05
                                        // gives dbTime "09:05" and displayTime "9:5"; the numeric
                                        // fields of "HH:mm" accept single digits, so it still
                                        // parses as 09:05 and shows "09:05 AM".
                                        String dbTime = formatTime(hour,
                                                minute);
                                        String displayTime = hour + ":"
                                                + minute;

                                        // convert 24 to 12 hour format
                                        SimpleDateFormat sdf1 = new SimpleDateFormat(
                                                "HH:mm");
                                        Date date = null;
                                        try {
                                            date = sdf1.parse(displayTime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        SimpleDateFormat sdf2 = new SimpleDateFormat(
                                                "hh:mm aa");
                                        String finalTime = sdf2.format(date);

                                        SharedPreferences prefs = PreferenceManager
                                                .getDefaultSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = prefs
                                                .edit();
                                        editor.putString("notificationtime",
                                                dbTime);
                                        editor.commit();

                                        // The scheduler receives the hour and minute as plain
                                        // unpadded strings, so 9:05 is passed as "9" and "5".
                                        String HOUR = String.valueOf(hour);
                                        String MINUTE = String.valueOf(minute);
                                        // The new time is saved in every case, but the daily alarm
                                        // and the boot receiver are set up only while
                                        // notificationsEnabled is true.
                                        if (notificationsEnabled) {
                                            VerseAlarms.scheduleDailyVerse(
                                                    getApplicationContext(),
                                                    HOUR, MINUTE);
                                            VerseAlarms
                                                    .enableBootReceiver(getApplicationContext());
                                        }

                                        // GUI
                                        timeButton.setText(finalTime);
                                    }
                                }, currentHour, currentMinute, false).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            SharedPreferences prefs = android.preference.PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            // The static flag read by the time picker starts from the saved choice.
            notificationsEnabled = prefs.getBoolean("notify", true);
            boolean nightModeEnabled = prefs.getBoolean("daynight", false);

            nightSwitch = (Switch) findViewById(R.id.Nighttglbtn);
            // Both switches get their starting state before their listeners are attached, so
            // restoring them here writes no preferences and loads no ads.
            nightSwitch.setChecked(nightModeEnabled);
            nightIcon.setChecked(nightModeEnabled);
            // Checked means the dark theme; each branch also mirrors the state on nightIcon.
            nightSwitch
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                setDarkTheme();
                                nightIcon.setChecked(true);
                            } else {
                                setLightTheme();
                                nightIcon.setChecked(false);
                            }
                        }
                    });

            notifySwitch = (Switch) findViewById(R.id.toggleButton1);
            notifySwitch.setChecked(notificationsEnabled);
            notifyIcon.setChecked(notificationsEnabled);
            // Persists the choice through setNotificationsEnabled first, then updates the static
            // flag that the time picker reads.
            notifySwitch
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            setNotificationsEnabled(isChecked);
                            SettingsActivity.notificationsEnabled = isChecked;
                        }
                    });

            SeekBar sb = (SeekBar) findViewById(R.id.brightbar);

            try {

                final ContentResolver cResolver;

                final Window window;

                cResolver = getContentResolver();

                window = getWindow();

                // 0 to 255 is the scale of the system SCREEN_BRIGHTNESS value, so progress maps
                // onto it directly, one step per key press.
                sb.setMax(255);

                sb.setKeyProgressIncrement(1);

                try {
                    // If the setting cannot be found, brightness keeps its earlier value, which on
                    // a fresh instance is the int default 0.
                    brightness = Settings.System.getInt(cResolver,
                            Settings.System.SCREEN_BRIGHTNESS);

                } catch (SettingNotFoundException e) {
                    Log.e("Error", "Cannot access system brightness");
                    e.printStackTrace();
                }

                sb.setProgress(brightness);

                sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                        try {
                            // Only API 23 and above checks write permission. Without permission it
                            // opens the system write-settings screen for this package, shows a
                            // toast and applies nothing. Lower API levels apply the change at
                            // once.
                            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                            if (currentapiVersion >= 21) {
                                if (currentapiVersion >= 23) {
                                    if (!Settings.System
                                            .canWrite(getApplicationContext())) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:"
                                                + getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        Toast.makeText(
                                                SettingsActivity.this,
                                                "Enable App Permission to access the Mobile brightness",
                                                Toast.LENGTH_LONG).show();
                                        // Permission not Granted message
                                    } else {
                                        applyBrightness();
                                    }
                                } else {
                                    applyBrightness();
                                }
                            } else {
                                applyBrightness();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Writes the chosen level to the system setting and also sets this window's
                    // brightness as a fraction of 255. For example, 128 gives about 0.502, so the
                    // change shows in this window right away.
                    public void applyBrightness() {
                        Settings.System.putInt(cResolver,
                                Settings.System.SCREEN_BRIGHTNESS, brightness);

                        WindowManager.LayoutParams layoutpars = window
                                .getAttributes();

                        layoutpars.screenBrightness = brightness / (float) 255;

                        window.setAttributes(layoutpars);

                        Settings.System.putInt(getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, brightness);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int arg1,
                                                  boolean arg2) {
                        // Sets a floor of 20. For example, 5 becomes 20, while 21 and above pass
                        // through unchanged.
                        if (arg1 <= 20) {
                            brightness = 20;
                        } else {
                            brightness = arg1;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    increaseFontSize();
                }
            });

            try {
                // Picks the banner path from AdManager.adProvider. Both paths use adContainer, a
                // provider-specific unit id and adBannerType.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // adProvider "1" selects one banner path and any other value the other. Both
                    // receive the same container and holder flag.
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        AdManager.showAdByType(this, adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
                    } else {
                        AdManager.showBannerAd(this, adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns text in the form "Android SDK: <level> (<release>)". If reading fails, the level
     * shows as 0 and the release as null.
     */
    public String getOsVersionInfo() {
        String osversion = null;
        int SDK_INT = 0;
        try {
            osversion = Build.VERSION.RELEASE;
            SDK_INT = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Android SDK: " + SDK_INT + " (" + osversion + ")";
    }
}
