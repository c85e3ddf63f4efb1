/*
 * Draws a one-row difficulty picker of four equal columns labelled EASY to EXPERT and turns taps
 * into a selection. onSizeChanged() sets the column width that both drawing and touch hit-testing
 * use. onTouchEvent() tracks a press inside one column and commits it on release, after which
 * performClick() reports the 1-based difficulty to the registered listener. mSelected, mTouched
 * and mTouchDown are the state shared between touch handling and onDraw(), which is requested
 * after every touch event.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.velmevex.sudoku.R;

public class DiffView extends View {

    private Paint mDrawPaint;
    private Paint mGrayPaint;
    private Paint mWhitePaint;
    private Paint mSelectPaint;

    private float mWidth;
    private float mHeight;

    private float mSquareSize;
    private float mSelectedSquareSize;

    private float mStrokeWidth;

    private float mTextHeight;

    private int mGray;
    private int mLtRed;
    private int mLtOrange;
    private int mLtYellow;
    private int mLtGreen;
    private int mRed;
    private int mOrange;
    private int mYellow;
    private int mGreen;
    private float mIndicatorHeight;
    private int mDivGray;

    private float mDivWidth;

    /**
     * Zero-based column of the chosen difficulty; init() starts it at -1.
     */
    private int mSelected;

    /**
     * Column under the current press, and whether that press is still live; drawTouch() highlights
     * the column only while mTouchDown is true.
     */
    private int mTouched;
    private boolean mTouchDown;
    private DifficultyChangeListener mListener;
    private int mLastSelected;

    public DiffView(Context context) {
        super(context);
        init();
    }

    public DiffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDrawPaint = new Paint();
        mDrawPaint.setColor(Color.BLACK);
        mDrawPaint.setAntiAlias(true);
        mStrokeWidth = 3f;
        mDrawPaint.setStrokeWidth(mStrokeWidth);
        mDrawPaint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        int textSize = getResources().getDimensionPixelSize(R.dimen.diff_name_size);
        mDrawPaint.setTextSize(textSize);
        mDrawPaint.getTextBounds("0", 0, 1, textBounds);
        mDrawPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Height of a digit glyph, used to center the label baselines vertically in drawDiffs().
        mTextHeight = textBounds.height();

        mGrayPaint = new Paint();
        mGrayPaint.setAntiAlias(true);
        mGrayPaint.setColor(Color.GRAY);

        mSelectPaint = new Paint();
        mSelectPaint.setAntiAlias(true);
        Resources res = getResources();
        mRed = res.getColor(R.color.red);
        mLtRed =  res.getColor(R.color.lt_red);
        mOrange = res.getColor(R.color.orange);
        mLtOrange = res.getColor(R.color.lt_orange);
        mYellow = res.getColor(R.color.yellow);
        mLtYellow = res.getColor(R.color.lt_yellow);
        mGreen = res.getColor(R.color.green);
        mLtGreen = res.getColor(R.color.lt_green);
        mGray = res.getColor(R.color.gray);
        mIndicatorHeight = res.getDimensionPixelSize(R.dimen.tab_indicator_height);

        mWhitePaint = new Paint();
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setTextAlign(Paint.Align.CENTER);
        mWhitePaint.setTextSize(textSize);

        mSelected = -1;
    }

    /**
     * Sets the highlighted column without notifying the listener; only a completed tap calls
     * onDifficultyChange().
     */
    public void setSelected(int s) {
        mSelected = s;
        invalidate();
    }

    /**
     * Maps indices 0 to 4 to green, yellow, orange, red and black, taking the lighter variant when
     * selected; any other index yields 0.
     */
    private int getColorFromIndex(int index, boolean selected) {
        int color = 0;
        switch (index) {
            case 0:
                color = selected ? mLtGreen : mGreen;
                break;
            case 1:
                color = selected ? mLtYellow : mYellow;
                break;
            case 2:
                color = selected ? mLtOrange : mOrange;
                break;
            case 3:
                color = selected ? mLtRed : mRed;
                break;
            case 4:
                color = selected ? Color.DKGRAY : Color.BLACK;
                break;
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Order matters: the selection is painted first so the labels land on top of it, and the
        // touch overlay last so its translucent white tints everything in the pressed column.
        drawBackground(c);
        if (mSelected != -1) {
        }
        drawSelection(c);
        drawDiffs(c);

        if (mTouchDown) {
            drawTouch(c);
        }
    }

    void drawBackground(Canvas c) {
        c.drawColor(0xFFC279E7);
    }

    /**
     * Each label is centered at mDivWidth / 2 + i * mDivWidth, so with an 800 px width the centers
     * fall at 100, 300, 500 and 700. Adding half the text height to the mid-line puts the glyphs'
     * vertical center on that line.
     */
    void drawDiffs(Canvas c) {
        mDrawPaint.setColor(Color.WHITE);
        c.drawText("EASY", mDivWidth / 2f, mHeight / 2f + mTextHeight / 2f, mDrawPaint);

        c.drawText("MEDIUM", mDivWidth / 2f + mDivWidth, mHeight / 2f + mTextHeight / 2f, mDrawPaint);

        c.drawText("HARD", mDivWidth / 2f + mDivWidth * 2, mHeight / 2f + mTextHeight / 2f, mDrawPaint);

        c.drawText("EXPERT", mDivWidth / 2f + mDivWidth * 3, mHeight / 2f + mTextHeight / 2f, mDrawPaint);
    }

    /**
     * Paints a white strip mIndicatorHeight tall across the top of the selected column, then a
     * purple fill from there to the bottom.
     */
    void drawSelection(Canvas c) {
        mSelectPaint.setColor(Color.WHITE);
        float left = mDivWidth * mSelected;
        float right =  left + mDivWidth;
        float top = 0;
        float bottom = mIndicatorHeight;
        c.drawRect(left, top, right, bottom, mSelectPaint);

        mSelectPaint.setColor(0xFFA34CCE);
        c.drawRect(left, bottom, right, mHeight, mSelectPaint);
    }

    void drawTouch(Canvas c) {
        // The 0x55 alpha lets the labels and the selection show through the press highlight.
        mSelectPaint.setColor(0x55FFFFFF);
        float left = mDivWidth * mTouched;
        float right =  left + mDivWidth;
        float top = 0;
        float bottom = mHeight;
        c.drawRect(left, top, right, bottom, mSelectPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        // Four equal columns, matching the four labels and the division in getIndexFromX().
        mDivWidth = mWidth / 4f;
        mHeight = h;
        mSquareSize = mDivWidth / 2f;
        mSelectedSquareSize = mDivWidth * 0.875f;
    }

    /**
     * Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN. A press
     * is dropped if the finger moves left or right out of its column or above the top edge, so
     * lifting it there selects nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDown = true;
                mTouched = getIndexFromX(x);
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchDown) {
                    // The pressed column becomes the selection before performClick(), so
                    // getDifficulty() already reports the new value.
                    mSelected = mTouched;
                    // select
                    performClick();
                }
                mTouchDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (x < mDivWidth * mTouched || x > mDivWidth * mTouched + mDivWidth || y < 0) {
                    mTouchDown = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchDown = false;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Notifies the listener first, then lets View run its click handling and accessibility event.
     */
    @Override
    public boolean performClick() {
        if (mListener != null) {
            mListener.onDifficultyChange(getDifficulty());
        }
        return super.performClick();
    }

    /**
     *
     * @return 1 based index of selected difficulty
     */
    public int getDifficulty() {
        // A tap in the third column sets mSelected to 2 and reports 3; with no selection this
        // returns 0.
        return mSelected + 1;
    }

    public int getIndexFromX(float x) {
        // Truncates x divided by the column width: with 200 px columns, x = 450 maps to column 2.
        return (int) ((x) / mDivWidth);
    }

    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setDifficultyChangeListener(DifficultyChangeListener listener) {
        mListener = listener;
    }

    public interface DifficultyChangeListener {
        void onDifficultyChange(int difficulty);
    }
}
