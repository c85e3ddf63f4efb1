/*
 * Drives the puzzle screen under Robolectric: each test stores a puzzle through SudokuTable,
 * launches PuzzleActivity with its id via open, then acts through synthetic taps on the grid and
 * clicks on the digit, clear, notes and timer buttons. Results are read back from the view's
 * Puzzle, from the database and from rendered pixels. cellPoint maps a cell index to view
 * coordinates for both tapping and sampling. Time is moved on by idling the main looper, so timer
 * and fade behaviour is checked against the shadow clock rather than wall time.
 */
package com.velmevex.sudoku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmevex.sudoku.AppTestCase;
import com.velmevex.sudoku.R;
import com.velmevex.sudoku.data.Puzzle;
import com.velmevex.sudoku.database.StockTable;
import com.velmevex.sudoku.database.SudokuTable;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PuzzleActivityTest extends AppTestCase {

    /**
     * Opaque ARGB colors compared with rendered pixels; the paused cover and the given-cell
     * shading are expected to share one gray.
     */
    private static final int WHITE = 0xffffffff;
    private static final int PAUSED_GRAY = 0xffe0e0e0;
    private static final int GIVEN_GRAY = 0xffe0e0e0;
    private static final int CONFLICT_RED = 0xffff6262;
    private static final int SOLVED_GREEN = 0xff669900;

    /**
     * Random stock puzzle at difficulty level 1, used by every test here that does not depend on
     * difficulty.
     */
    static Puzzle stockPuzzle() {
        return StockTable.getInstance().getRandomPuzzle(1, true);
    }

    /**
     * Turns the 81-character solution string into digits by subtracting '0', so '7' becomes 7;
     * index i is row i / 9 and column i % 9.
     */
    static int[] solution(Puzzle puzzle) {
        int[] solution = new int[81];
        for (int i = 0; i < 81; i++) {
            solution[i] = puzzle.getSolutionString().charAt(i) - '0';
        }
        return solution;
    }

    /**
     * Index of the first cell at or after from whose value is 0; the caller must know such a cell
     * exists, since the scan has no upper bound.
     */
    static int firstEmpty(Puzzle puzzle, int from) {
        int i = from;
        while (puzzle.getValue(i) != 0) i++;
        return i;
    }

    /**
     * Launches the activity with the puzzle id as EXTRA_ID and runs it through create, start and
     * resume. It then waits until the view holds a puzzle and has been laid out, because cellPoint
     * needs the laid-out width and height.
     */
    static ActivityController<PuzzleActivity> open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)
                .putExtra(PuzzleActivity.EXTRA_ID, id);
        ActivityController<PuzzleActivity> controller =
                Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
        SudokuView view = controller.get().findViewById(R.id.sudoku_view);
        await(() -> view.getPuzzle() != null && view.isLaidOut());
        return controller;
    }

    static void touch(View view, float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry a down and event time of 0 at the same point, so the view sees a
            // tap with no movement.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs whatever the tap posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Where SudokuView draws the cell: the square grid sits centered, inside its border.
     */
    static float[] cellPoint(SudokuView view, int index, float within) {
        float size = Math.min(view.getWidth(), view.getHeight());
        // Side of one cell once the border is taken off both sides; e.g. with a 1080 by 1200 view
        // and a border of 4, size is 1080 and div is 1072 / 9 ≈ 119.1. Index 10 (row 1, column 1)
        // at within 0.5 then lands at x = 0 + 4 + 1.5 × 119.1 ≈ 182.7 and y = 60 + 4 + 1.5 × 119.1
        // ≈ 242.7.
        float div = (size - 2 * SudokuView.BORDER_WIDTH) / 9f;
        return new float[] {
            (view.getWidth() - size) / 2f + SudokuView.BORDER_WIDTH + (index % 9 + within) * div,
            (view.getHeight() - size) / 2f + SudokuView.BORDER_WIDTH + (index / 9 + within) * div};
    }

    static void select(SudokuView view, int index) {
        // Taps the cell's center, at within 0.5 on both axes.
        float[] point = cellPoint(view, index, 0.5f);
        touch(view, point[0], point[1]);
    }

    static int cellColor(SudokuView view, int index) {
        // Samples a point 20% into the cell from its top-left, off the cell's edge and away from
        // its center.
        float[] point = cellPoint(view, index, 0.2f);
        return pixel(view, (int) point[0], (int) point[1]);
    }

    /**
     * Whether any pixel of the cell is drawn in this color.
     */
    static boolean drawsIn(SudokuView view, int index, int color) {
        // Renders once, then scans every pixel from the cell's top-left corner (within 0) up to
        // but not including its bottom-right corner (within 1).
        Bitmap bitmap = render(view);
        float[] from = cellPoint(view, index, 0), to = cellPoint(view, index, 1);
        for (int x = (int) from[0]; x < to[0]; x++) {
            for (int y = (int) from[1]; y < to[1]; y++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    static void press(PuzzleActivity activity, int digit) {
        // Digit buttons are found anywhere in the window by their tag, which is the digit as a
        // string.
        activity.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
    }

    @Test
    public void openingASavedPuzzleShowsItTitledWithItsDifficultyAndOpeningNoneCloses() {
        // Difficulty 3 is the level the title assertion expects to read as "Hard".
        Puzzle stock = StockTable.getInstance().getRandomPuzzle(3, true);
        long id = SudokuTable.getInstance().insertPuzzle(stock);

        PuzzleActivity activity = open(id).get();

        assertEquals("Hard", activity.getSupportActionBar().getTitle().toString());
        SudokuView view = activity.findViewById(R.id.sudoku_view);
        assertEquals(id, view.getPuzzle().getId());
        // The input string matches the givens, which shows that a freshly stored puzzle opens with
        // no entries of its own.
        assertEquals(stock.getGivenString(), view.getPuzzle().getInputString());

        // Without an EXTRA_ID extra there is no puzzle to show, and the activity is expected to
        // finish on its own.
        ActivityController<PuzzleActivity> none = Robolectric.buildActivity(PuzzleActivity.class).setup();
        await(() -> none.get().isFinishing());
    }

    @Test
    public void digitsEnterReplaceAndClearValuesAndInNotesModeToggleCandidates() {
        Puzzle stock = stockPuzzle();
        PuzzleActivity activity = open(SudokuTable.getInstance().insertPuzzle(stock)).get();
        SudokuView view = activity.findViewById(R.id.sudoku_view);
        Puzzle puzzle = view.getPuzzle();
        int empty = firstEmpty(stock, 0);
        // Picks a given cell distinct from empty: it starts at 0, or at 1 if cell 0 is the empty
        // one, and advances past cells with no value.
        int given = empty == 0 ? 1 : 0;
        while (stock.getValue(given) == 0) given++;

        select(view, empty);
        press(activity, 3);
        assertEquals(3, puzzle.getValue(empty));
        // A different digit replaces the value, while pressing the current digit again clears it
        // to 0.
        press(activity, 7);
        assertEquals(7, puzzle.getValue(empty));
        press(activity, 7);
        assertEquals(0, puzzle.getValue(empty));
        press(activity, 4);
        // Clear removes an entered 4 just as a repeated press would.
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals(0, puzzle.getValue(empty));

        int givenValue = puzzle.getValue(given);
        select(view, given);
        // Presses a different digit on the given: givenValue % 9 + 1 turns 4 into 5 and 9 into 1,
        // and the given must keep its value.
        press(activity, givenValue % 9 + 1);
        assertEquals(givenValue, puzzle.getValue(given));

        NotesCheckButton notes = activity.findViewById(R.id.button_notes);
        // A tap at (1, 1), inside the button's top-left, toggles notes mode.
        touch(notes, 1, 1);
        assertTrue(notes.isChecked());
        select(view, empty);
        press(activity, 2);
        press(activity, 6);
        // In notes mode digits toggle candidates, which are kept in ascending order, and the value
        // stays at 0.
        assertEquals(Arrays.asList(2, 6), puzzle.getCell(empty).getCandidates());
        press(activity, 2);
        assertEquals(Collections.singletonList(6), puzzle.getCell(empty).getCandidates());
        assertEquals(0, puzzle.getValue(empty));
    }

    @Test
    public void theTimerRunsOnFromTheStoredTimeAndATapPausesAndCoversTheGrid() {
        Puzzle stock = stockPuzzle();
        // Stored time of 65,900 ms, which the timer shows as 1:05.
        stock.setElapsedTime(65900);
        PuzzleActivity activity = open(SudokuTable.getInstance().insertPuzzle(stock)).get();
        TimerButton timer = activity.findViewById(R.id.button_timer);
        SudokuView view = activity.findViewById(R.id.sudoku_view);
        int empty = firstEmpty(stock, 0);
        assertEquals(WHITE, cellColor(view, empty));

        // Paused at 1:07.3 or so, the time shown has turned over to 1:07; resumed, it turns over
        // to 1:08 on 1:08.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        timer.performClick();
        assertTrue(timer.isPaused());
        assertEquals(PAUSED_GRAY, cellColor(view, empty));
        long pausedAt = view.getPuzzle().getElapsedTime();
        assertEquals(67, pausedAt / 1000);
        assertEquals("1:07", timer.getText().toString());
        // While paused, five further seconds change neither the shown time nor the stored elapsed
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1:07", timer.getText().toString());
        assertEquals(pausedAt, view.getPuzzle().getElapsedTime());

        timer.performClick();
        assertFalse(timer.isPaused());
        assertEquals(WHITE, cellColor(view, empty));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after resuming, the stored time reads exactly 68,000, the 1:08 boundary,
        // rather than the pause value plus 1000.
        assertEquals(68000, view.getPuzzle().getElapsedTime());
        assertEquals("1:08", timer.getText().toString());
    }

    @Test
    public void theGridsAidsFollowTheOpenedPuzzleTheInputsAndTheNotesButton() {
        // Turns on conflict highlighting before the activity reads its preferences; commit writes
        // the change synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("conflicts", true).commit();
        Puzzle stock = stockPuzzle();
        int empty = firstEmpty(stock, 0);
        // Scans from the start of the empty cell's row (e.g. empty 13 gives 9) for a given, whose
        // digit is then copied into the empty cell so the two clash.
        int given = empty / 9 * 9;
        while (stock.getValue(given) == 0) given++;
        int digit = stock.getValue(given);
        stock.setValue(empty, digit);
        PuzzleActivity activity = open(SudokuTable.getInstance().insertPuzzle(stock)).get();
        SudokuView view = activity.findViewById(R.id.sudoku_view);
        assertEquals(CONFLICT_RED, cellColor(view, empty));

        select(view, empty);
        // Pressing the digit the cell already holds clears it, which also ends the clash, so the
        // given shows its plain given shading.
        press(activity, digit);
        assertEquals(0, view.getPuzzle().getValue(empty));
        assertEquals(GIVEN_GRAY, cellColor(view, given));

        // Five seconds in frames, so that a fade of the selection would run to its end.
        touch(activity.findViewById(R.id.button_notes), 1, 1);
        // Each step sleeps 16 ms and runs one queued main-looper task; 300 steps come to 4.8 s.
        for (int frame = 0; frame < 300; frame++) {
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        press(activity, 5);
        assertEquals(Collections.singletonList(5), view.getPuzzle().getCell(empty).getCandidates());

        // Clearing a cell of a solved puzzle: the other digits are no longer drawn as solved.
        Puzzle solved = stockPuzzle();
        // Two originally empty cells: cleared is emptied again later, and other is only watched
        // for its color.
        int cleared = firstEmpty(solved, 0), other = firstEmpty(solved, cleared + 1);
        // Fills every cell with its solution digit, so the stored puzzle opens already complete.
        for (int i = 0; i < 81; i++) solved.setValue(i, solution(solved)[i]);
        PuzzleActivity again = open(SudokuTable.getInstance().insertPuzzle(solved)).get();
        SudokuView grid = again.findViewById(R.id.sudoku_view);
        assertTrue(drawsIn(grid, other, SOLVED_GREEN));
        select(grid, cleared);
        again.findViewById(R.id.button_clear).performClick();
        assertFalse(drawsIn(grid, other, SOLVED_GREEN));
    }

    @Test
    public void leavingTheScreenSavesValuesCandidatesAndTimeForTheNextOpening() {
        Puzzle stock = stockPuzzle();
        long id = SudokuTable.getInstance().insertPuzzle(stock);
        ActivityController<PuzzleActivity> controller = open(id);
        PuzzleActivity activity = controller.get();
        SudokuView view = activity.findViewById(R.id.sudoku_view);
        int valueCell = firstEmpty(stock, 0);
        int noteCell = firstEmpty(stock, valueCell + 1);
        select(view, valueCell);
        press(activity, 9);
        // Notes mode is switched on after the 9, so the 9 is a value and the 5 a candidate.
        touch(activity.findViewById(R.id.button_notes), 1, 1);
        select(view, noteCell);
        press(activity, 5);
        // Three seconds of running time, which the reopened puzzle must carry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Runs the rest of the lifecycle, which is expected to stop the timer and save the puzzle.
        controller.pause().stop().destroy();
        // The closed screen's timer no longer blinks.
        View timer = activity.findViewById(R.id.button_timer);
        // Snapshot taken right after destroy; five renders 250 ms apart must match it pixel for
        // pixel.
        Bitmap closed = render(timer);
        for (int step = 0; step < 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            assertTrue(closed.sameAs(render(timer)));
        }
        // The save may land later, so the test waits until the stored value shows the 9 before
        // reopening.
        await(() -> SudokuTable.getInstance().getPuzzle(id).getValue(valueCell) == 9);

        PuzzleActivity reopened = open(id).get();
        Puzzle puzzle = ((SudokuView) reopened.findViewById(R.id.sudoku_view)).getPuzzle();
        assertEquals(9, puzzle.getValue(valueCell));
        assertEquals(Collections.singletonList(5), puzzle.getCell(noteCell).getCandidates());
        // At least the three idled seconds and under four, which the timer shows as 0:03.
        assertTrue(puzzle.getElapsedTime() >= 3000 && puzzle.getElapsedTime() < 4000);
        assertTrue(puzzle.getStartTime() > 0);
        assertEquals("0:03", ((TextView) reopened.findViewById(R.id.button_timer)).getText().toString());
    }

    /**
     * Builds a puzzle with a single empty cell, solves it through the UI and returns the solve
     * dialog's title after dismissing the dialog.
     */
    private static String solveLastCell() {
        Puzzle puzzle = stockPuzzle();
        int[] solution = solution(puzzle);
        // last trails one step behind: each time a new empty cell is found, the previous one is
        // filled from the solution, so only the final empty cell stays open.
        int last = -1;
        for (int i = 0; i < 81; i++) {
            if (puzzle.getValue(i) == 0) {
                if (last >= 0) puzzle.setValue(last, solution[last]);
                last = i;
            }
        }
        long id = SudokuTable.getInstance().insertPuzzle(puzzle);
        PuzzleActivity activity = open(id).get();
        select((SudokuView) activity.findViewById(R.id.sudoku_view), last);
        press(activity, solution[last]);
        // The solve dialog appears asynchronously after the last digit is entered.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
        // Index 0 of the solved list must be this puzzle on every call, so the newest solve comes
        // first.
        assertEquals(id, SudokuTable.getInstance().getSolvedPuzzles().get(0).getId());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handling run, after which the activity is expected to be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Clears the dialog record so the next call's wait does not pick up this dialog.
        ShadowDialog.reset();
        return title;
    }

    @Test
    public void fillingTheLastCellMarksThePuzzleSolvedAndShowsTheSolveDialog() {
        // The title depends on the solved count: the first solve gets its own title and the second
        // a general one.
        assertEquals("Your first solve!", solveLastCell());
        assertEquals(1, SudokuTable.getInstance().getSolvedCount());
        assertEquals("Well done!", solveLastCell());
        assertEquals(2, SudokuTable.getInstance().getSolvedCount());
    }

    @Test
    public void upReturnsHomeAndTheMenuOpensTheSettings() {
        PuzzleActivity activity = open(SudokuTable.getInstance().insertPuzzle(stockPuzzle())).get();

        // The intent the menu item started is inspected, rather than a launched activity.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Robolectric does not follow Activity.navigateUpTo, so this checks where up leads.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // The parent named for this activity must be HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}
