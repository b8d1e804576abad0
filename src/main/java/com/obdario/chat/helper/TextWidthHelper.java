/*
 * Works out and caches the pixel width available to chat text bubbles from the screen width, and
 * can narrow that width to what a run of full-width characters actually fills. Both cached widths
 * stay fixed for the life of the process once set. measureTextWidth sums rounded-up glyph widths.
 */
package com.obdario.chat.helper;

import android.graphics.Paint;
import android.text.TextPaint;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * 文本工具类。
 */

public class TextWidthHelper {
    private static volatile TextWidthHelper instance;

    /**
     * Zero means not yet computed. Once set, it is reused by every later call.
     */
    private int contentWidth = 0;

    private int maxTextWidth = 0;

    private TextWidthHelper(){

    }

    public static TextWidthHelper getInstance() {
        if (instance == null) {
            synchronized (TextWidthHelper.class) {
                if (instance == null) {
                    instance = new TextWidthHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取聊天文本内容宽度。
     * @param paddingX 2个方向的padding的总和。
     * @return 聊天文本内容宽度。
     */
    public int getContentWidth(int paddingX){
        // For example, with a 1080 px screen at 3 px per dp: 13% is 140, minus 3 gives 137, and
        // 1080 − 137 − 168 = 775. The argument is added on each call but is never cached.
        if (contentWidth!= 0){
            return contentWidth + paddingX;
        }
        int offsetWidth = (int) (ApplicationBase.screenWidth * 13.0f * 0.01f) - DensityUtils.dp2px(ApplicationBase.appContext,1);
        contentWidth = ApplicationBase.screenWidth - offsetWidth - DensityUtils.dp2px(ApplicationBase.appContext,56);
        return contentWidth + paddingX;
    }

    /**
     * 测量最大宽度。
     */
    public void measureMaxWidth(TextPaint textPaint){
        // Runs only once, since a non-zero maxTextWidth makes later calls return at once.
        if (maxTextWidth!=0){
            return;
        }
        getContentWidth(0);
        StringBuilder builder = new StringBuilder();
        int padding = DensityUtils.dp2px(ApplicationBase.appContext,40);
        maxTextWidth = 0;
        // Grows the string one character at a time, up to 30, and keeps the widest one that fits
        // within contentWidth minus 40 dp. With 45 px glyphs and 655 px free, 14 characters (630
        // px) fit and 15 (675 px) do not.
        for (int i = 0; i < 30; i++) {
            builder.append("我");
            float textWidth = measureTextWidth(builder.toString(), textPaint);
            if (textWidth<=contentWidth - padding){
                maxTextWidth = (int) textWidth;
            }else{
                break;
            }
        }
        if (maxTextWidth>0){
            // Narrows contentWidth to a whole number of glyphs plus the padding: 630 + 120 = 750
            // in the example above. If not even one character fits, it stays as it was.
            contentWidth = maxTextWidth + padding;
        }
    }

    /**
     * 测量文本的宽度。
     * @param text 字符序列
     * @param paint 画笔
     * @return 测量文本的宽度。
     */
    public int measureTextWidth(String text,Paint paint){

        // Null or empty text gives 0. Each glyph width is rounded up on its own, so the sum can be
        // slightly more than the paint's total width.
        int w = 0;
        if (text != null && text.length()>0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                w += (int) Math.ceil(widths[j]);
            }
        }
        return w;
    }

}
