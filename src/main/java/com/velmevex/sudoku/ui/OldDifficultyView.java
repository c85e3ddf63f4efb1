/*
 * Draws a row of five numbered squares, 1 to 5, and lets a touch pick one as the difficulty.
 * onSizeChanged computes the layout sizes, and both onDraw and onTouchEvent read them. Those two
 * methods also share mSelected, mLastSelected and mTouchDown: a down selects the cell under the
 * finger, sliding out of that cell restores the earlier choice, and lifting keeps the new one.
 * setSelected sets the choice from code. getDifficulty reports it as 1 to 5, or 0 when nothing is
 * selected.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.velmevex.sudoku.R;

public class OldDifficultyView extends View {

	private Paint mGrayPaint;
	private Paint mDrawPaint;
	private Paint mWhitePaint;
	
	private float mStrokeWidth;
	
	private float mWidth;
	private float mHeight;
	
	private float mDivWidth;
	private float mSquareSize;
	private float mSelectedSquareSize;
	
	/**
	 * Height of the digit glyph, used to center each number vertically.
	 */
	private float mTextHeight;
	
	/**
	 * Vertical shift that centers the row when the view is taller than one cell. Drawing and touch
	 * coordinates both apply it.
	 */
	private float mYOffset;
	
	// Selection parameters
	private int mSelected;
	/**
	 * Selection from before the current press, restored if the press leaves its cell or is
	 * cancelled.
	 */
	private int mLastSelected;
	private boolean mTouchDown;
	
	// Colors
	private int mRed;
	private int mLtRed;
	private int mOrange;
	private int mLtOrange;
	private int mYellow;
	private int mLtYellow;
	private int mGreen;
	private int mLtGreen;
	private int mGray;

	public OldDifficultyView(Context context) {
		super(context);
		
		init();
	}

	public OldDifficultyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init(){
		mDrawPaint = new Paint();
		mDrawPaint.setColor(Color.BLACK);
		mDrawPaint.setAntiAlias(true);
		mStrokeWidth = 3.0f;
		mDrawPaint.setStrokeWidth(mStrokeWidth);
		mDrawPaint.setTextAlign(Align.CENTER);
		Rect r = new Rect();
		int textSize = getResources().getDimensionPixelSize(R.dimen.diff_number_size);
		mDrawPaint.setTextSize(textSize);
		mDrawPaint.getTextBounds("0", 0, 1, r);
		mTextHeight = r.height();
		
		mGrayPaint = new Paint();
		mGrayPaint.setAntiAlias(true);
		mGrayPaint.setColor(Color.GRAY);
		
		Resources res = getResources();
		mRed = res.getColor(R.color.red);
		mLtRed = res.getColor(R.color.lt_red);
		mOrange = res.getColor(R.color.orange);
		mLtOrange = res.getColor(R.color.lt_orange);
		mYellow = res.getColor(R.color.yellow);
		mLtYellow = res.getColor(R.color.lt_yellow);
		mGreen = res.getColor(R.color.green);
		mLtGreen = res.getColor(R.color.lt_green);
		mGray = res.getColor(R.color.gray);
		
		mWhitePaint = new Paint();
		mWhitePaint.setColor(Color.WHITE);
		mWhitePaint.setAntiAlias(true);
		mWhitePaint.setTextAlign(Align.CENTER);
		mWhitePaint.setTextSize(textSize);
		
		// -1 means no square is selected, and onDraw then draws all five in gray.
		mSelected = -1;
	}
	
	public void setSelected(int diff){
		mSelected = diff;
		
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is a fifth of the width, so each of the five cells is square.
		int height = width / 5;
		
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Maps indices 0 to 4 to green, yellow, orange, red and black. While pressed it uses the
	 * lighter variant, or dark gray for 4. Any other index gives 0.
	 */
	private int getColorFromIndex(int index, boolean touchDown){
		int c = 0;
		switch(index){
		case 0:
			if(touchDown){
				c = mLtGreen;
			}
			else{
				c = mGreen;
			}
			break;
		case 1:
			if(touchDown){
				c = mLtYellow;
			}
			else{
				c = mYellow;
			}
			break;
		case 2:
			if(touchDown){
				c = mLtOrange;
			}
			else{
				c = mOrange;
			}
			break;
		case 3:
			if(touchDown){
				c = mLtRed;
			}
			else{
				c = mRed;
			}
			break;
		case 4:
			if(touchDown){
				c = Color.DKGRAY;
			}
			else{
				c = Color.BLACK;
			}
			break;
		}
		return c;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.translate(0f, mYOffset);
		
		float x;
		float y;
		
		float halfDivWidth = mDivWidth / 2f;
		float textX;
		float selectedOffset;
		float halfSelected = mSelectedSquareSize / 2f;
		
		for(int i = 0; i < 5; i++){
			if(mSelected != -1){
				if(i != mSelected){
					// Unselected squares are half a cell wide and centered in it: with a 200 px
					// cell, square 0 spans 50 to 150.
					x = i * mDivWidth + mSquareSize / 2f;
					y = mSquareSize / 2f;
					mGrayPaint.setColor(mGray);
					canvas.drawRect(x, y, x + mSquareSize, y + mSquareSize, mGrayPaint);
					// Half the glyph height below the row's middle puts the digit's baseline where
					// the glyph sits vertically centered.
					canvas.drawText(""+(i+1), i * mDivWidth + halfDivWidth, mHeight / 2f + (mTextHeight / 2f), mWhitePaint);
				}
				else{
					if(mTouchDown){
						mGrayPaint.setColor(getColorFromIndex(i, true));
						// This offset centers the larger square in its cell: with 200 px cells it
						// is 100 - 87.5 = 12.5, so cell 2 spans 412.5 to 587.5.
						selectedOffset = mSquareSize - halfSelected;
						x = (i * mDivWidth) + selectedOffset;
						y = mSquareSize - halfSelected;
						textX = i * mDivWidth + halfDivWidth;
						canvas.drawRect(x, y, x + mSelectedSquareSize, y + mSelectedSquareSize, mGrayPaint);						
						canvas.drawText(""+(i+1), textX, mHeight / 2f + (mTextHeight / 2f), mWhitePaint);
					}
					else{		
						mGrayPaint.setColor(getColorFromIndex(i, false));
						selectedOffset = mSquareSize - halfSelected;
						x = (i * mDivWidth) + selectedOffset;
						y = mSquareSize - halfSelected;
						textX = i * mDivWidth + halfDivWidth;
						canvas.drawRect(x, y, x + mSelectedSquareSize, y + mSelectedSquareSize, mGrayPaint);
						canvas.drawText(""+(i+1), textX, mHeight / 2f + (mTextHeight / 2f), mWhitePaint);
					}
				}
			}
			else{
				x = i * mDivWidth + mSquareSize / 2f;
				y = mSquareSize / 2f;
				mGrayPaint.setColor(mGray);
				canvas.drawRect(x, y, x + mSquareSize, y + mSquareSize, mGrayPaint);
				canvas.drawText(""+(i+1), i * mDivWidth + halfDivWidth, mHeight / 2f + (mTextHeight / 2f), mWhitePaint);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		mWidth = w;	
		// This is integer division, so w = 1083 gives 216 px cells, with the 3 leftover pixels
		// past the fifth cell.
		mDivWidth = w / 5;
		mHeight = mDivWidth;
		mSquareSize = mDivWidth / 2f;
		// The selected square is 7/8 of a cell, against 1/2 for the others: 175 vs 100 px for a
		// 200 px cell.
		mSelectedSquareSize = mDivWidth * .875f;
		
		mYOffset = (h - mHeight) / 2f;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
		
		boolean runListener = false;
		
    	float x = event.getX();
    	float y = event.getY() - mYOffset;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Keeps a parent, such as a scrolling container, from taking the gesture over while a
			// cell is held.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			mTouchDown = true;
			mLastSelected = mSelected;
			// A down selects at once, so the square highlights before the finger lifts. The
			// earlier choice is saved first in mLastSelected.
			mSelected = getIndexFromX(x);
			break;
		case MotionEvent.ACTION_MOVE:
			// Leaving the held cell sideways, or moving above the row's top, restores the earlier
			// choice and lets the parent intercept again. Moving below the row is not tested here.
			if(x < mDivWidth * mSelected || x > mDivWidth * mSelected + mDivWidth || y < 0){
				mTouchDown = false;
				mSelected = mLastSelected;
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// An UP returns true only when it ends a press still in its cell. A down, and each move
			// while the press holds, returns true too, so the rest of the gesture reaches the view.
			runListener = mTouchDown;
			mTouchDown = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchDown = false;
			// A cancelled gesture undoes the selection made on the down.
			mSelected = mLastSelected;
			break;
		}
		invalidate();
    	return runListener || mTouchDown;
	}
	
	public int getDifficulty(){
		return mSelected + 1;
	}
	
	public int getIndexFromX(float x){
		// Truncates toward zero: x = 450 in a 1000 px view gives 450 / 200 = 2.
		return (int)(x / (mWidth / 5f));
	}
	
	public void toast(String msg){
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

}
