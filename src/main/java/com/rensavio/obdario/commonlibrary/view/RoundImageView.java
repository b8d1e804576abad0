package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners (radius in dp, 0 for square corners).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radiusPx;
    /** Per-corner radii in px (x, y pairs from the top-left, clockwise); null while all corners share radiusPx. */
    private float[] radii;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radiusDp) {
        radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        radii = null;
        invalidate();
    }

    public void setCornerTopLeftRadius(int radiusDp) {
        setCorner(0, radiusDp);
    }

    public void setCornerTopRightRadius(int radiusDp) {
        setCorner(1, radiusDp);
    }

    private void setCorner(int corner, int radiusDp) {
        if (radii == null) {
            radii = new float[8];
            java.util.Arrays.fill(radii, radiusPx);
        }
        radii[corner * 2] = radii[corner * 2 + 1] = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiusPx > 0 || radii != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            if (radii != null) {
                clip.addRoundRect(bounds, radii, Path.Direction.CW);
            } else {
                clip.addRoundRect(bounds, radiusPx, radiusPx, Path.Direction.CW);
            }
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
