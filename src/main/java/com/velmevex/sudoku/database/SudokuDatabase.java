package com.velmevex.sudoku.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmevex.sudoku.R;

/**
 * The one database of the app: the started puzzles (SudokuTable) and the shipped stock
 * (StockTable), which is loaded from res/raw/stock when the database is created.
 */
public class SudokuDatabase extends SQLiteOpenHelper {

    private static final String NAME = "sudoku.db";
    private static final int VERSION = 1;

    private Context mContext;

    public SudokuDatabase(Context context) {
        super(context.getApplicationContext(), NAME, null, VERSION);
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SudokuTable.onCreate(db);
        StockTable.onCreate(db, mContext.getResources().openRawResource(R.raw.stock));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
