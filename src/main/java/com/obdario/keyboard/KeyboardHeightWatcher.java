/*
 * Detects the soft keyboard opening and closing in an activity by reading the decor view's visible
 * display frame on each global layout pass. The first pass only records the visible bottom. Later
 * passes report a move of more than 200 pixels: upward means the keyboard is shown, downward means
 * it is hidden, and the difference is passed as the height. After reporting, the new bottom is
 * recorded. attach builds the watcher, whose constructor registers the listener, and then sets the
 * callback.
 */
package com.obdario.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

    public interface KeyboardHeightCallback {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

    private View decorView;
    private KeyboardHeightCallback callback;
    /**
     * 0 means not yet measured. After that it holds the last bottom that was reported, and shifts
     * of 200 pixels or less do not update it.
     */
    private int visibleBottom;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        ViewTreeObserver observer = decorView.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom;

                if (visibleBottom == 0) {
                    // 初始化
                    visibleBottom = screenHeight;
                    return;
                }

                if (visibleBottom == screenHeight) {
                    return;
                }

                // Example: a stored bottom of 2340 and a new bottom of 1500 differ by 840, which
                // is over 200, so onKeyboardShown(840) is called and 1500 is stored. A 100 px
                // shift is ignored.
                if (visibleBottom - screenHeight > 200) {
                    // 键盘弹出
                    if (callback != null) {
                        callback.onKeyboardShown(visibleBottom - screenHeight);
                    }
                    visibleBottom = screenHeight;
                } else if (screenHeight - visibleBottom > 200) {
                    // 键盘收起
                    if (callback != null) {
                        callback.onKeyboardHidden(screenHeight - visibleBottom);
                    }
                    visibleBottom = screenHeight;
                }
            }
        });
    }

    private void setCallback(KeyboardHeightCallback callback) {
        this.callback = callback;
    }

    /**
     * 只需要调用这一个方法
     */
    public static void attach(Activity activity, KeyboardHeightCallback callback) {
        // The registered listener holds the watcher through the view tree observer, so the caller
        // does not need to keep a reference to it.
        new KeyboardHeightWatcher(activity).setCallback(callback);
    }
}
