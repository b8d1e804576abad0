package com.rensavio.obdario.commonlibrary.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab host screen: a TabActivity whose tabs show activities. contentView is the root
 * of the layout set with setContentView.
 */
@SuppressWarnings("deprecation")
public class BaseCommonTabActivity extends TabActivity {

    protected final String TAG = getClass().getSimpleName();
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        contentView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }
}
