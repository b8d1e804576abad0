package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled. The screens keep the outcome of their last load in the
 * shared fields: refreshResult (1: nothing new came, 2: rows came) and pullState.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public static int pullState;
    public static int refreshResult;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    public void addHeaderView(View header) {
        refreshableView.addHeaderView(header);
    }

    public void setBannerView(View banner) {
        refreshableView.addHeaderView(banner);
    }

    public void setDivider(Drawable divider) {
        refreshableView.setDivider(divider);
    }

    public void setCacheColorHint(int color) {
        refreshableView.setCacheColorHint(color);
    }

    public void setSelection(int position) {
        refreshableView.setSelection(position);
    }
}
