/*
 * Lays out a new-puzzle screen: a square sudoku holder at the top, centred, with a bottom layout
 * under it that is at least 112dp tall. It inflates its own children and places both by hand in
 * onLayout. expand and collapse return unstarted AnimatorSets that morph the start button between
 * 150x56dp and the bottom layout's full size while the holder's padding moves between 8dp and 0.
 * animateLayout does the same morph with one animator, choosing the direction from the animated
 * flag.
 */
package com.velmevex.sudoku.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.velmevex.sudoku.R;

public class NewSudokuLayout extends CoordinatorLayout {


    /**
     * In dp; it is converted to pixels with the screen density wherever it is used.
     */
    private static final float BOTTOM_LAYOUT_MIN_HEIGHT = 112;

    private ViewGroup mSudokuHolder;
    private ViewGroup mBottomLayout;
    private View mStartButton;

    /**
     * True once animateLayout has run an odd number of times to the end; it selects the direction
     * of the next run.
     */
    boolean animated;

    public NewSudokuLayout(Context context) {
        this(context, null);
    }

    public NewSudokuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSudokuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

            // Bottom edge of the content area in local coordinates, above the bottom padding.
            int height = b - t - getPaddingBottom();

            int top = getPaddingTop();

            int w = r - l;
            // h is the height left for the holder and bottom layout together, so the two fill it
            // exactly, top to bottom.
            int h = height - top;
            int bottomLayoutHeight;
            int sudokuSize;

            // if the height - width is below the min height for the bottom layout
            // then we make the sudoku smaller and set the bottom layout size equal
            // to the min.
            if (h - w < dpToPx(BOTTOM_LAYOUT_MIN_HEIGHT)) {
                bottomLayoutHeight = dpToPxInt(BOTTOM_LAYOUT_MIN_HEIGHT);

                sudokuSize = h - bottomLayoutHeight;

            } else {
                bottomLayoutHeight = h - w;

                sudokuSize = w;
            }

            // Centres the square horizontally; for a 964px sudoku in 1080px, left is 58 and right
            // is 1022.
            int sudokuLeft = (w - sudokuSize) / 2;
            int sudokuRight = w - sudokuLeft;

            mSudokuHolder.layout(sudokuLeft, top, sudokuRight, top + sudokuSize);
            // The bottom layout spans the full width and ends at the padded bottom edge, so it
            // meets the holder's lower edge.
            mBottomLayout.layout(0, height - bottomLayoutHeight, w, height);
    }

    private void init(Context context) {
        // Inflates new_sudoku_layout into this view; the three lookups need it to have run first.
        inflate(context, R.layout.new_sudoku_layout, this);

        mSudokuHolder = (ViewGroup) findViewById(R.id.sudoku_holder);
        mBottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
        mStartButton = findViewById(R.id.fab);

    }

    /**
     * Grows the start button from its current size to the bottom layout's current size, while the
     * holder's padding shrinks from 8dp to 0. Sizes are read when the set is built, so this needs
     * a finished layout pass, and the caller must start the set.
     */
    public AnimatorSet expand() {

        ValueAnimator startButtonWidthAnimator = ValueAnimator.ofInt(mStartButton.getWidth(), mBottomLayout.getWidth());
        startButtonWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layout params are changed in place on every frame.
                mStartButton.getLayoutParams().width = (int) animation.getAnimatedValue();
            }
        });

        ValueAnimator startButtonHeightAnimator = ValueAnimator.ofInt(mStartButton.getHeight(), mBottomLayout.getHeight());
        startButtonHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartButton.getLayoutParams().height = (int) animation.getAnimatedValue();
            }
        });

        ValueAnimator sudokuAnimator = ValueAnimator.ofInt(dpToPxInt(8), 0);
        sudokuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int padding = (int) animation.getAnimatedValue();
                mSudokuHolder.setPadding(padding, padding, padding, padding);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(sudokuAnimator, startButtonHeightAnimator, startButtonWidthAnimator);

        return set;

    }

    /**
     * The reverse of expand: the button goes back to a fixed 150x56dp and the holder's padding
     * returns to 8dp.
     */
    public AnimatorSet collapse() {

        final int buttonWidth = dpToPxInt(150);
        final int buttonHeight = dpToPxInt(56);

        ValueAnimator startButtonWidthAnimator = ValueAnimator.ofInt(mStartButton.getWidth(), buttonWidth);
        startButtonWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartButton.getLayoutParams().width = (int) animation.getAnimatedValue();
            }
        });

        ValueAnimator startButtonHeightAnimator = ValueAnimator.ofInt(mStartButton.getHeight(), buttonHeight);
        startButtonHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartButton.getLayoutParams().height = (int) animation.getAnimatedValue();
            }
        });

        ValueAnimator sudokuAnimator = ValueAnimator.ofInt(0, dpToPxInt(8));
        sudokuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int padding = (int) animation.getAnimatedValue();
                mSudokuHolder.setPadding(padding, padding, padding, padding);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(sudokuAnimator, startButtonHeightAnimator, startButtonWidthAnimator);

        return set;

    }

    public void animateLayout() {

        // When not yet animated, the value runs from 1 to 0, which expands; once animated it runs
        // from 0 to 1, which collapses.
        final float f = this.animated ? 1.0f : 0.0f;

        final float paddingTo = dpToPx(8);
        // The bottom layout's size is captured once at the start, so changes made during the run
        // are not followed.
        final float bottomLayoutHeight =  mBottomLayout.getHeight();
        final float bottomLayoutWidth = mBottomLayout.getWidth();
        final int buttonWidth = dpToPxInt(150);
        final int buttonHeight = dpToPxInt(56);


        ValueAnimator animator = ValueAnimator.ofFloat(1.0f - f, f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float val = (float) valueAnimator.getAnimatedValue();

                // Padding scales with val: at val 0.5 and 480dpi it is 12px, half of 8dp.
                int padding = (int) (paddingTo * val);
                mSudokuHolder.setPadding(padding, padding, padding, padding);

                int buttonWid;
                int buttonHei;

                float inverse = 1.0f - val;

                // Linear blend between the button's fixed size and the bottom layout's size. At
                // val 0.5, a 1080px width and 150dp = 450px, the width is 0.5 * 630 + 450 = 765.
                buttonWid = (int) ((inverse * (bottomLayoutWidth - buttonWidth)) + buttonWidth);
                buttonHei = (int) ((inverse * (bottomLayoutHeight - buttonHeight)) + buttonHeight);

                mStartButton.getLayoutParams().height = buttonHei;
                mStartButton.getLayoutParams().width = buttonWid;

            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
               // The direction flips only when a run finishes, so a call made mid-run repeats the
               // same direction.
               animated = !animated;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();

    }


    /**
     * Same conversion as dpToPx but truncated to whole pixels, e.g. 8dp at 300dpi gives 15.
     */
    private int dpToPxInt(float dp) {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }


    private float dpToPx(float dp) {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }


}
