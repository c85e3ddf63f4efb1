/*
 * A preference row with a color preview circle in its widget area; clicking it opens a
 * MaterialColorPickerDialog, and the chosen color is stored as an int. The dialog calls back
 * onColorSelected, which updates the preview, passes the color to an optional listener and
 * persists the value. onBindViewHolder reads the persisted value back into the preview.
 */
package com.velmevex.colorpicker;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

public class ColorPickerPreference extends Preference implements OnColorSelectedListener {

    private OnColorSelectedListener mListener;

    private int mDefaultColor;

    private ColorCircleView mPreview;

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setWidgetLayoutResource(R.layout.color_preference_widget);
        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                MaterialColorPickerDialog pickerDialog = new MaterialColorPickerDialog(getContext());
                pickerDialog.setOnColorSelectedListener(ColorPickerPreference.this);
                pickerDialog.show();
                // Returning false leaves the click marked as not handled, so the preference's
                // default click handling still runs.
                return false;
            }
        });
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onColorSelected(int color) {
        // mPreview is assigned only in onBindViewHolder, so this relies on the row having been
        // bound first.
        mPreview.setColor(color);
        if(mListener != null) mListener.onColorSelected(color);
        persistInt(color);
    }

    public void setDefaultColor(int color) {
        mDefaultColor = color;
        // Before the first bind there is no preview yet; onBindViewHolder then shows the default
        // instead.
        if(mPreview != null) mPreview.setColor(mDefaultColor);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mPreview = (ColorCircleView) holder.findViewById(R.id.preview);
        // Each bind shows the persisted color, or mDefaultColor until a color is picked.
        mPreview.setColor(getPersistedInt(mDefaultColor));
        mPreview.setClickable(false);
    }
}
