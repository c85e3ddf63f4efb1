/*
 * Base for custom views that draw in the app theme. Each color getter asks AppTheme.getInstance()
 * at call time instead of caching, so a view sees the theme's current colors whenever it draws,
 * and AppTheme.init must have run before the first call.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velmevex.sudoku.theme.AppTheme;
import com.velmevex.sudoku.theme.Themeable;

/**
 * Base view for themed views. Like ThemeViewGroup, it reads its colors from AppTheme.getInstance()
 * on every call.
 */
public abstract class ThemeView extends View implements Themeable {

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getColorPrimary() {
        return AppTheme.getInstance().getColorPrimary();
    }

    @Override
    public int getColorPrimaryDark() {
        return AppTheme.getInstance().getColorPrimaryDark();
    }

    @Override
    public int getColorPrimaryLight() {
        return AppTheme.getInstance().getColorPrimaryLight();
    }

    public int getColorAccent() {
        return AppTheme.getInstance().getColorAccent();
    }
}
