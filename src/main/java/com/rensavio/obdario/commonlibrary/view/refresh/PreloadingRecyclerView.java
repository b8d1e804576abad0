/*
 * RecyclerView version of the preloading scroll listener, using the same direction and threshold
 * test. Item counts and the first visible position come from the LayoutManager passed in, and only
 * a LinearLayoutManager, including its subclass GridLayoutManager, is checked. Unlike the list
 * version it forwards no scroll events; the PreloadListener only receives loadNextPage. The caller
 * resets the loading flag with setLoadingData(false) after each page.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;

public class PreloadingRecyclerView extends RecyclerView.OnScrollListener {

    public static final String TAG = "PreloadingRecyclerView";
    /**
     * Counts and positions are read from this manager, so it should be the one attached to the
     * observed RecyclerView.
     */
    protected RecyclerView.LayoutManager mLayoutManager;
    protected boolean mIsLoading;
    protected PreloadListener mListener;
    private int mLastFirstVisible = 0;
    private boolean mScrollingUp = false;
    /**
     * Default only; the constructor always overwrites it. Integer division halves it, so a
     * threshold of 7 triggers 3 items before the end.
     */
    private int mThreshold = 20;
    private boolean mIsScrolling;

    public PreloadingRecyclerView(PreloadListener listener, int itemThreshold, RecyclerView.LayoutManager layoutManager) {
        mListener = listener;
        mThreshold = itemThreshold;
        mLayoutManager = layoutManager;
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
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger.log(TAG, "scrollState==" + newState);
        // Dragging and settling both count as user scrolling; only idle clears it.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                mIsScrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                mIsScrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                mIsScrolling = false;
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Counts the child views currently laid out, which stands in for the visible item count.
        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();

        // With any other layout manager, onScrolled never requests a page.
        if (mLayoutManager instanceof LinearLayoutManager) {
            // findFirstVisibleItemPosition returns NO_POSITION (-1) when nothing is visible, which
            // compares lower than the last position and counts as scrolling down.
            int firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

            if (mIsScrolling) {
                if (firstVisibleItem > mLastFirstVisible) {
                    //上滑数据
                    Logger.log(TAG, "上滑数据");
                    mScrollingUp = true;
                } else if (firstVisibleItem < mLastFirstVisible) {
                    Logger.log(TAG, "下滑数据");
                    mScrollingUp = false;
                } else {
                    mScrollingUp = false;
                    // An unchanged first position returns before the threshold test and leaves
                    // mLastFirstVisible as it was.
                    return;
                }
                mLastFirstVisible = firstVisibleItem;

                // With threshold 20 and 100 items it fires on any callback where first + visible
                // is 90 or more. An empty list never triggers.
                if (mScrollingUp) {
                    // Preload once the visible range reaches half the threshold before the end
                    if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - (mThreshold / 2))
                            && totalItemCount > 0) {
                        Logger.log(TAG, "向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData：" + mIsLoading);
                        if (!mIsLoading) {
                            Logger.log(TAG, "开始预加载下一页数据");
                            // Set before loadNextPage is called, so onScrolled calls during the
                            // load do not request it again.
                            mIsLoading = true;

                            if (mListener != null) {
                                mListener.loadNextPage();
                            }

                        }
                    }
                }
            }
        }
    }
}
