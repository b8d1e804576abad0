package com.obdario.recharge.listener;

/**
 * Told which item of a list was chosen.
 */
public interface OnItemSelectedListener<T> {
    void onItemSelected(T item);
}
