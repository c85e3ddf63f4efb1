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

        assertFalse("row", puzzle.isValid(8, 5));
        assertFalse("column", puzzle.isValid(72, 5));
        assertFalse("block", puzzle.isValid(20, 5));
        assertTrue("itself", puzzle.isValid(0, 5));
        assertTrue("another digit", puzzle.isValid(8, 4));
        assertTrue("elsewhere", puzzle.isValid(40, 5));

        puzzle.setValue(44, 5);
        assertEquals(Arrays.asList(0, 44), puzzle.findConflicts(8, 5));
        assertEquals(Arrays.asList(), puzzle.findConflicts(0, 5));
    }
}
