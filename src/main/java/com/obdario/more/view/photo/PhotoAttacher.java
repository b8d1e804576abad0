package com.obdario.more.view.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView the photo viewer's taps: a single tap on the picture reports where on the
 * picture (0..1 of its width/height), a tap beside it where on the view; a double tap zooms in to
 * {@link #MID_SCALE} and back when double-tap zoom is on; a long press is the view's long click.
 */
public class PhotoAttacher implements View.OnTouchListener {

    public static final float MID_SCALE = 2f;

    /** A tap on the picture, at x/y as fractions of the picture's size. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap on the view outside the picture, at x/y in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector detector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private boolean doubleTapZoom = true;
    private boolean rebound = true;
    private float scale = 1f;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        detector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                imageView.performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapZoom) {
                    zoomTo(scale > 1f ? 1f : MID_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        RectF rect = displayRect();
        if (rect != null && rect.contains(x, y)) {
            if (photoTapListener != null) {
                photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    private RectF displayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        if (!rebound && target < scale) {
            return;
        }
        scale = target;
        imageView.setScaleX(target);
        imageView.setScaleY(target);
        imageView.setPivotX(focusX);
        imageView.setPivotY(focusY);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setDoubleTapZoom(boolean enabled) {
        doubleTapZoom = enabled;
    }

    /** Whether a zoomed picture may go back to its size. */
    public void setRebound(boolean enabled) {
        rebound = enabled;
    }
}
