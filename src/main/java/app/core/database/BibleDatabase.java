/*
 * Extends SQLiteOpenHelper: the first open creates every table and fills the verse table with one
 * empty-text row per verse from the per-book counts, and later opens skip that step. The public
 * methods are grouped by table and built on args for bound values and on rows and column, which
 * read a cursor into strings and close it. Several pairs return parallel results that line up only
 * through a shared ordering: getBookmarkCursors with getBookmarkDates, getNotesMap with
 * getNotesDetails, and getDailyReferences with getDailyVerseIds. Methods that return a Cursor
 * leave closing it to the caller, and the save methods return the message the screen shows.
 */
package app.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.soltanex.marathibible.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * The Bible database: the verse structure (no verse text) and the user's bookmarks, chapter
 * bookmarks, highlights, notes, verse-of-the-day history, daily verses and reminder time.
 * Verse rows are built from assets/verse_counts.txt when the database is created.
 */
public class BibleDatabase extends SQLiteOpenHelper {

    /**
     * The constructor checks for this file in the app's database directory to decide whether the
     * counts must be read.
     */
    private static final String DATABASE_NAME = "bible.db";
    /**
     * A higher value makes SQLiteOpenHelper call onUpgrade, which changes nothing, so existing
     * tables keep their current layout.
     */
    private static final int DATABASE_VERSION = 1;
    // One line per book (Genesis first): the verse count of each chapter, separated by spaces.
    private static final String VERSE_COUNTS_ASSET = "verse_counts.txt";
    private static final int BOOK_COUNT = 66;

    private static final String VERSES = "verses";
    private static final String BOOKMARKS = "bookmarks";
    private static final String CHAPTER_BOOKMARKS = "chapter_bookmarks";
    private static final String HIGHLIGHTS = "highlights";
    private static final String NOTES = "notes";
    private static final String VERSE_HISTORY = "verse_history";
    private static final String DAILY_VERSES = "daily_verses";
    private static final String REMINDER = "reminder";

    // Version is the verse number, TB the verse text, NKJ the plain text (both empty here).
    private static final String[] VERSE_COLUMNS = {"Book", "Chapter", "Version", "TB", "NKJ"};

    /**
     * The application context, so the helper holds no reference to a shorter-lived screen.
     */
    private final Context context;
    // Read in the constructor on first run and used by onCreate.
    private int[][] verseCounts;

    public BibleDatabase(Context context) throws IOException {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
        // First run: read the asset here, so a missing or broken file shows as IOException.
        if (!this.context.getDatabasePath(DATABASE_NAME).exists()) {
            verseCounts = readVerseCounts();
            // Opening at once runs onCreate while verseCounts is set; on later launches the file
            // exists, so neither the asset read nor this open happens here.
            getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key keeps each (book, chapter, verse number) unique; TB and NKJ start empty
        // because only the three numbers are inserted.
        db.execSQL("CREATE TABLE " + VERSES + " (Book INTEGER NOT NULL, Chapter INTEGER NOT NULL,"
                + " Version INTEGER NOT NULL, TB TEXT NOT NULL DEFAULT '', NKJ TEXT NOT NULL DEFAULT '',"
                + " PRIMARY KEY (Book, Chapter, Version))");
        // The UNIQUE constraint backs the duplicate check in saveBookmark; an insert that got past
        // that check would fail and return -1.
        db.execSQL("CREATE TABLE " + BOOKMARKS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Book INTEGER NOT NULL, Chapter INTEGER NOT NULL, Verse INTEGER NOT NULL,"
                + " Date TEXT NOT NULL, UNIQUE (Book, Chapter, Verse))");
        // One bookmark per chapter; insertChapter checks for an existing one through
        // getChapterBookmark before inserting.
        db.execSQL("CREATE TABLE " + CHAPTER_BOOKMARKS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Book INTEGER NOT NULL, Chapter INTEGER NOT NULL, Date TEXT NOT NULL,"
                + " UNIQUE (Book, Chapter))");
        // Colour is "#RRGGBB", "B" (bold) or "U" (underline); Text is the verse text as shown.
        db.execSQL("CREATE TABLE " + HIGHLIGHTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Book INTEGER NOT NULL, Chapter INTEGER NOT NULL, Text TEXT NOT NULL,"
                + " Colour TEXT NOT NULL)");
        // Title groups the notes (the date, or the title a backup brings back).
        db.execSQL("CREATE TABLE " + NOTES + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Title TEXT NOT NULL, Note TEXT NOT NULL)");
        // Has no unique key, so the same verse can be logged on several days, and
        // deleteVerseHistory removes every row equal on all three values.
        db.execSQL("CREATE TABLE " + VERSE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Date TEXT NOT NULL, Text TEXT NOT NULL, Reference TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + DAILY_VERSES + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Book INTEGER NOT NULL, chapter INTEGER NOT NULL, verse INTEGER NOT NULL)");
        // setReminderTime always writes id 1, so the table holds at most one row.
        db.execSQL("CREATE TABLE " + REMINDER + " (id INTEGER PRIMARY KEY, Time TEXT NOT NULL)");

        // Null when the constructor found the file already present, for instance if it disappeared
        // before the first open; onCreate cannot throw IOException, so the failure is rethrown as
        // SQLException.
        if (verseCounts == null) {
            try {
                verseCounts = readVerseCounts();
            } catch (IOException e) {
                throw new SQLException("cannot read " + VERSE_COUNTS_ASSET, e);
            }
        }
        // SQLiteOpenHelper runs onCreate inside one transaction, so all rows go in at once.
        SQLiteStatement insert = db.compileStatement(
                "INSERT INTO " + VERSES + " (Book, Chapter, Version) VALUES (?, ?, ?)");
        // Books are numbered from 1 in file order and chapters from 1 along each line. Example: if
        // book 5's line were "3 2", this inserts (5,1,1), (5,1,2), (5,1,3), (5,2,1) and (5,2,2); a
        // count of 0 adds no rows, so that chapter never appears in getChapters.
        for (int book = 1; book <= verseCounts.length; book++) {
            int[] chapters = verseCounts[book - 1];
            for (int chapter = 1; chapter <= chapters.length; chapter++) {
                for (int verse = 1; verse <= chapters[chapter - 1]; verse++) {
                    // One compiled statement is rebound for every verse, so the SQL is parsed once
                    // for all rows.
                    insert.bindLong(1, book);
                    insert.bindLong(2, chapter);
                    insert.bindLong(3, verse);
                    insert.executeInsert();
                }
            }
        }
        insert.close();
        // Cleared so the counts are not held for the life of the helper.
        verseCounts = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Example: the line "  12  7 " is trimmed and split on runs of whitespace into {12, 7}; blank
     * lines are skipped and do not count as books.
     */
    private int[][] readVerseCounts() throws IOException {
        List<int[]> books = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(VERSE_COUNTS_ASSET), StandardCharsets.US_ASCII));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                int[] counts = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    counts[i] = Integer.parseInt(parts[i]);
                }
                books.add(counts);
            }
        } catch (NumberFormatException e) {
            // A token that is not an integer becomes an IOException, so callers see one failure
            // type for a broken file.
            throw new IOException("bad number in " + VERSE_COUNTS_ASSET, e);
        } finally {
            reader.close();
        }
        // Exactly BOOK_COUNT non-blank lines are required; fewer or more fail the whole read.
        if (books.size() != BOOK_COUNT) {
            throw new IOException(VERSE_COUNTS_ASSET + " has " + books.size() + " books, not " + BOOK_COUNT);
        }
        return books.toArray(new int[0][]);
    }

    private static String today() {
        // Locale.US keeps the digits fixed whatever the device language; this text becomes a
        // note's title and a bookmark's date.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value goes through String.valueOf, so args(3, 16) gives {"3", "16"}; the
            // INTEGER affinity of the compared column turns the bound text back into a number, so
            // "3" matches 3.
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    // Rows as lists of strings, one list per row.
    private static ArrayList<ArrayList<String>> rows(Cursor cursor) {
        // Every column is read with getString, so numbers come back as text such as "16" and SQL
        // nulls as null; the cursor is closed even if reading throws.
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static ArrayList<String> column(Cursor cursor) {
        ArrayList<String> values = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Only the first column of each row is kept, and the cursor is closed here.
                values.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return values;
    }

    // ---- verses ----

    /** Verses of a chapter (verse -1) or one verse; the cursor is already on its first row. */
    public Cursor getVerseCursor(int book, int chapter, int verse) {
        Cursor cursor;
        // Any value other than -1 is taken as a verse number; an unknown verse gives an empty
        // cursor.
        if (verse == -1) {
            cursor = getReadableDatabase().query(VERSES, VERSE_COLUMNS, "Book = ? AND Chapter = ?",
                    args(book, chapter), null, null, "Version");
        } else {
            cursor = getReadableDatabase().query(VERSES, VERSE_COLUMNS,
                    "Book = ? AND Chapter = ? AND Version = ?", args(book, chapter, verse), null, null, null);
        }
        // On an empty result moveToFirst returns false and the cursor holds no row, so callers
        // check getCount; they also own closing it.
        cursor.moveToFirst();
        return cursor;
    }

    /** One row (column Chapter) per chapter of the book. */
    public Cursor getChapterCursor(int book) {
        // distinct is true, so each chapter appears once despite having one row per verse;
        // ordering on the INTEGER column gives 1, 2, ..., 10 rather than text order.
        return getReadableDatabase().query(true, VERSES, new String[]{"Chapter"}, "Book = ?",
                args(book), null, null, "Chapter", null);
    }

    /** The chapter numbers of the book, "1", "2", ... */
    public ArrayList<String> getChapters(int book) {
        return column(getChapterCursor(book));
    }

    private boolean verseExists(int book, int chapter, int verse) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), VERSES,
                "Book = ? AND Chapter = ? AND Version = ?", args(book, chapter, verse)) > 0;
    }

    /**
     * Verses whose NKJ text contains the query, in book 1-66 or all books (book 0). Field-major:
     * get(0) book names, (1) chapters, (2) verses, (3) texts, (4) book numbers; empty when none.
     */
    public ArrayList<ArrayList<String>> searchInBook(String query, int book) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return result;
        }
        // Example: " love " becomes "%love%", so any NKJ text containing it matches; a % or _ in
        // the query acts as a LIKE wildcard too.
        String like = "%" + query.trim() + "%";
        Cursor cursor;
        // A book of 0 or below searches every book.
        if (book > 0) {
            cursor = getReadableDatabase().query(VERSES, VERSE_COLUMNS, "NKJ LIKE ? AND Book = ?",
                    args(like, book), null, null, "Chapter, Version");
        } else {
            cursor = getReadableDatabase().query(VERSES, VERSE_COLUMNS, "NKJ LIKE ?",
                    args(like), null, null, "Book, Chapter, Version");
        }
        try {
            // With no matches the outer list comes back without its five inner lists, so callers
            // check its size before calling get(0).
            if (cursor.getCount() == 0) {
                return result;
            }
            // The array is indexed by book number minus 1, so it needs the 66 names in book order.
            String[] bookNames = context.getResources().getStringArray(R.array.Book);
            for (int i = 0; i < 5; i++) {
                result.add(new ArrayList<String>());
            }
            while (cursor.moveToNext()) {
                // Cursor columns follow VERSE_COLUMNS: 0 Book, 1 Chapter, 2 Version, 4 NKJ; TB at
                // 3 is skipped.
                int bookNumber = cursor.getInt(0);
                result.get(0).add(bookNames[bookNumber - 1]);
                result.get(1).add(cursor.getString(1));
                result.get(2).add(cursor.getString(2));
                result.get(3).add(cursor.getString(4));
                result.get(4).add(String.valueOf(bookNumber));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---- verse bookmarks ----

    /** Bookmarks a verse; returns the message to show ("Added to Bookmark" on success). */
    public String saveBookmark(int book, int chapter, int verse) {
        // Existence is checked before duplication, so an unknown verse gets its own message.
        if (!verseExists(book, chapter, verse)) {
            return "Verse not found";
        }
        SQLiteDatabase db = getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, BOOKMARKS, "Book = ? AND Chapter = ? AND Verse = ?",
                args(book, chapter, verse)) > 0) {
            return "Already in Bookmark";
        }
        ContentValues values = new ContentValues();
        values.put("Book", book);
        values.put("Chapter", chapter);
        values.put("Verse", verse);
        // Stored as today's day-month-year text, which getBookmarkDates later returns.
        values.put("Date", today());
        return db.insert(BOOKMARKS, null, values) == -1 ? "Bookmark not saved" : "Added to Bookmark";
    }

    /** One cursor (verse columns) per bookmarked verse, newest first; same order as getBookmarkDates. */
    public List<Cursor> getBookmarkCursors() {
        SQLiteDatabase db = getReadableDatabase();
        List<Cursor> cursors = new ArrayList<>();
        // Newest first by id; each bookmark then costs one query on the verse table.
        Cursor bookmarks = db.query(BOOKMARKS, new String[]{"Book", "Chapter", "Verse"},
                null, null, null, null, "id DESC");
        try {
            while (bookmarks.moveToNext()) {
                // A bookmark whose verse row is missing still yields an empty cursor, which keeps
                // the list aligned with getBookmarkDates; every cursor is returned unmoved and
                // open for the caller to close.
                cursors.add(db.query(VERSES, VERSE_COLUMNS, "Book = ? AND Chapter = ? AND Version = ?",
                        args(bookmarks.getInt(0), bookmarks.getInt(1), bookmarks.getInt(2)),
                        null, null, null));
            }
        } finally {
            bookmarks.close();
        }
        return cursors;
    }

    /** Column Date of each verse bookmark, newest first. */
    public Cursor getBookmarkDates() {
        return getReadableDatabase().query(BOOKMARKS, new String[]{"Date"}, null, null, null, null, "id DESC");
    }

    /** Removes a verse bookmark; returns the message to show, or "" when there was none. */
    public String deleteBookmarkMessage(int book, int chapter, int verse) {
        int deleted = getWritableDatabase().delete(BOOKMARKS, "Book = ? AND Chapter = ? AND Verse = ?",
                args(book, chapter, verse));
        // The empty string lets callers show nothing when the verse was not bookmarked.
        return deleted > 0 ? "Removed from Bookmark" : "";
    }

    // ---- chapter bookmarks ----

    /** Bookmarks a chapter; returns the message to show ("Added to Bookmark" on success). */
    public String insertChapter(int book, int chapter) {
        SQLiteDatabase db = getWritableDatabase();
        // A chapter counts as existing when it has at least one verse row.
        if (DatabaseUtils.queryNumEntries(db, VERSES, "Book = ? AND Chapter = ?", args(book, chapter)) == 0) {
            return "Chapter not found";
        }
        if (getChapterBookmark(book, chapter) != null) {
            return "Already in Bookmark";
        }
        ContentValues values = new ContentValues();
        values.put("Book", book);
        values.put("Chapter", chapter);
        values.put("Date", today());
        return db.insert(CHAPTER_BOOKMARKS, null, values) == -1 ? "Bookmark not saved" : "Added to Bookmark";
    }

    /** Chapter bookmarks as rows [book, chapter, date], newest first. */
    public ArrayList<ArrayList<String>> getBookmarkRows() {
        return rows(getReadableDatabase().query(CHAPTER_BOOKMARKS, new String[]{"Book", "Chapter", "Date"},
                null, null, null, null, "id DESC"));
    }

    /** The date the chapter was bookmarked, or null when it is not bookmarked. */
    public String getChapterBookmark(int book, int chapter) {
        Cursor cursor = getReadableDatabase().query(CHAPTER_BOOKMARKS, new String[]{"Date"},
                "Book = ? AND Chapter = ?", args(book, chapter), null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Removes a chapter bookmark. */
    public void deleteBookmark(String book, String chapter) {
        // Takes text values; args passes them through unchanged, and column affinity still matches
        // "3" against 3.
        getWritableDatabase().delete(CHAPTER_BOOKMARKS, "Book = ? AND Chapter = ?", args(book, chapter));
    }

    /** Chapter bookmarks for backup: "book~chapter^book~chapter". */
    public String getChapterBackupData() {
        StringBuilder data = new StringBuilder();
        // Ascending id puts the oldest first; example: rows (1, 3) then (43, 3) give "1~3^43~3",
        // and an empty table gives "".
        for (ArrayList<String> row : rows(getReadableDatabase().query(CHAPTER_BOOKMARKS,
                new String[]{"Book", "Chapter"}, null, null, null, null, "id"))) {
            if (data.length() > 0) {
                data.append('^');
            }
            data.append(row.get(0)).append('~').append(row.get(1));
        }
        return data.toString();
    }

    // ---- highlights ----

    /**
     * Highlights a verse text of the chapter with a colour, "B" or "U"; a new colour replaces the
     * old one. Returns the message to show ("Highlighted the Verse" on success).
     */
    public String saveHighlight(String book, String chapter, String text, String colour) {
        // Null or empty text is refused before any database work.
        if (text == null || text.isEmpty()) {
            return "Select the verse";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // "B" and "U" are separate layers: saving one removes only the same mark, while a
            // colour replaces only another colour. Example: a text marked "#FF0000" and "B" that
            // is saved with "#00FF00" keeps its bold row and loses the red one.
            if ("B".equals(colour) || "U".equals(colour)) {
                db.delete(HIGHLIGHTS, "Book = ? AND Chapter = ? AND Text = ? AND Colour = ?",
                        args(book, chapter, text, colour));
            } else {
                db.delete(HIGHLIGHTS, "Book = ? AND Chapter = ? AND Text = ? AND Colour NOT IN ('B', 'U')",
                        args(book, chapter, text));
            }
            ContentValues values = new ContentValues();
            values.put("Book", book);
            values.put("Chapter", chapter);
            values.put("Text", text);
            values.put("Colour", colour);
            // On a failed insert the transaction is never marked successful, so the delete above
            // is rolled back and the old highlight stays; a null colour ends this way because
            // Colour is NOT NULL.
            if (db.insert(HIGHLIGHTS, null, values) == -1) {
                return "Verse not Highlighted";
            }
            db.setTransactionSuccessful();
            return "Highlighted the Verse";
        } finally {
            // Ends the transaction on every path, committing only when setTransactionSuccessful
            // ran.
            db.endTransaction();
        }
    }

    /** Highlights as rows [text, colour], newest first. */
    public ArrayList<ArrayList<String>> getHighlightRows() {
        return rows(getReadableDatabase().query(HIGHLIGHTS, new String[]{"Text", "Colour"},
                null, null, null, null, "id DESC"));
    }

    /**
     * Highlighted verses as "book~chapter~verse". The verse is the number the text starts with
     * ("16  text"), or -1 (the whole chapter) when it starts with none.
     */
    public ArrayList<String> getMarkedVerseRefs() {
        // The set drops repeats, such as one verse with both a colour and a bold mark, and keeps
        // first-seen order, oldest first.
        LinkedHashSet<String> refs = new LinkedHashSet<>();
        for (ArrayList<String> row : rows(getReadableDatabase().query(HIGHLIGHTS,
                new String[]{"Book", "Chapter", "Text"}, null, null, null, null, "id"))) {
            String text = row.get(2).trim();
            int end = 0;
            // At most three leading digits are read. Example: "16  text" in book 2, chapter 4
            // gives "2~4~16", while text that starts with a letter gives "2~4~-1".
            while (end < text.length() && end < 3 && Character.isDigit(text.charAt(end))) {
                end++;
            }
            String verse = end > 0 ? text.substring(0, end) : "-1";
            refs.add(row.get(0) + "~" + row.get(1) + "~" + verse);
        }
        return new ArrayList<>(refs);
    }

    /** "book~chapter" of the newest highlight with this text, or null. */
    public String findVerseReference(String text) {
        // Exact text match; ordering by id descending with a limit of 1 picks the newest row when
        // the same text was highlighted more than once.
        Cursor cursor = getReadableDatabase().query(HIGHLIGHTS, new String[]{"Book", "Chapter"},
                "Text = ?", args(text), null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) + "~" + cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    /** Removes every highlight with this text. */
    public void deleteHighlight(String text) {
        // Matches on the text alone, so the colour, bold and underline rows for that text go
        // together, in any chapter where the same text is stored.
        getWritableDatabase().delete(HIGHLIGHTS, "Text = ?", args(text));
    }

    // ---- notes ----

    /** Adds a note under today's date; returns its id, or -1. */
    public long insertNote(String note) {
        // Notes written on the same day share today's title and so fall into one group.
        return insertNote(today(), note);
    }

    /** Adds a note under the given title (a backup's group key); returns its id, or -1. */
    public long insertNote(String title, String note) {
        ContentValues values = new ContentValues();
        values.put("Title", title);
        values.put("Note", note);
        // Returns the new row id, or -1 when the insert fails, for example with a null title or
        // note against the NOT NULL columns.
        return getWritableDatabase().insert(NOTES, null, values);
    }

    /** The id of the note with this text and title, or -1. */
    public int getNoteId(String note, String title) {
        Cursor cursor = getReadableDatabase().query(NOTES, new String[]{"id"}, "Note = ? AND Title = ?",
                args(note, title), null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    // Title -> the given column of its notes; newest title first, newest note first.
    private HashMap<String, List<String>> groupNotes(String column) {
        // The LinkedHashMap keeps insertion order, which is why the newest title comes first even
        // though the declared type is HashMap. Example: ids 1 (A, "x"), 2 (B, "y"), 3 (A, "z")
        // give {A: [z, x], B: [y]}.
        LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().query(NOTES, new String[]{"Title", column},
                null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                List<String> group = groups.get(cursor.getString(0));
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(cursor.getString(0), group);
                }
                group.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    /** Title -> note texts. */
    public HashMap<String, List<String>> getNotesMap() {
        return groupNotes("Note");
    }

    /** Title -> note ids, in the same order as getNotesMap. */
    public HashMap<String, List<String>> getNotesDetails() {
        // Ids come back as text such as "3", because groupNotes reads every value with getString.
        return groupNotes("id");
    }

    /** The text of the note with this id, or null. */
    public String getNoteAt(int id) {
        Cursor cursor = getReadableDatabase().query(NOTES, new String[]{"Note"}, "id = ?",
                args(id), null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Replaces the text of the notes whose text is oldText. */
    public void updateNoteText(String newText, String oldText) {
        ContentValues values = new ContentValues();
        values.put("Note", newText);
        // Matches by text, so every note whose text is exactly oldText changes, whatever its
        // title.
        getWritableDatabase().update(NOTES, values, "Note = ?", args(oldText));
    }

    /** Deletes a note; returns the number of rows deleted, or -1 when there was none. */
    public long deleteNote(int id) {
        int deleted = getWritableDatabase().delete(NOTES, "id = ?", args(id));
        // Example: deleting an existing id returns 1; an unknown id returns -1 rather than 0.
        return deleted > 0 ? deleted : -1;
    }

    /** Notes for backup: "title~note^title~note". */
    public String getNotesBackupData() {
        // Oldest first by id; example: notes (T, "a") then (T, "b") give "T~a^T~b", and an empty
        // table gives "".
        StringBuilder data = new StringBuilder();
        for (ArrayList<String> row : rows(getReadableDatabase().query(NOTES, new String[]{"Title", "Note"},
                null, null, null, null, "id"))) {
            if (data.length() > 0) {
                data.append('^');
            }
            data.append(row.get(0)).append('~').append(row.get(1));
        }
        return data.toString();
    }

    // ---- verse of the day history ----

    /** History rows [date, text, reference], newest first. */
    public ArrayList<ArrayList<String>> getVerseHistory() {
        return rows(getReadableDatabase().query(VERSE_HISTORY, new String[]{"Date", "Text", "Reference"},
                null, null, null, null, "id DESC"));
    }

    /** Adds a verse of the day (its text and reference), dated today. */
    public void insertVerseHistory(String text, String reference) {
        ContentValues values = new ContentValues();
        // Dated with today(), so the history shows the day the verse was stored.
        values.put("Date", today());
        values.put("Text", text);
        values.put("Reference", reference);
        getWritableDatabase().insert(VERSE_HISTORY, null, values);
    }

    /** Removes the history row with this date, text and reference. */
    public void deleteVerseHistory(String date, String text, String reference) {
        getWritableDatabase().delete(VERSE_HISTORY, "Date = ? AND Text = ? AND Reference = ?",
                args(date, text, reference));
    }

    // ---- daily verses ----

    /** Adds a daily verse; an earlier entry of the same verse is moved to the end. */
    public void insertDailyVerse(int book, int chapter, int verse) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting before inserting moves a repeated verse to the end: with rows id 1 (1,1,1)
            // and id 2 (2,2,2), adding (1,1,1) deletes id 1 and inserts id 3, because
            // AUTOINCREMENT never reuses 1, so the order becomes (2,2,2) then (1,1,1).
            db.delete(DAILY_VERSES, "Book = ? AND chapter = ? AND verse = ?", args(book, chapter, verse));
            ContentValues values = new ContentValues();
            values.put("Book", book);
            values.put("chapter", chapter);
            values.put("verse", verse);
            db.insert(DAILY_VERSES, null, values);
            // The delete and the insert commit together; if anything throws first, endTransaction
            // in finally rolls both back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Daily verses as rows [book, chapter, verse], oldest first. */
    public ArrayList<ArrayList<String>> getDailyReferences() {
        // Ascending id puts the oldest first, and getDailyVerseIds uses the same ordering, so
        // positions line up.
        return rows(getReadableDatabase().query(DAILY_VERSES, new String[]{"Book", "chapter", "verse"},
                null, null, null, null, "id"));
    }

    /** Daily verse ids, in the same order as getDailyReferences. */
    public List<String> getDailyVerseIds() {
        return column(getReadableDatabase().query(DAILY_VERSES, new String[]{"id"},
                null, null, null, null, "id"));
    }

    /** Columns Book, chapter, verse of the daily verse with this id. */
    public Cursor getDailyVerseCursor(int id) {
        // The cursor is returned unmoved and open; the caller moves to its single row and closes
        // it.
        return getReadableDatabase().query(DAILY_VERSES, new String[]{"Book", "chapter", "verse"},
                "id = ?", args(id), null, null, null);
    }

    /** Removes the daily verse with this id. */
    public void deleteDailyVerse(int id) {
        getWritableDatabase().delete(DAILY_VERSES, "id = ?", args(id));
    }

    // ---- reminder ----

    /** Stores the daily reminder time ("HH:mm"), replacing the previous one. */
    public void setReminderTime(String time) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("Time", time);
        // The fixed id 1 with CONFLICT_REPLACE overwrites the earlier row instead of adding a
        // second one.
        getWritableDatabase().insertWithOnConflict(REMINDER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored daily reminder time ("HH:mm"), or null when none was set. */
    public String getReminderTime() {
        ArrayList<String> times = column(getReadableDatabase().query(REMINDER, new String[]{"Time"},
                "id = ?", args(1), null, null, null));
        // An empty table means no reminder was set and gives null.
        return times.isEmpty() ? null : times.get(0);
    }
}
