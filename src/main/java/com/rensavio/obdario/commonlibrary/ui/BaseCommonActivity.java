package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's activities. onCreate sets the layout from initContentView, then calls
 * initViews and initDatas; while the activity exists it receives the events EventPoster sends
 * (onMessageEvent, on the main thread).
 */
public abstract class BaseCommonActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();
    /** Whether the root view keeps clear of the system bars. */
    protected boolean isFitsSystemWindows = true;
    /** Whether the content is drawn below a transparent status bar. */
    protected boolean initFullStatusBar = true;
    /** The root view of the content, set by initRootView. */
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventPoster.getInstance().registerSubscriber(this);
        int layout = initContentView();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        EventPoster.getInstance().unregisterSubscriber(this);
        super.onDestroy();
    }

    /** A request of the screen failed: its message is shown. */
    protected void handleErrorAction(ErrorItem errorItem) {
        if (errorItem != null && errorItem.getMessage() != null && !errorItem.getMessage().isEmpty()) {
            ToastUtils.show(errorItem.getMessage());
        }
    }

    /** Layout of the screen, 0 for none. */
    protected abstract int initContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
    }

    /** Finds the root view of the content. */
    protected void initRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        rootView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /** The root view of the content (the layout's top view), or null before a layout is set. */
    public View getRootView() {
        if (rootView == null) {
            initRootView();
        }
        return rootView;
    }

    public void setRootViewFitsSystemWindows(boolean fits) {
        isFitsSystemWindows = fits;
        if (rootView == null) {
            initRootView();
        }
        if (rootView != null) {
            rootView.setFitsSystemWindows(fits);
        }
    }

    /** Content below a transparent status bar. */
    protected void setInitStatusBar() {
        StatusBarUtils.setTransparent(this);
    }

    /** Content below a translucent status bar. */
    protected void enableTranslucentStatusBarEffects() {
        StatusBarUtils.setTranslucent(this);
    }

    /** Content no longer below a translucent status bar. */
    public void disableTranslucentStatusBarEffects() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** A request of this screen failed. */
    public void onRequestError(com.rensavio.android.sdk.net.ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    /** Colours the status bar; dark icons are used on a light colour. */
    public void setStatusBar(int color) {
        getWindow().setStatusBarColor(color);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        StatusBarUtils.setLightMode(this, luminance > 0.5);
    }

    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
