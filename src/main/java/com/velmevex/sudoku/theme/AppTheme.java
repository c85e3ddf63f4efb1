/*
 * Applies colors kept in the ThemePreferences singleton to an activity's theme, action bar and
 * status bar, and to single views. init() must run before getInstance(), which throws
 * IllegalStateException otherwise. init() sets up ThemePreferences first because the constructor
 * fetches its instance. The color getters read the preferences on every call, so a saved change
 * shows up on the next apply, and the themeChanged flag is only stored here for callers to set and
 * read.
 */
package com.velmevex.sudoku.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velmevex.sudoku.R;

public class AppTheme {

    private static final String PREFERENCES_NAME = "theme_prefs";

    private static AppTheme sInstance;

    private ThemePreferences mPrefs;

    private boolean mThemeChanged;

    public static AppTheme getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("error: must call init() first");
        }
        return sInstance;
    }

    /**
     * Only the first call does any work; later calls keep the existing instance, whatever context
     * they pass.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            ThemePreferences.init(context);
            sInstance = new AppTheme(context.getApplicationContext());
        }
    }

    private AppTheme(Context context) {
        mPrefs = ThemePreferences.getInstance();
    }


    public void applyTheme(AppCompatActivity activity) {
        int theme = mPrefs.getThemeResourceId();
        // A resource id of 0 leaves the activity's current theme in place, but the colors below
        // are still applied.
        if (theme != 0) {
            activity.setTheme(theme);
        }
        int color = getColorPrimary();
        ColorDrawable colorDrawable = new ColorDrawable(color);
        activity.getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // The status bar color can only be set from API 21 on, and it also needs the flag that
        // lets the window draw system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }


    public void applyTheme(AppCompatActivity activity, boolean reload) {
        applyTheme(activity);
        // Finishing and restarting with the same intent rebuilds the activity under the current
        // preferences; the custom animations replace the default transition.
        if (reload) {
            Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.nothing);
        }
    }

    public void applyPrimaryBackground(View view) {
        int color = getColorPrimary();
        ColorDrawable colorDrawable = new ColorDrawable(color);
        view.setBackgroundDrawable(colorDrawable);
    }

    public int getColorPrimary() {
        return mPrefs.getColorPrimary();
    }

    public int getColorPrimaryDark() {
        return mPrefs.getColorPrimaryDark();
    }

    public int getColorPrimaryLight() {
        return mPrefs.getColorPrimaryLight();
    }

    public int getColorAccent() {
        return mPrefs.getColorAccent();
    }

    public boolean themeChanged() {
        return mThemeChanged;
    }

    public void setThemeChanged(boolean changed) {
        mThemeChanged = changed;
    }

}
