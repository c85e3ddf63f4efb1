/*
 * Builds the settings screen from R.xml.preferences and links its two colour pickers to
 * ThemePreferences. Each picker starts at the colour stored there. A new pick is saved at once and
 * then reported through OnThemeChangeListener, which the hosting activity sets. With no listener
 * set, the colour is still saved, but nothing else is told.
 */
package com.velmevex.sudoku.ui;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.velmevex.colorpicker.ColorPickerPreference;
import com.velmevex.colorpicker.OnColorSelectedListener;
import com.velmevex.sudoku.R;
import com.velmevex.sudoku.theme.ThemePreferences;

public class SettingsFragment extends PreferenceFragmentCompat {
    private SettingsFragment.OnThemeChangeListener mThemeChangeListener;

    public SettingsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);

        // The casts require the preferences keyed color_primary and color_accent to be
        // ColorPickerPreference entries. A null or a different type would throw here.
        ColorPickerPreference colorPrimaryPreference = (ColorPickerPreference)
                findPreference("color_primary");
        colorPrimaryPreference.setDefaultColor(ThemePreferences.getInstance()
                .getColorPrimary());
        colorPrimaryPreference.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int newColor) {
                // Saving comes before notifying, so the listener reapplies a theme that already
                // holds the new colour.
                ThemePreferences.getInstance().setColorPrimary(newColor);
                if(mThemeChangeListener != null) {
                    mThemeChangeListener.onThemeChanged();
                }
            }
        });

        ColorPickerPreference colorAccentPreference = (ColorPickerPreference)
                findPreference("color_accent");
        colorAccentPreference.setDefaultColor(ThemePreferences.getInstance()
                .getColorAccent());
        colorAccentPreference.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int newColor) {
                ThemePreferences.getInstance().setColorAccent(newColor);
                if(mThemeChangeListener != null) {
                    mThemeChangeListener.onThemeChanged();
                }
            }
        });

    }

    public void setOnThemeChangeListener(OnThemeChangeListener listener) {
        mThemeChangeListener = listener;
    }

    public interface OnThemeChangeListener {
        void onThemeChanged();
    }
}
