/*
 * Binds rows of the recent-puzzles cursor. newView inflates sudoku_row_layout, and bindView fills
 * the row from a Puzzle read with SudokuTable.cursorToPuzzle. Pin and delete button clicks pass
 * the puzzle id to one OnItemButtonClickListener, and the adapter itself changes no stored data.
 */
package com.velmevex.sudoku.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.SudokuTable;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class RecentListAdapter extends CursorAdapter {
	private OnItemButtonClickListener mListener;

	/**
	 * A single Date is reused and reset on each bind instead of allocating one per row.
	 */
	private Date mDate = new Date();
	private PrettyTime mPrettyTime = new PrettyTime();
	
	/**
	 * Receives the id of the puzzle shown in the clicked row. For a pin click it also receives the
	 * button's checked state as read inside the click handler.
	 */
	public interface OnItemButtonClickListener {
		public void onDeleteButtonClick(long id);
		public void onPinChecked(long id, boolean checked);
	}
	
	public RecentListAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final Puzzle puzzle = SudokuTable.cursorToPuzzle(cursor);
		
		int diff = puzzle.getDifficulty();
		long start = puzzle.getStartTime();
		mDate.setTime(start);
		String startTime = mPrettyTime.format(mDate);
		
		// A difficulty outside 1–4 matches no case and leaves the level text blank.
		String level = "";
		switch (diff) {
			case 1:
				level = "Easy";
				break;
			case 2:
				level = "Medium";
				break;
			case 3:
				level = "Hard";
				break;
			case 4:
				level = "Expert";
				break;
		}
		
		// The holder is built only when the view is first inflated. holder.id therefore keeps the
		// id of the first puzzle bound to this view, while the click listeners below use the
		// captured puzzle.
		ViewHolder holder = (ViewHolder) view.getTag();
	    if (holder == null) {
	        holder = new ViewHolder();
	        holder.layout = view;
	        holder.id = puzzle.getId();
	        holder.sView = (SudokuView) view.findViewById(R.id.list_sudoku_view);
	        holder.lvlText = (TextView) view.findViewById(R.id.text_title);
	        holder.timeText = (TextView) view.findViewById(R.id.text_time);
	        holder.pinCheck = (PinCheckButton) view.findViewById(R.id.button_pin);
	        holder.deleteButton = (ImageButton) view.findViewById(R.id.button_delete);
	        
	        // The delete icon is tinted once per inflated view, together with the view lookups.
	        int deleteColor = holder.deleteButton.getContext().getResources().getColor(R.color.lt_gray);
	        holder.deleteButton.setColorFilter(deleteColor, PorterDuff.Mode.MULTIPLY);
	        
	        holder.progress = (ProgressView) view.findViewById(R.id.progress);
	        view.setTag(holder);
	    }
	    
	    // Set the info for the new view
	    holder.sView.setPuzzle(puzzle);
	    holder.lvlText.setText(level);
	    holder.timeText.setText(startTime);
	    holder.pinCheck.setChecked(puzzle.isPinned());
	    // Both listeners are replaced on every bind, so a recycled row reports the puzzle it
	    // currently shows and not one bound earlier.
	    holder.pinCheck.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		PinCheckButton pcb = (PinCheckButton) v;
	    		// With no listener set, the click reaches nothing outside the button.
	    		if (mListener != null) {
	    			mListener.onPinChecked(puzzle.getId(), pcb.isChecked());
	    		}
	    	}
	    });
	    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		if (mListener != null) {
	    			mListener.onDeleteButtonClick(puzzle.getId());
	    		}
	    	}
	    });
	    holder.progress.setProgress(puzzle.getProgress());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.sudoku_row_layout, parent, false);
	}
	
	static class ViewHolder {
		long id;
	    View layout;
	    SudokuView sView;
	    TextView lvlText;
	    TextView timeText;
	    PinCheckButton pinCheck;
	    ImageButton deleteButton;
	    ProgressView progress;
	}
	
	public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
		mListener = listener;
	}
}
