package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The background of a PK: the band where the two anchors' videos sit side by side (from outTop,
 * outHeight tall), the left half in the own side's colour and the right half in the rival's.
 */
public class PKBgNewView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int outTop;
    private int outHeight;

    public PKBgNewView(Context context) {
        this(context, null);
    }

    public PKBgNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOutTop(int outTop) {
        this.outTop = outTop;
        invalidate();
    }

    public int getOutHeight() {
        return outHeight;
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (outHeight <= 0) {
            return;
        }
        int half = getWidth() / 2;
        paint.setColor(Color.parseColor("#FF4F7D"));
        canvas.drawRect(0, outTop, half, outTop + outHeight, paint);
        paint.setColor(Color.parseColor("#4F8DFF"));
        canvas.drawRect(half, outTop, getWidth(), outTop + outHeight, paint);
    }
}
