package com.velmevex.sudoku.data;

import java.util.ArrayList;

/**
 * One of the 81 cells, at index row*9 + column. A value of 0 means empty.
 */
public class Cell {

    private int                mIndex;
    private int                mValue;
    private ArrayList<Integer> mCandidates = new ArrayList<>();

    public Cell(int index) {
        this(index, 0);
    }

    public Cell(int index, int value) {
        mIndex = index;
        mValue = value;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public boolean isEmpty() {
        return mValue == 0;
    }

    /**
     * The live list: changes made to it are the cell's candidates.
     */
    public ArrayList<Integer> getCandidates() {
        return mCandidates;
    }

    public void addCandidate(int c) {
        mCandidates.add(c);
    }

    public void clearCandidates() {
        mCandidates.clear();
    }

    public void clearAll() {
        mValue = 0;
        mCandidates.clear();
    }

    /**
     * True when other is another cell in the same row, column or block holding the same digit.
     */
    public boolean conflictsWith(Cell other) {
        if (other.mIndex == mIndex || mValue == 0 || other.mValue != mValue) {
            return false;
        }
        int row = mIndex / 9, column = mIndex % 9;
        int otherRow = other.mIndex / 9, otherColumn = other.mIndex % 9;
        return row == otherRow || column == otherColumn
                || (row / 3 == otherRow / 3 && column / 3 == otherColumn / 3);
    }
}
