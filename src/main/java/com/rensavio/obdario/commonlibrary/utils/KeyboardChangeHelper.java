package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * Reports the soft keyboard of an activity opening and closing (see KeyboardWatcher).
 */
public class KeyboardChangeHelper {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isShowing, int keyboardHeight);
    }

    private final KeyboardWatcher watcher;

    public KeyboardChangeHelper(Activity activity) {
        watcher = new KeyboardWatcher(activity);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        watcher.setOnKeyboardStateListener(listener == null ? null : listener::onKeyboardChanged);
    }
}
