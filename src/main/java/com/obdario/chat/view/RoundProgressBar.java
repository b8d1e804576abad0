/*
 * Draws a circular progress indicator: a full ring in one colour, then an arc in another colour
 * sweeping clockwise from the top by progress/max. The arc is either a ring segment or a filled
 * pie slice, and ring style can add a centred percentage label. Colours, sizes, max, the label
 * flag and style are read from XML attributes in the constructor. setProgress clamps to max and
 * posts a redraw; the other setters only store values for the next draw.
 */
package com.obdario.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;

public class RoundProgressBar extends View {
	private Paint paint = new Paint();

	private int cricleColor;
	private int cricleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;

	/**
	 * Raw counts, not percentages; the drawn fraction is progress / max.
	 */
	private long max;
	private long progress;
	private boolean showText;
	/**
	 * STYLE_STROKE draws the arc as a ring segment and may show the label; STYLE_FILL draws a
	 * filled pie slice and never shows the label.
	 */
	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by position in the RoundProgressBar styleable array, so each index
		// must match the declared attribute order. Unset values fall back to a red ring, green
		// progress, text size 15, width 5, max 100, label shown and stroke style.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		cricleColor = mTypedArray.getColor(1, Color.RED);
		cricleProgressColor = mTypedArray.getColor(2, Color.GREEN);
		textSize = mTypedArray.getDimension(6, 15);
		roundWidth = mTypedArray.getDimension(3, 5);
		max = mTypedArray.getInteger(0, 100);
		showText = mTypedArray.getBoolean(5, true);
		style = mTypedArray.getInt(4, 0);

		// Values must be read before recycle hands the array back to the framework.
		mTypedArray.recycle();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Height is not consulted: the circle is centred at (width/2, width/2). For example, width
		// 100 and ring width 5 give center 50 and radius (int)(50 - 2.5) = 47, keeping the stroke
		// inside the view.
		int center = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (center - roundWidth / 2); // 圆环的半径
		// 画圆圈
		paint.setColor(cricleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, radius, paint);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// The percentage is truncated, e.g. progress 2 of max 3 gives 66; at 0% the label is not
		// drawn.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = paint.measureText(percent + "%");
		if (showText && percent != 0 && style == STYLE_STROKE) {
			// Adding half the text size to the centre puts the baseline below the middle, so the
			// digits sit roughly centred.
			canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); // 画字
		}
		// 画圆弧
		paint.setStrokeWidth(roundWidth);
		paint.setColor(cricleProgressColor);
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		switch (style) {
			case STYLE_STROKE:
				paint.setStyle(Paint.Style.STROKE);
				// The sweep uses long integer division, so progress 1 of max 7 gives 360/7 = 51
				// degrees. A max of 0 gives a zero sweep instead of dividing.
				canvas.drawArc(oval, 270, max == 0 ? 0 : (360 * progress / max), false, paint); // 根据进度画圆弧
				break;
			case STYLE_FILL:
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// Zero progress draws no slice at all.
				if (progress != 0)
					canvas.drawArc(oval, 270, (float) progress / (float) max * 360, true, paint);
				break;
		}

	}

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public synchronized long getMax() {
		return max;
	}

	public synchronized void setMax(long max) {
		// Negative values throw. A valid max is only stored and triggers no redraw.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized long getProgress() {
		return progress;
	}

	public synchronized void setProgress(long progress) {
		// Negative values throw, and values above max are clamped, e.g. 150 with max 100 stores
		// 100. postInvalidate queues the redraw even when called off the UI thread.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

}
