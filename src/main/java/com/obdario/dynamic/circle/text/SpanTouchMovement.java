/*
 * Gives a TextView's ClickableSpans a pressed state. ACTION_DOWN maps the touch point to a text
 * offset, stores the spans found there, and marks the first one with a selection and a background
 * span. ACTION_UP clicks that span unless Touch reports a drag, then removes the marking. Any
 * action other than DOWN, UP or MOVE clears the marking without clicking. The touchedSpans and
 * highlightSpan fields carry state from DOWN to UP, so UP relies on a DOWN having come before it.
 */
package com.obdario.dynamic.circle.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ResourceUtil;

/**
 * Highlights the ClickableSpan under the finger on ACTION_DOWN and fires its onClick on ACTION_UP,
 * unless the finger was dragged in between.
 * Every event, including the ones handled here, is still passed to Touch for scrolling.
 */
public class SpanTouchMovement extends BaseMovementMethod {
    public final String className = SpanTouchMovement.class.getSimpleName();
    /**
     * Created anew on each DOWN that hits a span; removed again on UP or on a cancel-type action.
     */
    private BackgroundColorSpan highlightSpan;
    public static final int transparentColor = R.color.fulltransparent;

    /**
     * Written only on ACTION_DOWN, as an empty array when nothing is hit; ACTION_UP reads whatever
     * the last DOWN stored.
     */
    private ClickableSpan[] touchedSpans;
    /**
     * False while a DOWN has landed on a span, true after a DOWN outside any span; readable only
     * through getLinkEnabled.
     */
    private boolean linkEnabled = true;
    /**
     * Resource id handed to setBackgroundResource when a DOWN misses every span.
     */
    private int defaultBackground = R.color.fulltransparent;
    /**
     * Resource id resolved through ResourceUtil.getColor for the highlight span.
     */
    private int highlightColor = R.color.fulltransparent;

    public SpanTouchMovement() {
    }

    public boolean getLinkEnabled() {
        return linkEnabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll, e.g. a touch at x=120 with 20px left padding and scrollX 40 becomes
            // 120-20+40=140.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getOffsetForHorizontal clamps to the nearest offset, so without this bounds check a
            // tap in the blank space past a line's end would hit a span ending that line.
            touchedSpans = (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line))
                    ? buffer.getSpans(off, off, ClickableSpan.class) : new ClickableSpan[0];

            if (touchedSpans.length > 0) {
                setLinkEnabled(false);
                // The selection and the highlight both cover the full range of the first span
                // only, even when spans overlap at the offset.
                Selection.setSelection(buffer, buffer.getSpanStart(touchedSpans[0]), buffer.getSpanEnd(touchedSpans[0]));
                highlightSpan = new BackgroundColorSpan(ResourceUtil.getColor(highlightColor));
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the highlight.
                buffer.setSpan(highlightSpan, buffer.getSpanStart(touchedSpans[0]),
                        buffer.getSpanEnd(touchedSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setLinkEnabled(true);
                widget.setBackgroundResource(defaultBackground);
            }
        } else if(action == MotionEvent.ACTION_UP){
            // Uses the spans stored by the preceding ACTION_DOWN. Touch ends the drag here and
            // returns true only when the finger moved past the touch slop, so a release after
            // scrolling does not click the span.
            boolean dragged = Touch.onTouchEvent(widget, buffer, event);
            // The highlight is removed only inside this branch; a DOWN that hit no span created
            // none.
            if (touchedSpans.length > 0) {
                if (!dragged) {
                    touchedSpans[0].onClick(widget);
                }
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.fulltransparent);
            return dragged;
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.fulltransparent);
        }

        // DOWN and MOVE also reach Touch, which builds up the drag state that the UP branch reads
        // back.
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private void setLinkEnabled(boolean linkEnabled) {
        this.linkEnabled = linkEnabled;
    }

    /**
     * Uses the transparent colour as the background applied when a DOWN misses every span.
     */
    public SpanTouchMovement(int highlightColor) {
        this.highlightColor = highlightColor;
        this.defaultBackground = R.color.fulltransparent;
    }

    public SpanTouchMovement(int highlightColor, int defaultBackground) {
        this.highlightColor = highlightColor;
        this.defaultBackground = defaultBackground;
    }
}
