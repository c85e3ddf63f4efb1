/*
 * Callback through which the swatch pickers and the picker dialog report a tapped color.
 */
package com.velmevex.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int color);
}
