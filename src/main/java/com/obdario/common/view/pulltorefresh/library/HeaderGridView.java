package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with header views above the grid: each header takes a whole row (the remaining
 * cells of its row are empty, as high as the header).
 */
public class HeaderGridView extends GridView {
    private final java.util.List<View> headers = new java.util.ArrayList<>();
    private ListAdapter inner;
    private HeaderAdapter wrapper;
    private int columns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    /** Names the banner the list holds (its header is added by addHeaderView, as the list's callers do). */
    public void setBannerView(View banner) {
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    @Override
    public int getNumColumns() {
        return columns;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) inner.unregisterDataSetObserver(wrapper.observer);
        inner = adapter;
        wrapper = adapter == null ? null : new HeaderAdapter();
        super.setAdapter(wrapper);
    }

    private final class HeaderAdapter extends BaseAdapter {
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter() {
            inner.registerDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int p = position - headerCells();
            return p >= 0 ? inner.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = position - headerCells();
            return p >= 0 ? inner.getItemId(p) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = position - headerCells();
            return p >= 0 && inner.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - headerCells();
            return p >= 0 ? inner.getItemViewType(p) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = position - headerCells();
            if (p >= 0) return inner.getView(p, convertView, parent);
            View header = headers.get(position / columns);
            FrameLayout cell = position % columns != 0 ? new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // the row's other cells: as high as its header (GridView takes a row's height from its last cell)
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(header.getVisibility() == GONE ? 0 : header.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            } : new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // the row's first cell: as wide as the grid
                    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, HeaderGridView.this.getMeasuredWidth()
                            - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight()), MeasureSpec.EXACTLY), heightMeasureSpec);
                }

                @Override
                public void requestLayout() { // its header's size or visibility changed: the row's other cells measure again too (GridView re-measures only the cells that ask)
                    super.requestLayout();
                    for (int i = 0; i < HeaderGridView.this.getChildCount(); i++) {
                        int at = HeaderGridView.this.getFirstVisiblePosition() + i;
                        if (at > position && at < position + columns) HeaderGridView.this.getChildAt(i).forceLayout();
                    }
                }
            };
            if (position % columns == 0) {
                if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
                cell.addView(header);
            }
            return cell;
        }
    }
}
