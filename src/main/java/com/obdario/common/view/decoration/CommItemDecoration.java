/*
 * Paints a solid bar of one color after each RecyclerView child, matched by an equal gap reserved
 * in getItemOffsets. The factory methods fix the orientation: vertical bars go under each child
 * across the list's padded width, horizontal ones go to the right of each child across its padded
 * height. onDraw paints before the children are drawn, so the bars sit beneath them.
 */
package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class CommItemDecoration extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    /**
     * Defaults to one pixel; the constructor keeps that default when given zero or a negative
     * spacing.
     */
    private int spacing = 1;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Paint paint;
    private int orientation;

    private CommItemDecoration(Context context, int orientation, @ColorInt int color, int spacing) {
        this.paint = new Paint();
        this.orientation = orientation;
        if (spacing > 0) {
            this.spacing = spacing;
        }

        paint.setColor(color);
    }

    public static CommItemDecoration createHorizontal(Context context, @ColorInt int color, int spacing) {
        return new CommItemDecoration(context, HORIZONTAL, color, spacing);
    }

    public static CommItemDecoration createVertical(Context context, @ColorInt int color, int spacing) {
        return new CommItemDecoration(context, VERTICAL, color, spacing);
    }

    /** A gap of spacing pixels below each item (rows of a grid too); color 0 leaves it transparent. */
    public static CommItemDecoration createSpacing(Context context, @ColorInt int color, int spacing) {
        return new CommItemDecoration(context, VERTICAL, color, spacing);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts past the child's right margin, so with a margin of 8 and spacing 2 it
            // covers right+8 to right+10.
            int left = child.getRight() + params.rightMargin;
            int right = left + spacing;

            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same placement vertically: it begins under the child's bottom margin and is spacing
            // pixels tall.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;

            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL) {
            // Only one edge is offset, the bottom for vertical lists and the right for horizontal
            // ones, for every child alike, the last included.
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation other than VERTICAL takes the horizontal path.
        if (orientation == VERTICAL) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }

    }
}
