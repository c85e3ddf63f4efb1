package com.velmevex.sudoku.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.velmevex.sudoku.R;

/**
 * A bar filled to the share (0 to 1) of a puzzle's open cells that hold a value.
 */
public class ProgressView extends ThemeView {

    private float mProgress;
    private Paint mPaint = new Paint();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.lt_gray));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        mPaint.setColor(getColorPrimary());
        c.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
    }
}
