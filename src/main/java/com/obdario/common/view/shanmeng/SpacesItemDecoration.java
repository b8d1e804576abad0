/*
 * Spaces the four-column GIF grid. Every item gets a top gap, and horizontal insets are chosen per
 * column so each cell gives up about the same width. The insets are worked out once from the
 * screen width when the decoration is created.
 */
package com.obdario.common.view.shanmeng;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.core.app.ContextHolder;
import com.rensavio.media.utils.WebRequest;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * 列表item之间的间隔
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing       = DensityUtils.dp2px(ContextHolder.context, 3);
    private int halfSpacing   = spacing / 2;
    private int edgeSpacing   = 0;
    private int middleSpacing = 0;

    public SpacesItemDecoration() {
        // With a 1080px screen and spacing 9: itemWidth 270, content 1053, 1053/4 = 263, so edge =
        // 7, middle = 2 and half = 4. The columns lose 7, 6, 6 and 7px, and the gaps between
        // neighbours are 9, 8 and 9px.
        int itemWidth = WebRequest.getScreenWidth(ContextHolder.context) / 4;
        int screenContentWidth = WebRequest.getScreenWidth(ContextHolder.context) - spacing * 3;
        edgeSpacing = itemWidth - screenContentWidth / 4;
        middleSpacing = spacing - edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {


        // the first two items are full-width header rows
        int adapterPosition = parent.getChildAdapterPosition(view) - 2;
        outRect.top = spacing;
        // Header entries get only the top gap. Image columns come from the shifted position mod 4,
        // which matches the grid only while exactly two full-width entries come first.
        if (adapterPosition >= 0) {
            if (adapterPosition % 4 == 0) {
                outRect.left = 0;
                outRect.right = edgeSpacing;
            } else if (adapterPosition % 4 == 1) {
                outRect.left = middleSpacing;
                outRect.right = halfSpacing;
            } else if (adapterPosition % 4 == 2) {
                outRect.left = halfSpacing;
                outRect.right = middleSpacing;
            } else if (adapterPosition % 4 == 3) {
                outRect.left = edgeSpacing;
                outRect.right = 0;
            }
        }
    }
}
