/*
 * Shows a list of colors as a grid of circular swatches and reports a picked color to an
 * OnColorSelectedListener. setColors stores the array and installs a fresh BaseColorGridAdapter,
 * which builds or reuses a ColorSwatch for each entry and sets its color, hue mode and check mark
 * from the shared mColors, mShowHuePicker and mSelectedPos. A tap on a swatch's circle reaches the
 * adapter's onSelect, and a grid item click reaches onItemClick; both pass a color to the
 * listener. setColors has to come before setSelectedColor, since the search runs over mColors.
 */
package com.velmevex.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class BaseColorPicker extends RelativeLayout
        implements AdapterView.OnItemClickListener {

    private OnColorSelectedListener mOnColorSelectedListener;

    private int mColorCircleSize;

    private GridView mGridView;
    private Rect[] mSquares;
    private float mHeight, mWidth, mColWidth;

    private static final int MAX_COLUMNS = 4;
    private int mNumRows;

    private Paint mPaint;
    private int[] mColors;

    /**
     * Index in mColors whose swatch shows the check mark; getView compares every position against
     * it.
     */
    private int mSelectedPos;

    private boolean mShowHuePicker;

    public BaseColorPicker(Context context) {
        this(context, null);
    }

    public BaseColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first so that findViewById below can find the grid inside the inflated
        // layout.
        inflate(context, R.layout.base_color_picker, this);

        mColorCircleSize = context.getResources().getDimensionPixelSize(R.dimen.color_circle_size);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mColors = new int[0];

        mGridView = (GridView) findViewById(R.id.base_color_grid);

        // Sentinel meaning no swatch is selected yet
        mSelectedPos = Integer.MIN_VALUE + 1;
    }

    public void setShowHuePicker(boolean show) { mShowHuePicker = show; }

    /**
     * A linear search keeps the first index whose color matches. If no entry matches, mSelectedPos
     * keeps its previous value. A new adapter is then set so that each visible swatch is rebuilt
     * with the updated check mark.
     */
    public void setSelectedColor(int color) {
        int pos = 0;
        for(int c : mColors) {
            if(c == color) {
                mSelectedPos = pos;
                break;
            }
            ++pos;
        }
        // A stored index of -1 is moved to the last entry; for example, 12 colors give index 11.
        if(mSelectedPos == -1) mSelectedPos = mColors.length - 1;

        mGridView.setAdapter(new BaseColorGridAdapter(mColors));
    }

    public void setColors(int[] colors) {
        mColors = colors;
        // Rows for a four-column grid, rounded up: 8 colors give 7/4+1 = 2 rows, and 9 colors give
        // 8/4+1 = 3.
        mNumRows = (mColors.length - 1)/MAX_COLUMNS + 1;

        mGridView.setAdapter(new BaseColorGridAdapter(mColors));
        // Item clicks index mColors by position, which works because the adapter is built from the
        // same array.
        mGridView.setOnItemClickListener(this);

        requestLayout();
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener l) {
        mOnColorSelectedListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(getContext(), "item clicked", Toast.LENGTH_SHORT).show();
        if(mOnColorSelectedListener != null) mOnColorSelectedListener.onColorSelected(mColors[position]);
    }

    /**
     * Adapter over a color array; it also receives each swatch circle's tap through
     * OnSelectListener.
     */
    private class BaseColorGridAdapter extends BaseAdapter implements ColorCircleView.OnSelectListener {

        private int[] colors;

        public BaseColorGridAdapter(int[] c) {
            colors = c;
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorSwatch colorView;
            // A recycled view is reused only when it is a ColorSwatch; any other view is replaced
            // by a new one.
            if(convertView != null && convertView instanceof ColorSwatch) colorView = (ColorSwatch) convertView;
            else colorView = new ColorSwatch(getContext());

            // A black entry doubles as the hue picker slot when enabled
            if(colors[position] == Color.BLACK) {
                // With the hue picker on, the black slot draws the hue gradient instead of a flat
                // color.
                if(mShowHuePicker) {
                    colorView.setHueCircle(true);
                } else {
                    colorView.setColor(Color.BLACK);
                }
            } else {
                colorView.setHueCircle(false);
                colorView.setColor(colors[position]);
            }
            colorView.setMinimumHeight(mColorCircleSize);
            colorView.setMinimumWidth(mColorCircleSize);
            // Registering the adapter means a tap on this swatch's circle calls onSelect below.
            colorView.setOnSelectListener(this);

            // The check state is set both ways because a recycled swatch may still show the mark
            // from another position.
            if(mSelectedPos == position) colorView.setChecked(true);
            else colorView.setChecked(false);

            return colorView;
        }

        @Override
        public void onSelect(int color) {
            // Passes on the color reported by the tapped circle to the picker's listener.
            if(mOnColorSelectedListener != null) mOnColorSelectedListener.onColorSelected(color);
        }
    };
}
