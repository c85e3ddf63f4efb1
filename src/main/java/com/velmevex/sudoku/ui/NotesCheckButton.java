/*
 * An image button that flips a checked state on each completed tap. Its icon is tinted by a
 * multiply color filter: dark grey when unchecked and the theme's colorAccent when checked. A
 * press that goes down and lifts inside the view's bounds flips the state, and setChecked sets it
 * from code without a touch. The touch handler and setChecked both keep the tint in step with
 * mChecked, which isChecked reports.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.velmevex.colorpicker.MaterialColorPalette;
import com.velmevex.sudoku.R;

public class NotesCheckButton extends ImageButton{
	
	private static final int ALPHA = 50;
	private Drawable mDrawable;
	private Drawable mNormalDrawable;
	private Drawable mCheckedDrawable;
	
	private int mColorAccent;
	private int mColorNormal;
	
	private boolean mChecked;
	/**
	 * True while the current press is still inside the view; ACTION_UP flips the state only when
	 * it is set.
	 */
	private boolean mTouchDown;
	
	private float mWidth;
	private float mHeight;

	public NotesCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
				
		init();
	}
	
	private void init(){
		mChecked = false;
		mDrawable = getResources().getDrawable(R.drawable.ic_edit);
		mColorNormal = MaterialColorPalette.getColor("grey", 800);
		setColorFilter(mColorNormal, PorterDuff.Mode.MULTIPLY);
		
		setImageDrawable(mDrawable);
	}
	
	public void setChecked(boolean checked){
		mChecked = checked;
		setColorFilter(checked ? getAccentColor() : mColorNormal, PorterDuff.Mode.MULTIPLY);
	}
	
	public boolean isChecked(){
		return mChecked;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		// The size is kept so onTouchEvent can tell when a finger has slid outside the view.
		mWidth = w;
		mHeight = h;
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
    	float x = event.getX();
    	float y = event.getY();

		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
				mTouchDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Sliding past any edge, such as x = -3 or x > mWidth, cancels the toggle for this
			// press. Sliding back in re-arms it.
			if(x < 0f || x > mWidth || y < 0f || y > mHeight){
				mTouchDown = false;
			}
			else if(!isPressed()){
				setPressed(true);
				mTouchDown = true;
			}
			else{
				mTouchDown = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchDown = false;
			break;
		case MotionEvent.ACTION_UP:
			if(mTouchDown){
				if(!mChecked){
					setColorFilter(getAccentColor(), PorterDuff.Mode.MULTIPLY);
					setImageDrawable(mDrawable);
				}
				else{
					setColorFilter(mColorNormal, PorterDuff.Mode.MULTIPLY);
					setImageDrawable(mDrawable);
				}
				// The tint above was chosen from the old state, so flipping afterwards leaves the
				// color matching the new state.
				mChecked = !mChecked;
			}
			mTouchDown = false;
			break;
		}
		invalidate();
    	return super.onTouchEvent(event);
	}
	
	/**
	 * Reads colorAccent from the context's theme, or gives 0 if the attribute isn't set.
	 */
	private int getAccentColor(){
		TypedValue typedValue = new TypedValue();
		TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] {R.attr.colorAccent});
		int color = a.getColor(0, 0);
		a.recycle();
		
		return color;
	}

}
