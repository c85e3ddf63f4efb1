/*
 * An empty class with no fields or methods, holding no state.
 */
package com.velmevex.sudoku.ui;

public class PuzzleFragment{}
