/*
 * Draws its text range with a copy of the line's paint, optionally changing text size and alpha,
 * and shifts the baseline so the glyphs sit centred in the line box.
 */
package com.obdario.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextSizeAlphaSpan extends ReplacementSpan {
	private int textSize=-1;
	private float alpha=0;

	public TextSizeAlphaSpan(int textSize) {
		super();
		this.textSize = textSize;
	}

	public TextSizeAlphaSpan(int textSize,float alpha) {
		super();
		this.textSize = textSize;
		this.alpha = alpha;
	}
	public TextSizeAlphaSpan() {
		super();

	}
	private TextPaint createTextPaint(Paint paint) {
		TextPaint mPaint = new TextPaint(paint);
		if(textSize!=-1) mPaint.setTextSize(textSize);
		// alpha is a fraction scaled to 0..255, so 0.5 gives (int)127.5 = 127; an alpha of 0 or
		// below keeps the paint's own alpha.
		if(alpha>0) mPaint.setAlpha((int) ((alpha)*255));
		return mPaint;
	}

	@Override
	public void draw(@NonNull Canvas canvas,
					 CharSequence text,
					 int start,
					 int end,
					 float x,
					 int top,
					 int y,
					 int bottom,
					 @NonNull Paint paint) {
		TextPaint mPaint = createTextPaint(paint);
		Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
		// Moves the baseline so the glyph centre y+(ascent+descent)/2 meets the line centre
		// (top+bottom)/2. With top 0, bottom 40, y 30, ascent -20 and descent 5, the shift is 45/2
		// - 20 = 2, so the text is drawn at 28.
		canvas.drawText(text, start, end, x, y - ((y + y + fmi.ascent + fmi.descent) / 2 - (top + bottom) / 2), mPaint);
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,@Nullable Paint.FontMetricsInt fm) {
		TextPaint mPaint = createTextPaint(paint);
		// Width is measured with the modified paint, so a larger textSize widens the span; fm is
		// never filled, so line height still comes from the surrounding text.
		return (int) mPaint.measureText(text, start, end);
	}

}
