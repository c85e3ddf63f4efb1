/*
 * Shows the recently played puzzles in a list where the user can open, delete, pin or unpin them,
 * and offers menu actions to clear, pin all or unpin all. Each resume starts
 * LoadRecentPuzzlesTask, which reads the puzzles from the shared SudokuTable on a background
 * thread and gives them to the adapter on the main thread. A single delete or pin change goes
 * through its own small AsyncTask that writes to the table. A delete then reloads the list, but a
 * pin change does not. The adapter is created in the constructor, and the view only attaches to it
 * later.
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

public class RecentsFragment extends Fragment implements RecentsAdapter.OnItemClickListener {
    private RecyclerView mList;
    private RecentsAdapter mAdapter;
    private SudokuTable mSudokuTable;
    private RecentListAdapter.OnItemButtonClickListener mListButtonClickListener
            = new RecentListAdapter.OnItemButtonClickListener() {
        @Override
        public void onDeleteButtonClick(long id) {
            new DeletePuzzleTask().execute(id);
        }

        @Override
        public void onPinChecked(long id, boolean isChecked) {
            if(isChecked) {
                new PinPuzzleTask().execute(id);
            }
            else {
                new UnpinPuzzleTask().execute(id);
            }
        }
    };

    /**
     * The adapter is created here and not in onViewCreated, so this fragment instance keeps one
     * adapter and its items even if its view is destroyed and made again.
     */
    public RecentsFragment() {
        setHasOptionsMenu(true);
        mSudokuTable = SudokuTable.getInstance();
        mAdapter = new RecentsAdapter();
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recents_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is wired to the adapter built in the constructor, and the empty view is handed
        // to that adapter to show or hide.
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
        // Each resume rereads the table, so the list shows any changes made while the fragment was
        // paused.
        reloadPuzzles();
    }

    public void reloadPuzzles() {
        new LoadRecentPuzzlesTask().execute();
    }

    /**
     * Reloads the whole list from the table rather than removing one row.
     */
    public void deleteItem(int id) {
        reloadPuzzles();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_recent, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The first three menu items show only when more than one puzzle is listed. With 0 or 1
        // puzzle, getItemCount() > 1 is false and they are hidden. Indices 0 to 2 follow the item
        // order in menu_fragment_recent.
        boolean enableItems = mAdapter.getItemCount() > 1;
        menu.getItem(0).setVisible(enableItems);
        menu.getItem(1).setVisible(enableItems);
        menu.getItem(2).setVisible(enableItems);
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
                // The table call runs on the main thread. The list is then reloaded, as after a
                // delete, so it still shows the pinned puzzles that the table keeps.
                mSudokuTable.deleteAllUnpinnedUnsolved();
                reloadPuzzles();
                break;
            }
            case R.id.menu_pin_all: {
                // The table is written first, then the adapter's puzzles are changed and redrawn
                // in place, with no reload from the table.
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

        // True is returned for every item, including unknown ids.
        return true;
    }

    @Override
    public void onItemClick(Puzzle puzzle) {
        SudokuApp.startPuzzleActivity(getContext(), puzzle.getId());
    }

    @Override
    public void onItemRemoved(Puzzle puzzle) {
        // The removed puzzle is deleted in the background, and DeletePuzzleTask then reloads the
        // list.
        new DeletePuzzleTask().execute(puzzle.getId());
    }

    @Override
    public void onItemPinned(Puzzle puzzle) {
        // The puzzle's current pinned flag decides which task writes to the table. The row itself
        // is not touched here.
        if(puzzle.isPinned()) {
            new PinPuzzleTask().execute(puzzle.getId());
        }
        else {
            new UnpinPuzzleTask().execute(puzzle.getId());
        }
    }

    private class LoadRecentPuzzlesTask extends AsyncTask<Void, Void, List<Puzzle>> {

        @Override
        protected List<Puzzle> doInBackground(Void... nothing) {
            return mSudokuTable.getAllRecentPuzzles();
        }

        @Override
        protected void onPostExecute(List<Puzzle> result) {
            // An empty result clears the adapter. Any other result replaces the items and redraws
            // every row, whether the list grew or shrank.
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

    private class DeletePuzzleTask extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... id) {
            // Only the first id is read, so each task instance deletes one puzzle.
            mSudokuTable.delete(id[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The reload runs after the delete has finished, so the new list no longer holds the
            // deleted puzzle.
            reloadPuzzles();
        }
    }

    private class PinPuzzleTask extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... id) {
            mSudokuTable.pin(id[0]);
            return null;
        }

        /**
         * Nothing follows on the main thread, and the list is not reloaded after a pin.
         */
        @Override
        protected void onPostExecute(Void result) {

        }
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
}
