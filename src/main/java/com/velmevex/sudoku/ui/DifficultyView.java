/*
 * Lays out one button per difficulty name side by side across the view's width and overlays a
 * faint white highlight on the selected one. init() creates the buttons, and each button's click
 * handler sets the selection and reports the 1-based difficulty to the listener. onLayout() and
 * getRect() compute the same column bounds, so the highlight drawn in drawChild() lines up with
 * its button. The background takes the theme's primary color once, at construction.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.theme.ThemeViewGroup;

public class DifficultyView extends ThemeViewGroup {

    private static final String[] DIFFICULTY_NAMES = {"EASY", "MEDIUM", "HARD", "EXPERT"};
    private static final int NUM_DIFFS = DIFFICULTY_NAMES.length;

    private Paint mPaint;
    private int mSelectedIndex;

    private int mDivSize;

    private OnDifficultyChangeListener mListener;

    public DifficultyView(Context context) {
        super(context);
        init(null, 0);
    }

    public DifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DifficultyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;
        int height = b - t;
        // The width is split by integer truncation and the last child stretches to the right edge
        // to take the remainder: a width of 1001 with four buttons gives 250 px columns, the last
        // running from 750 to 1001.
        mDivSize = (int) (((float) width) / childCount);
        for (int i=0; i<childCount; i++) {
            int left = (mDivSize) * i;
            int top = 0;
            int right = (i == childCount - 1) ? width : left + mDivSize;
            int bottom = height;
            View child = getChildAt(i);
            child.layout(left, top, right, bottom);
        }
    }

    /**
     * Must match the bounds onLayout() gives each child, or the highlight would be offset from its
     * button.
     */
    private Rect getRect(int index) {
        int left = (mDivSize) * index;
        int top = 0;
        int right = (index == getChildCount() - 1) ? getWidth() : left + mDivSize;
        int bottom = getHeight();
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The overlay is drawn right after the selected child, so it lies on top of that button.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (mSelectedIndex != -1 && child == getChildAt(mSelectedIndex)) {
            canvas.drawRect(getRect(mSelectedIndex), mPaint);
        }
        return ret;
    }

    private float dpToPx(float dp){
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts dp with 160 dpi as the baseline: 8 dp at 480 dpi gives 24 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indices, including -1, clear the highlight; unlike a button click, this
        // does not notify the listener.
        if (index >= 0 && index < NUM_DIFFS) {
            mSelectedIndex = index;
        } else {
            mSelectedIndex = -1;
        }
        invalidate();
    }

    private void init(AttributeSet attrs, int defStyle) {
        mSelectedIndex = -1;
        for (int i=0; i<NUM_DIFFS; i++) {
            final Button b = (Button) inflate(getContext(), R.layout.difficulty_button, null);
            b.setText(getDifficultyName(i));
            // Final copy captured by the click listener, so each button reports its own position.
            final int index = i;
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (mListener != null) {
                        mListener.onDifficultyChanged(index + 1);
                    }
                }
            });

            addView(b);
        }

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // Alpha 15 of 255 makes the overlay a slight lightening rather than an opaque block.
        mPaint.setAlpha(15);

        setBackgroundDrawable(new ColorDrawable(getColorPrimary()));
    }

    private static String getDifficultyName(int index) {
        return DIFFICULTY_NAMES[index];
    }

    public void setOnDifficultyChangeListener(OnDifficultyChangeListener listener) {
        mListener = listener;
    }

    public interface OnDifficultyChangeListener {
        void onDifficultyChanged(int difficulty);
    }
}
