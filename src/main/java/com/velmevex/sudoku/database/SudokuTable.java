/*
 * Stores each started puzzle as one row of an SQLite table reached through a shared helper, and
 * turns rows back into Puzzle objects. init() must run before getInstance(), and every method
 * opens the helper's database on demand. Inserts write the fixed parts (difficulty, givens,
 * solution) once, while savePuzzle and the pin calls rewrite columns of one row matched by id.
 * Queries select on the solved flag, sort by newest id, and come back either as a cursor or as a
 * list whose cursor is already closed.
 */
package com.velmevex.sudoku.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmevex.sudoku.data.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzles that were started. Values, givens and solution are kept as 81-digit strings and the
 * candidates in Puzzle's "12,,5,..." form. A puzzle is recent until it is solved.
 */
public class SudokuTable {

    static final String TABLE = "sudoku";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_DIFFICULTY = "difficulty";
    static final String COLUMN_START_TIME = "start_time";
    static final String COLUMN_ELAPSED_TIME = "elapsed_time";
    static final String COLUMN_GIVENS = "givens";
    static final String COLUMN_ENTERED = "entered";
    static final String COLUMN_SOLUTION = "solution";
    static final String COLUMN_CANDIDATES = "candidates";
    static final String COLUMN_PINNED = "pinned";
    static final String COLUMN_SOLVED = "solved";

    /**
     * Solved defaults to 0 in the schema, so a freshly inserted puzzle counts as recent without
     * setting it.
     */
    private static final String RECENT = COLUMN_SOLVED + " = 0";
    private static final String SOLVED = COLUMN_SOLVED + " = 1";
    private static final String BY_ID = COLUMN_ID + " = ?";
    /**
     * AUTOINCREMENT ids only grow, so descending id order puts the most recently inserted puzzle
     * first.
     */
    private static final String NEWEST_FIRST = COLUMN_ID + " DESC";

    private static SudokuTable sInstance;

    private SQLiteOpenHelper mHelper;

    private SudokuTable(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public static void init(SQLiteOpenHelper helper) {
        sInstance = new SudokuTable(helper);
    }

    public static SudokuTable getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("error: must call init() first");
        }
        return sInstance;
    }

    static void onCreate(SQLiteDatabase db) {
        // Called from SudokuDatabase.onCreate on the first open; pinned and solved default to 0.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DIFFICULTY + " INTEGER, " + COLUMN_START_TIME + " INTEGER, "
                + COLUMN_ELAPSED_TIME + " INTEGER, " + COLUMN_GIVENS + " TEXT, "
                + COLUMN_ENTERED + " TEXT, " + COLUMN_SOLUTION + " TEXT, "
                + COLUMN_CANDIDATES + " TEXT, " + COLUMN_PINNED + " INTEGER DEFAULT 0, "
                + COLUMN_SOLVED + " INTEGER DEFAULT 0)");
    }

    public long insertPuzzle(Puzzle puzzle) {
        // Starts from the progress columns so the new row already holds times, entries, candidates
        // and pin; only the unchanging columns are added here.
        ContentValues values = progressValues(puzzle);
        values.put(COLUMN_DIFFICULTY, puzzle.getDifficulty());
        values.put(COLUMN_GIVENS, puzzle.getGivenString());
        values.put(COLUMN_SOLUTION, puzzle.getSolutionString());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return mHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Stores what play changes: entered values, candidates, times and pin. Solved stays as it is.
     */
    public void savePuzzle(Puzzle puzzle) {
        // Matches on the puzzle's own id, so a puzzle built by StockTable with id -1 and never
        // inserted updates no row.
        update(progressValues(puzzle), puzzle.getId());
    }

    private static ContentValues progressValues(Puzzle puzzle) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_START_TIME, puzzle.getStartTime());
        values.put(COLUMN_ELAPSED_TIME, puzzle.getElapsedTime());
        values.put(COLUMN_ENTERED, puzzle.getInputString());
        values.put(COLUMN_CANDIDATES, puzzle.getCandidatesString());
        values.put(COLUMN_PINNED, puzzle.isPinned() ? 1 : 0);
        return values;
    }

    public Puzzle getPuzzle(long id) {
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null, BY_ID,
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            return c.moveToFirst() ? cursorToPuzzle(c) : null;
        } finally {
            c.close();
        }
    }

    public void setSolved(long id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SOLVED, 1);
        update(values, id);
    }

    public int getRecentsCount() {
        // queryNumEntries counts the rows matching the where clause; its long result is narrowed
        // to int.
        return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE, RECENT);
    }

    public int getSolvedCount() {
        return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE, SOLVED);
    }

    /**
     * The unsolved puzzles, newest first.
     */
    public Cursor getAllRecentsCursor() {
        // The caller owns this cursor and must close it; only the list methods close their
        // cursors.
        return query(RECENT);
    }

    public List<Puzzle> getAllRecentPuzzles() {
        return toList(query(RECENT));
    }

    public List<Puzzle> getSolvedPuzzles() {
        return toList(query(SOLVED));
    }

    public void pin(long id) {
        update(pinned(true), id);
    }

    public void unpin(long id) {
        update(pinned(false), id);
    }

    public void pinAll() {
        // A null where clause updates every row, solved ones included.
        mHelper.getWritableDatabase().update(TABLE, pinned(true), null, null);
    }

    public void unpinAll() {
        mHelper.getWritableDatabase().update(TABLE, pinned(false), null, null);
    }

    public void delete(long id) {
        mHelper.getWritableDatabase().delete(TABLE, BY_ID, new String[] {String.valueOf(id)});
    }

    public void deleteAllUnpinnedUnsolved() {
        // Removes unsolved rows that are not pinned, leaving pinned recents and every solved
        // puzzle.
        mHelper.getWritableDatabase().delete(TABLE, COLUMN_PINNED + " = 0 AND " + RECENT, null);
    }

    public void deleteAllUnpinnedSolved() {
        // Same filter for solved rows, with the pinned value passed as a bound argument instead of
        // inline.
        mHelper.getWritableDatabase().delete(TABLE, COLUMN_PINNED + " = ? AND " + SOLVED,
                new String[] {"0"});
    }

    public static Puzzle cursorToPuzzle(Cursor c) {
        // Looks columns up by name, so any cursor that selects all columns works whatever their
        // order; getColumnIndexOrThrow throws if one is missing.
        return new Puzzle(
                c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)),
                c.getInt(c.getColumnIndexOrThrow(COLUMN_DIFFICULTY)),
                c.getLong(c.getColumnIndexOrThrow(COLUMN_START_TIME)),
                c.getLong(c.getColumnIndexOrThrow(COLUMN_ELAPSED_TIME)),
                toDigits(c.getString(c.getColumnIndexOrThrow(COLUMN_GIVENS))),
                toDigits(c.getString(c.getColumnIndexOrThrow(COLUMN_ENTERED))),
                toDigits(c.getString(c.getColumnIndexOrThrow(COLUMN_SOLUTION))),
                toCandidates(c.getString(c.getColumnIndexOrThrow(COLUMN_CANDIDATES))),
                c.getInt(c.getColumnIndexOrThrow(COLUMN_PINNED)) != 0);
    }

    static int[] toDigits(String digits) {
        int[] values = new int[digits.length()];
        for (int i = 0; i < values.length; i++) {
            // Subtracting '0' turns each character into its digit, e.g. "506" gives {5, 0, 6}; the
            // array is as long as the string.
            values[i] = digits.charAt(i) - '0';
        }
        return values;
    }

    /**
     * Reads Puzzle.getCandidatesString: 81 comma-separated fields of run-together digits.
     */
    private static int[][] toCandidates(String candidates) {
        // A negative limit keeps trailing empty fields, so "12,,5," yields four fields, {1,2}, {},
        // {5}, {}, and the last cell still gets an empty array.
        String[] fields = candidates.split(",", -1);
        int[][] cand = new int[fields.length][];
        for (int i = 0; i < fields.length; i++) {
            cand[i] = toDigits(fields[i]);
        }
        return cand;
    }

    private Cursor query(String selection) {
        return mHelper.getReadableDatabase().query(TABLE, null, selection, null, null, null,
                NEWEST_FIRST);
    }

    private static List<Puzzle> toList(Cursor c) {
        List<Puzzle> puzzles = new ArrayList<>();
        // The finally closes the cursor even when a row fails to convert.
        try {
            while (c.moveToNext()) {
                puzzles.add(cursorToPuzzle(c));
            }
        } finally {
            c.close();
        }
        return puzzles;
    }

    private void update(ContentValues values, long id) {
        mHelper.getWritableDatabase().update(TABLE, values, BY_ID, new String[] {String.valueOf(id)});
    }

    private static ContentValues pinned(boolean pinned) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PINNED, pinned ? 1 : 0);
        return values;
    }
}
