/*
 * Holds an in-memory list of recent Puzzle objects for a RecyclerView. add, remove and clear
 * change the list and notify the view, while setItems replaces the list without notifying. Each of
 * these four methods also shows or hides an optional empty view. Each ViewHolder wires its buttons
 * and row once and routes clicks through onClick, which reads the current adapter position,
 * updates the puzzle or the list, and then tells the OnItemClickListener. pinAll and unpinAll
 * change only the model flags; notifyAllChanged redraws the rows.
 */
package com.velmevex.sudoku.ui;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class RecentsAdapter extends RecyclerView.Adapter<RecentsAdapter.ViewHolder> {
	private List<Puzzle> mData;
	private Date mDate;
	private PrettyTime mPrettyTime;
	private View mEmptyView;
	private OnItemClickListener mItemClickListener;
	
	public RecentsAdapter() {
		super();
		this.mData = new ArrayList<>();
		this.mDate = new Date();
		this.mPrettyTime = new PrettyTime();
	}
	
	public void add(Puzzle puzzle) {
		mData.add(puzzle);
		// After the add, getItemCount() - 1 is the new item's index. For example, a size of 3
		// notifies position 2.
		notifyItemInserted(getItemCount() - 1);
		showOrHideEmptyView();
	}
	
	/**
	 * No RecyclerView notification is sent here, so the caller must trigger a redraw.
	 */
	public void setItems(List<Puzzle> items) {
		mData.clear();
		mData.addAll(items);
		showOrHideEmptyView();
	}
	
	/**
	 * The position must be within 0 to size - 1, or List.remove throws IndexOutOfBoundsException
	 * before any notification.
	 */
	public void remove(int position) {
		mData.remove(position);
		notifyItemRemoved(position);
		showOrHideEmptyView();
	}
	
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
		showOrHideEmptyView();
	}
	
	/**
	 * Does nothing until setEmptyView has supplied a view.
	 */
	private void showOrHideEmptyView() {
		if (mEmptyView != null) {
			if (!mData.isEmpty()) {
				mEmptyView.setVisibility(View.GONE);
			}
			else {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Only flags change; visible rows update after notifyAllChanged.
	 */
	public void pinAll() {
		for (Puzzle puzzle : mData)
			puzzle.setPinned(true);
	}
	
	public void unpinAll() {
		for (Puzzle puzzle : mData)
			puzzle.setPinned(false);
	}
	
	public void notifyAllChanged() {
		notifyItemRangeChanged(0, getItemCount());
	}

	@Override
	public RecentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sudoku_row_layout, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecentsAdapter.ViewHolder holder, int position) {
		// The holder's current adapter position is used to pick the puzzle, not the position
		// argument.
		int adapterPosition = holder.getAdapterPosition();
		Puzzle puzzle = mData.get(adapterPosition);
		
		long start = puzzle.getStartTime();
		mDate.setTime(start);
		// PrettyTime turns the start time into a relative phrase measured from now.
		String startTime = mPrettyTime.format(mDate);
		
	    // Set the info for the new view
	    holder.sView.setPuzzle(puzzle);
	    holder.lvlText.setText(getDifficultyString(puzzle.getDifficulty()));
	    holder.timeText.setText(startTime);
	    holder.pinCheck.setChecked(puzzle.isPinned());
	    holder.progress.setProgress(puzzle.getProgress());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
	
	/**
	 * Values outside 1–4 return an empty string.
	 */
	private String getDifficultyString(int difficulty) {
		String level = "";
		switch (difficulty) {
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
		return level;
	}
	
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	    View layout;
	    SudokuView sView;
	    TextView lvlText;
	    TextView timeText;
	    PinCheckButton pinCheck;
	    ImageButton deleteButton;
	    ProgressView progress;
		
		public ViewHolder(View itemView) {
			super(itemView);
			layout = itemView;
			sView = (SudokuView) itemView.findViewById(R.id.list_sudoku_view);
	        lvlText = (TextView) itemView.findViewById(R.id.text_title);
	        timeText = (TextView) itemView.findViewById(R.id.text_time);
	        pinCheck = (PinCheckButton) itemView.findViewById(R.id.button_pin);
	        deleteButton = (ImageButton) itemView.findViewById(R.id.button_delete);
	        
	        // The delete icon is tinted once per holder, at creation.
	        int deleteColor = deleteButton.getContext().getResources().getColor(R.color.md_grey_600);
	        deleteButton.setColorFilter(deleteColor, PorterDuff.Mode.MULTIPLY);
	        
	        progress = (ProgressView) itemView.findViewById(R.id.progress);
	        
	        // One listener serves all three views; onClick tells them apart by view id.
	        deleteButton.setOnClickListener(this);
	        pinCheck.setOnClickListener(this);
	        layout.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The position is read at click time, so it follows inserts and removals made after
			// binding. A row that is being removed has no position and ignores the click.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
			Puzzle puzzle = mData.get(getAdapterPosition());
			switch (id) {
				case R.id.button_pin:
						// The puzzle's flag follows the button's checked state before the listener
						// is told.
						puzzle.setPinned(((PinCheckButton) v).isChecked());
						if (mItemClickListener != null) {
							mItemClickListener.onItemPinned(puzzle);
						}
						break;
				case R.id.button_delete:
						// The puzzle was fetched before removal, so the listener still receives
						// the removed item.
						remove(getAdapterPosition());
						if (mItemClickListener != null) {
							mItemClickListener.onItemRemoved(puzzle);
						}
						break;
				// Any other id, which here means the row layout itself, counts as an item click.
				default:
						if (mItemClickListener != null) {
							mItemClickListener.onItemClick(puzzle);
						}
			}
		}
	}
	
	/**
	 * Applies the current empty or non-empty state right away, without waiting for the next
	 * change.
	 */
	public void setEmptyView(View v) {
		mEmptyView = v;
		showOrHideEmptyView();
	}
	
	public interface OnItemClickListener {
		void onItemRemoved(Puzzle puzzle);
		void onItemPinned(Puzzle puzzle);
		void onItemClick(Puzzle puzzle);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}
}
