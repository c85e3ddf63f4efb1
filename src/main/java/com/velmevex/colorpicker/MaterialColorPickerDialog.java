/*
 * Wraps a MaterialColorPicker in an AlertDialog and stands between them: the picker reports to the
 * dialog, which closes itself and then hands the color to the listener last set, if any.
 */
package com.velmevex.colorpicker;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A dialog around a MaterialColorPicker. A picked color closes it and reaches the listener.
 */
public class MaterialColorPickerDialog extends AlertDialog implements OnColorSelectedListener {

    private OnColorSelectedListener mListener;

    public MaterialColorPickerDialog(Context context) {
        super(context);
        MaterialColorPicker picker = new MaterialColorPicker(context);
        picker.setOnColorSelectedListener(this);
        setView(picker);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onColorSelected(int color) {
        // Dismissing first means the dialog is already closing when the caller's listener runs.
        dismiss();
        if (mListener != null) mListener.onColorSelected(color);
    }
}
