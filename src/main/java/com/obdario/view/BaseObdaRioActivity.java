/*
 * Base activity that handles system-bar layout, a loading dialog, soft-keyboard hiding and app
 * foreground tracking. Its onResume, onPause and onStop run analytics, permission checks and the
 * app-wide foreground flag with open and close broadcasts only when isOldBaseActivity is false;
 * subclasses that set it do this work themselves. setContentView fits the root view to the system
 * windows when fitsSystemWindows is set, then looks up navigationView. showCustomizeDialog,
 * dismissCustomizeDialog and onDestroy share toast1. handleNavigation sizes a view or pads the
 * content by the navigation-bar height, which it measures once and caches in DeviceInfo.
 */
package com.obdario.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.device.DeviceInfo;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.NavigationBarUtils;
import com.obdario.R;
import com.obdario.message.sender.MessageSender;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.view.StatusBarTintHelper;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;

public abstract class BaseObdaRioActivity extends BaseCommonActivity {
    /**
     * Created by initSystemBarTintManager; each call to that method replaces it.
     */
    private StatusBarTintHelper mTintManager;
    /**
     * Null when the layout has no view with id navigationView.
     */
    protected View navigationView;
    protected CustomizecLoadingProgress toast1;

    /**
     * Read by subclass setContentView to decide whether to fit the system windows and apply the
     * tint.
     */
    protected boolean initStatus = true;
    /**
     * BaseFragmentActivity clears this to take over the root-view setup.
     */
    protected boolean fitsSystemWindows = true;

    protected boolean isOldBaseActivity = false; // 是否是老版本的BaseActivity

    /** When true, a touch outside the focused input field hides the soft keyboard. */
    protected boolean openCheckSoftInput = false;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // Checks only ACTION_DOWN while enabled. The event is always passed to super, so hiding
        // the keyboard never consumes the touch.
        if (openCheckSoftInput && ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof android.widget.EditText) {
                int[] at = new int[2];
                focus.getLocationOnScreen(at);
                // Inclusive bounds test in screen coordinates. For example, with a field at
                // (100,200) of size 300x50, a touch at raw (410,220) lies outside because 410 >
                // 400, so the keyboard is hidden.
                boolean inside = ev.getRawX() >= at[0] && ev.getRawX() <= at[0] + focus.getWidth()
                        && ev.getRawY() >= at[1] && ev.getRawY() <= at[1] + focus.getHeight();
                if (!inside) {
                    hideInputMethod(this, focus);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed directly, since dismissCustomizeDialog returns early while finishing.
        if (toast1 != null && toast1.isShowing()) {
            toast1.dismiss();
            toast1 = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!isOldBaseActivity) {
            AnalyticsUtil.pauseStats(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isOldBaseActivity) {
            onResumeInitOther();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!isOldBaseActivity) {
            if (DensityUtil.isAppInBackground(ApplicationBase.applicationContext)) {
                ApplicationBase.isForeground = false;
                MessageSender.sendCloseBroadcast(this);
            }
        }
    }

    private void onResumeInitOther() {
        // The agreement_dialog_show user flag, default false, selects which PermissionHelper entry
        // point runs.
        if(AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            PermissionHelper.ensurePermissions(this);
        } else {
            PermissionHelper.initIfPermitted(this);
        }
        AnalyticsUtil.resumeStats(this);
        // Only the first resume after the app went to the background sends the open broadcast.
        if (!ApplicationBase.isForeground) {
            ApplicationBase.isForeground = true;
            MessageSender.sendOpenBroadcast(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (fitsSystemWindows) {
            initRootView();
            setRootViewFitsSystemWindows(true);
        }
        // Looked up after every layout change; it is null if the new layout lacks the id.
        navigationView = findViewById(R.id.navigationView);
    }

    public void showCustomizeDialog() {
        // Dismisses the current dialog first, except while finishing, when dismissCustomizeDialog
        // returns early.
        dismissCustomizeDialog();
        toast1 = new CustomizecLoadingProgress(this);
        toast1.prepare();
        toast1.showLoading();
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // Looks up the platform dimension by name; if none exists, resourceId is 0 and the result
        // stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void dismissCustomizeDialog() {
        // Returns early while finishing; onDestroy then dismisses the dialog directly.
        if (isFinishing()) {
            return;
        }
        if (toast1 != null) {
            toast1.dismiss();
            toast1 = null;
        }
    }

    protected void handleNavigation(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            if (!isFitsSystemWindows) {
                // A height of -1 means not yet measured. The measurement is posted to the decor
                // view so it runs after layout, then cached in DeviceInfo for later calls.
                if (DeviceInfo.getInstance().getNavigationBarHeight() == -1) {
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceInfo.getInstance().setNavigationBarHeight(NavigationBarUtils.getNavigationBarHeight(getWindow().getDecorView()));
                            setNavigationHeight(view, decorView);
                        }
                    });
                } else {
                    setNavigationHeight(view, decorView);
                }
            }
        }
    }

    private void setNavigationHeight(View view, View decorView) {
        // With a view given, its height is set to the bar height. Otherwise the first child of the
        // content frame gets that height added to its bottom padding, so each call adds the
        // padding again.
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = DeviceInfo.getInstance().getNavigationBarHeight();
            Logger.info("BaseObdaRioActivity", "height = " + DeviceInfo.getInstance().getNavigationBarHeight());
            view.setLayoutParams(layoutParams);
        } else if (decorView != null) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (contentView instanceof FrameLayout) {
                FrameLayout rootView = (FrameLayout) contentView;
                if (rootView.getChildCount() > 0) {
                    View childView = rootView.getChildAt(0);
                    childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), childView.getPaddingRight(), childView.getPaddingBottom() + DeviceInfo.getInstance().getNavigationBarHeight());
                }
            }
        }
    }

    protected void initFullScreenStatusBar() {
        // Immersive setup is used only when both the device setting and initFullStatusBar allow
        // it; otherwise translucent effects are applied.
        if (DeviceInfo.immersiveStatusBarEnabled && initFullStatusBar) {
            setInitStatusBar();
        } else {
            enableTranslucentStatusBarEffects();
        }
    }

    public void initSystemBarTintManager() {
        mTintManager = new StatusBarTintHelper(this);
        // 透明状态栏
        mTintManager.setStatusBarTintEnabled(true);
        // 通过此方法来改变状态栏颜色
        mTintManager.setStatusBarTintResource(R.color.title_state_bg);
    }

    public StatusBarTintHelper getSystemBarTintManager() {
        // Created on first use if no setContentView call has built it yet.
        if (mTintManager == null) {
            initSystemBarTintManager();
        }
        return mTintManager;
    }

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
    }

}
