/*
 * Lets the user drag any child of this RelativeLayout, clamped to a vertical band set by
 * setDragRange and to the layout's width, and on release slides it to a column near the right
 * screen edge. A ViewDragHelper receives both intercepted and direct touches. Its callback clamps
 * each move and sets the settle target, and computeScroll advances the settle frame by frame.
 * onLayout keeps dragged children where they were dropped.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.obdario.control.init.ApplicationBase;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import org.jetbrains.annotations.NotNull;

/**
 *自定义拖拽RelativeLayout
 */
public class DragLayout extends RelativeLayout {

    /**
     * Built in initDragHelper and shared by the touch methods and computeScroll.
     */
    private ViewDragHelper viewDragHelper;
    private int settleX = -1;
    private int settleY = -1;

    private int startY;
    private int endY = 0;

    /**
     * Right edge that a released child snaps against: screen width minus 18dp. Example: 1080 px
     * wide at density 3 gives 1080 - 54 = 1026.
     */
    private int maxLeft = 0;

    public DragLayout(@NonNull Context context) {
        this(context,null);
        initDragHelper();

    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        initDragHelper();
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public void setDragRange(int startY,int endY){
        this.startY = startY;
        this.endY = endY;
    }

    private void initDragHelper(){
        maxLeft = ApplicationBase.screenWidth - SmartUtil.dp2px(18.0F);
        viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback(){
            @Override
            public boolean tryCaptureView(@NotNull View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
                // Keeps the child's top between startY and endY minus its height. Example: startY
                // 100, endY 1000, height 200: a top of 50 becomes 100, 900 becomes 800, and 500
                // stays. The startY check runs first.
                if(top < startY){
                    return startY;
                }else if(top > (endY-child.getHeight())){
                    return endY-child.getHeight();
                }
                return top;
            }

            // 控制左右
            @Override
            public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
                // left和top是即将滑动的位置:
                if (left < 0) {
                    return 0;
                } else if (left > getWidth() - child.getWidth()) {
                    return getWidth() - child.getWidth();
                }

                return left;
            }

            //拖拽范围
            @Override
            public int getViewHorizontalDragRange(@NotNull View child) {
                // A range above zero tells ViewDragHelper this axis can be dragged when it decides
                // whether a move has passed touch slop.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NotNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            /**
             * 拖拽结束后将view吸附到右侧，并保持在布局高度内
             */
            @Override
            public void onViewReleased(@NotNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                int width = releasedChild.getWidth();
                int height = releasedChild.getHeight();

                //在边界内，view的边界可以为负值
                int left = releasedChild.getLeft();
                // Only the top is kept from the drop point. It is clamped to 0 and to the layout's
                // height, which is the whole layout, not startY and endY.
                int top = releasedChild.getTop();

                //初始化Y
                settleY = Math.max(top, 0);
                //初始化X
                settleX = Math.max(left, 0);

                //超出底部时贴底
                if ((settleY + height) > getHeight()) {
                    settleY = getHeight() - height;
                }

                // The X from the drop point is replaced here, so every release snaps the child to
                // maxLeft minus its width. Example: maxLeft 1026 and width 150 give 876.
                settleX = maxLeft - width;

                //稳定功能，就是控制view移动的
                viewDragHelper.settleCapturedViewAt(settleX, settleY);
                // Starts the frame loop: each redraw calls computeScroll, which advances the
                // settle.
                invalidate();
            }
        });
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Touches are consumed only when they land inside a child's current bounds, so taps on
        // empty areas fall through to views underneath.
        return isTouchOnChild(event);
    }


    private boolean isTouchOnChild(MotionEvent event) {
        Rect childLayoutRect = new Rect();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View linearLayout = getChildAt(i);
            childLayoutRect.set((int) linearLayout.getX(), (int) linearLayout.getY(),
                    (int) linearLayout.getX() + linearLayout.getWidth(),
                    (int) linearLayout.getY() + linearLayout.getHeight());
            if (childLayoutRect.contains((int) event.getX(),
                    (int) event.getY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the captured view one step, and invalidating again requests the
        // next step until it returns false.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        boolean invokeSuper = false;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // A child at 0,0, as every child is before its first layout, is handed to
                // RelativeLayout's rules.
                if (child.getLeft() == 0 && child.getTop() == 0) {
                    //位于原点的子view交给系统布局
                    invokeSuper = true;
                } else {
                    //保持子view拖拽后的位置
                    child.layout(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
                }
            }
        }
        if(invokeSuper) {
            // super.onLayout runs after the loop and lays out every child by its rules, including
            // ones just kept at their dragged spots.
            super.onLayout(changed, l, t, r, b);
        }
    }

    public int getEndY() {
        return endY;
    }
}
