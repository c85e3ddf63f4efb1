/*
 * Stores and reads the app's color choices in a private SharedPreferences file, behind a
 * process-wide instance that init() creates once and getInstance() returns. Each setter writes the
 * color int together with the palette name and shade strings looked up from it. The getters fall
 * back to shades of the default color when a key is absent. getThemeResourceId() joins the stored
 * accent name and shade into a style name and resolves it through the app's resources, so it
 * relies on setColorAccent() having stored those strings.
 */
package com.velmevex.sudoku.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmevex.sudoku.LogTag;

public class ThemePreferences {

    private static final String PREFERENCES_NAME = "theme_prefs";

    // Primary
    public static final String PREF_COLOR_PRIMARY = "color_primary";
    public static final String PREF_COLOR_PRIMARY_NAME = "color_primary_name";
    public static final String PREF_COLOR_PRIMARY_SHADE = "color_primary_shade";

    // Primary Dark
    public static final String PREF_COLOR_PRIMARY_DARK = "color_primary_dark";
    public static final String PREF_COLOR_PRIMARY_LIGHT = "color_primary_light";

    // Accents
    public static final String PREF_COLOR_ACCENT = "color_accent";
    public static final String PREF_COLOR_ACCENT_NAME = "color_accent_name";
    public static final String PREF_COLOR_ACCENT_SHADE = "color_accent_shade";

    // Other
    public static final String PREF_COLOR_CONTROL_NORMAL = "color_control_normal";

    // Constants
    private static final int COLOR_SHADE_PRIMARY = 500;
    private static final int COLOR_SHADE_PRIMARY_LIGHT = 300;
    private static final int COLOR_SHADE_PRIMARY_DARK = 600;
    private static final int DEFAULT_ACCENT_SHADE = 300;

    private static final String DEFAULT_COLOR_NAME = "green";

    /**
     * Set only by init(); until then getInstance() throws IllegalStateException.
     */
    private static ThemePreferences sInstance;
    private SharedPreferences mPrefs;

    private Context mContext;

    public ThemePreferences(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static ThemePreferences getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("error: must call init() first");
        }
        return sInstance;
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, are
     * ignored. The application context is stored rather than the passed one, so the static
     * instance never holds an activity.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new ThemePreferences(context.getApplicationContext());
        }
    }

    public int getColorPrimary() {
        return getInt(PREF_COLOR_PRIMARY, getDefaultColorPrimary());
    }

    /**
     * The int is always stored, but the name and shade strings are written only when
     * MaterialColorPalette returns non-null for them, so otherwise the earlier strings, or none,
     * stay in place. apply() updates the in-memory values at once and writes to disk in the
     * background.
     */
    public synchronized void setColorPrimary(int color) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREF_COLOR_PRIMARY, color);
        String name = MaterialColorPalette.getColorBaseName(color);
        if (name != null) {
            editor.putString(PREF_COLOR_PRIMARY_NAME, name);
        }
        String shade = MaterialColorPalette.getColorShade(color);
        if (shade != null) {
            editor.putString(PREF_COLOR_PRIMARY_SHADE, shade);
        }
        editor.apply();
    }

    /**
     * Same write pattern as setColorPrimary(), but on the accent keys; these strings are what
     * getThemeResourceId() reads.
     */
    public synchronized void setColorAccent(int color) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREF_COLOR_ACCENT, color);
        String name = MaterialColorPalette.getColorBaseName(color);
        if (name != null) {
            editor.putString(PREF_COLOR_ACCENT_NAME, name);
        }
        String shade = MaterialColorPalette.getColorShade(color);
        if (shade != null) {
            editor.putString(PREF_COLOR_ACCENT_SHADE, shade);
        }
        editor.apply();
    }

    public int getColorPrimaryDark() {
        return getInt(PREF_COLOR_PRIMARY_DARK, getDefaultColorPrimaryDark());
    }

    public int getColorPrimaryLight() {
        return getInt(PREF_COLOR_PRIMARY_LIGHT, getDefaultColorPrimaryLight());
    }

    public String getColorPrimaryName() {
        return getString(PREF_COLOR_PRIMARY_NAME, DEFAULT_COLOR_NAME);
    }

    /**
     * Falls back to "500", the shade used by getDefaultColorPrimary().
     */
    public String getColorPrimaryShade() {
        return getString(PREF_COLOR_PRIMARY_SHADE, String.valueOf(COLOR_SHADE_PRIMARY));
    }

    public int getColorAccent() {
        return getInt(PREF_COLOR_ACCENT, getDefaultColorAccent());
    }

    public String getColorAccentName() {
        return getString(PREF_COLOR_ACCENT_NAME, DEFAULT_COLOR_NAME);
    }

    /**
     * When nothing is stored, this returns "300", so with no saved accent getThemeResourceId()
     * looks for "AppTheme.green_300".
     */
    public String getColorAccentShade() {
        return getString(PREF_COLOR_ACCENT_SHADE, String.valueOf(DEFAULT_ACCENT_SHADE));
    }

    /**
     * Builds "AppTheme." + name + "_" + shade and looks it up among the app's style resources;
     * Resources.getIdentifier() returns 0 when no style by that name exists, so a 0 result means
     * no matching theme.
     */
    public int getThemeResourceId() {
        String accentName = getColorAccentName();
        String accentShade = getColorAccentShade();
        String appTheme = "AppTheme." + accentName + "_" + accentShade;
        LogTag.d("looking for " + appTheme);
        return mContext.getResources().getIdentifier(appTheme, "style", "com.velmevex.sudoku");
    }

    private int getDefaultColorAccent() {
        return MaterialColorPalette.getColor(DEFAULT_COLOR_NAME, DEFAULT_ACCENT_SHADE);
    }

    private int getDefaultColorPrimary() {
        return MaterialColorPalette.getColor(DEFAULT_COLOR_NAME, COLOR_SHADE_PRIMARY);
    }

    private int getDefaultColorPrimaryLight() {
        return MaterialColorPalette.getColor(DEFAULT_COLOR_NAME, COLOR_SHADE_PRIMARY_LIGHT);
    }

    private int getDefaultColorPrimaryDark() {
        return MaterialColorPalette.getColor(DEFAULT_COLOR_NAME, COLOR_SHADE_PRIMARY_DARK);
    }

    private int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    private String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

}
