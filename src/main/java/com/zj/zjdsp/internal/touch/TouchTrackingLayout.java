/*
 * A frame layout that records where taps land before passing every touch event on unchanged, and
 * offers its single recorded ClickCoords through TouchCoordsProvider.
 */
package com.zj.zjdsp.internal.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchTrackingLayout extends FrameLayout implements TouchCoordsProvider {
    /**
     * One instance is kept for the life of the view and overwritten by each new tap, so a caller
     * holding it also sees later touches.
     */
    public final ClickCoords touchCoords;

    public TouchTrackingLayout(@NonNull Context context) {
        super(context);
        this.touchCoords = new ClickCoords();
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 0 is a press and 1 a release; the raw action is compared, so moves, cancels and
        // extra-pointer actions leave the data alone.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                this.touchCoords.setUpCoords(motionEvent.getX(), motionEvent.getY(), motionEvent.getRawX(), motionEvent.getRawY());
            }
        } else {
            // Size is taken at press time, so it matches the layout that the down point was
            // measured against.
            this.touchCoords.setAdSize(getWidth(), getHeight());
            this.touchCoords.setDownCoords(motionEvent.getX(), motionEvent.getY(), motionEvent.getRawX(), motionEvent.getRawY());
        }
        // The event always goes on to normal dispatch, so tracking never changes which child
        // handles it.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // com.zj.zjdsp.internal.touch.TouchCoordsProvider
    public ClickCoords getTouchCoords() {
        return this.touchCoords;
    }

    public TouchTrackingLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touchCoords = new ClickCoords();
    }

    public TouchTrackingLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.touchCoords = new ClickCoords();
    }
}
