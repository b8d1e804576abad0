/*
 * Tracks a two-finger pinch from a stream of touch events and reports start, each move and end to
 * a Listener. The second finger going down starts a gesture unless either finger lies within the
 * edge slop of the screen border; a gesture rejected that way can still start on a later move once
 * both fingers are inside. While a gesture runs, each move recomputes the spans between the two
 * fingers now and at a stored start event, and getters derive values from them lazily. Lifting a
 * finger or cancelling ends the gesture and recycles the stored event copies.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TwoFingerGestureDetector {
    public static final String TAG = "f";
    /**
     * A move whose combined pressure of both fingers falls to this share of the start pressure or
     * below is not reported as a scale step.
     */
    private static final float PRESSURE_RATIO_THRESHOLD = 0.67F;
    private final Context context;
    private final Listener listener;
    private final float edgeSlop;
    /**
     * Screen size less the edge slop, set when the second finger goes down; a point beyond it on
     * either axis counts as at the edge.
     */
    private float maxX;
    private float maxY;
    private boolean gestureRejected;
    private boolean inProgress;
    private MotionEvent startEvent;
    private MotionEvent previousEvent;
    private float startSpanX;
    private float startSpanY;
    private float spanX;
    private float spanY;
    private long timeDelta;
    private float focusX;
    private float focusY;
    private float pressure;
    private float startPressure;
    /**
     * The three cached values use -1 as not computed, and updateState resets all of them on each
     * event; cachedSpan holds the start span and cachedStartSpan the current span.
     */
    private float cachedStartSpan;
    private float cachedSpan;
    private float cachedScaleFactor;

    public TwoFingerGestureDetector(Context context, Listener listener) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.context = context;
        this.listener = listener;
        this.edgeSlop = (float)viewConfiguration.getScaledEdgeSlop();
    }

    private static float getAdjustedX(MotionEvent event, int pointerIndex) {
        // getRawX() covers only the first pointer, so its offset between screen and view
        // coordinates is added to another pointer's view coordinate to place that pointer on
        // screen.
        float rawDelta = event.getRawX() - event.getX();
        return event.getX(pointerIndex) + rawDelta;
    }

    private static float getAdjustedY(MotionEvent event, int pointerIndex) {
        float rawDelta = event.getRawY() - event.getY();
        return event.getY(pointerIndex) + rawDelta;
    }

    private void reset() {
        if (this.startEvent != null) {
            // The stored events are copies from MotionEvent.obtain, so they are recycled here.
            this.startEvent.recycle();
            this.startEvent = null;
        }

        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }

        this.gestureRejected = false;
        this.inProgress = false;
    }

    public float getFocusX() {
        return this.focusX;
    }

    public float getFocusY() {
        return this.focusY;
    }

    public float getStartSpan() {
        if (this.cachedSpan == -1.0F) {
            float sx = this.startSpanX;
            float sy = this.startSpanY;
            this.cachedSpan = (float)Math.sqrt((double)(sx * sx + sy * sy));
        }

        return this.cachedSpan;
    }

    public float getScaleFactor() {
        if (this.cachedScaleFactor == -1.0F) {
            // Current span over start span, e.g. fingers 100 px apart at the start and 150 px now
            // give 1.5.
            this.cachedScaleFactor = this.getCurrentSpan() / this.getStartSpan();
        }

        return this.cachedScaleFactor;
    }

    public long getTimeDelta() {
        return this.timeDelta;
    }

    private void updateState(MotionEvent event) {
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
        }

        // Copies the event, since the system may reuse the passed one after dispatch.
        this.previousEvent = MotionEvent.obtain(event);
        this.cachedStartSpan = this.cachedSpan = this.cachedScaleFactor = -1.0F;
        // startEvent must be set before the first call, and both events need at least two
        // pointers; only pointers 0 and 1 are read.
        MotionEvent sEvent = this.startEvent;
        float sX0 = sEvent.getX(0);
        float sY0 = sEvent.getY(0);
        float sX1 = sEvent.getX(1);
        float sY1 = sEvent.getY(1);
        float cX0 = event.getX(0);
        float cY0 = event.getY(0);
        float cX1 = event.getX(1);
        float cY1 = event.getY(1);
        this.startSpanX = sX1 - sX0;
        this.startSpanY = sY1 - sY0;
        this.spanX = cX1 - cX0;
        this.spanY = cY1 - cY0;
        this.timeDelta = event.getEventTime() - sEvent.getEventTime();
        this.pressure = event.getPressure(0) + event.getPressure(1);
        this.startPressure = sEvent.getPressure(0) + sEvent.getPressure(1);
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public long getPreviousEventTime() {
        // Valid only between a gesture's first updateState and the next reset, which clears
        // previousEvent.
        return this.previousEvent.getEventTime();
    }

    public float getCurrentSpan() {
        if (this.cachedStartSpan == -1.0F) {
            this.cachedStartSpan = (float)Math.sqrt((double)(this.spanX * this.spanX + this.spanY * this.spanY));
        }

        return this.cachedStartSpan;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float edge;
        float maxX;
        float maxY;
        float rawX;
        float rawY;
        float secondRawX;
        float secondRawY;
        boolean firstPointOut;
        boolean secondPointOut;
        DisplayMetrics metrics;
        if (!this.inProgress) {
            // action & 255 strips the pointer index; 2 is ACTION_MOVE, 5 ACTION_POINTER_DOWN, 3
            // ACTION_CANCEL and 6 ACTION_POINTER_UP.
            switch(action & 255) {
                case 2:
                    // A move retries only a gesture rejected at pointer down that still has two
                    // pointers; otherwise moves before a start do nothing.
                    if (!this.gestureRejected || event.getPointerCount() < 2) {
                        break;
                    }

                    edge = this.edgeSlop;
                    maxX = this.maxX;
                    maxY = this.maxY;
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    secondRawX = getAdjustedX(event, 1);
                    secondRawY = getAdjustedY(event, 1);
                    firstPointOut = rawX < edge || rawY < edge || rawX > maxX || rawY > maxY;
                    secondPointOut = secondRawX < edge || secondRawY < edge || secondRawX > maxX || secondRawY > maxY;
                    // If either finger is still at an edge the gesture stays rejected; only when
                    // both are inside does it start, and the listener may still refuse by
                    // returning false.
                    if (firstPointOut && secondPointOut) {
                        break;
                    }

                    if (!firstPointOut && !secondPointOut) {
                        this.gestureRejected = false;
                        this.inProgress = this.listener.onGestureStart(this);
                    }
                    break;
                case 5:
                    metrics = this.context.getResources().getDisplayMetrics();
                    // Bounds are refreshed on every second-finger press, so the current display
                    // size is used.
                    this.maxX = (float)metrics.widthPixels - this.edgeSlop;
                    this.maxY = (float)metrics.heightPixels - this.edgeSlop;
                    this.reset();
                    this.startEvent = MotionEvent.obtain(event);
                    this.timeDelta = 0L;
                    this.updateState(event);
                    edge = this.edgeSlop;
                    maxX = this.maxX;
                    maxY = this.maxY;
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    secondRawX = getAdjustedX(event, 1);
                    secondRawY = getAdjustedY(event, 1);
                    firstPointOut = rawX < edge || rawY < edge || rawX > maxX || rawY > maxY;
                    secondPointOut = secondRawX < edge || secondRawY < edge || secondRawX > maxX || secondRawY > maxY;
                    if (firstPointOut && secondPointOut) {
                        this.gestureRejected = true;
                    } else if (firstPointOut) {
                        this.gestureRejected = true;
                    } else if (secondPointOut) {
                        this.gestureRejected = true;
                    } else {
                        this.inProgress = this.listener.onGestureStart(this);
                    }
            }
        } else {
            switch(action & 255) {
                case 2:
                    this.updateState(event);
                    // Focus is the midpoint of the two fingers in view coordinates.
                    this.focusX = (event.getX(0) + event.getX(1)) / 2.0F;
                    this.focusY = (event.getY(0) + event.getY(1)) / 2.0F;
                    // When the listener consumes a step by returning true, the current event
                    // becomes the new start, so later factors are relative to it: start 100 px,
                    // 120 px consumed (1.2), then 132 px gives 1.1. With a start pressure sum of
                    // 1.0 and 0.6 now, the ratio is not above 0.67 and onScale is not called.
                    if (this.pressure / this.startPressure > PRESSURE_RATIO_THRESHOLD && this.listener.onScale(this, this.focusX, this.focusY)) {
                        this.startEvent.recycle();
                        this.startEvent = MotionEvent.obtain(event);
                    }
                    break;
                case 3:
                    if (!this.gestureRejected) {
                        this.listener.onGestureEnd(this);
                    }

                    this.reset();
                    break;
                case 6:
                    // On pointer up the event still holds the lifting finger, so the final spans
                    // include it.
                    this.updateState(event);
                    if (!this.gestureRejected) {
                        this.listener.onGestureEnd(this);
                    }

                    this.reset();
            }
        }
        return true;
    }
    public interface Listener {
        boolean onGestureStart(TwoFingerGestureDetector detector);

        boolean onScale(TwoFingerGestureDetector detector, float focusX, float focusY);

        void onGestureEnd(TwoFingerGestureDetector detector);
    }

    /**
     * Accepts every gesture start and consumes no scale step, so with this listener the start
     * event is never replaced.
     */
    public static class SimpleListener implements Listener {
        @Override
        public boolean onGestureStart(TwoFingerGestureDetector twoFingerGestureDetector) {
            return true;
        }

        @Override
        public boolean onScale(TwoFingerGestureDetector twoFingerGestureDetector, float focusX, float focusY) {
            return false;
        }

        @Override
        public void onGestureEnd(TwoFingerGestureDetector twoFingerGestureDetector) {
        }
    }
}
