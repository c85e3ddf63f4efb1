/*
 * Exercises the settings screen and its effect on the rest of the app under Robolectric. Tests
 * reach SettingsActivity either from the home menu or by building it directly, and find
 * preferences in the PreferenceFragmentCompat hosted in the content view. pickColor picks a color
 * by tapping swatches in the color preference's dialog. A color change is expected to finish the
 * affected activities and start each one again; restarted checks this, and its intent is then used
 * to build the themed instance. Results are read from ThemePreferences, resolved theme attributes
 * and rendered pixels.
 */
package com.velmevex.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velmevex.colorpicker.ColorPickerPreference;
import com.velmevex.colorpicker.MaterialColorPalette;
import com.velmevex.sudoku.AppTestCase;
import com.velmevex.sudoku.R;
import com.velmevex.sudoku.database.SudokuTable;
import com.velmevex.sudoku.theme.ThemePreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

    /**
     * A null intent builds the activity with no extras.
     */
    private static SettingsActivity openSettings(Intent intent) {
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static PreferenceFragmentCompat preferences(SettingsActivity settings) {
        // The settings fragment is looked up as the one occupying the activity's content view.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /**
     * Taps the swatch at this position of the picker's grid once the grid shows it.
     */
    private static void tapSwatch(View picker, int position) {
        GridView grid = picker.findViewById(R.id.base_color_grid);
        // Swatch views can appear in the grid later, so this waits until there are more children
        // than position.
        await(() -> grid.getChildCount() > position);
        grid.getChildAt(position).findViewById(R.id.color_swatch_circle).performClick();
    }

    /**
     * Opens the color preference's dialog, taps a base color, then a shade (grid 0) or an accent
     * (grid 1) of it.
     */
    private static void pickColor(SettingsActivity settings, String key, int base, int grid, int position) {
        preferences(settings).findPreference(key).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapSwatch(dialog.findViewById(R.id.base_color_picker), base);
        ViewGroup shades = dialog.findViewById(R.id.shade_swatch_picker);
        assertEquals(View.VISIBLE, shades.getVisibility());
        // Child grid of the shade picker: index 0 holds the shades and index 1 the accents of the
        // tapped base.
        tapSwatch(shades.getChildAt(grid), position);
        // Picking the second swatch is expected to close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static Intent restarted(ActivityController<? extends android.app.Activity> controller) {
        // A re-theme must finish the activity and start a new one of the same class; the returned
        // intent lets the caller build that new instance.
        assertTrue(controller.get().isFinishing());
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(controller.get().getClass().getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theHomeMenuOpensSettingsWithTheTwoColorsAndTheSwitches() {
        HomeActivity home = HomeActivityTest.startHome("new", "recent").get();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        PreferenceScreen screen = preferences(openSettings(intent)).getPreferenceScreen();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            keys.add(preference.getKey());
            assertTrue(preference.getTitle().length() > 0);
            // The first two entries must be color pickers and every later one a switch.
            assertEquals(i < 2, preference instanceof ColorPickerPreference);
            assertEquals(i >= 2, preference instanceof SwitchPreferenceCompat);
        }
        assertEquals(Arrays.asList("color_primary", "color_accent", "keep_screen_on", "show_timer",
                "aids_on", "indicate_givens", "colored_input", "highlight_same", "conflicts",
                "fade_selection", "fade_after_input"), keys);
    }

    @Test
    public void theTimerSwitchHidesThePlayScreensTimer() {
        SwitchPreferenceCompat showTimer = (SwitchPreferenceCompat)
                preferences(openSettings(null)).findPreference("show_timer");
        // The timer switch is on by default; one click turns it off, and the next play screen must
        // then hide its timer.
        assertTrue(showTimer.isChecked());
        showTimer.performClick();
        assertFalse(showTimer.isChecked());

        long id = SudokuTable.getInstance().insertPuzzle(PuzzleActivityTest.stockPuzzle());
        PuzzleActivity play = PuzzleActivityTest.open(id).get();
        assertEquals(View.GONE, play.findViewById(R.id.button_timer).getVisibility());
    }

    @Test
    public void aPrimaryColorReThemesTheActionBarAtOnceAndHomeWhenItComesBack() {
        ActivityController<HomeActivity> home = HomeActivityTest.startHome("new", "recent");
        // Home is stopped as if the user had left it for settings, so it can be restarted later.
        home.pause().stop();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        int red700 = MaterialColorPalette.getColor("red", 700);

        // Base swatch 0 and shade position 6 are expected to give red 700.
        pickColor(settings.get(), "color_primary", 0, 0, 6);

        assertEquals(red700, ThemePreferences.getInstance().getColorPrimary());
        // The pixel at (20, 20) of the window is expected to lie in the action bar, which is
        // already in the new color without a restart.
        assertEquals(red700, pixel(settings.get().getWindow().getDecorView(), 20, 20));
        // A row bound again, as after a scroll, shows the picked color.
        RecyclerView rows = preferences(settings.get()).getListView();
        // Rebinding every row must draw the first row's preview in the picked color.
        rows.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View preview = rows.getChildAt(0).findViewById(R.id.preview);
        assertEquals(red700, pixel(preview, preview.getWidth() / 2, preview.getHeight() / 2));
        restarted(settings);

        // Coming back to home must make it finish and start itself again, and that new home
        // carries the color in its tab container.
        home.restart().resume();
        HomeActivity themed = Robolectric.buildActivity(HomeActivity.class, restarted(home)).setup().get();
        assertEquals(red700, ((ColorDrawable) themed.findViewById(R.id.tab_container).getBackground()).getColor());
    }

    @Test
    public void everyColorThatTheAccentPickerGivesHasATheme() {
        ThemePreferences prefs = ThemePreferences.getInstance();
        // For every base color, its own value and each of its shades and accents must give a
        // non-zero theme resource id; the base name is the failure message.
        for (int base : MaterialColorPalette.getBaseColors()) {
            String name = MaterialColorPalette.getColorBaseName(base);
            for (int[] colors : new int[][] {{base}, MaterialColorPalette.getColorShades(name),
                    MaterialColorPalette.getColorAccents(name)}) {
                for (int color : colors) {
                    prefs.setColorAccent(color);
                    assertNotEquals(name, 0, prefs.getThemeResourceId());
                }
            }
        }
    }

    @Test
    public void anAccentColorReThemesTheApp() {
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        int indigoA200 = MaterialColorPalette.getColor("indigo", "a200");
        TypedValue accent = new TypedValue();
        settings.get().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        // Before any pick, the resolved accent is green 300.
        assertEquals(MaterialColorPalette.getColor("green", 300), accent.data);

        // Base swatch 4, then position 1 of the accent grid, which is expected to be indigo A200.
        pickColor(settings.get(), "color_accent", 4, 1, 1);

        assertEquals(indigoA200, ThemePreferences.getInstance().getColorAccent());
        SettingsActivity themed = openSettings(restarted(settings));
        themed.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(indigoA200, accent.data);
    }
}
