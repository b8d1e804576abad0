package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * Reports the soft keyboard of an activity opening and closing (see KeyboardWatcher).
 */
public class KeyboardChangeListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final KeyboardWatcher watcher;

    public KeyboardChangeListener(Activity activity) {
        watcher = new KeyboardWatcher(activity);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        watcher.setOnKeyboardStateListener(listener == null ? null : listener::onKeyboardChange);
    }
}
