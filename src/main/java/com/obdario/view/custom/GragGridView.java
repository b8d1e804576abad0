package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView of photos inside a scrolling page: measured at its full height so every row shows. */
public class GragGridView extends GridView {

    public GragGridView(Context context) {
        super(context);
    }

    public GragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Id of the view inside a cell that stands for the cell while it is dragged. */
    private int dragImageId;

    public void setDragImageId(int dragImageId) {
        this.dragImageId = dragImageId;
    }

    public int getDragImageId() {
        return dragImageId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
