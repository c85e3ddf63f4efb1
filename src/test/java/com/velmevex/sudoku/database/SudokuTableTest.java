/*
 * Tests SudokuTable against the real database that the test SudokuApp creates from the shipped
 * stock. Stock puzzles are picked at random, so tests search for open cells instead of fixing
 * indexes. They cover round trips through insert, save and get, how the solved flag splits recents
 * from solved puzzles, what clearing the recents keeps, and that each difficulty's stock puzzle is
 * symmetric and solved by its stored solution.
 */
package com.velmevex.sudoku.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.velmevex.sudoku.AppTestCase;
import com.velmevex.sudoku.data.Puzzle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SudokuTableTest extends AppTestCase {

    private final SudokuTable mTable = SudokuTable.getInstance();

    static Puzzle stockPuzzle(int difficulty) {
        return StockTable.getInstance().getRandomPuzzle(difficulty, true);
    }

    static int[] solution(Puzzle puzzle) {
        // Parses the solution string into digits with the same parser the table uses when reading
        // a row.
        return SudokuTable.toDigits(puzzle.getSolutionString());
    }

    private static List<Long> ids(List<Puzzle> puzzles) {
        List<Long> ids = new ArrayList<>();
        for (Puzzle puzzle : puzzles) {
            ids.add(puzzle.getId());
        }
        return ids;
    }

    @Test
    public void insertSaveAndGetKeepValuesCandidatesTimesAndPin() {
        Puzzle stock = stockPuzzle(2);
        long id = mTable.insertPuzzle(stock);

        Puzzle puzzle = mTable.getPuzzle(id);
        assertEquals(id, puzzle.getId());
        assertEquals(2, puzzle.getDifficulty());
        assertEquals(stock.getGivenString(), puzzle.getGivenString());
        assertEquals(stock.getNumGivens(), puzzle.getNumGivens());

        int[] givens = puzzle.getGivens();
        // Finds the first cell without a given, then the next one after it, so the value and the
        // candidates land in two different open cells.
        int empty = 0;
        while (givens[empty] != 0) empty++;
        int other = empty + 1;
        while (givens[other] != 0) other++;
        puzzle.setValue(empty, 7);
        puzzle.addCandidate(other, 3);
        puzzle.addCandidate(other, 8);
        puzzle.setStartTime(1234567L);
        puzzle.setElapsedTime(65000L);
        puzzle.setPinned(true);
        // savePuzzle writes only the progress columns, so the givens and solution checked below
        // must survive from the insert.
        mTable.savePuzzle(puzzle);

        Puzzle saved = mTable.getPuzzle(id);
        assertEquals(puzzle.getInputString(), saved.getInputString());
        assertEquals(7, saved.getValue(empty));
        assertEquals(Arrays.asList(3, 8), saved.getCell(other).getCandidates());
        assertEquals(puzzle.getCandidatesString(), saved.getCandidatesString());
        assertEquals(1234567L, saved.getStartTime());
        assertEquals(65000L, saved.getElapsedTime());
        assertTrue(saved.isPinned());
        assertEquals(stock.getSolutionString(), saved.getSolutionString());
        assertEquals(stock.getNumGivens(), saved.getNumGivens());
    }

    @Test
    public void solvedPuzzlesLeaveTheRecentsNewestFirst() {
        long first = mTable.insertPuzzle(stockPuzzle(1));
        long second = mTable.insertPuzzle(stockPuzzle(3));
        long third = mTable.insertPuzzle(stockPuzzle(4));
        // Ids rise in insertion order, so newest first means third before first once second moves
        // to the solved side.
        mTable.setSolved(second);

        assertEquals(2, mTable.getRecentsCount());
        assertEquals(1, mTable.getSolvedCount());
        assertEquals(Arrays.asList(third, first), ids(mTable.getAllRecentPuzzles()));
        assertEquals(Arrays.asList(second), ids(mTable.getSolvedPuzzles()));
        // try-with-resources closes the cursor, which getAllRecentsCursor leaves to the caller.
        try (Cursor c = mTable.getAllRecentsCursor()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(third, SudokuTable.cursorToPuzzle(c).getId());
        }
    }

    @Test
    public void clearingTheRecentsKeepsPinnedAndSolvedPuzzles() {
        long unpinned = mTable.insertPuzzle(stockPuzzle(1));
        long pinned = mTable.insertPuzzle(stockPuzzle(1));
        long unpinnedAgain = mTable.insertPuzzle(stockPuzzle(1));
        long solved = mTable.insertPuzzle(stockPuzzle(1));
        // Pinning and then unpinning unpinnedAgain checks that unpin writes 0 over the earlier 1.
        mTable.pin(pinned);
        mTable.pin(unpinnedAgain);
        mTable.unpin(unpinnedAgain);
        mTable.setSolved(solved);

        mTable.deleteAllUnpinnedUnsolved();

        assertEquals(Arrays.asList(pinned), ids(mTable.getAllRecentPuzzles()));
        assertEquals(Arrays.asList(solved), ids(mTable.getSolvedPuzzles()));
        assertEquals(null, mTable.getPuzzle(unpinned));
    }

    @Test
    public void eachDifficultyHasASymmetricStockPuzzleThatItsSolutionSolves() {
        for (int difficulty = 1; difficulty <= 4; difficulty++) {
            Puzzle puzzle = stockPuzzle(difficulty);
            assertEquals(difficulty, puzzle.getDifficulty());
            int[] givens = puzzle.getGivens();
            int[] solution = solution(puzzle);
            assertTrue(puzzle.getNumGivens() > 0);
            assertFalse(puzzle.isSolved());
            for (int i = 0; i < 81; i++) {
                // Givens are point-symmetric about the centre: cells i and 80 - i are both given
                // or both open, e.g. 0 with 80, and 40 with itself.
                assertEquals(givens[i] == 0, givens[80 - i] == 0);
                if (givens[i] == 0) {
                    puzzle.setValue(i, solution[i]);
                } else {
                    assertEquals(solution[i], givens[i]);
                }
            }
            assertTrue(puzzle.isSolved());
            // Filling every open cell from the solution must leave a complete grid with no
            // conflicting region.
            assertTrue(puzzle.findConflictingRegions().isEmpty());
            // The centre cell, index 40, is its own mirror and must be filled, by a given or from
            // the solution.
            assertNotEquals(0, puzzle.getValue(40));
        }
    }
}
