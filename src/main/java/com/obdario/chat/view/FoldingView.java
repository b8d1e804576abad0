/*
 * Draws its children through a matrix from an ItemTransformer, giving a folding effect when one is
 * set, and draws normally otherwise.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.chat.layout.ItemTransformer;

public class FoldingView extends LinearLayout {

	private ItemTransformer effect;

	public FoldingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the transform from affecting later drawing on the same canvas.
		canvas.save();
		if (effect != null) {
			// Assumes this view sits in a RelativeLayout whose parent is a LinearLayout, or the
			// casts throw; that grandparent's top is passed to the transformer.
			LinearLayout layout=(LinearLayout)((RelativeLayout)this.getParent()).getParent();
			canvas.concat(effect.transform(canvas.getMatrix(), this
					.getWidth(), this.getHeight(), layout.getTop()));
		}
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 滚动效果
	 */
	public void setEffect(ItemTransformer effect) {
		this.effect = effect;
	}
}
