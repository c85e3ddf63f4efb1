/*
 * Holds a 9x9 sudoku board as 81 Cell objects stored row-major, so index = row*9 + column,
 * alongside parallel 81-entry arrays for the solution and the givens plus id, difficulty, timing,
 * pin and name metadata. Constructors fill the cells from a givens array and may then overlay
 * candidate lists and entered values. The strings produced by the getters serialize givens,
 * current values, candidates and solution. Validity and conflict checks test a temporary Cell
 * against every board cell through Cell.conflictsWith, and region helpers number rows 0–8, columns
 * 9–17 and blocks 18–26.
 */
package com.velmevex.sudoku.data;

import java.util.ArrayList;

/**
 * Fundamental data structure
 */
public class Puzzle {

    /**
     * Position in this list must equal each cell's own index; row, column and block lookups
     * compute positions arithmetically, and swap rewrites indices to keep that true.
     */
    private ArrayList<Cell>  mCells   = new ArrayList<>();
    /**
     * Compared entry by entry against cell values in isSolved and copied into cells by
     * almostSolve.
     */
    private int[]            mSolution;
    /**
     * A nonzero entry marks a given; getNumInputs treats every zero entry as a cell the player may
     * fill.
     */
    private int[]            mGivens;
    private long             mId;
    private int              mDiff;
    private long             mStartTime;
    private long             mElapsedTime;
    private boolean          mPinned;
    private String           mName;
    /**
     * Cached count that countGivens adds to and setGivens recomputes from zero.
     */
    private int              mNumGivens;


    /* Constructors */

    public Puzzle() {
        // Each cell is built with only its index, one per board position.
        for (int i = 0; i < 81; i++) {
        	mCells.add(new Cell(i));
        }
        mSolution = new int[81];
        mGivens   = new int[81];
        mId       = -1;
    }

    // Copy constructor
    public Puzzle(Puzzle p) {
        // New Cell objects are built so edits to the copy never reach the original's cells; the
        // candidates are added into each new cell's own list.
        for (int i = 0; i < 81; i++) {
            Cell temp = p.getCell(i);
            Cell cur  = new Cell(i, temp.getValue());
            cur.getCandidates().addAll(temp.getCandidates());
            mCells.add(cur);
        }
        mId          = p.mId;
        mDiff        = p.mDiff;
        mStartTime   = p.mStartTime;
        mElapsedTime = p.mElapsedTime;
        mSolution    = p.mSolution.clone();
        mGivens      = p.mGivens.clone();
        mPinned      = p.mPinned;
        // mNumGivens starts at 0 on a new object, so this counts the cloned givens exactly once.
        countGivens();
    }

    /**
     * mGivens is left all zero here, so countGivens yields 0 and the cell values count as inputs
     * rather than givens until setGivens copies them over.
     */
    public Puzzle(int[] given) {
        fillCells(given);
        mSolution = new int[81];
        mGivens   = new int[81];
        mId       = -1;
        countGivens();
    }

    /**
     * The given and solution arrays are kept by reference, so later writes through swap or
     * setGivens also change the caller's arrays.
     */
    public Puzzle(int id, int diff, long startTime, long elapsedTime,
                  int[] given, int[] solution) {
        fillCells(given);
        mId          = id;
        mDiff        = diff;
        mStartTime   = startTime;
        mElapsedTime = elapsedTime;
        mSolution    = solution;
        mGivens = (given == null) ? new int[81] : given;
        countGivens();
    }

    public Puzzle(int id, int diff, long startTime, long elapsedTime,
                  int[] given, int[] entered, int[] solution) {
        // Entered values are written after the cells are filled from given, so at any index where
        // entered is nonzero, the entered value replaces the given one.
        fillCells(given);
        mId          = id;
        mDiff        = diff;
        mStartTime   = startTime;
        mElapsedTime = elapsedTime;
        mSolution    = solution;
        mGivens      = (given == null) ? new int[81] : given;
        countGivens();
        setInputs(entered);
    }

    /**
     * Row i of cand lists the candidates of cell i; candidates are loaded before the entered
     * values are written.
     */
    public Puzzle(int id, int diff, long startTime, long elapsedTime,
                  int[] given, int[] entered,
                  int[] solution, int[][] cand, boolean pin) {
        fillCells(given);
        mId          = id;
        mDiff        = diff;
        mStartTime   = startTime;
        mElapsedTime = elapsedTime;
        mSolution    = solution;
        mPinned      = pin;
        mGivens      = (given == null) ? new int[81] : given;
        countGivens();
        setCandidates(cand);
        setInputs(entered);
    }

    /**
     * Appends rather than replaces, so it is only used while mCells is still empty; given needs at
     * least 81 entries.
     */
    private void fillCells(int[] given) {
        for (int i = 0; i < 81; i++) {
        	mCells.add(new Cell(i, given[i]));
        }
    }

    public void countGivens() {
    	for (int i = 0; i < 81; i++) {
    		if (mGivens[i] != 0)
    			mNumGivens++;
    	}
    }

    /**
     * Snapshots the current cell values as the givens and recounts them, e.g. a board with 30
     * filled cells ends with mNumGivens = 30.
     */
    public void setGivens() {
        mNumGivens = 0;
        for (int i = 0; i < 81; i++) {
            int x = mCells.get(i).getValue();
            mGivens[i] = x;
            if (x != 0)
                mNumGivens++;
        }
    }

    /**
     * setValue is called for all 81 indices, including those where entered holds 0.
     */
    private void setInputs(int[] entered) {
        for (int i = 0; i < 81; i++) {
            setValue(i, entered[i]);
        }
    }


    /* Getters and Setters */

    public void setSolution(int[] solution) {
        mSolution = solution;
    }

    public int[] getGivens() {
        return mGivens;
    }

    public void setDifficulty(int diff) {
        mDiff = diff;
    }

    public int getDifficulty() {
        return mDiff;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setElapsedTime(long elapsedTime) {
        mElapsedTime = elapsedTime;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Example: 30 givens leave 51 fillable cells; with 17 of them filled the result is 17/51 ≈
     * 0.33. With 81 givens this is 0/0, which gives NaN in float arithmetic.
     */
    public float getProgress() {
        float possibleInputs = 81 - getNumGivens();
        float numInputs      = getNumInputs();
        return numInputs/possibleInputs;
    }

    public long getId() {
        return mId;
    }

    public void setPinned(boolean pinned) {
        mPinned = pinned;
    }

    public boolean isPinned() {
        return mPinned;
    }


    /* Setup */

    public String getGivenString() {
        // Each entry is appended as its decimal text, so values 0–9 give one character per cell
        // and 81 characters in all.
        String str = "";
        for (int x : mGivens) {
            str += x;
        }
        return str;
    }

    public String getInputString() {
        String str = "";
        for (int i = 0; i < 81; i++) {
            str += getCell(i).getValue();
        }
        return str;
    }

    /**
     * Produces 81 groups joined by 80 commas, with an empty group for a cell without candidates;
     * cells holding {1,5}, {} and {9} give "15,,9".
     */
    public String getCandidatesString() {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < 81; i++) {
            ArrayList<Integer> candidates = mCells.get(i).getCandidates();
            for (int c : candidates) {
                str.append(c);
            }
            if (i < 80) {
                str.append(",");
            }
        }
        return str.toString();
    }

    public String getSolutionString() {
        String str = "";
        for (int x : mSolution) {
            str += x;
        }
        return str;
    }

    /**
     * Existing candidates are cleared first, so afterwards only the listed ones remain; a null
     * array leaves every cell without candidates, and more than 81 rows would run past the cell
     * list.
     */
    private void setCandidates(int[][] cand) {
        clearCandidates();
        if (cand != null) {
            int i = 0;
            for (int[] row : cand) {
                for (int c : row) {
                   addCandidate(i, c);
                }
                i++;
            }
        }
    }

    public void addCandidate(int i, int c) {
        mCells.get(i).addCandidate(c);
    }

    public void clearCandidates() {
        for (int i = 0; i < 81; i++) {
            getCell(i).clearCandidates();
        }
    }

    public void clearCell(int i) {
        mCells.get(i).clearAll();
    }


    /* Getters and Setters */

    public Cell getCell(int i) {
        return mCells.get(i);
    }

    public int getValue(int index) {
        return mCells.get(index).getValue();
    }

    public void setValue(int index, int value) {
        mCells.get(index).setValue(value);
    }


    /**
     * Rebuilds candidates for every cell from the current values: filled cells end with none, and
     * an empty cell gets each digit 1–9 that isValid accepts at its index.
     */
    public void correctCandidates() {

        for (int i = 0; i < 81; i++) {
            Cell cur = getCell(i);
            cur.clearCandidates();

            if (cur.isEmpty()) {
                for (int v = 1; v < 10; v++) {
                    if (isValid(i, v)) {
                        cur.getCandidates().add(v);
                    }
                }
            }
        }
    }

    /**
     * Swaps the two Cell objects and rewrites their indices so that each cell's index still
     * matches its position in mCells. The solution and given entries move with them, so isSolved
     * keeps comparing each cell against the same solution value and a given stays a given.
     */
    public void swap(int a, int b) {

        Cell A = getCell(a);
        Cell B = getCell(b);
        A.setIndex(b);
        B.setIndex(a);
        mCells.set(a, B);
        mCells.set(b, A);

        int temp = mSolution[a];
        mSolution[a] = mSolution[b];
        mSolution[b] = temp;

        temp = mGivens[a];
        mGivens[a] = mGivens[b];
        mGivens[b] = temp;
    }


    /* Logic */

    public boolean isFull() {
        // True once no cell holds 0, whether or not the values are correct.
        for (int i = 0; i < 81; i++) {
            if (getValue(i) == 0) return false;
        }
        return true;
    }

    public boolean isSolved() {
        for (int i = 0; i < 81; i++) {
            // A 0 in the cell fails even if the solution entry is also 0, so an unfilled solution
            // array never reports solved.
            if (getValue(i) == 0 || getValue(i) != mSolution[i]) return false;
        }
        return true;
    }

    public ArrayList<Cell> getFilledCells() {
        ArrayList<Cell> cells = new ArrayList<>();
        for (int i = 0; i < 81; i++) {
            Cell cur = getCell(i);
            if (!cur.isEmpty())
                cells.add(cur);
        }
        return cells;
    }

    public int getNumGivens() {
        return mNumGivens;
    }

    public int getNumInputs() {
        int numInputs = 0;
        // Counts cells that are not givens but hold a value, which is the numerator of
        // getProgress.
        for (int i = 0; i < mGivens.length; i++) {
            if (mGivens[i] == 0 && !getCell(i).isEmpty())
                numInputs++;
        }
        return numInputs;
    }


    /* Cell Gets */

    public ArrayList<Cell> getEmptyCells() {
        ArrayList<Cell> cells = new ArrayList<>();
        for (int i = 0; i < 81; i++) {
            Cell c = getCell(i);
            if (c.isEmpty())
                cells.add(c);
        }
        return cells;
    }

    public ArrayList<Cell> getRow(int r) {
        ArrayList<Cell> row = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            row.add(getCell(r*9 + k));
        }
        return row;
    }

    public ArrayList<Cell> getEmptyInRow(int r) {
        ArrayList<Cell> row = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            Cell c = getCell(r*9 + k);
            if (c.isEmpty())
                row.add(c);
        }
        return row;
    }

    public ArrayList<Cell> getColumn(int c) {
        ArrayList<Cell> column = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            column.add(getCell(k*9 + c));
        }
        return column;
    }

    public ArrayList<Cell> getRegion(int r) {
        // Region ids 0–8 are rows, 9–17 columns and 18–26 blocks, reduced with r%9; for example 20
        // is block 2, and any id of 27 or more yields null.
        return (r < 9) ? getRow(r) : (r < 18) ? getColumn(r%9) : (r < 27) ? getBlock(r%9) : null;
    }

    public ArrayList<Cell> getEmptyInColumn(int c) {
        ArrayList<Cell> column = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            Cell cell = getCell(k*9 + c);
            if (cell.isEmpty())
                column.add(cell);
        }
        return column;
    }

    public ArrayList<Cell> getBlock(int r) {
        ArrayList<Cell> block = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            for (int j = 0; j < 3; j++) {
                // (r/3)*27 picks the block's band of rows and (r%3)*3 its column offset; for r = 4
                // the start is 27 + 3 = 30, and k and j add rows and columns to give 30, 31, 32,
                // 39, 40, 41, 48, 49, 50.
                block.add(getCell((r/3)*27 + (r%3)*3 + (k*9) + j));
            }
        }
        return block;
    }

    public ArrayList<Cell> getEmptyInBlock(int r) {
        ArrayList<Cell> block = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            for (int j = 0; j < 3; j++) {
                Cell cell = getCell((r/3)*27 + (r%3)*3 + (k*9) + j);
                if (cell.isEmpty())
                    block.add(cell);
            }
        }
        return block;
    }

    public ArrayList<Integer> getRowValues(int r) {
        ArrayList<Integer> row = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            row.add(getCell(r*9 + k).getValue());
        }
        return row;
    }

    public ArrayList<Integer> getColumnValues(int c) {
        ArrayList<Integer> column = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            column.add(getCell(k*9 + c).getValue());
        }
        return column;
    }

    public ArrayList<Integer> getBlockValues(int r) {
        ArrayList<Integer> block = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            for (int j = 0; j < 3; j++) {
                block.add(getCell((r/3)*27 + (r%3)*3 + (k*9) + j).getValue());
            }
        }
        return block;
    }

    public ArrayList<Integer> getRegionValues(int r) {
		// Uses the same 0–26 numbering as getRegion, returning values instead of cells.
		return (r < 9) ? getRowValues(r) : (r < 18) ? getColumnValues(r%9) : (r < 27) ? getBlockValues(r%9) : null;
    }


    /* Logic */

    public boolean isValid(int index, int value) {
        // The temporary Cell carries the proposed value and is tested against all 81 cells, so any
        // single conflict rejects the value.
        Cell test = new Cell(index, value);
        for (int i = 0; i < 81; i++) {
            if (test.conflictsWith(getCell(i)))
                return false;
        }
        return true;
    }

    public ArrayList<Integer> findConflicts(int i, int v) {
        ArrayList<Integer> conflicts = new ArrayList<>();
        // Same test as isValid, but it collects the index of every conflicting cell instead of
        // stopping at the first.
        Cell test = new Cell(i, v);
        for (int k = 0; k < 81; k++) {
            if (test.conflictsWith(getCell(k)))
                conflicts.add(k);
        }
        return conflicts;
    }

    // For doubled values detection
    public ArrayList<Integer> findConflictingRegions() {
        ArrayList<Integer> regions = new ArrayList<>();

        for (int i = 0; i < 27; i++) {
            ArrayList<Integer> rvalues = getRegionValues(i);

            for (int j = 1; j <= 9; j++) {
                // Different first and last positions mean the digit appears at least twice; zeros
                // are never checked because j starts at 1, and break ensures each region id is
                // added once.
                if (rvalues.indexOf(j) != rvalues.lastIndexOf(j)) {
                    regions.add(i);
                    break;
                }
            }
        }
        return regions;
    }


    /* Misc */

    public void print() {
        // Prints nine lines of nine values, each value followed by a space.
        String str = "";
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                str += getCell(i*9+j).getValue() + " ";
            }
            str += "\n";
        }
        System.out.println(str);
    }

    @Override
    public String toString() {
        // Same layout as print, returned instead of written to standard output.
        String str = "";
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                str += mCells.get(i*9+j).getValue() + " ";
            }
            str += "\n";
        }
        return str;
    }

    public void almostSolve() {
        // The loop stops before index 80, so every cell except the last takes its solution value
        // and cell 80 is left as it was.
        for (int i = 0; i < 80; i++) {
            setValue(i, mSolution[i]);
        }
    }
}
