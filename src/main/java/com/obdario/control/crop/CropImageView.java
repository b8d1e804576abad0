package com.obdario.control.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase  {
    Context context;
    ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();
    public CropHighlightView    activeHighlight = null;
    int                         handleId;
    float                       downX;
    float                       downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        // The highlights get the same delta as the image, so they stay attached to it while
        // panning.
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hv = highlights.get(i);
            hv.matrix.postTranslate(dx, dy);
            hv.invalidate();
        }
    }

    @Override
    protected void zoomIn() {
        super.zoomIn();
        for (CropHighlightView hv : highlights) {
            // After a zoom, each highlight copies the image matrix instead of applying a delta.
            hv.matrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    @Override
    protected void zoomOut() {
        super.zoomOut();
        for (CropHighlightView hv : highlights) {
            hv.matrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            for (CropHighlightView hv : highlights) {
                if ( hv != null )
                    hv.draw(canvas);
            }
        } catch (Exception e) {
            Log.e("CropImageView", "onDraw failed", e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Highlights are only re-synced once a bitmap is shown. A focused highlight is also
        // re-centered.
        if (bitmapDisplayed.getBitmap() != null) {
            for (CropHighlightView hv : highlights) {
                hv.matrix.set(getImageMatrix());
                hv.invalidate();
                if (hv.focused) {
                    centerBasedOnHighlightView(hv);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While busy the gesture is not consumed.
        if ( ((CropPhoto)context).busy ) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The first highlight with a hit other than 1 takes the gesture. Hit 32 selects Move
            // mode, any other value selects Grow.
            for (int i = 0; i < highlights.size(); i++) {
                CropHighlightView hv = highlights.get(i);
                final int edge = hv.getHit(event.getX(), event.getY());
                if (edge != 1) {
                    this.handleId = edge;
                    this.activeHighlight = hv;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.activeHighlight.setMode(edge == 32
                                                       ? CropHighlightView.ModifyMode.Move
                                                       : CropHighlightView.ModifyMode.Grow);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (this.activeHighlight != null) {
                centerBasedOnHighlightView(this.activeHighlight);
                this.activeHighlight.setMode( CropHighlightView.ModifyMode.None);
            }
            this.activeHighlight = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (this.activeHighlight != null) {
                // The delta is measured from the last event, not from the down point, because
                // downX and downY are updated after each move.
                this.activeHighlight.handleMotion(this.handleId, event.getX() - this.downX,
                                            event.getY() - this.downY);
                this.downX = event.getX();
                this.downY = event.getY();
                ensureVisible(this.activeHighlight);
            }
            break;
        }
        // The image is recentred on release, and during a drag only while unzoomed (scale 1).
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1F) {
                    center(true, true);
                }
                break;
        }

        return true;
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropHighlightView hv : highlights) {
            hv.matrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    // Pans the image so that the highlight's rectangle stays inside the view
    private void ensureVisible(CropHighlightView hv) {
        // Example: view left 0 and rect left -15 give poslft 15, a pan right by 15. If the left
        // side fits, the right side is tried instead: right 480 and rect right 500 give -20. The
        // left and top sides win when both sides overflow.
        Rect r = hv.drawRect;
        int poslft = Math.max(0, getLeft() - r.left);
        int posrt  = Math.min(0, getRight() - r.right);
        int postop = Math.max(0, getTop() - r.top);
        int posbtm = Math.min(0, getBottom() - r.bottom);
        if (poslft == 0)
            poslft = posrt;
        if (postop == 0)
            postop = posbtm;
        if (poslft != 0 || postop != 0) {
            panBy(poslft, postop);
        }
    }

    // Zooms towards the highlight when its size differs noticeably from the wanted zoom
    private void centerBasedOnHighlightView(CropHighlightView hv) {
        Rect r = hv.drawRect;
        final float width  = r.width();
        final float height = r.height();
        // Aims for the highlight to fill 60% of the view, never zooming below 1. Example: view
        // 600x800, rect 200x400, scale 1 gives min(1.8, 1.2) = 1.2.
        final float newZoom = Math.max(1F, Math.min( getWidth() / width * 0.6F, getHeight() / height * 0.6F ) * getScale());
        // The zoom only changes when it differs by more than 10% of the new zoom. For example,
        // (1.2 - 1) / 1.2 ≈ 0.17, so it animates.
        if ( Math.abs( newZoom - getScale() ) / newZoom > .1 ) {
            final float[] coordinates = new float[] { hv.cropRect.centerX(), hv.cropRect.centerY() };
            // The crop centre is in image coordinates, so it is mapped to view coordinates to
            // serve as the zoom pivot.
            getImageMatrix().mapPoints(coordinates);
            zoomToAnimated( newZoom, coordinates[0], coordinates[1], 300F);
        }
        ensureVisible( hv );
    }

    public void addHighlight(CropHighlightView hv) {
        highlights.add(hv);
        invalidate();
    }
}
