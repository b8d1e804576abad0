package com.obdario.ranking.activity;

import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * Base of the ranking screens: content view, views and data set up in that order by the common
 * base. A screen that draws its own status bar sets initStatus to false before onCreate.
 */
public abstract class BaseRankActivity extends BaseCommonActivity {
    /** Whether the base sets up the full-screen status bar. */
    protected boolean initStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!initStatus) {
            initFullStatusBar = false;
        }
        super.onCreate(savedInstanceState);
    }

    /** No layout by default: a screen that sets its content itself in onCreate leaves this. */
    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }
}
