package com.velmevex.sudoku.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmevex.sudoku.data.Puzzle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The puzzles that the app ships, one line each in res/raw/stock: difficulty (1 Easy to 4
 * Expert), 81 givens and 81 solution digits. All of them have givens symmetric about the centre.
 */
public class StockTable {

    static final String TABLE = "stock";
    static final String COLUMN_DIFFICULTY = "difficulty";
    static final String COLUMN_GIVENS = "givens";
    static final String COLUMN_SOLUTION = "solution";

    private static StockTable sInstance;

    private SQLiteOpenHelper mHelper;

    private StockTable(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public static void init(SQLiteOpenHelper helper) {
        sInstance = new StockTable(helper);
    }

    public static StockTable getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("error: must call init() first");
        }
        return sInstance;
    }

    static void onCreate(SQLiteDatabase db, InputStream stock) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DIFFICULTY + " INTEGER, " + COLUMN_GIVENS + " TEXT, "
                + COLUMN_SOLUTION + " TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stock, "US-ASCII"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                ContentValues values = new ContentValues();
                values.put(COLUMN_DIFFICULTY, Integer.parseInt(fields[0]));
                values.put(COLUMN_GIVENS, fields[1]);
                values.put(COLUMN_SOLUTION, fields[2]);
                db.insert(TABLE, null, values);
            }
        } catch (IOException e) {
            throw new IllegalStateException("error: cannot read the stock puzzles", e);
        }
    }

    /**
     * A random stock puzzle of the given difficulty, with its givens and solution set, or null
     * when there is none. Every shipped puzzle is symmetric, so each one serves either flag.
     */
    public Puzzle getRandomPuzzle(int difficulty, boolean symmetry) {
        Cursor c = mHelper.getReadableDatabase().query(TABLE,
                new String[] {COLUMN_GIVENS, COLUMN_SOLUTION}, COLUMN_DIFFICULTY + " = ?",
                new String[] {String.valueOf(difficulty)}, null, null, "RANDOM()", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new Puzzle(-1, difficulty, 0, 0, SudokuTable.toDigits(c.getString(0)),
                    SudokuTable.toDigits(c.getString(1)));
        } finally {
            c.close();
        }
    }
}
