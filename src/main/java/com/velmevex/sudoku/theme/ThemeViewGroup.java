/*
 * Gives a RelativeLayout base whose Themeable color getters each ask the AppTheme singleton at
 * call time, so subclasses get the current colors without caching them or keeping any theme state
 * of their own.
 */
package com.velmevex.sudoku.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class ThemeViewGroup extends RelativeLayout implements Themeable {

    public ThemeViewGroup(Context context) {
        super(context);
    }

    public ThemeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
}
