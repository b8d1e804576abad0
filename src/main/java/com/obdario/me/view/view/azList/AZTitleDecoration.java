package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.adapter.AZBaseAdapter;

/**
 * Draws a letter title above the first user of each letter in a list shown by an {@link AZBaseAdapter}.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    /** How the titles look. */
    public static class TitleAttributes {
        int height;
        int textSize;
        int textColor = Color.parseColor("#999999");
        int backgroundColor = Color.parseColor("#F5F5F5");
        int paddingLeft;

        public TitleAttributes(Context context) {
            height = dp(context, 28);
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
            paddingLeft = dp(context, 15);
        }

        private static int dp(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }

    private final TitleAttributes attributes;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        textPaint.setTextSize(attributes.textSize);
        textPaint.setColor(attributes.textColor);
        backgroundPaint.setColor(attributes.backgroundColor);
    }

    private boolean startsSection(AZBaseAdapter<?, ?> adapter, int position) {
        String letter = adapter.getLetterAt(position);
        if (letter == null) {
            return false;
        }
        return position == 0 || !letter.equals(adapter.getLetterAt(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() instanceof AZBaseAdapter && position != RecyclerView.NO_POSITION
                && startsSection((AZBaseAdapter<?, ?>) parent.getAdapter(), position)) {
            outRect.set(0, attributes.height, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof AZBaseAdapter)) {
            return;
        }
        AZBaseAdapter<?, ?> adapter = (AZBaseAdapter<?, ?>) parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !startsSection(adapter, position)) {
                continue;
            }
            int bottom = child.getTop();
            int top = bottom - attributes.height;
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            canvas.drawText(adapter.getLetterAt(position), parent.getPaddingLeft() + attributes.paddingLeft,
                    bottom - (attributes.height - attributes.textSize) / 2f, textPaint);
        }
    }
}
