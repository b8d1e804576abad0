/*
 * Hosts the discover screen as a standalone screen. onCreate sets a base-class flag, builds the
 * layout, colors the status bar, makes the tint view taller, and then attaches a DiscoverFragment
 * to its container. If the fragment manager already holds a DiscoverFragment there, that one is
 * reused instead. The back key is sent to CommonTools.handleBackPress instead of the default
 * handling.
 */
package com.obdario.discover.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.ActivityTracker.StatusBarHelper;
import com.obdario.control.tools.CommonTools;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.view.BaseFragmentActivity;
import com.xinmei.android.R;

/**
 * 发现页独立Activity
 */
public class DiscoverActivity extends BaseFragmentActivity {

    /** 发现页Fragment */
    private DiscoverFragment discoverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_discover);
        StatusBarHelper.setStatusBarColor(this, com.obdario.R.color.statusbar_bg, true);
        setRootViewFitsSystemWindows(false);
        adjustStatusBarPadding();
        initView();
    }

    /**
     * 根据系统栏状态调整statusBarTintView高度
     */
    private void adjustStatusBarPadding() {
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        // When tinting is on, the status bar height is added to the height from the layout. For
        // example, 48px plus a 72px status bar gives 120px. The height is added, not replaced, so
        // this must run only once per view; onCreate is its only caller.
        int extraPadding = getSystemBarTintManager().isStatusBarTintEnabled()
                ? getStatusBarHeight(this) : 0;
        params.height = params.height + extraPadding;
        statusBarTintView.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super.onKeyDown never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonTools.handleBackPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // After the activity is recreated, the fragment manager restores the fragment into its
        // container. Checking for it here stops a second DiscoverFragment from being added on top.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        Object existing = getSupportFragmentManager().findFragmentById(com.obdario.R.id.fl_discover_container);
        if (existing instanceof DiscoverFragment) {
            discoverFragment = (DiscoverFragment) existing;
            return;
        }
        discoverFragment = new DiscoverFragment();
        getSupportFragmentManager().beginTransaction()
                .add(com.obdario.R.id.fl_discover_container, discoverFragment)
                .commitAllowingStateLoss();
    }
}
