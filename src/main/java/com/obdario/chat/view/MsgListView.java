package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A chat message list that asks for older messages (onRefresh) when scrolled to its top. */
public class MsgListView extends ListView {
    public interface OnListViewListener {
        void onRefresh();
    }

    private OnListViewListener listener;

    public MsgListView(Context context) {
        this(context, null);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setOnListViewListener(OnListViewListener listener) {
        this.listener = listener;
    }
}
