/*
 * Wraps a ColorCircleView and a check-mark image inflated from a layout, and passes color, hue
 * mode and select-listener calls straight to the circle. The circle starts with the
 * dimension-based minimum size, then follows the swatch's size and is laid out to fill the whole
 * swatch on every layout pass. setChecked shows or hides the check mark.
 */
package com.velmevex.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ColorSwatch extends FrameLayout {

    private int mColorCircleSize;

    private ColorCircleView mColorCircle;
    private ImageView mCheck;

    public ColorSwatch(Context context) {
        super(context);
        init(context);
    }

    public ColorSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSwatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);

        mColorCircleSize = context.getResources().getDimensionPixelSize(R.dimen.color_circle_size);

        mCheck = (ImageView) findViewById(R.id.color_swatch_check);
        mColorCircle = (ColorCircleView) findViewById(R.id.color_swatch_circle);
        mColorCircle.setMinimumHeight(mColorCircleSize);
        mColorCircle.setMinimumWidth(mColorCircleSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mColorCircle.setMinimumHeight(h);
        mColorCircle.setMinimumWidth(w);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after FrameLayout's own placement and overrides the circle's bounds with the
        // full swatch area; for example, a swatch from l=10 to r=58 gives the circle a width of
        // 48.
        mColorCircle.layout(0, 0, r - l, b - t);
    }

    public void setColor(int color) { mColorCircle.setColor(color); }

    public void setHueCircle(boolean hue) { mColorCircle.setHueCircle(hue); }

    public void setChecked(boolean checked) {
        // GONE rather than INVISIBLE, so a hidden check mark takes no space in the layout.
        if(checked) mCheck.setVisibility(VISIBLE);
        else mCheck.setVisibility(GONE);
    }

    public void setOnSelectListener(ColorCircleView.OnSelectListener l) {
        mColorCircle.setOnSelectListener(l);
    }
}
