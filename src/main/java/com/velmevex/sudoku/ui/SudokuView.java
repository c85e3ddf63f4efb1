/*
 * Shows a Sudoku grid as a square, lets the user pick cells by touch, and draws values, notes and
 * helper highlights. setPuzzle sorts the 81 cell indices into given and input lists. onSizeChanged
 * works out the cell size and the text position of every cell. onDraw and the input methods rely
 * on both. The selected index and number are shared by touch handling, value entry and drawing,
 * and Handler runnables fade the selection color and then clear the selection. Input and touch
 * methods read mPuzzle, so a puzzle must be set first; drawing skips puzzle content while none is
 * set.
 */
package com.velmevex.sudoku.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.theme.AppTheme;

import java.util.ArrayList;

/**
 * View for viewing/playing Sudoku
 */
public class SudokuView extends ThemeView {
    private static String LOG_TAG = "SudokuView debugging!";

    // Paint statics
    public static float BORDER_WIDTH = 3;
    /**
     * Wait in milliseconds between scheduling a fade and the start of the fade itself.
     */
    private static long FADE_ANIM_DELAY = 3000;
    /**
     * Fade length in milliseconds; it is a float so that elapsed / FADE_ANIM_DUR gives a fraction
     * rather than an integer quotient.
     */
    private static float FADE_ANIM_DUR = 300f;

    // Colors
    public final int DEFAULT_SELECTED_COLOR
            = getColorWithAlpha(AppTheme.getInstance().getColorPrimary(), 153);
    /**
     * Alpha 153 out of 255 is 60% opacity, so the selected cell stays tinted while its digit still
     * shows through; notes mode uses the accent color so the two input modes look different.
     */
    public final int NOTES_SELECTED_COLOR
            = getColorWithAlpha(AppTheme.getInstance().getColorAccent(), 153);
    public final int DEFAULT_INPUT_COLOR = Color.DKGRAY;
    public final int SOLVED_INPUT_COLOR = 0xFF669900;
    public final int COLORED_INPUT_COLOR = AppTheme.getInstance().getColorPrimary();
    public final int COLOR_ACCENT = getColorAccent();
    public final int SAME_HIGHLIGHT_COLOR
            = getColorWithAlpha(AppTheme.getInstance().getColorPrimary(), 80);
    public final int GIVEN_HIGHLIGHT_COLOR = 0xFFe0e0e0;
    public final int COLOR_RED = 0xFFCC0000;
    public final int COLOR_LT_GRAY = 0xFFe0e0e0;
    public final int CONFLICT_HIGHLIGHT_COLOR = 0xFFFF6262;
    public final int[] PLAY_COLORS = {
            0xFFC9AED4,
            0xFFB16ECC
    };

    /**
     * Called from insertValue each time a non-note entry leaves the puzzle solved, so it can fire
     * more than once if the user breaks and re-solves the grid.
     */
    public interface OnSolvedListener {
        void onSolved(Puzzle p);
    }

    /**
     * Set from the XML mode attribute; if the attribute is missing or unmatched the field stays
     * null, which makes onTouchEvent ignore every touch while drawCandidates still draws notes.
     */
    private enum Mode {
        LIST,
        PLAY,
        SHOW
    }

    /**
     * Display aids read from preferences; onDraw consults the other flags only when on is true.
     */
    private static class Aids {
        public boolean on;
        public boolean indicateGivens;
        public boolean coloredInput;
        public boolean highlightSame;
        public boolean conflicts;
    }

    private Context mContext;
    private Puzzle mPuzzle;
    private Mode mMode;
    private Paint mNrmlTextPaint, mLargeTextPaint, mSmallTextPaint,
            mLinePaint, mRectPaint, mPlayPaint;
    private RectF mPlayBounds;
    private ArrayList<Integer> viol;
    /**
     * Region codes from findConflictingRegions: 0 to 8 are rows, 9 to 17 are columns and 18 to 26
     * are 3x3 blocks, as decoded by drawConflictingRegions.
     */
    private ArrayList<Integer> mConflictRegions;
    private Path mPlayPath;
    private boolean mTouchPlay;
    private int mWidth, mHeight, mScreenWidth;
    private float mPlayWidth, mPlayHeight;
    /**
     * Row-major cell index 0 to 80, or -1 when no cell is selected; insertValue and clearSelected
     * do nothing while it is -1.
     */
    private int mSelectedIndex;
    /**
     * Value of the selected cell, 0 when empty; drawSameHighlights tints every other cell holding
     * this value.
     */
    private int mSelectedNumber;
    /**
     * Alphas captured when a fade starts, so that each frame scales down from the starting opacity
     * instead of compounding on the already faded color.
     */
    private float mSelectAlpha, mSameAlpha;
    private int mSelectionColor;
    private int mSameColor;
    /**
     * mSize is the side of the drawn square including the frame; mPuzzleSize excludes the frame on
     * both sides.
     */
    private float mSize, mPuzzleSize;
    private float mTextHeight, mNoteHeight;
    /**
     * Offsets that center the square inside the view; touch coordinates are shifted by them before
     * hit testing.
     */
    private float mYOffset, mXOffset;
    private float mDivSize;
    private ArrayList<Integer> mGivenIs;
    private ArrayList<Integer> mInputIs;
    /**
     * Precomputed text anchor of each cell index: horizontal center and vertical baseline, reused
     * by every draw method.
     */
    private float[] mX, mY;
    private Aids mAids;
    /**
     * mAlreadySolved records whether the puzzle had been solved before the latest value change.
     */
    private boolean mIsFull, mIsSolved, mAlreadySolved;
    private boolean mPlayable;
    /**
     * mFadeAfterInput stops onTouchEvent from scheduling a fade on finger lift, so only value
     * entry restarts it.
     */
    private boolean mFadeSelection, mFadeAfterInput, mNotes;
    private OnSolvedListener mOnSolvedListener;
    private LinearInterpolator mInterpolator;
    private Handler mHandler;
    private long mFadeAnimStartTime;
    private long mPauseAnimStartTime;

    // paused stuff
    private boolean mPaused;
    private float mPausedPadding;

    /**
     * Reads the optional mode attribute and then sets up paints, lists and screen metrics.
     */
    public SudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        TypedArray a
                = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SudokuView, 0, 0);

        String mode = a.getString(R.styleable.SudokuView_mode);
        // The TypedArray is recycled once the only needed attribute has been copied out.
        a.recycle();

        // Only the exact strings show, play and list are recognised; any other value leaves the
        // mode unset.
        if(mode != null) {

            if(mode.equals("show")) {
                mMode = Mode.SHOW;
            }
            else if(mode.equals("play")) {
                mMode = Mode.PLAY;
            }
            else if(mode.equals("list")) {
                mMode = Mode.LIST;
            }
        }

        init();
    }

    /**
     * Creates every object the draw and touch code dereferences, so it must run before the first
     * layout or draw.
     */
    private void init() {
        mHandler = new Handler();
        mInterpolator = new LinearInterpolator();
        mSelectionColor = DEFAULT_SELECTED_COLOR;
        mSameColor = SAME_HIGHLIGHT_COLOR;
        mConflictRegions = new ArrayList<Integer>();

        mAids = new Aids();

        mX = new float[81];
        mY = new float[81];

        // init paints
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);

        // Each paint is copied from the anti-aliased, center-aligned base paint, so all text is
        // drawn centered on its x coordinate.
        mPlayPaint = new Paint(p);

        mLinePaint = new Paint(p);
        mLinePaint.setColor(Color.DKGRAY);

        mRectPaint = new Paint(mLinePaint);
        mRectPaint.setColor(DEFAULT_SELECTED_COLOR);

        mNrmlTextPaint = new Paint(mLinePaint);

        mSmallTextPaint = new Paint(mNrmlTextPaint);
        int textSize = getResources().getDimensionPixelSize(R.dimen.note_size);
        mSmallTextPaint.setTextSize(textSize);

        Rect bounds = new Rect();
        mSmallTextPaint.getTextBounds("0", 0, 1, bounds);

        // Height of a digit at note size; drawCandidates adds half of it to center each note
        // vertically in its slot.
        mNoteHeight = bounds.height();


        Resources res = getResources();
        mPausedPadding = res.getDimensionPixelSize(R.dimen.paused_padding);
        mPlayWidth = res.getDimensionPixelSize(R.dimen.sudoku_play_width);
        mPlayHeight = res.getDimensionPixelSize(R.dimen.sudoku_play_height);

        mLargeTextPaint = new Paint(mNrmlTextPaint);
        textSize = getResources().getDimensionPixelSize(R.dimen.paused_size);
        mLargeTextPaint.setTextSize(textSize);

        // other data
        mSelectedIndex = -1;

        // Ensures onDraw is called for this view.
        setWillNotDraw(false);

        mGivenIs = new ArrayList<Integer>();
        mInputIs = new ArrayList<Integer>();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p1 = getDisplaySize(display);
        // Shorter side of the display; onSizeChanged scales the digit size by the ratio of the
        // grid to this width.
        mScreenWidth = Math.min(p1.x, p1.y);

        viol = new ArrayList<Integer>();
    }

    private Runnable mShowPauseRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - mFadeAnimStartTime;

            float pct = elapsed / FADE_ANIM_DUR;

            float inter = mInterpolator.getInterpolation(pct);


        }
    };

    /**
     * Each frame scales both highlight alphas by one minus the elapsed fraction and reposts itself
     * until the fraction reaches 1. For example, 150 ms into a fade starting at alpha 153 gives
     * 0.5, so the alpha becomes 76.
     */
    private Runnable mFadeAnimateRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - mFadeAnimStartTime;

            float pct = elapsed / FADE_ANIM_DUR;

            float inter = mInterpolator.getInterpolation(pct);

            int alpha = (int) (mSelectAlpha * (1 - inter));
            mSelectionColor = getColorWithAlpha(mSelectionColor, alpha);

            alpha = (int) (mSameAlpha * (1 - inter));
            mSameColor = getColorWithAlpha(mSameColor, alpha);

            invalidate();

            // When the fade completes, the selection is cleared and the colors are restored, so
            // the next selection starts fully visible.
            if (pct >= 1) {
                resetSelection();
                mHandler.removeCallbacks(this);
            } else {
                mHandler.post(this);
            }
        }
    };

    /**
     * Posted after FADE_ANIM_DELAY and starts the frame loop.
     */
    private Runnable mFadeSelectionRunnable = new Runnable() {
        @Override
        public void run() {
            startFadeAnimation();
        }
    };

    /**
     * Start time and starting alphas are set before the first frame is posted, because the frame
     * runnable reads both.
     */
    private void startFadeAnimation() {
        mFadeAnimStartTime = SystemClock.elapsedRealtime();
        mSelectAlpha = Color.alpha(mSelectionColor);
        mSameAlpha = Color.alpha(mSameColor);

        mHandler.post(mFadeAnimateRunnable);
    }

    /**
     * Only schedules the delayed start; interruptFadeAnimation cancels it again if the user acts
     * before it fires.
     */
    private void postFadeAnimation() {
        mHandler.postDelayed(mFadeSelectionRunnable, FADE_ANIM_DELAY);
    }

    /**
     * Cancels any pending or running fade and schedules a new one, so the countdown restarts from
     * each input.
     */
    private void restartFadeAnimation() {
        interruptFadeAnimation();
        postFadeAnimation();
    }

    /**
     * Removes both the delayed starter and the frame loop, then restores full selection colors,
     * since a running fade may have left them partly transparent.
     */
    private void interruptFadeAnimation() {
        mHandler.removeCallbacks(mFadeAnimateRunnable);
        mHandler.removeCallbacks(mFadeSelectionRunnable);
        // Notes mode keeps its accent-based color after an interruption.
        mSelectionColor = mNotes ? NOTES_SELECTED_COLOR : DEFAULT_SELECTED_COLOR;
        mSameColor = SAME_HIGHLIGHT_COLOR;
        invalidate();
    }

    /**
     * Makes the view square by passing the same spec for both dimensions: the height spec if the
     * width is at least the height, otherwise the width spec. For example, 1080 wide by 800 high
     * gives 800 by 800.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if(w >= h)
            widthMeasureSpec = heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Derives all geometry from the new size. With a 300 px square, no padding and a 3 px border,
     * the grid is 294 px and each cell is about 32.67 px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;

        float xPadding = getPaddingLeft() + getPaddingRight();
        float yPadding = getPaddingTop() + getPaddingBottom();

        mSize = Math.min(mWidth - xPadding, mHeight - yPadding);

        // The frame takes BORDER_WIDTH on each side, so the grid interior is mSize minus twice
        // that.
        mPuzzleSize = mSize - 2 * BORDER_WIDTH;

        mDivSize = mPuzzleSize / 9f;

        mPlayBounds = new RectF(BORDER_WIDTH, BORDER_WIDTH,
                BORDER_WIDTH + mPuzzleSize, BORDER_WIDTH + mPuzzleSize);

        // Half of the unused space on each axis centers the square when the view is not itself
        // square.
        mYOffset = (mHeight - mSize) / 2f;
        mXOffset = (mWidth - mSize) / 2f;

        float textSize = getResources().getDimensionPixelSize(R.dimen.number_size);
        // Digits scale with the grid: a grid half as wide as the shorter screen side gets half the
        // dimension-resource size.
        textSize *= (mPuzzleSize / mScreenWidth);
        mNrmlTextPaint.setTextSize(textSize);

        // find text height
        Rect bounds = new Rect();
        mNrmlTextPaint.getTextBounds("0", 0, 1, bounds);
        mTextHeight = bounds.height();

        // precalculate positions of digits
        for (int i = 0; i < 81; i++) {
            int row = getRowFromIndex(i);
            int column = getColumnFromIndex(i);

            // Cell center horizontally; with 32.67 px cells, column 1 gives 32.67 + 16.33 = 49.
            mX[i] = mDivSize * column + mDivSize / 2f;

            // Adding half the digit height turns the cell center into a text baseline, so centered
            // digits sit in the middle of the cell vertically.
            mY[i] = mDivSize * row + mDivSize / 2f + mTextHeight / 2f;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Pausing also disables input, and resuming always makes the view playable again.
     */
    public void setPaused(boolean pause) {
        mPaused = pause;
        setPlayable(!pause);
        invalidate();
    }

    public Puzzle getPuzzle() {
        return mPuzzle;
    }

    /**
     * Works on a new Puzzle built from puz and refreshes the given/input lists, conflict regions
     * and full/solved flags that drawing reads.
     */
    public void setPuzzle(Puzzle puz) {
        mPuzzle = new Puzzle(puz);
        findGivens();
        mConflictRegions = mPuzzle.findConflictingRegions();
        mIsFull = mPuzzle.isFull();
        mIsSolved = mPuzzle.isSolved();
        invalidate();
    }

    public void clear() {
        mPuzzle = null;
        invalidate();
    }

    public void setPlayable(boolean p) {
        mPlayable = p;
    }

    public void setAidsOn(boolean o) {
        mAids.on = o;
    }

    /**
     * Defaults: aids on, givens indicated, same values highlighted, colored input, conflicts and
     * fading off.
     */
    public void setSettings(SharedPreferences prefs) {
        mAids.on = prefs.getBoolean("aids_on", true);

        // The sub-flags are read only when aids are on; otherwise they keep their earlier values,
        // which onDraw ignores.
        if(mAids.on) {
            mAids.indicateGivens = prefs.getBoolean("indicate_givens", true);
            mAids.coloredInput = prefs.getBoolean("colored_input", false);
            mAids.highlightSame = prefs.getBoolean("highlight_same", true);
            mAids.conflicts = prefs.getBoolean("conflicts", false);

            if(mAids.conflicts) {
                if(mPuzzle != null)
                    mConflictRegions = mPuzzle.findConflictingRegions();
            }
        }

        // Fade settings are read whether or not aids are on.
        mFadeSelection = prefs.getBoolean("fade_selection", false);
        mFadeAfterInput = prefs.getBoolean("fade_after_input", false);

        invalidate();
    }

    public boolean isAlreadySolved() {
        return mAlreadySolved;
    }

    /**
     * Writes a value or a note into the selected cell when play is enabled and the cell is not a
     * given, then updates the solved state and the conflict data. It always redraws.
     */
    public void insertValue(int value) {
        if (mPlayable) {
            // Givens are locked; their indices come from findGivens.
            if (mSelectedIndex != -1 && !mGivenIs.contains(mSelectedIndex)) {
                if (mFadeSelection) {
                    restartFadeAnimation();
                }

                if (mNotes) {
                    toggleCandidate(mSelectedIndex, value);

                } else {

                    toggleValue(mSelectedIndex, value);

                    // Keeps the earlier solved flag before recomputing it, so mAlreadySolved turns
                    // true once a solved puzzle is changed.
                    if(!mAlreadySolved)
                        mAlreadySolved = mIsSolved;
                    mIsSolved = mPuzzle.isSolved();

                    // The listener gets the view's own puzzle instance.
                    if (mIsSolved && mOnSolvedListener != null)
                        mOnSolvedListener.onSolved(mPuzzle);

                    // Reads back rather than using value, because toggleValue may have cleared the
                    // cell to 0.
                    mSelectedNumber = mPuzzle.getValue(mSelectedIndex);

                    // Conflict data is refreshed only while conflict highlighting is enabled.
                    if(mAids.on && mAids.conflicts) {
                        // determine if new value creates a conflict

                        if(!mPuzzle.isValid(mSelectedIndex, value))
                            viol.add(mSelectedIndex);
                        else
                            viol.remove(Integer.valueOf(mSelectedIndex));

                        // recompute the conflicting regions
                        if (mAids.conflicts)
                            mConflictRegions = mPuzzle.findConflictingRegions();
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Both branches restore the selection color for the new mode through interruptFadeAnimation;
     * with fading on, a new fade is also scheduled.
     */
    public void setNotes(boolean notes) {
        mNotes = notes;

        if (mFadeSelection) {
            restartFadeAnimation();
        } else {
            interruptFadeAnimation();
        }

        invalidate();
    }

    /**
     * A cell holding a value loses only its value, and the solved state and conflicts are
     * refreshed. A cell that is already empty is passed to clearCell instead, so a second clear
     * goes through that path.
     */
    public void clearSelected() {
        if (mPlayable) {
            if (mSelectedIndex != -1 && !mGivenIs.contains(mSelectedIndex)) {
                if (mFadeSelection) {
                    restartFadeAnimation();
                }

                // The value is cleared through the cell object directly, not through toggleValue.
                if (mPuzzle.getValue(mSelectedIndex) != 0) {
                    if(!mAlreadySolved)
                        mAlreadySolved = mIsSolved;
                    mPuzzle.getCell(mSelectedIndex).setValue(0);
                    mIsSolved = mPuzzle.isSolved();
                    mSelectedNumber = 0;

                    if(mAids.on && mAids.conflicts) {
                        mConflictRegions = mPuzzle.findConflictingRegions();
                    }

                } else {
                    mPuzzle.clearCell(mSelectedIndex);
                    mSelectedNumber = 0;
                }
            }
        }
        invalidate();
    }

    /**
     * Entering the value a cell already holds clears it: pressing 5 on a cell showing 5 sets it to
     * 0.
     */
    public void toggleValue(int index, int value) {
        if (mPuzzle.getValue(index) == value)
            mPuzzle.setValue(index, 0);
        else
            mPuzzle.setValue(index, value);
    }

    /**
     * Adds the note if absent and removes it if present, acting on the list returned by
     * getCandidates.
     */
    public void toggleCandidate(int index, int value) {
        ArrayList<Integer> candy = mPuzzle.getCell(index).getCandidates();

        if (candy.contains(value)) {
            // Integer.valueOf makes remove delete the matching element instead of the element at
            // that position.
            candy.remove(Integer.valueOf(value));
        } else {
            candy.add(value);
        }
    }

    /**
     * Splits the 81 indices by the puzzle's givens: nonzero entries go to mGivenIs (locked and
     * drawn by drawGivens), zeros go to mInputIs (editable and drawn by drawInputs).
     */
    public void findGivens() {
        mGivenIs.clear();
        mInputIs.clear();
        int[] givens = mPuzzle.getGivens();
        int n;
        for(int i = 0; i < 81; i++) {
            n = givens[i];
            if(n != 0)
                mGivenIs.add(i);
            else
                mInputIs.add(i);
        }
    }

    /**
     * Clears the selection and restores full highlight colors; the fade runnable calls it when a
     * fade ends.
     */
    public void resetSelection() {
        mSelectedIndex = -1;
        mSelectedNumber = 0;
        mSelectionColor = DEFAULT_SELECTED_COLOR;
        mSameColor = SAME_HIGHLIGHT_COLOR;
        invalidate();
    }

    /**
     * Handles touches only in play mode and inside the grid interior. Returning true for the first
     * touch keeps later events of the same gesture coming, while a press outside the grid returns
     * false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        int index;
        boolean value = false;
        // Shifts into square coordinates so the comparison with mPlayBounds, which starts at
        // BORDER_WIDTH, matches the drawn grid.
        x = event.getX() - mXOffset;
        y = event.getY() - mYOffset;
        if (mMode == Mode.PLAY && mPlayBounds.contains(x, y)) {
            value = true;

            switch (event.getAction()) {
                // A press cancels any fade, so the new selection shows at full strength.
                case MotionEvent.ACTION_DOWN:
                    interruptFadeAnimation();
                    index = getIndexFromPoint(x, y);

                    if (index != mSelectedIndex) {
                        mSelectedIndex = index;
                        mSelectedNumber = mPuzzle.getValue(mSelectedIndex);
                        invalidate();
                    }
                    break;
                // Dragging moves the selection across cells, and the view only redraws when the
                // index changes.
                case MotionEvent.ACTION_MOVE:
                    index = getIndexFromPoint(x, y);

                    if (index != mSelectedIndex) {
                        mSelectedIndex = index;
                        mSelectedNumber = mPuzzle.getValue(mSelectedIndex);
                        invalidate();
                    }

                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;

                // On lift, the fade is scheduled only when fading applies to touches rather than
                // only to input.
                case MotionEvent.ACTION_UP:
                    if (mSelectedIndex != -1) {
                        if (mFadeSelection && !mFadeAfterInput) {
                            postFadeAnimation();
                        }
                    }
                    break;
            }
        }

        return value;
    }

    /**
     * Subtracts the frame and divides by the cell size. With 32.67 px cells, x = 100 and y = 40
     * give column 2 and row 1, so index 11. RectF.contains excludes the right and bottom edges, so
     * the result stays within 0 to 80.
     */
    private int getIndexFromPoint(float x, float y) {
        int column = (int) ((x - BORDER_WIDTH) / mDivSize);
        int row = (int) ((y - BORDER_WIDTH) / mDivSize);
        return row * 9 + column;
    }

    private int getRowFromIndex(int index) {
        return index / 9;
    }

    private int getColumnFromIndex(int index) {
        return index % 9;
    }

    /**
     * Display.getSize exists only from API 13; on older platforms the call throws
     * NoSuchMethodError and the older width and height getters are used.
     */
    @TargetApi(13)
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError e) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // draw elements in correct order so z-order is correct
        drawBorder(c);
        // The border translates the canvas by the centering offsets and this translates by
        // BORDER_WIDTH again; with no save or restore, every later draw uses grid coordinates with
        // the origin at the interior's top-left. The white fill over the dark square leaves a
        // BORDER_WIDTH frame.
        drawBackground(c);

        if (mPuzzle != null) {

            // Highlight rectangles are drawn before text so the digits stay on top of them.
            if (mPlayable) {
                if (mAids.on) {
                    if (mAids.indicateGivens) {
                        drawGivenHighlights(c);
                    }

                    if(mAids.conflicts) {
                        drawConflictingRegions(c);
                    }

                    if (mAids.highlightSame) {
                        drawSameHighlights(c);
                    }

                    drawSelectedRect(c);

                    // A solved puzzle shows inputs in the solved color even when colored input is
                    // enabled.
                    if(mIsSolved) {
                        drawInputs(c, SOLVED_INPUT_COLOR);

                    } else if (mAids.coloredInput) {
                        drawInputs(c, COLORED_INPUT_COLOR);

                    } else {
                        drawInputs(c, DEFAULT_INPUT_COLOR);
                    }
                } else {

                    drawSelectedRect(c);

                    if(mIsSolved) {
                        drawInputs(c, SOLVED_INPUT_COLOR);
                    } else {
                        drawInputs(c, DEFAULT_INPUT_COLOR);
                    }
                }
            } else {
                // A view that is not playable shows inputs in the accent color and highlights
                // givens in every mode except show.
                if(mIsSolved) {
                    drawInputs(c, SOLVED_INPUT_COLOR);
                } else {
                    drawInputs(c, COLOR_ACCENT);
                }

                if (mMode != Mode.SHOW)
                    drawGivenHighlights(c);
            }
            // Givens and notes are drawn in every case where a puzzle is set.
            drawGivens(c);
            drawCandidates(c);
        }

        // Grid lines and the paused cover come last, so lines sit above highlights and the cover
        // hides the whole puzzle.
        drawLines(c);
        if(mPaused) {
            drawPaused(c);
        }
    }

    /**
     * Decodes each region code into a row, column or block band and fills it with the conflict
     * color.
     */
    private void drawConflictingRegions(Canvas c) {
        mRectPaint.setColor(CONFLICT_HIGHLIGHT_COLOR);

        int r;
        int size = mConflictRegions.size();
        for(int i = 0; i < size; i++) {
            r = mConflictRegions.get(i);

            // For example, 4 is row 4, 13 is column 4 and 22 is block 4, the center block.
            if(r < 9)
                drawRowConflict(c, r);
            else if(r < 18)
                drawColumnConflict(c, r % 9);
            else if(r < 27)
                drawBlockConflict(c, r % 9);
        }
    }

    private void drawRowConflict(Canvas c, int r) {
        float y = r * mDivSize;
        float x = 0;

        c.drawRect(x, y, x + mPuzzleSize, y + mDivSize, mRectPaint);
    }

    private void drawColumnConflict(Canvas c, int co) {
        float y = 0;
        float x = co * mDivSize;

        c.drawRect(x, y, x + mDivSize, y + mPuzzleSize, mRectPaint);
    }

    /**
     * Blocks are numbered left to right, top to bottom; block 5 lies in block row 1 and block
     * column 2, so it starts at (6 cells, 3 cells).
     */
    private void drawBlockConflict(Canvas c, int b) {
        float bdiv = mDivSize * 3f;
        float y = (b/3) * bdiv;
        float x = (b%3) * bdiv;

        c.drawRect(x, y, x + bdiv, y + bdiv, mRectPaint);
    }

    /**
     * The translation persists for the rest of onDraw, so this must be the first drawing step.
     */
    protected void drawBorder(Canvas c) {
        c.translate(mXOffset, mYOffset);
        c.drawRect(0, 0, mSize, mSize, mLinePaint);
    }

    /**
     * Assumes drawBorder has already translated the canvas; the two translations add up.
     */
    protected void drawBackground(Canvas c) {
        c.translate(BORDER_WIDTH, BORDER_WIDTH);

        mRectPaint.setColor(Color.WHITE);
        c.drawRect(0, 0, mPuzzleSize, mPuzzleSize, mRectPaint);

    }

    /**
     * Uses mSelectionColor, which the fade loop lowers frame by frame.
     */
    private void drawSelectedRect(Canvas c) {
        int row, column;
        float x, y;

        if (mSelectedIndex != -1) {
            if (mNotes) {
                mRectPaint.setColor(mSelectionColor);
            } else {
                mRectPaint.setColor(mSelectionColor);
            }

            row = getRowFromIndex(mSelectedIndex);
            column = getColumnFromIndex(mSelectedIndex);

            x = mDivSize * column;
            y = mDivSize * row;

            c.drawRect(x, y, x + mDivSize, y + mDivSize, mRectPaint);
        }
    }

    /**
     * Skips the selected cell itself and does nothing while the selected cell is empty
     * (mSelectedNumber 0).
     */
    private void drawSameHighlights(Canvas c) {
        int n;
        float x, y;
        mRectPaint.setColor(mSameColor);

        for (int i = 0; i < 81; i++) {
            n = mPuzzle.getValue(i);
            if (mSelectedNumber > 0 && n == mSelectedNumber && i != mSelectedIndex) {
                x = mX[i] - mDivSize / 2f;
                // Undoes the baseline shift added to mY in onSizeChanged to get back the cell's
                // top edge.
                y = mY[i] - mDivSize / 2f - mTextHeight / 2f;

                c.drawRect(x, y, x + mDivSize, y + mDivSize, mRectPaint);
            }
        }
    }

    /**
     * Drawn before the digits so the gray fill sits behind the given numbers.
     */
    private void drawGivenHighlights(Canvas c) {
        int row, column, givenSize = mGivenIs.size(), index;
        float x, y;

        mRectPaint.setColor(GIVEN_HIGHLIGHT_COLOR);

        for (int i = 0; i < givenSize; i++) {
            index = mGivenIs.get(i);
            row = getRowFromIndex(index);
            column = getColumnFromIndex(index);

            x = mDivSize * column;
            y = mDivSize * row;

            c.drawRect(x, y, x + mDivSize, y + mDivSize, mRectPaint);
        }
    }

    /**
     * Empty input cells draw an empty string, so only filled cells show text.
     */
    private void drawInputs(Canvas c, int color) {
        int inputSize = mInputIs.size(), index, n;
        mNrmlTextPaint.setColor(color);
        for (int i = 0; i < inputSize; i++) {
            index = mInputIs.get(i);
            n = mPuzzle.getValue(index);

            // draw number
            c.drawText((n == 0) ? "" : "" + n, mX[index], mY[index], mNrmlTextPaint);
        }
    }

    /**
     * Givens always use the default input color, whatever the aid settings.
     */
    private void drawGivens(Canvas c) {
        int givenSize = mGivenIs.size(), index, n;
        mNrmlTextPaint.setColor(DEFAULT_INPUT_COLOR);
        for (int i = 0; i < givenSize; i++) {
            index = mGivenIs.get(i);
            n = mPuzzle.getValue(index);

            // draw number
            c.drawText((n == 0) ? "" : "" + n, mX[index], mY[index], mNrmlTextPaint);
        }
    }

    /**
     * Lays notes out on a 3x3 keypad grid inside each empty cell; note 6 gives tc = 2 and tr = 1,
     * the right slot of the middle row.
     */
    private void drawCandidates(Canvas c) {
        // List mode skips notes entirely.
        if (mMode != Mode.LIST) {
            int row, column;
            float x, y, bDiv = mDivSize / 3f, start = bDiv / 2f, tx, ty;
            int h, tc, tr;
            ArrayList<Integer> candy;

            for (int i = 0; i < 81; i++) {
                if (mPuzzle.getValue(i) == 0) {

                    candy = mPuzzle.getCell(i).getCandidates();

                    row = getRowFromIndex(i);
                    column = getColumnFromIndex(i);

                    x = mDivSize * column;
                    y = mDivSize * row;

                    for (int j = 0; j < candy.size(); j++) {
                        h = candy.get(j);

                        // Notes are expected to be 1 to 9; subtracting 1 maps them to slots 0 to
                        // 8.
                        tc = (h - 1) % 3;
                        tr = (h - 1) / 3;

                        tx = x + start + tc * bDiv;
                        // Half the note height shifts the baseline so each note is centered in its
                        // slot.
                        ty = y + start + tr * bDiv + mNoteHeight / 2f;

                        c.drawText(h + "", tx, ty, mSmallTextPaint);
                    }
                }
            }
        }
    }

    /**
     * Thin lines between all cells, then thicker lines at the 3- and 6-cell block boundaries drawn
     * over them.
     */
    private void drawLines(Canvas c) {
        mLinePaint.setStrokeWidth(1);

        float x;
        for (int i = 1; i < 9; i++) {
            x = mDivSize * i;

            c.drawLine(x, 0, x, mPuzzleSize, mLinePaint);
            c.drawLine(0, x, mPuzzleSize, x, mLinePaint);
        }

        // The paint's stroke width is set explicitly before each pass, because it is changed
        // within this method.
        mLinePaint.setStrokeWidth(3);
        for (int i = 1; i < 3; i++) {
            x = mDivSize * 3f * i;

            c.drawLine(x, 0, x, mPuzzleSize, mLinePaint);
            c.drawLine(0, x, mPuzzleSize, x, mLinePaint);
        }
    }

    /**
     * Hides the grid behind a light gray square that shows the difficulty and the number of
     * givens.
     */
    private void drawPaused(Canvas c) {
        if(mPuzzle != null) {
            // Steps back by the border width so the cover also hides the frame, then returns to
            // grid coordinates for the text.
            c.translate(-BORDER_WIDTH, -BORDER_WIDTH);
            mRectPaint.setColor(COLOR_LT_GRAY);
            c.drawRect(0, 0, mSize, mSize, mRectPaint);
            c.translate(BORDER_WIDTH, BORDER_WIDTH);
            c.drawText(SolvedAdapter.getDifficultyString(mPuzzle.getDifficulty()), mSize / 2f, mSize / 2f, mLargeTextPaint);
            // The second line is placed one text height plus the padding below the centered
            // difficulty line.
            c.drawText(mPuzzle.getNumGivens() + " givens", mSize / 2f, mSize / 2f + mPausedPadding + mTextHeight, mNrmlTextPaint);
        }
    }

    private void drawPlay(Canvas c) {
        if(!mTouchPlay) {
            mPlayPaint.setColor(PLAY_COLORS[0]);
        } else {
            mPlayPaint.setColor(PLAY_COLORS[1]);
        }

        c.drawPath(mPlayPath, mPlayPaint);
    }

    /**
     * Keeps the RGB channels and replaces the alpha; for example, 153 of 255 is 60% opacity.
     */
    private static int getColorWithAlpha(int color, int alpha) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void almostSolve() {
        mPuzzle.almostSolve();
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    public void setOnSolvedListener(OnSolvedListener l) {
        mOnSolvedListener = l;
    }
}
