/*
 * A scroll view that, while scrolled to the very top, stretches resizedView as the finger drags
 * down and shifts marginView's top margin to match, then animates resizedView back with a Scroller
 * after the finger lifts. dispatchTouchEvent records the starting geometry on ACTION_DOWN, resizes
 * through ScrollBounds on ACTION_MOVE and starts the Scroller on ACTION_UP. computeScroll then
 * lays resizedView out at each animated height until the Scroller finishes. onScrollChanged keeps
 * atTop current, which gates both the capture of touch points and the stretch itself. setViews
 * must be called before the first touch, because every handler uses the three views without null
 * checks.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obdario.common.view.XScrollView;
import com.obdario.control.tools.AppLogs;

//  在顶部下拉时拉伸 resizedView，手指抬起后由 Scroller 回弹到原高度
public class MyScrollViewForPath extends XScrollView {

    private static final String TAG = "MyScrollViewForPath";
    /**
     * Assigned only in setViews: resizedView is the view whose height is stretched, marginView has
     * its top margin moved along with it, and contentView's top and bottom gate and cap the
     * stretch.
     */
    View contentView, resizedView, marginView;

    int pad;
    private Context _context;
    private ScrollCallback scrollCallback;
    private Scroller scroller;
    /**
     * On any message, resets resizedView to match-parent width and the height recorded at the last
     * ACTION_DOWN.
     */
    private Handler resizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            resizedView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, fullHeight));
        }
    };

    //常量
    final static int ANIMATION_DURATION = 200;

    //内容动画
    int startLeft;
    /**
     * Both are captured on ACTION_DOWN: baseBottom is resizedView's bottom edge and the lowest
     * height a stretch may apply; fullHeight is its height and the target the Scroller returns to.
     */
    int baseBottom, fullHeight;
    int viewWidth, viewHeight;
    /**
     * marginView's layout params as they were in setViews; computeScroll re-applies them on every
     * animation step.
     */
    FrameLayout.LayoutParams wrapperParams;

    //触摸事件
    float lastY = 0;
    float startY;
    float downX, downY, lastX;
    float spare = 0;

    //手指抬起
    boolean releasing;

    /**
     * Starts true so the first gesture can stretch before any scroll callback has arrived.
     */
    boolean atTop = true;

    /**
     * Rebuilt on each ACTION_DOWN; while it is null, ACTION_MOVE skips the stretch.
     */
    ScrollBounds bounds;

    public MyScrollViewForPath(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
        scroller = new Scroller(_context);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        scroller = new Scroller(_context);
    }

    public MyScrollViewForPath(Context context) {
        super(context);
        _context = context;
        scroller = new Scroller(_context);
    }

    public void setViews(View c, View rv, View mg) {
        contentView = c;
        resizedView = rv;
        marginView = mg;

        // The cast requires marginView's parent to give it FrameLayout params; any other type
        // throws here.
        wrapperParams = (FrameLayout.LayoutParams) marginView.getLayoutParams();
    }


    @Override
    public void computeScroll() {

        super.computeScroll();
        // computeScrollOffset advances the Scroller and returns false once it is done, so the
        // manual layout below stops after the last frame.
        if (scroller.computeScrollOffset()) {
            scroller.getCurrX();
            int currY = scroller.getCurrY();

            // Lays resizedView out directly at the animated height without a layout pass, so each
            // frame shows the shrinking view.
            resizedView.layout(0, 0, viewWidth, currY);
            marginView.setLayoutParams(wrapperParams);

            if (!scroller.isFinished()) {
                // is flying
                if (releasing) {
                    // After a release, the params are pinned to fullHeight so the next real layout
                    // pass keeps the original height rather than the stretched one set during
                    // ACTION_MOVE.
                    resizedView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, fullHeight));
                }
            }
            // Schedules another draw, which calls computeScroll again for the next Scroller step.
            invalidate();
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        AppLogs.debug("111" + scroller.isFinished() );
        // While the release animation runs, events skip the stretch logic and child dispatch and
        // go straight to this view's own onTouchEvent.
        if (!scroller.isFinished()) {
            boolean handled = super.onTouchEvent(ev);
            AppLogs.debug("222" + handled );
            return handled;
        }
        // Touch coordinates are refreshed only while at the top; otherwise downX and downY keep
        // their last values.
        if (atTop) {
            downX = ev.getX();

            downY = ev.getY();
        }
        contentView.getTop();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startLeft = resizedView.getLeft();
                baseBottom = resizedView.getBottom();
                viewWidth = getWidth();
                viewHeight = getHeight();
                fullHeight = resizedView.getHeight();
                lastX = downX;
                startY = downY;
                // The range runs from resizedView's current left and bottom to the same left and a
                // bottom 200 larger.
                bounds = new ScrollBounds(resizedView.getLeft(), resizedView.getBottom(),
                        resizedView.getLeft(), resizedView.getBottom() + 200);
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (scrollCallback != null) {
                    // On release the callback gets the fixed value -140 rather than a measured
                    // delta.
                    scrollCallback.onDrag(-140);
                }
                releasing = true;
                // Animates back to fullHeight over 200 ms; for example, a bottom at 500 with
                // fullHeight 300 gives dy = -200.
                scroller.startScroll(resizedView.getLeft(), resizedView.getBottom(),
                        0 - resizedView.getLeft(), fullHeight - resizedView.getBottom(), ANIMATION_DURATION);
                invalidate();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // lastY holds the previous event's Y, so this is the change since that event; for
                // example, downY 420 and lastY 400 give 20.
                int deltaY = (int) ((downY) - lastY);
                if (scrollCallback != null) {
                    scrollCallback.onDrag((int) deltaY);
                }
                if (contentView.isShown() && contentView.getTop() >= 0 && atTop) {

                    if (bounds != null) {
                        final int newHeight = bounds.computeHeight(downY - startY);
                        // Only heights from baseBottom up to 200 past contentView's bottom are
                        // applied; a height outside that range leaves the last applied size in
                        // place.
                        if (newHeight >= baseBottom && newHeight <= contentView.getBottom() + 200) {

                            resizedView.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, newHeight));


                            int topMargin = bounds.computeTopMargin(downY - startY);
                            // Fresh params on every move, so gravity 0 and this top margin replace
                            // whatever marginView had before.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            params.gravity = 0;
                            params.topMargin = topMargin;
                            marginView.setLayoutParams(params);
                        }
                    }

                    // Cleared on a stretching move so that computeScroll only pins fullHeight
                    // again after the next release.
                    releasing = false;
                }
            }
            break;
            default:
                break;
        }

        lastY = ev.getY();

        // Every event still reaches the normal dispatch, so children and ordinary scrolling keep
        // working during a stretch.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        AppLogs.log(Log.INFO, TAG, "t: " + t + " --- oldt: " + oldt);

        // atTop is true whenever the new scroll position is at the top, including arriving from
        // below.
        atTop = (t == 0);
        // Called after atTop has been updated, so the callback sees the same top state that the
        // next touch will use.
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    @Override
    public void setScrollChangeCallback(ScrollCallback sc) {
        this.scrollCallback = sc;
    }

    /**
     * onDrag receives the per-event delta on moves and -140 on release; onScrollChanged2 mirrors
     * each scroll change.
     */
    public interface ScrollCallback {
        void onRelease();

        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void onDrag(int dy);
    }
}
