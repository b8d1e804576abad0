package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section at the top pinned while its rows scroll under
 * it. The adapter tells which positions are headers and builds a header view for a section.
 */
public class PinnedHeaderListView extends ListView {

    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || adapter.getCount() == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter headerAdapter = (PinnedSectionedHeaderAdapter) adapter;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) {
            return;
        }
        // The section of the first visible row is the number of headers before or at it, minus one.
        int section = -1;
        for (int i = 0; i <= first && i < adapter.getCount(); i++) {
            if (headerAdapter.isHeaderPosition(i)) {
                section++;
            }
        }
        if (section < 0) {
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = headerAdapter.getHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
            pinnedSection = section;
        }
        if (pinnedHeader == null) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(widthSpec, heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        if (first + 1 < adapter.getCount() && headerAdapter.isHeaderPosition(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            offset = Math.min(0, nextTop - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        drawChild(canvas, pinnedHeader, getDrawingTime());
        canvas.restore();
    }

    public interface PinnedSectionedHeaderAdapter {
        boolean isHeaderPosition(int position);

        View getHeaderView(int sectionIndex, View convertView, android.view.ViewGroup parent);

        int getSectionViewType(int section);

        /** The section the list position belongs to. */
        int getSectionIndex(int position);
    }
}
