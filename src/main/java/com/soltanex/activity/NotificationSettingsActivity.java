/*
 * Shows and edits the reminder settings kept in the default SharedPreferences: a boolean "notify"
 * flag bound to a toggle, and a "notificationtime" string held in 24-hour "HH:mm" form. onCreate
 * loads both values, writes the time back, and shows it on a button in 12-hour form. Picking a new
 * time does four things in order: it stores the time, passes it to BibleDatabase.setReminderTime,
 * broadcasts to StartServiceReceiver and relabels the button.
 */
package com.soltanex.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import app.core.database.BibleDatabase;
import app.receiver.StartServiceReceiver;

import com.soltanex.marathibible.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationSettingsActivity extends AppCompatActivity {
	
	Button timeButton;
	ToggleButton notifyToggle;
	/**
	 * Filled from the current clock in onCreate rather than from the stored time, so the picker
	 * opens at the present time of day.
	 */
	private int hour;
	private int minute;
	BibleDatabase scheduler;
	
	/**
	 * Saves the toggle's new checked state under "notify" with a synchronous commit; clicks from
	 * any view other than toggleButton1 fall to the default case and change nothing.
	 */
	View.OnClickListener notifyToggleListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.toggleButton1:
                    if (((ToggleButton) view).isChecked()) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putBoolean("notify", true);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putBoolean("notify", false);
                        editor.commit();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		try {
			// If construction throws, the trace is printed and scheduler stays null until a time
			// is picked, which builds it again.
			scheduler = new BibleDatabase(this);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			
			// The back and dashboard images both just finish this activity.
			ImageView img_back=(ImageView)findViewById(R.id.back_img);
    		img_back.setOnClickListener(new View.OnClickListener() {
    		    public void onClick(View v) {
    		    	finish();
    		    }
    		});
    		ImageView img_dashboard=(ImageView)findViewById(R.id.dashboard_img);
    		img_dashboard.setOnClickListener(new View.OnClickListener() {
    		    public void onClick(View v) {
    		    	finish();
    		    }
    		});
		// A missing "notify" key reads as true, so reminders start enabled.
		boolean notify = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("notify", true);
		notifyToggle = (ToggleButton) findViewById(R.id.toggleButton1);
        notifyToggle.setOnClickListener(notifyToggleListener);
        notifyToggle.setChecked(notify);
        
        timeButton = (Button) findViewById(R.id.time);
		Calendar cal = Calendar.getInstance();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		// The stored time, or "06:00" when none exists, is written straight back so the key is
		// present once this screen has opened.
		String notificationtime = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("notificationtime", "06:00");
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("notificationtime", notificationtime);
        editor.commit();
        // storedFormat reads the stored 24-hour string and shownFormat renders the 12-hour label,
        // e.g. "18:30" becomes "06:30 PM" with the default locale's AM/PM marker.
        SimpleDateFormat storedFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat shownFormat = new SimpleDateFormat("hh:mm aa");
        Date date = null;
		try {
			// If parsing fails, date stays null and the format call below throws; the outer catch
			// prints it and skips the rest of the setup, including the time button's click
			// listener.
			date = storedFormat.parse(notificationtime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        notificationtime = shownFormat.format(date);
		timeButton.setText(notificationtime);

       
		timeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The last argument false asks for a 12-hour picker; hour and minute set the time
				// it opens at.
				new TimePickerDialog(NotificationSettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

						// stored as zero-padded "HH:mm", shown as "hh:mm aa"
						String timeString = formatTime(selectedHour, selectedMinute);
	                    // rawTime is unpadded, e.g. 7 and 5 give "7:5"; it only feeds the button
	                    // label, while timeString is the value that gets stored.
	                    String rawTime = selectedHour+":"+selectedMinute;
	                    SimpleDateFormat storedFormat = new SimpleDateFormat("HH:mm");
	                    SimpleDateFormat shownFormat = new SimpleDateFormat("hh:mm aa");
	                    Date date = null;
	        			try {
	        				date = storedFormat.parse(rawTime);
	        			} catch (ParseException e) {
	        				e.printStackTrace();
	        			}
	                    String displayTime = shownFormat.format(date);

						// commit writes synchronously, so the new time is saved before
						// setReminderTime and the broadcast run.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						editor.putString("notificationtime", timeString);
						editor.commit();

						try {
							// A fresh BibleDatabase replaces the field on every pick; if its
							// constructor throws IOException, the previous instance, possibly
							// null, is kept.
							scheduler = new BibleDatabase(NotificationSettingsActivity.this);
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						try {
							scheduler.getWritableDatabase();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Any exception from setReminderTime is discarded, so the broadcast and
						// label update still happen.
						try {
							scheduler.setReminderTime(timeString);
						} catch (Exception e) {
						}

						// Sent only after the new time is committed and passed to setReminderTime.
						Intent intent = new Intent(NotificationSettingsActivity.this, StartServiceReceiver.class);
						sendBroadcast(intent, null);

						timeButton.setText(displayTime);

					}
				}, hour, minute, false).show();
			}
		});
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero-pads both parts with %02d, e.g. 7 and 5 give "07" and "05". Those padded strings are
	 * then used as format patterns; they hold no specifiers, so they come back unchanged and the
	 * result is "07:05", the "HH:mm" form parsed in onCreate.
	 */
	private String formatTime(int selectedHour, int selectedMinute) {
		String minutes;
		String hours;
		
		minutes = String.format("%02d", selectedMinute);
		hours = String.format("%02d", selectedHour);
		
		return String.format(hours, selectedHour)+":"+String.format(minutes, selectedMinute);
	}
}
