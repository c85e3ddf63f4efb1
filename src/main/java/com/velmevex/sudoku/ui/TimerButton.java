/*
 * Draws a button that shows its text over a faint pause or play symbol and blinks that text while
 * paused. setPaused switches the symbol and starts or stops a Handler loop that toggles the text's
 * visibility and redraws. onDetachedFromWindow cancels that loop. Sizes come from dimension
 * resources in init, and positions are recomputed in onSizeChanged, so onDraw only reads cached
 * values.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.velmevex.sudoku.R;

public class TimerButton extends Button {
    //General vertical layout
    private float mMiddlePadding;
    //Text
    private String mText;

    private float mTextX;
    private float mTextY;
    private float mTextHeight;
    private Paint mPaint;

    //Pause / Play graphic vertical layout
    private float mSquareSize;
    private float mSquarePadding;
    private float mPauseWidth;
    private float mPauseHeight;
    private float mPausePadding;

    private float mPauseX;
    private float mPauseY;
    private float mHeight;
    private Paint mPausePaint;
    private boolean mPaused;


    private boolean mTextVisible;
    private Handler mHandler;
    // Blinks the text while paused
    private Runnable mAnimateRunnable = new Runnable() {

        @Override
        public void run() {
            // Each run flips visibility and reposts itself. Visible text stays for 750 ms and
            // hidden text for 500 ms, so one cycle lasts 1.25 s. Because pausing posts the
            // runnable at once, the text disappears first.
            mTextVisible = !mTextVisible;
            invalidate();

            if(mTextVisible) {
                mHandler.postDelayed(this, 750);
            }
            else {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public TimerButton(Context context) {
        super(context);
        init();
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Resources res = getResources();
        mPaint = new Paint();
        mPaint.setColor(res.getColor(R.color.dk_dk_gray));
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPausePaint = new Paint();
        int color = res.getColor(R.color.lt_gray);
        // The symbol colour is lt_gray with its alpha set to 80 of 255, about 31% opacity, so it
        // stays faint behind the text.
        int changedOpacityColor = Color.argb(80, Color.red(color),
                Color.green(color), Color.blue(color));
        mPausePaint.setColor(changedOpacityColor);
        mHandler = new Handler();
        mTextVisible = true;

        float ts = res.getDimensionPixelSize(R.dimen.timer_number_size);
        mPaint.setTextSize(ts);
        mMiddlePadding = res.getDimensionPixelSize(R.dimen.timer_middle_padding);
        mSquarePadding = res.getDimensionPixelSize(R.dimen.timer_square_padding);
        mPausePadding = mSquarePadding;
        mSquareSize = res.getDimensionPixelSize(R.dimen.timer_square_size);

        Rect tBounds = new Rect();
        // The text height is measured once on the sample 0:00 and reused for vertical centring, so
        // it does not jump as the digits change.
        mPaint.getTextBounds("0:00", 0, 4, tBounds);
        mTextHeight = tBounds.height();

        mPauseWidth = res.getDimensionPixelSize(R.dimen.timer_pause_width);
        mPauseHeight = res.getDimensionPixelSize(R.dimen.timer_pause_height);
    }

    public void setPaused(boolean paused) {
        mPaused = paused;

        // Removing pending runs first keeps at most one blink loop, even if setPaused(true) is
        // called twice. Unpausing leaves the text visible.
        mHandler.removeCallbacks(mAnimateRunnable);
        if(mPaused) {
            mHandler.post(mAnimateRunnable);
        }
        else {
            mTextVisible = true;
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A closed screen stops the blink, so the loop does not keep the view alive.
        mHandler.removeCallbacks(mAnimateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onTextChanged (CharSequence text, int start, int
            lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The latest text is cached here for onDraw, which draws it itself.
        mText = text.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mHeight = h;


        //Text bounds
        mTextX = w/2f;
        mTextY = h/2f - mMiddlePadding/2;

        //Pause bounds
        mPauseX = w/2f - mPauseWidth - mPausePadding/2;
        // The x value above centres two bars of width mPauseWidth, with mPausePadding between
        // them, on w/2. With w 200, width 10 and padding 6, mPauseX is 100 - 10 - 3 = 87, and the
        // bars span 87 to 113.
        mPauseY = h/2f;
    }

    @Override
    public void onDraw(Canvas c) {
        if(mPaused) {
            // The symbol shows the opposite state: a play triangle while paused and pause bars
            // while running.
            drawPlay(c);
        }
        else {
            drawPause(c);
        }

        if(mTextVisible) {
            // The baseline sits half the measured text height below the middle, which centres the
            // digits' box vertically.
            c.drawText(mText, mTextX, mHeight / 2f + mTextHeight / 2f, mPaint);
        }
    }

    private void drawPause(Canvas c) {
        //Left
        float endY = mPauseY + mPauseHeight/2;
        float startY = mPauseY - mPauseHeight/2;
        c.drawRect(mPauseX, startY,
                mPauseX + mPauseWidth, endY, mPausePaint);
        //Right
        float startX = mPauseX + mPauseWidth + mPausePadding;
        c.drawRect(startX, startY,
                startX + mPauseWidth, endY, mPausePaint);
    }

    private void drawPlay(Canvas c) {
        // The triangle fills the same box as the pause bars. Starting at mPauseX, its tip reaches
        // mPauseX + mPausePadding + 2 * mPauseWidth at mid height, which is 113 in the
        // onSizeChanged example.
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        //Top left moveTo
        path.moveTo(mPauseX, mPauseY - mPauseHeight/2);
        //Middle right lineTo
        path.lineTo(mPauseX + mPausePadding + mPauseWidth * 2, mPauseY);
        //Bottom left lineTo
        path.lineTo(mPauseX, mPauseY + mPauseHeight/2);
        //Close
        path.close();
        c.drawPath(path, mPausePaint);
    }

}
