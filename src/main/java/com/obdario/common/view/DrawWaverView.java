package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The sound wave of a voice message: bars of fixed heights, in the text color of the bubble. */
public class DrawWaverView extends View {
    private static final float[] BARS = {0.35f, 0.6f, 1f, 0.6f, 0.35f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawWaverView(Context context) {
        this(context, null);
    }

    public DrawWaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS.length;
        float barWidth = slot / 2;
        for (int i = 0; i < BARS.length; i++) {
            float h = getHeight() * BARS[i];
            float left = i * slot + (slot - barWidth) / 2;
            float top = (getHeight() - h) / 2;
            canvas.drawRoundRect(left, top, left + barWidth, top + h, barWidth / 2, barWidth / 2, paint);
        }
    }
}
