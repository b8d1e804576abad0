/*
 * Callback interface that is given a title string on click.
 */
package com.obdario.picker;

public interface ValueClickListener {
    void onClick(String title);
}
