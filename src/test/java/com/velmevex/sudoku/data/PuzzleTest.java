/*
 * Plain JVM tests of Puzzle's digit-conflict checks and of a copy's independence from its source.
 */
package com.velmevex.sudoku.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PuzzleTest {

    @Test
    public void aDigitConflictsWithTheSameDigitInItsRowColumnAndBlockButNotWithItself() {
        Puzzle puzzle = new Puzzle();
        puzzle.setValue(0, 5);

        // Index 8 is row 0, column 8; 72 is row 8, column 0; 20 is row 2, column 2, inside the
        // same top-left block as index 0.
        assertFalse("row", puzzle.isValid(8, 5));
        assertFalse("column", puzzle.isValid(72, 5));
        assertFalse("block", puzzle.isValid(20, 5));
        assertTrue("itself", puzzle.isValid(0, 5));
        assertTrue("another digit", puzzle.isValid(8, 4));
        assertTrue("elsewhere", puzzle.isValid(40, 5));

        puzzle.setValue(44, 5);
        // Index 44 is row 4, column 8, so it shares column 8 with index 8 while cell 0 shares its
        // row; for cell 0 itself neither counts.
        assertEquals(Arrays.asList(0, 44), puzzle.findConflicts(8, 5));
        assertEquals(Arrays.asList(), puzzle.findConflicts(0, 5));
    }

    @Test
    public void aCopyKeepsItsOwnGivensAndSolution() {
        int[] given = new int[81], solution = new int[81];
        given[0] = solution[0] = 5;
        solution[1] = 3;
        Puzzle original = new Puzzle(-1, 1, 0, 0, given, solution);
        String givens = original.getGivenString(), solved = original.getSolutionString();

        // setValue, setGivens and swap on the copy must not reach the original's arrays, so its
        // strings stay as recorded.
        Puzzle copy = new Puzzle(original);
        copy.setValue(1, 3);
        copy.setGivens();
        copy.swap(0, 1);

        assertEquals(givens, original.getGivenString());
        assertEquals(solved, original.getSolutionString());
    }
}
