/*
 * Measures text for TextView sizing. fitTextSize finds a pixel text size at which a string fits a
 * given width. countLines counts how many lines a CharSequence would wrap to inside a view's
 * padding, using the view's own paint and line spacing. Both read the view, and the only change
 * either makes to it is that fitTextSize applies the starting size.
 */
package com.obdario.nearby.util;

import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.widget.TextView;

import com.obdario.common.util.DensityUtil;

/**
 *  Encapsulates common formatting methods by client
 *
 */
public class TextLayoutUtil {

    /**
     * Shrinks the text size step by step until the text fits in the given width
     * or the minimum size is reached.
     * @param txv
     */
    public static int fitTextSize(TextView txv, int init, int min, int txvWidth) {
        String text = txv.getText().toString();
        int textsize = init;
        // The starting size is applied to the view in pixels, so the copied paint below starts at
        // it. The smaller size found later is only returned, not applied.
        txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        Paint tPaint = new Paint();
        // Measuring a copy of the paint keeps the shrinking steps from touching the view's own
        // paint.
        tPaint.set(txv.getPaint());
        int textwidth = (int) tPaint.measureText(text);
        int convertPix = DensityUtil.dp2px(txv.getContext(), 1.0F);
        // Each step removes one dp converted to pixels. The loop tests textsize > min before
        // subtracting, so the result can end up to one step below min: init 40, min 30 and step 3
        // give 40, 37, 34, 31, 28.
        while (textwidth > txvWidth && textsize > min) {
            textsize -= convertPix;
            tPaint.setTextSize(textsize);
            textwidth = (int) tPaint.measureText(text);
        }
        return textsize;
    }

    /**
     * Calculate the number of CharSequence display line
     *
     * @return line count, or -1 on failure
     */
    public static int countLines(TextView tv, CharSequence cs, int maxWidth) {
        try {
            // Padding is removed so wrapping uses only the content width.
            int width = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight();
            StaticLayout staticLayout;
            // API 23 and later use StaticLayout.Builder. Older versions use the constructor, which
            // takes the multiplier before the extra, the opposite of setLineSpacing's order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(cs, 0, cs.length(), tv.getPaint(), width);
                builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setIncludePad(tv.getIncludeFontPadding())
                        .setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier());
                staticLayout = builder.build();
            } else {
                staticLayout = new StaticLayout(cs, tv.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra(), tv.getIncludeFontPadding());
            }
            return staticLayout.getLineCount();
        }catch (Exception e){
            e.printStackTrace();
            // -1 means an exception was thrown while building or measuring the layout.
            return -1;
        }
    }
}
