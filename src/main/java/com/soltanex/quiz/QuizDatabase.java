/*
 * An SQLiteOpenHelper for quiz.db with a single questions table. Callers run create() so the
 * question asset is copied in when the table is empty. They then call open() before getQuestions,
 * which reads from the database that open() stored. The level filter comes from the static
 * QuizSplashActivity.selectedLevel, not from a parameter, so that value must be set before
 * questions are read.
 */
package com.soltanex.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The quiz's own question database. create() fills it once from assets/quiz_questions.txt (one
 * question a line, tab-separated: level, question, options 1-4, number of the right option);
 * getQuestions gives the questions of the level being played (QuizSplashActivity.selectedLevel).
 */
public class QuizDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "quiz.db";
    private static final String ASSET = "quiz_questions.txt";
    private final Context context;
    private SQLiteDatabase database;

    public QuizDatabase(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order fixes the indexes getQuestions reads: 0 is _id, 2 the question, 3 to 6
        // the options and 7 the answer.
        db.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY, level INTEGER, question TEXT,"
                + " option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, answer INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void create() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // Any existing row means the import already ran, so later calls do not duplicate the
        // questions.
        if (DatabaseUtils.queryNumEntries(db, "questions") > 0)
            return;
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
        // One transaction makes the import all or nothing. A malformed line throws before
        // setTransactionSuccessful, endTransaction rolls every row back, and the next create()
        // finds an empty table and tries again.
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line of seven tab-separated fields beginning with 3 and ending with 2 gives
                // level 3 and right option 2; a line with fewer fields throws.
                String[] fields = line.split("\t");
                ContentValues values = new ContentValues();
                values.put("level", Integer.parseInt(fields[0]));
                values.put("question", fields[1]);
                values.put("option1", fields[2]);
                values.put("option2", fields[3]);
                values.put("option3", fields[4]);
                values.put("option4", fields[5]);
                values.put("answer", Integer.parseInt(fields[6]));
                db.insert("questions", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }

    public void open() {
        database = getReadableDatabase();
    }

    /**
     * Returns at most count questions of the selected level in _id order, so a level with fewer
     * rows gives a shorter list. It needs open() to have been called first.
     */
    public List<QuizItem> getQuestions(int count) {
        List<QuizItem> questions = new ArrayList<QuizItem>();
        Cursor cursor = database.query("questions", null, "level = ?",
                new String[] { String.valueOf(QuizSplashActivity.selectedLevel) }, null, null, "_id", String.valueOf(count));
        while (cursor.moveToNext()) {
            QuizItem item = new QuizItem();
            item.setId(cursor.getInt(0));
            item.setQuestion(cursor.getString(2));
            item.setOption1(cursor.getString(3));
            item.setOption2(cursor.getString(4));
            item.setOption3(cursor.getString(5));
            item.setOption4(cursor.getString(6));
            item.setAnswer(cursor.getInt(7));
            questions.add(item);
        }
        cursor.close();
        return questions;
    }
}
