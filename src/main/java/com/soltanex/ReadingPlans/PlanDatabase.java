package com.soltanex.ReadingPlans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.soltanex.marathibible.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading plans: one row per plan day (Book, Fromchapter, Tochapter). The days are made when
 * the database is created from assets/plan_orders.txt (each plan's day count and reading order,
 * "book" or "book:from-to") and the chapter counts in assets/verse_counts.txt: each day reads a
 * run of chapters of one book, the days shared out by chapter count.
 */
public class PlanDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "plans.db";
    private final Context context;

    public PlanDatabase(Context context) throws IOException {
        super(context.getApplicationContext(), DATABASE_NAME, null, 1);
        this.context = context.getApplicationContext();
        // First run: read the assets here, so a missing file shows as IOException.
        if (!this.context.getDatabasePath(DATABASE_NAME).exists()) {
            readLines("plan_orders.txt");
            getWritableDatabase();
        }
    }

    private List<String> readLines(String asset) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(asset), StandardCharsets.US_ASCII))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
        }
        return lines;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE plans (Plan TEXT NOT NULL, Day INTEGER NOT NULL, Book TEXT NOT NULL,"
                + " Fromchapter TEXT NOT NULL, Tochapter TEXT NOT NULL)");
        try {
            List<String> countLines = readLines("verse_counts.txt");
            SQLiteStatement insert = db.compileStatement("INSERT INTO plans VALUES (?, ?, ?, ?, ?)");
            for (String line : readLines("plan_orders.txt")) {
                String[] parts = line.split("\\s+");
                int segments = parts.length - 2;
                int[][] seg = new int[segments][3]; // book, from, to
                int[] days = new int[segments];
                for (int s = 0; s < segments; s++) {
                    String[] t = parts[s + 2].split("[:-]");
                    seg[s][0] = Integer.parseInt(t[0]);
                    seg[s][1] = t.length > 1 ? Integer.parseInt(t[1]) : 1;
                    seg[s][2] = t.length > 1 ? Integer.parseInt(t[2]) : countLines.get(seg[s][0] - 1).split("\\s+").length;
                    days[s] = 1;
                }
                // Each further day goes to the run with the most chapters per day.
                for (int left = Integer.parseInt(parts[1]) - segments; left > 0; left--) {
                    int best = 0;
                    for (int s = 1; s < segments; s++) {
                        if ((seg[s][2] - seg[s][1] + 1) * days[best] > (seg[best][2] - seg[best][1] + 1) * days[s]) best = s;
                    }
                    days[best]++;
                }
                for (int s = 0, day = 1; s < segments; s++) {
                    int chapters = seg[s][2] - seg[s][1] + 1, from = seg[s][1];
                    for (int d = 0; d < days[s]; d++, day++) {
                        int to = from + chapters / days[s] + (d < chapters % days[s] ? 1 : 0) - 1;
                        insert.bindString(1, parts[0]);
                        insert.bindLong(2, day);
                        insert.bindString(3, String.valueOf(seg[s][0]));
                        insert.bindString(4, String.valueOf(from));
                        insert.bindString(5, String.valueOf(to));
                        insert.executeInsert();
                        from = to + 1;
                    }
                }
            }
            insert.close();
        } catch (IOException e) {
            throw new android.database.SQLException("cannot read the plan assets", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    private Cursor getDay(String plan, String day) {
        return getReadableDatabase().query("plans", new String[]{"Book", "Fromchapter", "Tochapter"},
                "Plan = ? AND Day = ?", new String[]{plan, day}, null, null, null);
    }

    public Cursor getCanonicalTwoYearDay(String day) {
        return getDay("CanonicalTwoYear", day);
    }

    public Cursor getChronologicalDay(String day) {
        return getDay("Chronological", day);
    }

    public Cursor getHistoricalDay(String day) {
        return getDay("Historical", day);
    }

    /** Column-major, one entry per day: get(0) plan, (1) day, (2) book number, (3) from, (4) to. */
    public ArrayList<ArrayList<String>> getCanonicalOneYearPlan() {
        ArrayList<ArrayList<String>> columns = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("plans", new String[]{"Plan", "Day", "Book", "Fromchapter", "Tochapter"},
                "Plan = ?", new String[]{"CanonicalOneYear"}, null, null, "Day");
        for (int i = 0; i < cursor.getColumnCount(); i++) columns.add(new ArrayList<String>());
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) columns.get(i).add(cursor.getString(i));
        }
        cursor.close();
        return columns;
    }

    /** One list per day of "bookName~chapter" entries. */
    public ArrayList<ArrayList<String>> getCanonicalDaysPlan() {
        String[] bookNames = context.getResources().getStringArray(R.array.Book);
        ArrayList<ArrayList<String>> days = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("plans", new String[]{"Book", "Fromchapter", "Tochapter"},
                "Plan = ?", new String[]{"CanonicalDays"}, null, null, "Day");
        while (cursor.moveToNext()) {
            ArrayList<String> day = new ArrayList<>();
            for (int c = cursor.getInt(1); c <= cursor.getInt(2); c++) day.add(bookNames[cursor.getInt(0) - 1] + "~" + c);
            days.add(day);
        }
        cursor.close();
        return days;
    }
}
