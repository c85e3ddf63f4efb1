/*
 * Stacks two BaseColorPicker grids vertically, shades above accents, and forwards calls to them.
 * Each color list goes to one grid, while the selected color and the listener go to both, so a tap
 * in either grid reaches the same listener.
 */
package com.velmevex.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The shades of one base color above its accents, each a grid of swatches. A tap on either
 * reports its color.
 */
public class ShadeSwatchPicker extends LinearLayout {

    private BaseColorPicker mShadePicker;
    private BaseColorPicker mAccentPicker;

    public ShadeSwatchPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mShadePicker = new BaseColorPicker(context);
        mAccentPicker = new BaseColorPicker(context);
        addView(mShadePicker);
        addView(mAccentPicker);
    }

    public void setColors(int[] colors) {
        mShadePicker.setColors(colors);
    }

    public void setAccentColors(int[] colors) {
        mAccentPicker.setColors(colors);
    }

    /**
     * Sent to both grids because the caller need not know which of the two sets holds the color.
     */
    public void setSelectedColor(int color) {
        mShadePicker.setSelectedColor(color);
        mAccentPicker.setSelectedColor(color);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener l) {
        mShadePicker.setOnColorSelectedListener(l);
        mAccentPicker.setOnColorSelectedListener(l);
    }
}
