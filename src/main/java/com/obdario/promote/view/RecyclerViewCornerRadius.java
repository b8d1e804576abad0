/*
 * Clips a RecyclerView's drawing to a rounded rectangle the size of the view. A global layout
 * listener rebuilds the clip path from the current radii on every layout pass. onDraw runs before
 * the items are drawn and clips the shared canvas, so the items are clipped too.
 */
package com.obdario.promote.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为 RecyclerView 裁剪圆角
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {
    public static final String TAG = "RecyclerViewCornerRadius";
    /**
     * Corner radii in pixels. They are only read when the path is rebuilt, so changes take effect
     * after the next layout pass.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomRightRadius = 0;
    private int bottomLeftRadius = 0;

    private RectF bounds;
    private Path clipPath;

    public RecyclerViewCornerRadius(final RecyclerView recyclerView) {
        final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bounds = new RectF(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
                clipPath = new Path();
                clipPath.reset();
                // The radii go in as x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, which is the order Path.addRoundRect expects.
                clipPath.addRoundRect(bounds,new float[]{topLeftRadius,topLeftRadius, topRightRadius,topRightRadius,
                        bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius}, Path.Direction.CCW);
            }
        });
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.clipRect(bounds);
        //将多边形设置成剪切区域指向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            c.clipPath(clipPath);
        } else {
            c.clipPath(clipPath, Region.Op.REPLACE);
        }
    }

    /**
     * 设置圆角
     */
    public void setCornerRadius(int cornerRadius) {
        topLeftRadius = cornerRadius;
        topRightRadius = cornerRadius;
        bottomRightRadius = cornerRadius;
        bottomLeftRadius = cornerRadius;
    }

    /**
     * 分别设置上下圆角
     */
    public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }
}
