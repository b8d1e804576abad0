/*
 * Provides a single-finger container that lets its content be dragged downward to shrink it, then
 * either fades it out or springs it back on release. onInterceptTouchEvent watches raw coordinates
 * from ACTION_DOWN and decides once per gesture whether the drag is horizontal, which it leaves to
 * the children, or downward. On a downward drag it claims the event stream, and onTouchEvent then
 * moves, pivots and scales the view. downX/downY, lastX/lastY, scale and the two flags are state
 * shared between the two methods. Listener callbacks report drag start, scale progress, dismissal
 * and restoration.
 */
package com.obdario.common.util.pictureEffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.constant.IndexValues;

public class PictureEffectView extends FrameLayout {
    private PictureEffectListenerAdapter listener;
    /**
     * downX/downY hold the gesture start for the direction test; lastX/lastY hold the previous
     * event's position for per-move deltas.
     */
    private float downX, downY, lastX, lastY;
    boolean verticalDrag = false;          // 是否处理垂向手势
    boolean gestureResolved = false;       // 是否已判定手势类型
    /**
     * Sets the distance in raw coordinates that a finger must pass before the gesture direction is
     * decided.
     */
    private static final int DRAG_THRESHOLD = IndexValues.INDEX_10;
    public PictureEffectView(@NonNull Context context) {
        this(context, null);
    }

    public PictureEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the drag scale clamped to 0.1–1. It is reset to 1 on each ACTION_DOWN and reused by
     * the dismiss animation's progress.
     */
    private float scale;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /**
         * 多指操作时不拦截事件
         */
        if (event.getPointerCount() > 1) {
            return super.onInterceptTouchEvent(event); // 让子 View 处理事件
        }
        float currentX = event.getRawX();
        float currentY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                lastY = currentY;
                downX = event.getRawX();
                downY = event.getRawY();

                // 重置
                verticalDrag = false;
                gestureResolved = false;
                scale = 1f;
                break;

            case MotionEvent.ACTION_MOVE:
                // dy is signed while dx is absolute, so an upward drag has a negative dy and can
                // never be resolved as vertical.
                float dy = currentY - downY;
                float dx = Math.abs(currentX - downX);
                // While both offsets stay under the threshold, the direction is still undecided
                // and nothing is intercepted.
                if (dx < DRAG_THRESHOLD && dy < DRAG_THRESHOLD){
                    break;
                }
                if (!gestureResolved) {
                    // Horizontal wins when dx exceeds dy and the threshold. For example, dx=30 and
                    // dy=12 leave the events with the children.
                    if (dx > dy && dx > DRAG_THRESHOLD) {
                        // 横向拖动（图片左右滑动）
                        gestureResolved = true;
                        verticalDrag = false;
                        return super.onInterceptTouchEvent(event);
                    } else if (dy > DRAG_THRESHOLD) {
                        // 向下拖动（缩小模式）
                        gestureResolved = true;
                        verticalDrag = true;
                        // gestureResolved blocks this branch for the rest of the gesture, so
                        // onDragStart fires once. Returning true makes the children receive
                        // ACTION_CANCEL, and the following moves reach onTouchEvent.
                        if (listener != null) listener.onDragStart(); // 滑动开始回调
                        return true;
                    }
                }

                if (verticalDrag) {
                    // 只处理垂直滑动，交给 onTouchEvent 处理
                    return true;
                }
                // Keeps last updated during moves that are not intercepted, so the first delta in
                // onTouchEvent is measured from the latest position.
                lastX = currentX;
                lastY = currentY;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 手指移动方向和移动距离
                float deltaX = currentX - lastX;
                float deltaY = currentY - lastY;
                // Moves the view by the finger delta, which also grows translationY for the scale
                // formula below.
                setX(getX() + deltaX);
                setY(getY() + deltaY);
                // 向下滑动越远缩放越小
                float scale = 1 - (getTranslationY() / getHeight());
                // The visible scale is clamped to 0.6–1, while the reported scale is clamped to
                // 0.1–1. With height 1000 and translationY 300, both are 0.7; at translationY 500,
                // the view shows 0.6 but 0.5 is reported.
                float newScale = Math.max(0.6f, Math.min(scale, 1.0f));
                this.scale = Math.max(0.1f, Math.min(scale, 1.0f));
                // getX/getY are view-local, so the pivot follows the finger only while the touch
                // lies inside the view's bounds.
                if (event.getY() >= 0 && event.getY() <= getHeight() && event.getX() >= 0 && event.getX() <= getWidth()) {
                    setPivotY(event.getY());
                    setPivotX(event.getX());
                }
                //保持原宽高比进行缩放
                setScaleX(newScale);
                setScaleY(newScale);
                if (listener != null) {
                    listener.onDragProgress(this.scale);
                }
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapshots position and scale at release for the animator closures.
                float originalY = getY();
                float originalX = getX();
                float originalScaleX = getScaleX();
                float originalScaleY = getScaleY();
                float diffScaleX = 1f - originalScaleX;
                float diffScaleY = 1f - originalScaleY;

                ValueAnimator animator;
                // Dismisses when the view's Y has passed a fifth of its height, for example beyond
                // 200 for a height of 1000.
                if (originalY > getHeight() / 5) {
                    animator = ValueAnimator.ofFloat(1, 0f);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float progress = (float) animation.getAnimatedValue();
                            setAlpha(progress);
                            if (listener != null) {
                                // Reports the fade multiplied by the last drag scale, for example
                                // 0.5 × 0.7 = 0.35.
                                listener.onDragProgress(progress*PictureEffectView.this.scale);
                            }
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                    });
                } else {
                    animator = ValueAnimator.ofFloat(1, 0f);
                    animator.setDuration(100);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float progress = (float) animation.getAnimatedValue();
                            // Position shrinks linearly to 0 while the scale rises from the
                            // snapshot to exactly 1 when progress reaches 0.
                            float targetX = originalX * progress;
                            float targetY = originalY * progress;
                            float newScaleX = originalScaleX + diffScaleX * (1f - progress);
                            float newScaleY = originalScaleY + diffScaleY * (1f - progress);
                            setX(targetX);
                            setY(targetY);
                            setScaleX(newScaleX);
                            setScaleY(newScaleY);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (listener != null) {
                                listener.onRestore();
                            }
                        }
                    });
                }
                animator.start();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setPictureEffectListenerAdapter(PictureEffectListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Every callback defaults to a no-op, so a subclass overrides only the events it needs.
     */
    public abstract static class PictureEffectListenerAdapter {
        // 退出动画结束
        public void onDismiss() {
        }

        // 拖动或退出过程中的缩放进度
        public void onDragProgress(float progress) {

        }

        // 复位动画结束
        public void onRestore() {
        }

        // 开始向下拖动
        public void onDragStart() {
            
        }
    }
}
