package com.velmevex.sudoku;

import android.util.Log;

/**
 * Debug lines of the whole app, under one tag.
 */
public class LogTag {

    private static final String TAG = "Sudoku";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
