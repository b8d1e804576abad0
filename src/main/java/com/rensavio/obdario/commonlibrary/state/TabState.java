package com.rensavio.obdario.commonlibrary.state;

/**
 * Index of the main tab shown; -1 while none is recorded.
 */
public class TabState {

    private static final TabState INSTANCE = new TabState();

    private volatile int tabIndex = -1;

    public static TabState getInstance() {
        return INSTANCE;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
