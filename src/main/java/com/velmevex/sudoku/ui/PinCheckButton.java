package com.velmevex.sudoku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.velmevex.sudoku.R;

/**
 * An image button that is pinned or not. A click flips it before the click listener runs.
 */
public class PinCheckButton extends ImageButton {

    private boolean mChecked;

    public PinCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setImageResource(checked ? R.drawable.ic_pinned : R.drawable.ic_unpinned);
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public boolean performClick() {
        setChecked(!mChecked);
        return super.performClick();
    }
}
