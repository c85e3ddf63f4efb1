/*
 * Lists recent puzzles from SudokuTable through RecentListAdapter. LoadRecentPuzzlesTask queries
 * the cursor off the main thread on every onResume and after a delete, then hands it over with
 * changeCursor, which closes the previous cursor. Row pin, unpin and delete clicks reach
 * mListButtonClickListener, which runs each change in an AsyncTask; only delete reloads the list.
 * Menu items run bulk table operations on a new thread and then reload. Tapping a row opens that
 * puzzle through SudokuApp.startPuzzleActivity.
 */
package com.velmevex.sudoku.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.SudokuApp;
import com.velmevex.sudoku.database.SudokuTable;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class RecentListFragment extends ListFragment {
	// Database table backing this ListFragment
	private SudokuTable mSudokuTable;
	private Date mDate;
	private DateFormat mTimeFormat, mDateFormat;
	private static final String TWO_DIGITS = "%02d";
	private static final String ONE_DIGIT = "%01d";
	private static final String TIME_FORMAT = "h:mm:ss a";
	/**
	 * Holds the last cursor the load task delivered; the adapter's changeCursor is what closes
	 * cursors.
	 */
	private Cursor mCursor;
	
	private PuzzleSelectedListener mPuzzleSelectedListener;
	private RecentListAdapter mAdapter;

	public RecentListFragment() {
		setHasOptionsMenu(true);
		// The table is fetched in the constructor, before any view exists.
		mSudokuTable = SudokuTable.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_layout, container, false);
		// Create a blank adapter for now
		mAdapter = new RecentListAdapter(view.getContext(), null, 0);
		// mListButtonClickListener is set by a field initializer, so it is already non-null when
		// this runs.
		mAdapter.setOnItemButtonClickListener(mListButtonClickListener);
		setListAdapter(mAdapter);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Style the list
		ListView lv = (ListView) view.findViewById(android.R.id.list);
    	lv.setVerticalFadingEdgeEnabled(true);
    	lv.setFadingEdgeLength(10);
    	lv.setCacheColorHint(getResources().getColor(R.color.gray));
    	lv.setLongClickable(true);
    	// A long press switches the list to multiple-choice mode. Returning true consumes the long
    	// press.
    	lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    		@Override
    		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    			((ListView) parent).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    			return true;
    		}
    	});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up table changes made while the fragment was not shown.
		reloadCursor();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// changeCursor closes the current cursor along with the view.
		mAdapter.changeCursor(null);
	}

	public void reloadCursor() {
		new LoadRecentPuzzlesTask().execute();
	}
	
	public void deleteItem(int id) {
		reloadCursor();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The id is the row id that CursorAdapter reads from the cursor's _id column.
		SudokuApp.startPuzzleActivity(getContext(), id);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fragment_recent, menu);
		
	}
	
	/**
	 * Items are picked by index, so this depends on the item order in menu_fragment_recent. Item 0
	 * shows with at least one puzzle, and items 1 and 2 show only with two or more; for example, a
	 * count of 1 shows item 0 alone.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		int count = mAdapter.getCount();
		menu.getItem(0).setVisible(count > 0);
		boolean hasMultiple = count > 1;
		menu.getItem(1).setVisible(hasMultiple);
		menu.getItem(2).setVisible(hasMultiple);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every choice, including Settings, runs on a freshly started thread. The method returns
		// true at once, before that work finishes.
		new Thread() {
			@Override
			public void run() {
				switch (item.getItemId()) {
				case R.id.menu_settings:
					Intent i = new Intent(getActivity(), SettingsActivity.class);
					startActivity(i);
					break;
				case R.id.menu_clear:
					mSudokuTable.deleteAllUnpinnedUnsolved();
					reloadCursor();
					break;
				case R.id.menu_pin_all:
					mSudokuTable.pinAll();
					reloadCursor();
					break;
				case R.id.menu_unpin_all:
					mSudokuTable.unpinAll();
					reloadCursor();
					break;
				}
			}
		}.start();
		return true;
	}
	
	/**
	 * Pin and unpin do not reload the list, since the row's button already shows the new state. A
	 * delete reloads once its task finishes.
	 */
	private RecentListAdapter.OnItemButtonClickListener mListButtonClickListener = new RecentListAdapter.OnItemButtonClickListener() {
		@Override
		public void onDeleteButtonClick(long id) {
			new DeletePuzzleTask().execute(id);
		}

		@Override
		public void onPinChecked(long id, boolean checked) {
			if (checked)
				new PinPuzzleTask().execute(id);
			else
				new UnpinPuzzleTask().execute(id);
		}
		
	};
	
	public void setPuzzleSelectedListener(PuzzleSelectedListener listener) {
		mPuzzleSelectedListener = listener;
	}
	
	/**
	 * Same split as elsewhere: 600000 ms gives 10 minutes and 0 seconds, shown as "10:00", with no
	 * hour field.
	 */
	public String getTimeString(long time) {
		long seconds = time / 1000;
		long minutes = seconds / 60;
		seconds = seconds - (60 * minutes);
		long hours = minutes / 60;
		minutes = minutes - (60 * hours);
		
		if (hours > 99) {
			// Hour count too large to display, reset it
			hours = 0;
		}
		
		// Format hours, minutes and seconds
		String hs = null;
		String ms;
		Locale loc = Locale.getDefault();
		if (hours >= 10)
			hs = String.format(loc, TWO_DIGITS, hours);
		else if (hours > 0)
			hs = String.format(loc, ONE_DIGIT, hours);
		
		if (minutes < 10 && hours <= 0)
			ms = String.format(loc, ONE_DIGIT, minutes);
		else
			ms = String.format(loc, TWO_DIGITS, minutes);
		
		String ss = String.format(loc, TWO_DIGITS, seconds);
		
		if (hs == null)
			return String.format("%s:%s", ms, ss);
		else
			return String.format("%s:%s:%s", hs, ms, ss);
	}
	
	private class UnpinPuzzleTask extends AsyncTask<Long, Void, Void> {

		@Override
		protected Void doInBackground(Long... id) {
			mSudokuTable.unpin(id[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		}
	}
	
	private class PinPuzzleTask extends AsyncTask<Long, Void, Void> {

		@Override
		protected Void doInBackground(Long... id) {
			mSudokuTable.pin(id[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		}
	}
	
	private class DeletePuzzleTask extends AsyncTask<Long, Void, Void> {

		@Override
		protected Void doInBackground(Long... id) {
			mSudokuTable.delete(id[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs after the row is deleted, so the reloaded cursor no longer contains it.
			reloadCursor();
		}
	}
	
	private class LoadRecentPuzzlesTask extends AsyncTask<Void, Void, Cursor> {
		
		@Override
		protected Cursor doInBackground(Void... nothing) {
			Cursor c = mSudokuTable.getAllRecentsCursor();
			// Run the query here, off the main thread
			c.getCount();
			
			return c;
		}
		
		@Override
		protected void onPostExecute(Cursor result) {
			// onPostExecute runs on the main thread, where the adapter's cursor is swapped.
			mCursor = result;
			mAdapter.changeCursor(result);
		}
	}
}
