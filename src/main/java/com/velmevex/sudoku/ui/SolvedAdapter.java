/*
 * Backs the solved-puzzles list. Each row shows a puzzle preview, its difficulty name and how long
 * ago it was started, as relative text from PrettyTime. The owner fills the adapter with setItems,
 * add, remove or clear and hears about row clicks through OnItemClickListener. A separate empty
 * view is shown whenever the list has no items. Every change method updates that empty view, but
 * setItems does not notify the RecyclerView, so the caller must do that afterwards.
 */
package com.velmevex.sudoku.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class SolvedAdapter
        extends RecyclerView.Adapter<SolvedAdapter.ViewHolder> {
    private List<Puzzle> mData;
    private OnItemClickListener mItemClickListener;
    private View mEmptyView;

    //Reuse date and pretty time objects for efficiency.
    private Date mDate;
    private PrettyTime mPrettyTime;

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        View layout;
        SudokuView sView;
        TextView lvlText;
        TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView;
            sView = (SudokuView) itemView.findViewById(R.id.list_sudoku_view);
            lvlText = (TextView) itemView.findViewById(R.id.text_title);
            timeText = (TextView) itemView.findViewById(R.id.text_time);

            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or rebound has no position and ignores the click.
            if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read at click time, not at bind time, so the puzzle matches the
            // row's current place after inserts or removals.
            Puzzle puzzle = mData.get(getAdapterPosition());

            // Every view id falls to the default branch, so any click on the row reports its
            // puzzle.
            switch(v.getId()) {
                default: {
                    if(mItemClickListener != null) {
                        mItemClickListener.onItemClick(puzzle);
                    }
                }
            }
        }
    }

    public SolvedAdapter() {
        mData = new ArrayList<Puzzle>();
        mDate = new Date();
        mPrettyTime = new PrettyTime();
    }

    public void add(Puzzle puzzle) {
        mData.add(puzzle);
        // After the append, the new item sits at index size-1. For example, a fourth puzzle is
        // inserted at position 3.
        notifyItemInserted(getItemCount()-1);
        showOrHideEmptyView();
    }

    public void setItems(List<Puzzle> items) {
        // The given list itself is kept, not a copy, so later clear() or remove() calls also
        // change the caller's list. The RecyclerView is not notified here.
        mData = items;
        showOrHideEmptyView();
    }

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

    private void showOrHideEmptyView() {
        if(mEmptyView != null) {
            if(!mData.isEmpty()) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the in-memory flags change, and notifyAllChanged redraws the rows afterwards.
     */
    public void pinAll() {
        for(Puzzle puzzle : mData) {
            puzzle.setPinned(true);
        }
    }

    public void unpinAll() {
        for(Puzzle puzzle : mData) {
            puzzle.setPinned(false);
        }
    }

    public void notifyAllChanged() {
        // Marks every row from 0 up to the item count as changed, so each one is rebound.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public SolvedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.solved_row_layout, parent, false);

        return new SolvedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SolvedAdapter.ViewHolder holder,
                                 int position) {
        int pos = holder.getAdapterPosition();

        Puzzle listItem = mData.get(pos);
        long startTime = listItem.getStartTime();
        // The shared Date is reset to this puzzle's start time in milliseconds before formatting,
        // so no new object is made per row.
        mDate.setTime(startTime);
        String time = mPrettyTime.format(mDate);


        holder.sView.setPuzzle(listItem);
        holder.lvlText.setText(getDifficultyString(listItem.getDifficulty()));
        holder.timeText.setText(time);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Maps levels 1 to 4 to Easy, Medium, Hard and Expert. Any other value, such as 0 or 5, gives
     * an empty string.
     */
    public static String getDifficultyString(int difficulty) {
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

    //Listener

    public interface OnItemClickListener {
        void onItemClick(Puzzle puzzle);
    }

    /**
     * The current state is applied at once, so an empty view set before any items is shown
     * immediately.
     */
    public void setEmptyView(View v) {
        mEmptyView = v;
        showOrHideEmptyView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
