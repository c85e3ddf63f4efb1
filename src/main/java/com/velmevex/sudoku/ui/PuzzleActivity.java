/*
 * Runs one sudoku game screen. onCreate starts a background load of the puzzle whose id the intent
 * carries. Once it arrives, the puzzle goes to SudokuView and play unpauses, which starts the
 * timer if the settings show one. A Handler-posted runnable ticks the clock and writes elapsed
 * time into the puzzle. setPaused is the only path that starts or stops the timer, and onPause
 * stops it and saves an unsolved puzzle on a separate thread. When SudokuView reports a solve, the
 * puzzle is marked solved off the UI thread and a dialog is shown whose OK closes the screen.
 */
package com.velmevex.sudoku.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.SudokuTable;
import com.velmevex.sudoku.theme.AppTheme;

public class PuzzleActivity extends AppCompatActivity implements SudokuView.OnSolvedListener {
	
	public static final String EXTRA_DIFFICULTY = "difficulty";
	public static final String EXTRA_ID = "puzzle_id";
	
	private static final String PREF_KEY_FIRST_SOLVED = "first_solved";
	
	// Format codes
	private static final String TWO_DIGITS = "%02d";
	private static final String ONE_DIGIT = "%01d";
	
	private SudokuTable mSudokuTable;	
	private SudokuView mSudokuView;
	private TimerButton mTimerButton;
	private NotesCheckButton mNotesButton;
	private ViewAnimator mFlipper;
	private ViewPager mViewPager;
	private ActionBar mActionBar;
	private PuzzlePagerAdapter mPagerAdapter;
	
	// Timer info
	private boolean mTimerEnabled;
	private boolean mTimerRunning;
	private boolean mPaused;
	
	private long mStartTime;
	
	private String mHours;
	private String mMinutes; 
	private String mSeconds;
	
	private long mSecondOffset;
	private long mSecondMark;
	
	private Handler mHandler = new Handler();
	
	/**
	 * Ticks on each whole second of elapsed time, updating the label and writing elapsed time to
	 * the puzzle so a save carries it.
	 */
	private Runnable mTimerRunnable = new Runnable() {
		
		@Override
		public void run() {
			long now = SystemClock.elapsedRealtime() - mStartTime;
			setTime(now);
			mTimerButton.setText(getTimeString());
            
			mSudokuView.getPuzzle().setElapsedTime(now);
            
            mHandler.postDelayed(this, 1000 - now % 1000);
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        
        // The theme is applied before setContentView so the inflated layout picks it up.
        AppTheme.getInstance().applyTheme(this);
        setContentView(R.layout.activity_play);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Keeping the screen on defaults to true when the setting was never stored.
        boolean screenOn = prefs.getBoolean("keep_screen_on", true);
        if(screenOn){
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        mSudokuTable = SudokuTable.getInstance();
        
        mSudokuView = (SudokuView)findViewById(R.id.sudoku_view);
        mSudokuView.setOnSolvedListener(this);
        
        mTimerButton = (TimerButton)findViewById(R.id.button_timer);
        
        mNotesButton = (NotesCheckButton)findViewById(R.id.button_notes);
        
        mFlipper = (ViewAnimator)findViewById(R.id.sudoku_flipper);
        
        // -1 when no id extra is given; the load task then yields no puzzle and the screen closes.
        long pid = getIntent().getLongExtra(EXTRA_ID, -1);
        new LoadSudokuTask().execute(pid);
    }
	
	@Override
	public void onPause(){
		// Pausing first stops the timer, which writes the final elapsed time into the puzzle
		// before it is saved.
		if(mTimerEnabled){
			setPaused(true);
		}
		if(!mSudokuView.isAlreadySolved()){
			// The save runs on its own thread so the database write stays off the UI thread. The
			// puzzle is read when the thread runs, and a null puzzle, as before loading finishes,
			// is skipped.
			new Thread(){				
				@Override
				public void run(){
					if(getPuzzle() != null){
						mSudokuTable.savePuzzle(getPuzzle());
					}
				}				
			}.start();
		}
		
		super.onPause();
	}
	
	private void setShowTimer(boolean show){
		mTimerEnabled = show;
		
		mTimerButton.setVisibility(show ? View.VISIBLE : View.GONE);
		
		ImageButton clearButton = (ImageButton)findViewById(R.id.button_clear);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)clearButton.getLayoutParams();
		// The clear and notes buttons take weight 2 each beside the timer and 3 each when it is
		// hidden, so they share the space the timer leaves.
		lp.weight = show ? 2f : 3f;
		clearButton.setLayoutParams(lp);
		
		lp = (LinearLayout.LayoutParams)mNotesButton.getLayoutParams();
		lp.weight = !show ? 3f : 2f;
		mNotesButton.setLayoutParams(lp);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		mSudokuView.setSettings(sp);
		mSudokuView.setPaused(mPaused);
		setShowTimer(sp.getBoolean("show_timer", true));
		
		// With the timer hidden, play resumes at once. With it shown, the game stays paused: after
		// a load, LoadSudokuTask unpauses it, and otherwise the pause button does.
		if(!mTimerEnabled){
			setPaused(false);
		}
		else{
			setPaused(true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_fragment_new, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean b = true;
		switch(item.getItemId()){
		case R.id.menu_settings:
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			break;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			b = false;
		}
		
		return b;
	}	
	
	private void startTimer(){
		if(!mTimerRunning){
			mTimerRunning = true;
			// Backdates the start by the stored elapsed time so the clock continues: 90,000 ms
			// stored gives a first reading of 1:30.
			mStartTime = SystemClock.elapsedRealtime() - mSudokuView.getPuzzle().getElapsedTime();
			
			// Start timer
	        mHandler.removeCallbacks(mTimerRunnable);
	        // The first tick shows the time at once. Each tick then waits until the next whole
	        // second: 12,340 ms elapsed gives 660 ms.
	        mHandler.post(mTimerRunnable);
		}
	}
	
	private void stopTimer(){
		if(mTimerRunning){
			mTimerRunning = false;
			mHandler.removeCallbacks(mTimerRunnable);
			
			// The elapsed time is stored in the puzzle so the next startTimer resumes from it and
			// a save carries it.
			long now = SystemClock.elapsedRealtime() - mStartTime;
			mSudokuView.getPuzzle().setElapsedTime(now);
		}
	}
	
	/**
	 * Splits milliseconds into hour, minute and second strings. 3,725,000 ms is 3725 s, which is 1
	 * h 2 min 5 s and gives "1", "02", "05". Under one hour the hours are dropped and the minutes
	 * lose their leading zero: 65,000 ms gives "1" and "05".
	 */
	private void setTime(long time){    	
		long seconds = (time / 1000l);
		long minutes = seconds / 60l;
		seconds %= 60l;
		long hours = minutes / 60l;
		minutes %= 60l;
		
		// Past 99 hours the hour count becomes 0, which leaves only minutes and seconds in the
		// label.
		if(hours > 99l){
			hours = 0;
		}
		
		if(hours >= 10){
			mHours = String.format(TWO_DIGITS, hours);
		} else if(hours > 0){
			mHours = String.format(ONE_DIGIT, hours);
		} else{
			mHours = null;
		}
		
		if(minutes < 10 && hours <= 0){
			mMinutes = String.format(ONE_DIGIT, minutes);
		} else{
			mMinutes = String.format(TWO_DIGITS, minutes);
		}
		
		mSeconds = String.format(TWO_DIGITS, seconds);
	}
	
	public String getTimeString(){
		// Gives "1:05" under an hour and "1:02:05" from an hour on.
		if(mHours == null){
			return String.format("%s:%s", mMinutes, mSeconds);
		}
		else{
			return String.format("%s:%s:%s", mHours, mMinutes, mSeconds);
		}
	}
	
	public void clearCell(View v){
		mSudokuView.clearSelected();
	}
	
	public void toggleNotes(View v){
		NotesCheckButton checkButton = (NotesCheckButton)v;
		// Passes the button's current checked state to SudokuView.
		mSudokuView.setNotes(checkButton.isChecked());
	}
	
	public void pause(View v){
		setPaused(!mPaused);
		
	}

	private void setPaused(boolean paused){
		// Acts only on a change, so repeated calls with the same value don't restart the timer or
		// post the runnable again.
		if(mPaused != paused){
			mPaused = paused;
			if(mPaused){
				// The timer button is only touched when the timer is shown; the board is paused
				// either way.
				if(mTimerEnabled){
					stopTimer();
					mTimerButton.setPaused(mPaused);
				}
				mSudokuView.setPaused(true);
			}
			else{
				if(mTimerEnabled){
					startTimer();
					mTimerButton.setPaused(mPaused);
				}
				mSudokuView.setPaused(false);
			}
		}
	}
	
	@Override
	public void onSolved(final Puzzle puzzle) {
		if(!mSudokuView.isAlreadySolved()){
			new Thread(){				
				@Override
				public void run(){
					// The count is read before this puzzle is marked solved, so 0 means this is
					// the first solve.
					final int count = mSudokuTable.getSolvedCount();
					final boolean firstSolved = count == 0;
					mSudokuTable.setSolved(puzzle.getId());
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final int[] titles = {R.string.title_solved_dialog2, 
												  R.string.title_solved_dialog3, 
												  R.string.title_solved_dialog4,
												  R.string.title_solved_dialog5,
												  R.string.title_solved_dialog6,
												  R.string.title_solved_dialog7, 
												  R.string.title_solved_dialog8};
							  
							AlertDialog.Builder builder = new AlertDialog.Builder(PuzzleActivity.this)
															.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {											
													    		public void onClick(DialogInterface dialog, int which) {
																	dialog.dismiss();
																	finish();
													    		}
													    });
							
														
							
							if(firstSolved){
								builder.setTitle(R.string.title_first_solved_dialog1);
								builder.setMessage(R.string.summary_first_solved_dialog);
							}
							else{								
								// Cycles through the seven titles: a count of 9 gives 9 % 7 = 2,
								// which is title_solved_dialog4.
								builder.setTitle(titles[count % titles.length]);
								builder.setMessage(R.string.summary_solved_dialog);
							}
							
							AlertDialog dialog = builder.create();
							// Tapping outside the dialog doesn't close it. OK dismisses it and
							// finishes the screen.
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					});					
				}				
			}.start();
		}
	}
	
	public void numberButtonClick(View v){
		// The button's tag must hold a decimal number; any other tag throws NumberFormatException.
		int value = Integer.parseInt(v.getTag().toString());
		mSudokuView.insertValue(value);
		
		Puzzle puzzle = getPuzzle();
		if(puzzle != null && puzzle.isSolved()){
		}
    }
	
	private Puzzle getPuzzle(){
		return mSudokuView.getPuzzle();
	}
	
	public class PuzzlePagerAdapter extends FragmentPagerAdapter{

		public PuzzlePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Index 0 gives a NewSudokuFragment, 1 a RecentListFragment, and any other index null.
			Fragment f = null;
			switch(index){
			case 0:
				f = new NewSudokuFragment();
				break;
			case 1:
				f = new RecentListFragment();
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return 3;
		}
		
	}
	
	private class LoadSudokuTask extends AsyncTask<Long, Void, Puzzle>{

		@Override
		protected Puzzle doInBackground(Long... ids) {
			long pid = ids[0];
			// An id of -1 skips the database and yields null, and onPostExecute then finishes the
			// screen.
			return ((pid == -1) ? null : mSudokuTable.getPuzzle(pid));
		}
		
		@Override
		protected void onPostExecute(Puzzle puzzle){
			if(puzzle == null){
				finish();
				return;
			}
			// Set up header
			getSupportActionBar().setTitle(SolvedAdapter.getDifficultyString(puzzle.getDifficulty()));
			
			mStartTime = SystemClock.elapsedRealtime();
			// A start time of 0 marks a puzzle with no start yet, so it is stamped with the
			// current wall-clock time.
			if(puzzle.getStartTime() == 0){
				puzzle.setStartTime(System.currentTimeMillis());
			}
			// Backdating by the saved elapsed time makes elapsedRealtime() - mStartTime equal that
			// time.
			mStartTime -= puzzle.getElapsedTime();	        
	        
			// Add puzzle
			mSudokuView.setPuzzle(puzzle);
			mSudokuView.setPlayable(true);
			
			// Unpausing only here means the timer starts after the puzzle is in SudokuView,
			// because startTimer reads the elapsed time from it.
			setPaused(false);
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_notes:
			// Reads the notes button's checked state, as toggleNotes does.
			mSudokuView.setNotes(mNotesButton.isChecked());
			break;
		}
		
	}
	
}
