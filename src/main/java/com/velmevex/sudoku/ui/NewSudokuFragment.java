/*
 * Lets the player pick a new puzzle. Choosing a difficulty loads a random stock puzzle in the
 * background, shows it in a non-playable preview and reveals the play button. Pressing that button
 * inserts the puzzle into SudokuTable and starts the puzzle activity. It also marks the fragment
 * stale, so coming back clears the preview and the difficulty. The options menu opens settings.
 */
package com.velmevex.sudoku.ui;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.SudokuApp;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.StockTable;
import com.velmevex.sudoku.database.SudokuTable;

public class NewSudokuFragment extends Fragment implements View.OnClickListener, DifficultyView.OnDifficultyChangeListener {

    private static String TAG = "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!";


    /**
     * Request code that HomeActivity.onActivityResult compares against.
     */
    public static int SUDOKU_REQUEST = 81;

    private DifficultyView mDiffView;
    private int mSelectedDifficulty;
    private TextView mTextHint;
    private ViewGroup mSudokuHolder;
    private Button mPlayButton;
    private View mStartButton;

    private LayoutAnimationListener mAnimationListener;

    private FloatingActionButton mFab;

    private ViewGroup mBottomLayout;

    private boolean mStale;

    private StockTable mStockTable;

    private SudokuTable mSudokuTable;

    private SudokuView mSudokuView;
    private Puzzle mPuzzle;
    /**
     * Passed to StockTable.getRandomPuzzle with each request; nothing in this class changes it.
     */
    private boolean mSymmetry = true;
    private PuzzleSelectedListener mPuzzleSelectedListener;

    private NewSudokuLayout mLayout;




    /**
     * The table instances are fetched once here, and setHasOptionsMenu is needed for
     * onCreateOptionsMenu to be called at all.
     */
    public NewSudokuFragment() {
        setHasOptionsMenu(true);
        mStockTable = StockTable.getInstance();
        mSudokuTable = SudokuTable.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new, container, false);
        // The root of fragment_new must be a NewSudokuLayout, or this cast throws.
        mLayout = (NewSudokuLayout) view;

        mSudokuView = (SudokuView) view.findViewById(R.id.sudoku_preview);
        // The preview only shows the puzzle; it is not played here.
        mSudokuView.setPlayable(false);

        mSudokuHolder = (ViewGroup) view.findViewById(R.id.sudoku_holder);

        mBottomLayout = (ViewGroup) view.findViewById(R.id.bottom_layout);

        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        mFab.setOnClickListener(this);

        mDiffView = (DifficultyView) view.findViewById(R.id.diff_view);
        mDiffView.setOnDifficultyChangeListener(this);

        mTextHint = (TextView) view.findViewById(R.id.text_touch_difficulty);

        // The play button stays hidden and the hint shows until a puzzle has loaded.
        setPlayButtonVisible(false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Reset when returning from a started game (mStale) or when nothing is previewed.
        // Otherwise the loaded puzzle stays and its play button is shown again.
        if(mStale || mSudokuView.getPuzzle() == null) {
            setPlayButtonVisible(false);
            clearAll();
            mStale = false;
        } else {
            setPlayButtonVisible(true);
        }

    }

    /**
     * The hint and the play button alternate. show() animates the button in, while hiding sets
     * GONE at once.
     */
    private void setPlayButtonVisible(boolean visible) {
        if(visible) {
            mFab.show();
            mTextHint.setVisibility(View.INVISIBLE);
        } else {
            mFab.setVisibility(View.GONE);
            mTextHint.setVisibility(View.VISIBLE);
        }

    }


    public void setPuzzleSelectedListener(PuzzleSelectedListener listener) {
        mPuzzleSelectedListener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_new, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_settings: {
                Intent i = new Intent(getActivity(), SettingsActivity.class);
                startActivity(i);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Drops the puzzle, empties the preview and passes -1 to the difficulty view as its selected
     * index.
     */
    public void clearAll() {
        mPuzzle = null;
        mSudokuView.clear();
        mDiffView.setSelectedIndex(-1);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fab:
                // Taps on the button do nothing until a puzzle has loaded.
                if(mPuzzle != null) {
                    onPlayClick();
                }
                break;
        }
    }

    /**
     * Tracks which way viewClick toggles; it flips after the animation starts, so it records the
     * state being moved to.
     */
    boolean expanded;


    /**
     * Alternates between the layout's expand and collapse animator sets, starting the one that
     * matches the current state.
     */
    public void viewClick(View view) {


        if(expanded) {
            mLayout.collapse().start();
        } else {
            mLayout.expand().start();
        }
        expanded = !expanded;
    }

    private void onPlayClick() {
        mStale = true;
        // mStale is set first so the next onResume clears the selection. The puzzle is inserted on
        // the UI thread, and the result of insertPuzzle is what the puzzle activity is started
        // with.
        SudokuApp.startPuzzleActivity(getContext(), mSudokuTable.insertPuzzle(mPuzzle));
    }


    @Override
    public void onDifficultyChanged(int difficulty) {
        // Each difficulty change starts its own load; the preview shows whatever puzzle the last
        // finished task returns.
        new LoadRandomPuzzleTask().execute(difficulty);
    }


    private float dpToPx(float dp) {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }


    public void setLayoutAnimationListener(LayoutAnimationListener listener) {
        mAnimationListener = listener;
    }

    /**
     * Callback that receives an AnimatorSet.Builder; it is stored through
     * setLayoutAnimationListener.
     */
    public static interface LayoutAnimationListener {

        public void onLayoutAnimation(AnimatorSet.Builder builder);
    }


    private class LoadRandomPuzzleTask extends AsyncTask<Integer, Void, Puzzle> {

        @Override protected Puzzle doInBackground(Integer... difficulty) {
            // execute is called with one value, so only the first element is read.
            final int diff = difficulty[0];
            return mStockTable.getRandomPuzzle(diff, mSymmetry);
        }

        /**
         * Runs on the UI thread, so the preview and button can be updated directly.
         */
        @Override protected void onPostExecute(Puzzle result) {
            mPuzzle = result;
            mSudokuView.setPuzzle(mPuzzle);
            setPlayButtonVisible(true);
        }
    }

}
