/*
 * WebView that rounds its four corners. draw renders the page into an offscreen bitmap the size of
 * the measured view, using the current scroll offset, and erases each corner outside a quarter
 * circle of the given radius. It then paints that bitmap onto the real canvas at the scroll
 * position. onMeasure records the size that draw depends on, and each corner helper builds one
 * path in scrolled coordinates.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.obdario.web.x5.X5WebView;

/**
 * 圆角矩形webview，在绘制结果上把四个角裁成圆角
 */
public class CircleWebview extends X5WebView {


    /**
     * Radius in pixels, defaulting to 12. setRadius only stores the value, so it takes effect on
     * the next draw.
     */
    private float radius = 12f;
    private int scrollXPos;
    private int scrollYPos;
    private int webWidth;
    private int webHeight;
    private Paint clipPaint;
    private Paint bitmapPaint;

    public CircleWebview(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void cutBottomLeftCorner(Canvas canvasWebview) {
        Path path = new Path();
        // Bottom-left cut: from r above the corner, down to the corner, then r to the right. The
        // arc on the 2r square then returns to the start point, bounding the sliver outside the
        // rounding.
        path.moveTo(scrollXPos, scrollYPos + webHeight - radius);
        path.lineTo(scrollXPos, scrollYPos + webHeight);
        path.lineTo(scrollXPos + radius, scrollYPos + webHeight);
        path.arcTo(
                new RectF(
                        scrollXPos, scrollYPos + webHeight - radius * 2,
                        scrollXPos + radius * 2, scrollYPos + webHeight
                ), 90, 90
        );
        path.close();
        canvasWebview.drawPath(path, clipPaint);
    }

    private void cutTopLeftCorner(Canvas canvasWebview) {
        Path path = new Path();
        path.moveTo(scrollXPos, scrollYPos + radius);
        path.lineTo(scrollXPos, scrollYPos);
        path.lineTo(scrollXPos + radius, scrollYPos);
        // The arc sweeps from -90° (top point) back to -180° (left point), running
        // counter-clockwise into the starting point. With r = 12 it lies in the 24×24 square at
        // the top-left.
        path.arcTo(
                new RectF(
                        scrollXPos, scrollYPos,
                        scrollXPos + radius * 2, scrollYPos + radius * 2
                ), -90, -90
        );
        path.close();
        canvasWebview.drawPath(path, clipPaint);
    }

    private void cutBottomRightCorner(Canvas canvasWebview) {
        Path path = new Path();
        path.moveTo(scrollXPos + webWidth - radius, scrollYPos + webHeight);
        path.lineTo(scrollXPos + webWidth, scrollYPos + webHeight);
        path.lineTo(scrollXPos + webWidth, scrollYPos + webHeight - radius);
        // From 0° (right point) to 90° (bottom point) on the square at the bottom-right, closing
        // the area between the two edges and the curve.
        path.arcTo(
                new RectF(
                        scrollXPos + webWidth - radius * 2, scrollYPos + webHeight - radius * 2,
                        scrollXPos + webWidth, scrollYPos + webHeight
                ), 0, 90
        );
        path.close();
        canvasWebview.drawPath(path, clipPaint);
    }

    private void cutTopRightCorner(Canvas canvasWebview) {
        Path path = new Path();
        path.moveTo(scrollXPos + webWidth, scrollYPos + radius);
        path.lineTo(scrollXPos + webWidth, scrollYPos);
        path.lineTo(scrollXPos + webWidth - radius, scrollYPos);
        // From -90° (top point) to 0° (right point) on the top-right square, which brings the path
        // back to its start below the corner.
        path.arcTo(
                new RectF(
                        scrollXPos + webWidth - radius * 2, scrollYPos,
                        scrollXPos + webWidth, scrollYPos + radius * 2
                ), -90, 90
        );
        path.close();
        canvasWebview.drawPath(path, clipPaint);
    }

    private void initPaints(Context context) {
        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        // DST_OUT with an opaque paint clears the offscreen pixels under each corner path and
        // leaves transparency there.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        // A null xfermode means ordinary source-over drawing when the clipped bitmap is copied to
        // the screen.
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Scroll offsets are read each frame, so the corners follow the visible area rather than
        // the top of the page.
        scrollXPos = getScrollX();
        scrollYPos = getScrollY();
        // The page is drawn offscreen first, so DST_OUT removes only web content and not what the
        // window has already drawn behind this view. The bitmap covers only the visible area, and
        // its canvas is translated so scrolled coordinates map onto it.
        Bitmap webBitmap = Bitmap.createBitmap(
                webWidth, webHeight, Bitmap.Config.ARGB_8888
        );
        Canvas canvasWebview = new Canvas(webBitmap);
        canvasWebview.translate(-scrollXPos, -scrollYPos);
        super.draw(canvasWebview);
        // The corners are cut after the page is drawn, so the erasing applies to the finished
        // content.
        cutTopLeftCorner(canvasWebview);
        cutTopRightCorner(canvasWebview);
        cutBottomLeftCorner(canvasWebview);
        cutBottomRightCorner(canvasWebview);
        // Drawing at the scroll offset puts the bitmap back over the visible area of the real
        // canvas.
        canvas.drawBitmap(webBitmap, scrollXPos, scrollYPos, bitmapPaint);
        // A new bitmap is created every frame, and recycling frees its pixels right after use.
        webBitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for draw, which sizes the offscreen bitmap from these values.
        webWidth = getMeasuredWidth();
        webHeight = getMeasuredHeight();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
