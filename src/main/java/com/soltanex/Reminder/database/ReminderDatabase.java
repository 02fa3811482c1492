package com.soltanex.Reminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Keeps the reminders in their own SQLite table, one row per reminder. */
public class ReminderDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "reminders";

    /** One reminder as the screens and the alarm use it. */
    public static class Reminder {
        public int id;
        public String title = "";
        public String content = "";
        /** When it fires next, in milliseconds. */
        public long time;
        /** Index into R.array.reminder_repeat; 0 = does not repeat. */
        public int repeat;
        public boolean forever = true;
        public int timesToShow = 1;
        public int timesShown;
        /** Index into ReminderReceiver.ICONS. */
        public int icon;
        /** Index into R.array.reminder_colours. */
        public int colour;
    }

    public ReminderDatabase(Context context) {
        super(context, "reminders.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time INTEGER,"
                + " repeat INTEGER, forever INTEGER, times_to_show INTEGER, times_shown INTEGER, icon INTEGER, colour INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts a new reminder (id 0, which then gets its row id) or updates a saved one. */
    public void save(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put("title", reminder.title);
        values.put("content", reminder.content);
        values.put("time", reminder.time);
        values.put("repeat", reminder.repeat);
        values.put("forever", reminder.forever ? 1 : 0);
        values.put("times_to_show", reminder.timesToShow);
        values.put("times_shown", reminder.timesShown);
        values.put("icon", reminder.icon);
        values.put("colour", reminder.colour);
        if (reminder.id == 0) {
            reminder.id = (int) getWritableDatabase().insert(TABLE, null, values);
        } else {
            getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(reminder.id)});
        }
    }

    public Reminder get(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        cursor.moveToFirst();
        Reminder reminder = new Reminder();
        reminder.id = id;
        reminder.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        reminder.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        reminder.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        reminder.repeat = cursor.getInt(cursor.getColumnIndexOrThrow("repeat"));
        reminder.forever = cursor.getInt(cursor.getColumnIndexOrThrow("forever")) == 1;
        reminder.timesToShow = cursor.getInt(cursor.getColumnIndexOrThrow("times_to_show"));
        reminder.timesShown = cursor.getInt(cursor.getColumnIndexOrThrow("times_shown"));
        reminder.icon = cursor.getInt(cursor.getColumnIndexOrThrow("icon"));
        reminder.colour = cursor.getInt(cursor.getColumnIndexOrThrow("colour"));
        cursor.close();
        return reminder;
    }

    /** All reminders (columns _id, title, content), soonest first. */
    public Cursor getAll() {
        return getReadableDatabase().query(TABLE, new String[]{"_id", "title", "content"}, null, null, null, null, "time");
    }
}
