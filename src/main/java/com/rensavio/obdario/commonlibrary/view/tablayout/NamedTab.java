/*
 * Supplies the title text each tab shows, read through getName when tabs are built.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

/**
 * Title: NamedTab
 *
 */

public interface NamedTab {
    String getName();
}
