package com.soltanex.Reminder.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.soltanex.Reminder.database.ReminderDatabase;
import com.soltanex.Reminder.database.ReminderDatabase.Reminder;
import com.soltanex.Reminder.receivers.ReminderReceiver;
import com.soltanex.marathibible.R;

import java.util.Calendar;

/**
 * Creates a reminder, or edits the one whose "id" extra it is given, and schedules its alarm on
 * save. A time in the past, a date before today or, with "forever" off, a count below 1 is marked
 * with its error icon and stops the save.
 */
public class CreateEditActivity extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    EditText titleEditText;
    EditText contentEditText;
    TextView timeText;
    TextView dateText;
    TextView repeatText;
    SwitchCompat foreverSwitch;
    EditText timesEditText;
    LinearLayout foreverRow;
    LinearLayout bottomRow;
    View bottomView;
    TextView showText;
    TextView timesText;
    TextView iconText;
    TextView colourText;
    ImageView imageColourSelect;
    ImageView imageIconSelect;
    ImageView imageWarningTime;
    ImageView imageWarningDate;
    ImageView imageWarningShow;
    Toolbar toolbar;

    private ReminderDatabase database;
    private Reminder reminder;
    private final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_create_edit);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        database = new ReminderDatabase(this);
        int id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            // A new reminder starts an hour from now, on the full minute.
            reminder = new Reminder();
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            reminder = database.get(id);
            calendar.setTimeInMillis(reminder.time);
        }
        titleEditText.setText(reminder.title);
        contentEditText.setText(reminder.content);
        foreverSwitch.setChecked(reminder.forever);
        timesEditText.setText(String.valueOf(reminder.timesToShow));
        showTime();
        showRepeat();
        showIcon();
        showColour();
        switchClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reminder_create_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void timePicker() {
        new TimePickerDialog(this, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            showTime();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show();
    }

    void datePicker(View view) {
        new DatePickerDialog(this, (picker, year, month, day) -> {
            calendar.set(year, month, day);
            showTime();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void repeatSelector() {
        new AlertDialog.Builder(this).setItems(R.array.reminder_repeat, (dialog, which) -> {
            reminder.repeat = which;
            showRepeat();
        }).show();
    }

    void iconSelector() {
        new AlertDialog.Builder(this).setItems(R.array.reminder_icon_names, (dialog, which) -> {
            reminder.icon = which;
            showIcon();
        }).show();
    }

    void colourSelector() {
        new AlertDialog.Builder(this).setItems(R.array.reminder_colour_names, (dialog, which) -> {
            reminder.colour = which;
            showColour();
        }).show();
    }

    /** "Forever" greys out the "show N times" row. */
    void switchClicked() {
        boolean counted = !foreverSwitch.isChecked();
        showText.setEnabled(counted);
        timesEditText.setEnabled(counted);
        timesText.setEnabled(counted);
    }

    void toggleSwitch() {
        foreverSwitch.toggle();
        switchClicked();
    }

    private void showTime() {
        timeText.setText(DateFormat.getTimeFormat(this).format(calendar.getTime()));
        dateText.setText(DateFormat.getDateFormat(this).format(calendar.getTime()));
        checkErrors();
    }

    /** The forever and times rows only matter for a repeating reminder. */
    private void showRepeat() {
        repeatText.setText(getResources().getStringArray(R.array.reminder_repeat)[reminder.repeat]);
        int visibility = reminder.repeat == 0 ? View.GONE : View.VISIBLE;
        foreverRow.setVisibility(visibility);
        bottomView.setVisibility(visibility);
        bottomRow.setVisibility(visibility);
    }

    private void showIcon() {
        imageIconSelect.setImageResource(ReminderReceiver.ICONS[reminder.icon]);
        iconText.setText(getResources().getStringArray(R.array.reminder_icon_names)[reminder.icon]);
    }

    private void showColour() {
        imageColourSelect.setColorFilter(Color.parseColor(getResources().getStringArray(R.array.reminder_colours)[reminder.colour]));
        colourText.setText(getResources().getStringArray(R.array.reminder_colour_names)[reminder.colour]);
    }

    /** Shows each error icon whose rule fails; true when none does. */
    private boolean checkErrors() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        boolean badDate = calendar.before(today);
        boolean badTime = !badDate && calendar.getTimeInMillis() <= System.currentTimeMillis();
        String times = timesEditText.getText().toString();
        boolean badCount = reminder.repeat != 0 && !foreverSwitch.isChecked() && (times.isEmpty() || Integer.parseInt(times) < 1);
        imageWarningDate.setVisibility(badDate ? View.VISIBLE : View.GONE);
        imageWarningTime.setVisibility(badTime ? View.VISIBLE : View.GONE);
        imageWarningShow.setVisibility(badCount ? View.VISIBLE : View.GONE);
        return !badDate && !badTime && !badCount;
    }

    private void save() {
        if (!checkErrors()) {
            Snackbar.make(coordinatorLayout, R.string.reminder_fix_errors, Snackbar.LENGTH_SHORT).show();
            return;
        }
        reminder.title = titleEditText.getText().toString();
        reminder.content = contentEditText.getText().toString();
        reminder.time = calendar.getTimeInMillis();
        reminder.forever = foreverSwitch.isChecked();
        String times = timesEditText.getText().toString();
        if (!times.isEmpty()) {
            reminder.timesToShow = Integer.parseInt(times);
        }
        reminder.timesShown = 0;
        database.save(reminder);
        ReminderReceiver.setAlarm(this, reminder);
        finish();
    }
}
