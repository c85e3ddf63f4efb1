/*
 * An interface whose single method takes no arguments and returns nothing.
 */
package com.velmevex.sudoku.ui;

public interface PuzzleSelector {

	void setPuzzleSelectedListener();
	
}
