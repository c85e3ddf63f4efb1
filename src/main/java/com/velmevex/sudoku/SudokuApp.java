package com.velmevex.sudoku;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velmevex.sudoku.database.StockTable;
import com.velmevex.sudoku.database.SudokuDatabase;
import com.velmevex.sudoku.database.SudokuTable;
import com.velmevex.sudoku.theme.AppTheme;
import com.velmevex.sudoku.ui.PuzzleActivity;

/**
 * Sets up the theme and the puzzle tables before any activity starts, so each screen finds them
 * through getInstance() whichever one is opened first.
 */
public class SudokuApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppTheme.init(this);
        SudokuDatabase database = new SudokuDatabase(this);
        SudokuTable.init(database);
        StockTable.init(database);
    }

    public static void startPuzzleActivity(Context context, long id) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        intent.putExtra(PuzzleActivity.EXTRA_ID, id);
        context.startActivity(intent);
    }
}
