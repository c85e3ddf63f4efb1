/*
 * Lists solved puzzles, opens one when its row is clicked, and offers settings, clear, pin-all and
 * unpin-all menu actions. On each resume, LoadSolvedPuzzlesTask fetches the solved puzzles from
 * the shared SudokuTable on a background thread. On the main thread it puts them into
 * SolvedAdapter and redraws the list. The adapter is made in the constructor and is only attached
 * to the RecyclerView once the view exists.
 */
package com.velmevex.sudoku.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.SudokuApp;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.SudokuTable;

import java.util.List;

public class SolvedFragment
        extends Fragment implements SolvedAdapter.OnItemClickListener {
    private SolvedAdapter mAdapter;
    private RecyclerView mList;
    private SudokuTable mSudokuTable;

    /**
     * Creating the adapter here keeps the same adapter and items if the fragment's view is
     * destroyed and made again.
     */
    public SolvedFragment() {
        setHasOptionsMenu(true);
        mSudokuTable = SudokuTable.getInstance();
        mAdapter = new SolvedAdapter();
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solved_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty view goes to the adapter, which shows it when no solved puzzles are listed and
        // hides it otherwise.
        mList = (RecyclerView) view.findViewById(R.id.list);

        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mList.addItemDecoration(
                new SpacesItemDecoration(8, getResources()));
        mAdapter.setEmptyView(view.findViewById(R.id.empty));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rereads the table, so changes made while this fragment was paused are
        // shown.
        reloadPuzzles();
    }

    public void reloadPuzzles() {
        new LoadSolvedPuzzlesTask().execute();
    }

    public void deleteItem(int id) {
        // Reloads the whole list from the table rather than removing one row.
        reloadPuzzles();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_fragment_new. Unlike the recents screen, onPrepareOptionsMenu hides no
        // items here.
        inflater.inflate(R.menu.menu_fragment_new, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings: {
                Intent i = new Intent(getActivity(), SettingsActivity.class);
                startActivity(i);
                break;
            }
            case R.id.menu_clear: {
                // This runs on the main thread. The list is then reloaded from the table, so it
                // still shows the pinned solved puzzles that the table keeps.
                mSudokuTable.deleteAllUnpinnedSolved();
                reloadPuzzles();
                break;
            }
            case R.id.menu_pin_all: {
                // The table and the adapter's in-memory puzzles are both changed, and then every
                // row is rebound, so the list updates without a reload.
                mSudokuTable.pinAll();
                mAdapter.pinAll();
                mAdapter.notifyAllChanged();
                break;
            }
            case R.id.menu_unpin_all: {
                mSudokuTable.unpinAll();
                mAdapter.unpinAll();
                mAdapter.notifyAllChanged();
                break;
            }
        }

        // True is returned for any item, so unknown menu ids also count as handled.
        return true;
    }

    @Override
    public void onItemClick(Puzzle puzzle) {
        SudokuApp.startPuzzleActivity(getContext(), puzzle.getId());
    }

    private class LoadSolvedPuzzlesTask extends AsyncTask<Void, Void, List<Puzzle>> {

        @Override
        protected List<Puzzle> doInBackground(Void... nothing) {
            // This runs off the main thread, and only onPostExecute touches the adapter.
            return mSudokuTable.getSolvedPuzzles();
        }

        @Override
        protected void onPostExecute(List<Puzzle> result) {
            // An empty result clears the adapter and shows the empty view. Otherwise setItems,
            // which does not notify, is followed by notifyDataSetChanged, so every row is rebound
            // whether the list grew or shrank.
            if(result.size() == 0) {
                mAdapter.clear();
            }
            else if(result.size() > mAdapter.getItemCount()) {
                mAdapter.setItems(result);
                mAdapter.notifyDataSetChanged();
            }
            else {
                mAdapter.setItems(result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
