/*
 * AbsListView scroll listener that forwards every scroll event to a PreloadListener and asks it
 * for the next page as the user scrolls toward the end. onScrollStateChanged records whether a
 * touch scroll or fling is under way; onScroll only checks for preloading then, comparing the
 * first visible position with the last one seen to learn the direction. mIsLoading stops repeat
 * requests, so the caller must call setLoadingData(false) once a page has arrived or no further
 * page is requested.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

import com.rensavio.android.sdk.utils.log.Logger;

public class PreloadingListScrollListener implements AbsListView.OnScrollListener {

    public static final String TAG = "PreloadingListView";
    private boolean mIsScrolling;
    protected boolean mIsLoading;
    protected PreloadListener mListener;
    /**
     * First visible position at the last direction change; updated only when the position moves
     * during a user scroll.
     */
    private int mLastFirstVisible = 0;
    private boolean mScrollingUp = false;
    /**
     * Default only; the constructor always overwrites it.
     */
    private int mThreshold = 20;

    public PreloadingListScrollListener(PreloadListener listener, int itemThreshold) {
        mListener = listener;
        mThreshold = itemThreshold;
    }

    public boolean isLoadingData() {
        return mIsLoading;
    }

    /**
     * Passing false re-arms preloading after a page has been loaded or has failed.
     */
    public void setLoadingData(boolean isLoading) {
        mIsLoading = isLoading;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Logger.log(TAG, "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
        if (mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Scroll callbacks outside a touch scroll or fling, such as those caused by layout
        // changes, never trigger a preload.
        if (mIsScrolling) {
            if (firstVisibleItem > mLastFirstVisible) {
                //上滑数据
                Logger.log(TAG, "上滑数据");
                mScrollingUp = true;
            } else if (firstVisibleItem < mLastFirstVisible) {
                Logger.log(TAG, "下滑数据");
                mScrollingUp = false;
            } else {
                // An unchanged first position returns before the threshold test, so preloading
                // needs the first visible row to change.
                mScrollingUp = false;
                return;
            }

            mLastFirstVisible = firstVisibleItem;

            // Threshold test: with threshold 20 and 100 items it fires once first + visible reaches
            // 90. An empty list never triggers.
            if (mScrollingUp) {
                // Preload once the visible range reaches half the threshold before the end
                if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - (mThreshold / 2))
                        && totalItemCount > 0) {
                    Logger.log(TAG, "向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData：" + mIsLoading);
                    if (!mIsLoading) {
                        Logger.log(TAG, "开始预加载下一页数据");
                        // Set before loadNextPage is called, so further scroll callbacks during
                        // the load skip the request.
                        mIsLoading = true;

                        if (mListener != null) {
                            mListener.loadNextPage();
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.log(TAG, "scrollState==" + scrollState);
        // Only these three states exist, so every state change updates mIsScrolling before the
        // event is forwarded.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mIsScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mIsScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mIsScrolling = false;
                break;
        }
        if (mListener != null) {
            mListener.onScrollStateChanged(view, scrollState);
        }
    }
}
