/*
 * Declares the three primary-palette color getters that ThemeViewGroup answers from AppTheme.
 */
package com.velmevex.sudoku.theme;

public interface Themeable {
    int getColorPrimary();
    int getColorPrimaryDark();
    int getColorPrimaryLight();
}
