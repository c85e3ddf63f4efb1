/*
 * Shows an endless-looking list of random puzzles. CircularArrayAdapter reports Integer.MAX_VALUE
 * rows over a 100-slot blank array, and each getView call draws a new puzzle through
 * getRandomPuzzle. That method polls a shared concurrent queue and falls back to a direct
 * StockTable query when the queue is empty. When the queue holds 20 or fewer puzzles it starts a
 * LoadPuzzlesTask, and mLoading stops a second load from starting while one runs. The adapter and
 * the queue are created in onCreateView, so no row can be drawn before that call.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.StockTable;
import com.velmevex.sudoku.database.SudokuTable;

import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RandomListFragment extends ListFragment {
	private CircularArrayAdapter mAdapter;
	/**
	 * Shared between the main thread, which polls it in getRandomPuzzle, and LoadPuzzlesTask's
	 * background thread, which adds to it. That is why it is a concurrent queue.
	 */
	private Queue<Puzzle> mPuzzleQueue;
	/**
	 * Set when a LoadPuzzlesTask is started and cleared in its onPostExecute. Both points run on
	 * the main thread.
	 */
	private boolean mLoading;
	private static final String TWO_DIGITS = "%02d";
	private static final String ONE_DIGIT = "%01d";

	public RandomListFragment() {
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_layout, container, false);
		// Create a blank adapter for now
		mAdapter = new CircularArrayAdapter(view.getContext(), R.id.text_title, new String[100]);
		setListAdapter(mAdapter);
		mPuzzleQueue = new ConcurrentLinkedQueue<Puzzle>();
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
    	// Starting at MIDDLE leaves about a billion rows on either side, so scrolling looks
    	// unbounded in both directions.
    	lv.setSelection(mAdapter.MIDDLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		StockTable.getInstance();
		super.onResume();
	}
	
	public void reloadCursor() {
		StockTable.getInstance();
	}
	
	public void deleteItem(int id) {
		SudokuTable sudokuTable = SudokuTable.getInstance();
		sudokuTable.delete(id);
		reloadCursor();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fragment_new, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent i = new Intent(getActivity(), SettingsActivity.class);
			startActivity(i);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class CircularArrayAdapter extends ArrayAdapter<String> {
		public final int MIDDLE;
		/**
		 * Integer.MAX_VALUE / 2 is 1073741823. With 100 objects the remainder is 23, so MIDDLE is
		 * 1073741800.
		 */
		public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
		    
		private String[] objects;
		private StockTable mStockTable;
		
		public CircularArrayAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
			this.objects = objects;
			// MIDDLE is a multiple of objects.length so it maps to the first item
		    MIDDLE = HALF_MAX_VALUE - (HALF_MAX_VALUE % objects.length);
		}
		    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
		        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        convertView = inflater.inflate(R.layout.random_row_layout, parent, false);
		    }
			if (mStockTable == null) {
				mStockTable = StockTable.getInstance();
			}
			
			final Puzzle puzzle = getRandomPuzzle();
			
			// The tag caches the SudokuView lookup, so findViewById runs once per inflated row
			// rather than on every bind.
			ViewHolder holder = (ViewHolder) convertView.getTag();
		    if (holder == null) {
		        holder = new ViewHolder();
		        holder.sView = (SudokuView) convertView.findViewById(R.id.sudoku_view);
		        convertView.setTag(holder);
		    }
	        holder.sView.setPuzzle(puzzle);
			
			// Animate in
		    Animation anim = AnimationUtils.loadAnimation(convertView.getContext(), R.anim.left_in);
		    convertView.startAnimation(anim);
		    
		    return convertView;
		}
		    
		@Override
		public int getCount() {
		    // Reporting the largest int makes the list behave as if it never ends. getItem folds
		    // every position back into the array.
		    return Integer.MAX_VALUE;
		}
		    
		@Override
		public String getItem(int position) {
		    // Any position maps onto the 100 slots. For example, position 1073741805 gives index
		    // 5.
		    return objects[position % objects.length];
		}
	}
	
	static class ViewHolder {
	    SudokuView sView;
	}

	/**
	 * If the queue is empty, the fallback query runs on the calling thread, which is the main
	 * thread when called from getView. The refill check runs after the poll, so taking the queue
	 * down to 20 starts a load.
	 */
	private Puzzle getRandomPuzzle() {
		Puzzle p = mPuzzleQueue.poll();
		if (p == null)
			p = StockTable.getInstance().getRandomPuzzle(4, true);
		if (mPuzzleQueue.size() <= 20 && !mLoading) {
			mLoading = true;
			new LoadPuzzlesTask().execute();
		}
		return p;
	}
	/**
	 * Splits milliseconds into h, m and s. For example, 3725000 gives 1 hour, 2 minutes and 5
	 * seconds, shown as "1:02:05", and 59000 gives "0:59". Above 99 hours the hours are dropped
	 * and only minutes and seconds are shown.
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
		
		// Minutes get a leading zero only when an hour field precedes them.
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
	void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Refills mPuzzleQueue in the background. The main thread may poll while this loop adds, so
	 * the queue can finish below 100.
	 */
	private class LoadPuzzlesTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... nothing) {
			StockTable stockTable = StockTable.getInstance();
			int size = mPuzzleQueue.size();
			// Tops the queue up to 100, using the size read once before loading. i % 2 alternates
			// the second argument between false and true.
			int limit = 100 - size;
			
			publishProgress();
			
			for (int i = 0; i < limit; i++) {
				Puzzle p = stockTable.getRandomPuzzle(4, i % 2 == 1);
				mPuzzleQueue.add(p);
			}
			return null;
		}
		
		@Override
        protected void onProgressUpdate(Void...nothing) {
        }
		
		@Override
		protected void onPostExecute(Void result) {
			// Clearing the flag lets the next low-queue check in getRandomPuzzle start another
			// load.
			mLoading = false;
		}
	}
}
