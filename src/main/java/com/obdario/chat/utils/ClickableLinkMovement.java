/*
 * Handles touches on a TextView's clickable spans. It selects the link on ACTION_DOWN and fires it
 * on ACTION_UP only within 500 ms of that press. One shared instance, created lazily by
 * getInstance(), serves as the movement method, and touches outside any link clear the selection
 * and fall through to LinkMovementMethod.
 */
package com.obdario.chat.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens a link in a TextView only on a short tap; a long press does not trigger it.
 */
public class ClickableLinkMovement extends LinkMovementMethod {
    /**
     * Longest press in milliseconds that still counts as a tap.
     */
    private static final long longPressDelayMs = 500;

    /**
     * Time of the last ACTION_DOWN on a link; it is shared by every TextView that uses the single
     * instance.
     */
    private long lastClickTime;
    private static ClickableLinkMovement sharedInstance;

    public static ClickableLinkMovement getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ClickableLinkMovement();
        }
        return sharedInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        final int eventAction = event.getAction();
        if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates become layout coordinates by removing the padding and adding the
            // scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans are looked up only when x lies within the line's drawn extent, so a tap in the
            // blank area after a short line does not hit a link at the line's last character.
            ClickableSpan[] linkSpans = (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line))
                    ? buffer.getSpans(off, off, ClickableSpan.class) : new ClickableSpan[0];
            if (linkSpans.length != 0) {
                if (eventAction == MotionEvent.ACTION_UP) {
                    // if long clicked do nothing
                    if ((System.currentTimeMillis() - lastClickTime) < longPressDelayMs) {
                        linkSpans[0].onClick(widget);
                    }
                } else if (eventAction == MotionEvent.ACTION_DOWN) {
                    // Just work on click/link
                    Selection.setSelection(buffer, buffer.getSpanStart(linkSpans[0]), buffer.getSpanEnd(linkSpans[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // Touches outside links clear any link selection and keep LinkMovementMethod's
                // default handling.
                Selection.removeSelection(buffer);
                return super.onTouchEvent(widget, buffer, event);
            }
        } else if (eventAction == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture drops the selection made on ACTION_DOWN.
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
