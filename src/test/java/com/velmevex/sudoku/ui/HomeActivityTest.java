/*
 * Drives HomeActivity under Robolectric against the real database: its tab strip, the difficulty
 * preview and play button, the recent and solved lists with their row buttons and menu actions,
 * and the new tab's layout. Since results arrive asynchronously, checks poll with await until
 * titles, preview or rows reach the expected state. Puzzles are seeded through SudokuTable, and a
 * started puzzle is identified by the id in the activity's next started intent.
 */
package com.velmevex.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velmevex.sudoku.AppTestCase;
import com.velmevex.sudoku.R;
import com.velmevex.sudoku.SudokuApp;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.StockTable;
import com.velmevex.sudoku.database.SudokuTable;
import com.velmevex.sudoku.theme.AppTheme;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends AppTestCase {

    private final SudokuTable mTable = SudokuTable.getInstance();

    static List<String> tabTitles(HomeActivity home) {
        // The strip's first child holds the tab views, read here as TextViews, so their texts give
        // the titles in order.
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) home.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static ActivityController<HomeActivity> startHome(String... tabs) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for an exact match, e.g. startHome("new", "recent") returns only once no solved
        // tab is shown either.
        await(() -> tabTitles(controller.get()).equals(Arrays.asList(tabs)));
        return controller;
    }

    /**
     * The list of the tab's fragment once it shows the given number of rows.
     */
    private static RecyclerView list(HomeActivity home, int tab, Class<? extends Fragment> page, int rows) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // read effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.list);
                }
            }
            // Waits on the row count as well, because the list can exist before its rows have
            // appeared.
            return list[0] != null && list[0].getChildCount() == rows;
        });
        return list[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long startedPuzzleId(HomeActivity home) {
        // getNextStartedActivity also removes the intent from the queue, so each start is seen
        // only once; EXTRA_ID falls back to -1 if absent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getLongExtra(PuzzleActivity.EXTRA_ID, -1);
    }

    private long insert(int difficulty, long startTime) {
        Puzzle puzzle = StockTable.getInstance().getRandomPuzzle(difficulty, true);
        puzzle.setStartTime(startTime);
        return mTable.insertPuzzle(puzzle);
    }

    @Test
    public void showsTheNewAndRecentTabsAndTheSolvedCountOnceAPuzzleIsSolved() {
        ActivityController<HomeActivity> controller = startHome("new", "recent");
        assertTrue(controller.get().getApplication() instanceof SudokuApp);
        assertEquals("Sudoku", controller.get().getSupportActionBar().getTitle().toString());

        // Start time 0, then solved; the test expects a pause and resume cycle to bring a third
        // tab showing the count.
        mTable.setSolved(insert(1, 0));
        controller.pause().resume();
        await(() -> tabTitles(controller.get()).equals(Arrays.asList("new", "recent", "1 solved")));
    }

    @Test
    public void aDifficultyPreviewsAStockPuzzleAndTheFabPlaysIt() {
        ActivityController<HomeActivity> controller = startHome("new", "recent");
        HomeActivity home = controller.get();
        DifficultyView difficulties = home.findViewById(R.id.diff_view);
        SudokuView preview = home.findViewById(R.id.sudoku_preview);
        FloatingActionButton fab = home.findViewById(R.id.fab);
        assertEquals(View.GONE, fab.getVisibility());

        // The third child of the difficulty view is difficulty 3, which the previewed puzzle must
        // report.
        difficulties.getChildAt(2).performClick();
        await(() -> preview.getPuzzle() != null);
        assertEquals(3, preview.getPuzzle().getDifficulty());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.text_touch_difficulty).getVisibility());

        fab.performClick();
        // Playing must store the previewed puzzle as a new row with the same givens and
        // difficulty.
        Puzzle saved = mTable.getPuzzle(startedPuzzleId(home));
        assertEquals(preview.getPuzzle().getGivenString(), saved.getGivenString());
        assertEquals(3, saved.getDifficulty());

        controller.pause().resume();
        // After a play, the test expects pause and resume to clear the preview; a preview only
        // shown, not played, survives the same cycle with the play button still visible.
        assertNull(preview.getPuzzle());
        difficulties.getChildAt(0).performClick();
        await(() -> preview.getPuzzle() != null);
        controller.pause().resume();
        assertEquals(1, preview.getPuzzle().getDifficulty());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void theRecentTabListsOpensPinsAndDeletesStartedPuzzles() {
        Puzzle half = PuzzleActivityTest.stockPuzzle();
        half.setStartTime(System.currentTimeMillis() - 5 * 60 * 1000);
        // Fills half the open cells, rounded down, from the solution, scanning from index 0; e.g.
        // 51 open cells give 25 filled, a progress of about 0.49.
        int open = 81 - half.getNumGivens();
        String solution = half.getSolutionString();
        for (int i = 0, filled = 0; filled < open / 2; i++) {
            if (half.getValue(i) == 0) {
                half.setValue(i, solution.charAt(i) - '0');
                filled++;
            }
        }
        long older = mTable.insertPuzzle(half);
        // Inserted second, so it has the higher id and heads the newest-first list at row 0.
        long newer = insert(2, System.currentTimeMillis());
        HomeActivity home = startHome("new", "recent").get();

        RecyclerView list = list(home, 1, RecentsFragment.class, 2);
        View row = list.getChildAt(1);
        assertEquals("Medium", text(list.getChildAt(0), R.id.text_title));
        assertEquals("Easy", text(row, R.id.text_title));
        assertEquals("5 minutes ago", text(row, R.id.text_time));
        View progress = row.findViewById(R.id.progress);
        int primary = AppTheme.getInstance().getColorPrimary();
        // With about half the open cells filled, the bar is primary-colored at 2/5 of its width
        // and shows the background color at 3/5.
        assertEquals(primary, pixel(progress, progress.getWidth() * 2 / 5, 1));
        assertEquals(0xffe0e0e0, pixel(progress, progress.getWidth() * 3 / 5, 1));

        row.performClick();
        assertEquals(older, startedPuzzleId(home));

        // Two clicks on pin must pin and then unpin the older puzzle; the test waits for each
        // write to reach the table.
        row.findViewById(R.id.button_pin).performClick();
        await(() -> mTable.getPuzzle(older).isPinned());
        row.findViewById(R.id.button_pin).performClick();
        await(() -> !mTable.getPuzzle(older).isPinned());

        View delete = list.getChildAt(0).findViewById(R.id.button_delete);
        // The test clicks delete twice and expects the newer puzzle gone from both the table and
        // the list.
        delete.performClick();
        delete.performClick();
        await(() -> mTable.getPuzzle(newer) == null && list.getChildCount() == 1);

        // Pin all protects the older puzzle, so clearing keeps it as the one recent; after unpin
        // all, clearing deletes it.
        shadowOf(home).clickMenuItem(R.id.menu_pin_all);
        assertTrue(mTable.getPuzzle(older).isPinned());
        shadowOf(home).clickMenuItem(R.id.menu_clear);
        assertEquals(1, mTable.getRecentsCount());
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        shadowOf(home).clickMenuItem(R.id.menu_unpin_all);
        assertFalse(mTable.getPuzzle(older).isPinned());
        shadowOf(home).clickMenuItem(R.id.menu_clear);
        assertNull(mTable.getPuzzle(older));
    }

    @Test
    public void theSolvedTabListsOpensAndClearsSolvedPuzzles() {
        // The solved Expert puzzle goes to the solved tab and the Easy one stays recent, giving
        // the title "1 solved".
        long solved = insert(4, System.currentTimeMillis());
        mTable.setSolved(solved);
        insert(1, System.currentTimeMillis());
        HomeActivity home = startHome("new", "recent", "1 solved").get();

        RecyclerView list = list(home, 2, SolvedFragment.class, 1);
        assertEquals("Expert", text(list.getChildAt(0), R.id.text_title));
        View row = list.getChildAt(0);
        row.performClick();
        assertEquals(solved, startedPuzzleId(home));

        shadowOf(home).clickMenuItem(R.id.menu_clear);
        await(() -> list.getAdapter().getItemCount() == 0);
        assertNull(mTable.getPuzzle(solved));
        assertEquals(1, mTable.getRecentsCount());
        row.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theNewTabsGridSitsAboveItsBottomRowWhosePlayButtonCanFillIt() {
        HomeActivity home = startHome("new", "recent").get();
        View holder = home.findViewById(R.id.sudoku_holder);
        View bottom = home.findViewById(R.id.bottom_layout);
        View layout = (View) holder.getParent();
        int width = layout.getWidth(), height = layout.getHeight();
        // Padding of 40 and a layout at top 100 check placement relative to the parent: the grid
        // starts at the padding and the bottom row ends at the full height.
        layout.setPadding(0, 40, 0, 0);
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 100, width, 100 + height);
        assertEquals(40, holder.getTop());
        assertEquals(bottom.getTop(), holder.getBottom());
        assertEquals(height, bottom.getBottom());

        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Calls the fragment's click handler with no view, then runs a second of main-looper
            // time so delayed work completes before sizes are read.
            if (fragment instanceof NewSudokuFragment) ((NewSudokuFragment) fragment).viewClick(null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup.LayoutParams fab = home.findViewById(R.id.fab).getLayoutParams();
        // Afterwards the play button's layout size matches the bottom row's, so it fills that row.
        assertEquals(bottom.getWidth(), fab.width);
        assertEquals(bottom.getHeight(), fab.height);
    }
}
