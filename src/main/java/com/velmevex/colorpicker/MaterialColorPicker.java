/*
 * Custom layout that switches between two pickers inflated from one layout: a set of base colors
 * and a shade-and-accent swatch view. A base-color pick reaches onColorSelected here. In basic
 * mode, or for black, it goes straight to the outer listener; otherwise the shade and accent
 * arrays for that base name are loaded into the swatch view, which cross-fades in. Shade picks go
 * from the swatch view directly to the outer listener. Clicking the up layout cross-fades back to
 * the base colors.
 */
package com.velmevex.colorpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A color picker that shows the material base colors.  Selecting a base color switches
 * to a picker showing the shades and accents of that base color.
 */
public class MaterialColorPicker extends RelativeLayout implements OnColorSelectedListener
{

	private static final int ANIM_DUR = 200;

	private boolean mShowHuePicker;
	private boolean mBasicMode;
	private BaseColorPicker mBaseColorPicker;
	private ShadeSwatchPicker mShadeSwatchPicker;
	private OnColorSelectedListener mOnColorSelectedListener;

	public MaterialColorPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public MaterialColorPicker(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public MaterialColorPicker(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * Inflates the layout into this view, then makes this class the base picker's listener.
	 * setBasicMode and setShowHuePicker only touch mBaseColorPicker, which is why they can run
	 * before mShadeSwatchPicker is looked up.
	 */
	private void init(Context context)
	{
		inflate(context, R.layout.material_color_picker, this);

		mBaseColorPicker = (BaseColorPicker) findViewById(R.id.base_color_picker);
		mBaseColorPicker.setOnColorSelectedListener(this);
		setBasicMode(false);
		setShowHuePicker(false);

		mShadeSwatchPicker = (ShadeSwatchPicker) findViewById(R.id.shade_swatch_picker);

		LinearLayout upLayout = (LinearLayout) findViewById(R.id.up_layout);
		upLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				showBasePicker();
			}
		});
	}

	/**
	 * Sets whether or not the view is displayed in basic mode with just the base colors shown
	 * or with more advanced options to pick shades of colors
	 */
	public void setBasicMode(boolean basicMode)
	{
		mBasicMode = basicMode;
		if (mBasicMode) {
			mBaseColorPicker.setColors(MaterialColorPalette.getBaseColorsNonBlack());
		} else {
			mBaseColorPicker.setColors(MaterialColorPalette.getBaseColors());
		}
	}

	public void setShowHuePicker(boolean showHuePicker)
	{
		mBaseColorPicker.setShowHuePicker(showHuePicker);
	}

	/**
	 * The listener is stored for base-color reports and also handed straight to the swatch view,
	 * so shade picks bypass this class entirely.
	 */
	public void setOnColorSelectedListener(OnColorSelectedListener l)
	{
		mOnColorSelectedListener = l;
		mShadeSwatchPicker.setOnColorSelectedListener(l);
	}

	/**
	 * Finds the base name of the given color and selects that name's 500 entry in the base picker,
	 * so red_200 (0xFFF69988) selects 0xFFE51C23. An unknown color gives a null name, and the base
	 * selection falls back to WHITE.
	 */
	public void setSelectedColor(int color)
	{
		String baseName = MaterialColorPalette.getColorBaseName(color);
		mBaseColorPicker.setSelectedColor(MaterialColorPalette.getBaseColorForName(baseName));
		mShadeSwatchPicker.setSelectedColor(color);
	}
	
	private void onBaseColorSelected(int color)
	{
		if (mBasicMode) {
			if (mOnColorSelectedListener != null) {
				mOnColorSelectedListener.onColorSelected(color);
			}
		} else {
			if (color == MaterialColorPalette.BLACK) {
				// black has no shades, so it is reported directly
				if (mOnColorSelectedListener != null) {
					mOnColorSelectedListener.onColorSelected(MaterialColorPalette.BLACK);
				}
			} else {
				String baseName = MaterialColorPalette.getColorBaseName(color);
				mShadeSwatchPicker.setColors(MaterialColorPalette.getColorShades(baseName));
				mShadeSwatchPicker.setAccentColors(MaterialColorPalette.getColorAccents(baseName));
				showShadePicker();
			}
		}
	}

	@Override
	public void onColorSelected(int color)
	{
		onBaseColorSelected(color);
	}

	/**
	 * The swatch view starts visible at alpha 0 so that it fades in rather than appearing at once.
	 * Both fades run together for ANIM_DUR milliseconds. Hiding the base picker with INVISIBLE
	 * after its fade keeps its layout space.
	 */
	public void showShadePicker()
	{
		mShadeSwatchPicker.setAlpha(0);
		mShadeSwatchPicker.setVisibility(View.VISIBLE);
		mShadeSwatchPicker.animate().alpha(1).setDuration(ANIM_DUR).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mShadeSwatchPicker.setAlpha(1);
				mShadeSwatchPicker.setVisibility(View.VISIBLE);
			}
		});
		
		mBaseColorPicker.animate().alpha(0).setDuration(ANIM_DUR).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mBaseColorPicker.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Reverse cross-fade. Each end callback restores the incoming view to alpha 1 and VISIBLE, and
	 * the outgoing view ends INVISIBLE.
	 */
	public void showBasePicker()
	{
		mBaseColorPicker.setAlpha(0);
		mBaseColorPicker.setVisibility(View.VISIBLE);
		mBaseColorPicker.animate().alpha(1).setDuration(ANIM_DUR).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mBaseColorPicker.setAlpha(1);
				mBaseColorPicker.setVisibility(View.VISIBLE);
			}
		});
		
		mShadeSwatchPicker.animate().alpha(0).setDuration(ANIM_DUR).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mShadeSwatchPicker.setVisibility(View.INVISIBLE);
			}
		});
	}
}
