/*
 * Wraps a caller's scroll listener so that, after scrolling stops, the row containing foldView2
 * that lies across NewChatActivity.centerLineY is glided until its middle sits on that line.
 * During scrolling it raises the adapter's isLoading flag, cancels any pending centring and
 * redraws the fold views. When the scroll state changes it clears the flag, and on idle it
 * schedules the centring 200 ms later. Both callbacks are always forwarded to the wrapped listener
 * afterwards.
 */
package com.obdario.chat.layout;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.ChatMessageAdapter2;

/**
 * 滚动停止后，把压在中线上的条目平滑滚动到中间。
 */
class CenterScrollListener implements OnScrollListener {
    final ListCenterScroller scroller;

    final ChatMessageAdapter2 adapter;

    final ListView listView;

    final OnScrollListener listener;

    /**
     * The pending centring step, or null. Only one is meant to be live, and a newer scroll cancels
     * it.
     */
    private SmoothScrollThread scrollThread ;

    CenterScrollListener(ListCenterScroller scroller, final ChatMessageAdapter2 adapter, ListView listView, OnScrollListener listener) {
        this.scroller = scroller;
        this.adapter = adapter;
        this.listView = listView;
        this.listener = listener;
        scrollThread = null;
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any movement cancels a pending centring, so a centring scheduled while idle never fights
        // a new drag or fling.
        adapter.isLoading = true;
        if (null != scrollThread) {
            // A posted run cannot be pulled back from the queue here, so the flag turns it into a
            // no-op when it runs.
            scrollThread.cancelled = true ;
            Thread.interrupted();
            scrollThread = null ;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            View itemView = listView.getChildAt(i);
            if (itemView.findViewById(R.id.foldView2) != null) {
                itemView.findViewById(R.id.foldView2).invalidate();
            }
        }
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
            int scrollState) {
        adapter.isLoading = false;
        if (scrollState == SCROLL_STATE_IDLE) {
            int centerY = NewChatActivity.centerLineY;
            // Every row root must be a LinearLayout, or the cast throws. Only the first row with a
            // fold view that spans the line is centred.
            for (int i = 0; i < listView.getChildCount(); i++) {
                LinearLayout contentView = (LinearLayout) listView.getChildAt(i);
                if (contentView.findViewById(R.id.foldView2) != null) {
                    if (contentView.getTop() <= centerY && centerY <= contentView.getBottom()) {
                        int containerHeight = contentView.getBottom() - contentView.getTop();
                        int childCenterY = contentView.getTop() + containerHeight / 2;
                        // Because getHeight equals bottom minus top, this is the same as checking
                        // childCenterY == centerY, in which case no scroll is needed.
                        if (centerY == contentView.getBottom() - contentView.getHeight() / 2) {
                            // 正好中心
                        } else {
                            Log.d("xiaoming", "定位到中间：");
                            // 定位到中间
                            if (null != scrollThread) {
                                scrollThread.cancelled = true ;
                                Thread.interrupted();
                                scrollThread = null ;
                            }
                            // The row centre is passed in the childTop slot. For example, a row
                            // from 100 to 300 has its centre at 200, and with the line at 250 the
                            // scroll is by −50, which moves the row down onto the line.
                            scrollThread = new SmoothScrollThread(listView, childCenterY, centerY) ;
                            listView.postDelayed(scrollThread, 200);
                            break ;
                        }
                    }
                }
            }
        }
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * postDelayed runs this on the list's UI thread as a plain Runnable, never as a separate
     * thread.
     */
    class SmoothScrollThread extends Thread {
        private ListView listView ;
        private int childTop ;
        private int centerY ;
        public boolean cancelled = false ;

        public SmoothScrollThread(ListView listView, int childTop, int centerY) {
            this.listView = listView ;
            this.childTop = childTop ;
            this.centerY = centerY ;
        }

        @Override
        public void run() {
            if(!cancelled) {
                Log.d("xiaoming", "执行滚动到最中间：");
                listView.smoothScrollBy(childTop - centerY, 300);
                // Clearing the field after running stops a later scroll from cancelling work that
                // has already happened.
                scrollThread = null ;
            }
        }
    }
}
