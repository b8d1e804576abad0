/*
 * Draws a filled circle shaded by a radial gradient that runs from opaque black at the centre to
 * light cyan at the rim, faded by a low paint alpha. The paint is set up once at construction. A
 * new gradient is built on every draw from the view's current width.
 */
package com.rensavio.obdario.module.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class BlurMaskFilterView extends View {
    public static final String TAG = "BlurMaskFilterView";
    private Paint paint;
    private Context context;

    public BlurMaskFilterView(Context context) {
        super(context);
        init(context);
    }

    public BlurMaskFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurMaskFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Renders this view into a software layer rather than through hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setColor(Color.parseColor("#1a85f5ff"));
        paint.setStrokeWidth(40);
        // 0x19 is 25 out of 255; paint alpha also scales shaded output, so the circle stays faint
        // even though both shader colors are opaque.
        paint.setAlpha(0x19);//设置alpha值
    }


    private int margin = 10;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getX() + getWidth() / 2+margin;
        float centerY = getY() + getHeight() / 2;
        // Integer halving: a 200 px wide view gives w = 100, so the circle is centred at (100,
        // 100) with radius 90 after the 10 px margin. The height is not used, so in a taller view
        // the circle sits in the top square.
        float w = getWidth() / 2;
        Logger.debug(TAG, "centerX:" + centerX + ",centerY:" + (getY()) + ",width:" + getWidth());
        Logger.debug(TAG, "getX:" + getX() + ",getY:" + (centerY) + ",center:" + w);
        Logger.debug(TAG, "width:" + DensityUtils.getScreenWidth(context) + ",height:" + DensityUtils.getScreenHeight(context) + ",center:" + w);

        RadialGradient gradient = new RadialGradient(w, w, w-margin, Color.parseColor("#000000"),
                Color.parseColor("#85f5ff"), Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawCircle(w, w, w-margin, paint);
    }
}
