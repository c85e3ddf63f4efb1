/*
 * Common contract for adapters that hold an editable list of items of type T, changed by position.
 */
package com.velmevex.sudoku.ui;

import java.util.List;

public interface ListAdapter<T> {

    void clear();

    int getItemCount();

    void setItems(List<T> items);

    void addAll(List<T> items);

    void add(T item);

    void add(T item, int position);

    void remove(int position);


}
