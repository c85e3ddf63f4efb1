/*
 * Draws a filled circle centered in the view, either in a single paint color or, in hue mode, with
 * a vertical rainbow gradient, and reports its color to an OnSelectListener when tapped.
 * onTouchEvent shows a translucent overlay while a finger is down and calls performClick on
 * release, which passes the current paint color to the listener. onSizeChanged sets the center and
 * diameter that every onDraw uses.
 */
package com.velmevex.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorCircleView extends View {

    private float mCenterX, mCenterY, mSize;
    private Paint mPaint, mTouchPaint, mHuePaint;
    private boolean mTouchDown;
    /**
     * When false, touches are left to View's default handling, so there is no highlight and no
     * selection.
     */
    private boolean mIsClickable;

    private boolean mHueCircle;
    private Shader mHueShader;

    private OnSelectListener mOnSelectListener;

    public ColorCircleView(Context context, int color) {
        this(context);
        mPaint.setColor(color);
    }

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mTouchPaint = new Paint(mPaint);
        // Semi-transparent black, drawn over the circle while it is pressed.
        mTouchPaint.setColor(0x40000000);
        mIsClickable = true;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setClickable(boolean clickable) {
        mIsClickable = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!mIsClickable) return super.onTouchEvent(event);

        // Each event is consumed while the view is clickable, so the rest of a gesture after
        // ACTION_DOWN keeps arriving here; other actions such as ACTION_MOVE change nothing.
        boolean result = true;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDown = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through to clear the touch highlight
            case MotionEvent.ACTION_CANCEL:
                mTouchDown = false;
                invalidate();
                break;
        }

        return result;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses integer halves and the smaller side: a 48x40 view gets center (24, 20) and diameter
        // 40, so the circle fits the short side.
        mCenterX = w/2;
        mCenterY = h/2;
        mSize = Math.min(w, h);
    }

    @Override
    public boolean performClick() {
        // The color passed is mPaint's, including in hue mode, and it is sent before the standard
        // click handling in super.
        if(mOnSelectListener != null) mOnSelectListener.onSelect(mPaint.getColor());

        return super.performClick();
    }

    public void setHueCircle(boolean hue) { mHueCircle = hue; }

    @Override
    public void onDraw(Canvas c) {
        if(mHueCircle) {
            drawHueCircle(c);
        } else {
            c.drawCircle(mCenterX, mCenterY, mSize / 2, mPaint);
        }

        if(mTouchDown) c.drawCircle(mCenterX, mCenterY, mSize/2, mTouchPaint);
    }

    private void drawHueCircle(Canvas canvas) {

        // The paint and shader are built on the first hue draw and reused afterwards; the gradient
        // runs from the top down to 2*mCenterY, which is the view height rounded down to an even
        // number.
        if(mHueShader == null) {
            mHuePaint = new Paint();
            mHuePaint.setAntiAlias(true);
            mHueShader = new LinearGradient(0, 0, 0, mCenterY*2, buildHueColorArray(), null, Shader.TileMode.CLAMP);
            mHuePaint.setShader(mHueShader);
        }

        canvas.drawCircle(mCenterX, mCenterY, mSize/2, mHuePaint);
    }

    private int[] buildHueColorArray() {

        // There are 361 evenly spaced stops: index 0 is hue 360 and index 360 is hue 0. The hues
        // therefore descend from top to bottom, and the gradient starts and ends on red.
        int[] hue = new int[361];

        int count = 0;
        for (int i = hue.length -1; i >= 0; i--, count++) {
            hue[count] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }

        return hue;
    }

    public void setOnSelectListener(OnSelectListener l) {
        mOnSelectListener = l;
    }

    public interface OnSelectListener {
        void onSelect(int color);
    }
}
