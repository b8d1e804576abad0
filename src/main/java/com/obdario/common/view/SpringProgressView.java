package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A rounded progress bar filled with a gradient of the given colors up to currentCount of maxCount. */
public class SpringProgressView extends View {
    private int[] colors = {0xFFFF7A9A, 0xFFFF4F7A};
    private int maxCount = 100;
    private int currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Gradient colors and the maximum count. */
    public void setColors(int[] colors, int maxCount) {
        if (colors != null && colors.length > 0) this.colors = colors;
        this.maxCount = Math.max(1, maxCount);
        invalidate();
    }

    public void setCurrentCount(int count) {
        currentCount = Math.max(0, Math.min(count, maxCount));
        invalidate();
    }

    /** A fractional count (a percentage from the server) is rounded. */
    public void setCurrentCount(float count) {
        setCurrentCount(Math.round(count));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setShader(null);
        paint.setColor(0x22000000);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, paint);
        float w = getWidth() * currentCount / (float) maxCount;
        if (w <= 0) return;
        int[] c = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
        paint.setShader(new LinearGradient(0, 0, w, 0, c, null, Shader.TileMode.CLAMP));
        rect.set(0, 0, w, getHeight());
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
