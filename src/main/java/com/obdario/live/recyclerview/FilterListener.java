/*
 * Lets FilterAdapter report a tapped filter type and read the selected one.
 */
package com.obdario.live.recyclerview;

public interface FilterListener {
    void onItemClick(String type);
    String getFilterType();
}
