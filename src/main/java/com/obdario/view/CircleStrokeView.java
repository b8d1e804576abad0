/*
 * Custom view that draws a 1dp circular outline fitted inside its bounds and, in the same colour,
 * a filled segment along the lower part of that circle. onLayout computes the oval rectangle from
 * the measured size, and onDraw uses it for both the full outline and the segment.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

public class CircleStrokeView extends View {
    //描边的宽度，1dp 换算后的像素值
    private float strokeWidth = DensityUtil.dip2px(ApplicationBase.appContext, 1.0F);
    private Paint paint ;
    private Path arcPath;
    /**
     * Assigned in onLayout; onDraw relies on it having been set by a layout pass.
     */
    private RectF arcRect;
    private int centerX;
    private int centerY;

    public CircleStrokeView(Context context) {
        this(context, null);
    }

    public CircleStrokeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleStrokeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_B076FE_70));
        paint.setAntiAlias(true);
        setWillNotDraw(false);
        arcPath = new Path();
    }



    private void drawStroke(Canvas canvas) {
        // The stroke paint is a copy, so switching it to STROKE leaves paint in its default fill
        // style for the segment.
        Paint strokePaint = new Paint(paint);
        //描边
        strokePaint.setStyle( Paint.Style.STROKE );
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_B076FE_70));
        // A 360° sweep draws the whole oval; the start angle makes no difference for a full sweep.
        canvas.drawArc(arcRect,360,360,false,strokePaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStroke(canvas);
        // The arc starts at 30° and sweeps 120° clockwise, measured from the 3 o'clock position,
        // so it covers the bottom between 30° and 150°. Filling the open arc closes it with a
        // chord, which gives a circular segment.
        arcPath.addArc(arcRect,30, 120);
        canvas.drawPath(arcPath, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        centerX = width/2;
        centerY = height/2;
        // The rectangle is inset by half the stroke so the line stays inside the view: with width
        // 100 and a 3px stroke, it runs from 1.5 to 98.5 and the stroke's outer edge touches 0 and
        // 100.
        arcRect = new RectF(strokeWidth/2,strokeWidth/2,width-strokeWidth/2,height-strokeWidth/2);

    }
}
