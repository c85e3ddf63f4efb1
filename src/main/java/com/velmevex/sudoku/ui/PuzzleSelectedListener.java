/*
 * A callback interface that hands one chosen Puzzle to its implementer.
 */
package com.velmevex.sudoku.ui;

import com.velmevex.sudoku.data.Puzzle;

public interface PuzzleSelectedListener {

	void onPuzzleSelected(Puzzle puzzle);
	
}
