package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The "send again" button of a gift: a tap is a click; holding it down starts a long press
 * (repeated sending) that ends when the finger lifts.
 */
public class GiftLongPressView extends FrameLayout {
    /** Told when repeated sending starts and when the gift button goes away. */
    public interface OnSendGiftPressListener {
        void onPressStart();

        void onGiftViewHidden();
    }

    public interface OnLongPressListener {
        void onLongPressStart();

        void onLongPressEnd();

        void onClick();
    }

    private OnLongPressListener longPressListener;
    private boolean longPressing;
    private final Runnable startLongPress = () -> {
        longPressing = true;
        if (longPressListener != null) {
            longPressListener.onLongPressStart();
        }
    };

    public GiftLongPressView(Context context) {
        super(context);
    }

    public GiftLongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressing = false;
                postDelayed(startLongPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startLongPress);
                if (longPressListener != null) {
                    if (longPressing) {
                        longPressListener.onLongPressEnd();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        longPressListener.onClick();
                    }
                }
                longPressing = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
