package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of the screen, the keyboard is open and the shrink is its height.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean isOpen, int keyboardHeight);
    }

    private final View rootView;
    private OnKeyboardStateListener listener;
    private boolean open;
    private int lastHeight = -1;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean nowOpen = keyboardHeight > screenHeight / 4;
        if (!nowOpen) {
            keyboardHeight = 0;
        }
        if (nowOpen != open || keyboardHeight != lastHeight) {
            open = nowOpen;
            lastHeight = keyboardHeight;
            if (listener != null) {
                listener.onKeyboardStateChanged(nowOpen, keyboardHeight);
            }
        }
    }
}
