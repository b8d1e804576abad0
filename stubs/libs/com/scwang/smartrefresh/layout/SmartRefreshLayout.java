// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Pull down past the header height to refresh, pull up at the end of the content to load more; the listeners
 * are called, and finishRefresh/finishLoadMore bring the content back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private int mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader) {
            if (mHeader == null) mHeader = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter) {
            if (mFooter == null) mFooter = (RefreshFooter) child;
        } else if (mContent == null) {
            mContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null && sHeaderCreator != null) setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        if (mFooter == null && sFooterCreator != null) setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        header.onInitialized(mKernel, headerHeight(), headerHeight() * 2);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footer.setNoMoreData(mNoMoreData);
        footer.onInitialized(mKernel, footerHeight(), footerHeight() * 2);
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- listeners ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = getContext().getResources().getColor(colorIds[i]);
        if (mHeader != null) mHeader.setPrimaryColors(colors);
        if (mFooter != null) mFooter.setPrimaryColors(colors);
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    // ---- refresh / load more ----

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        startRefresh();
        return true;
    }

    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData) return false;
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) finish(true, RefreshState.RefreshFinish);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) finish(false, RefreshState.LoadFinish);
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(headerHeight(), false);
        if (mHeader != null) mHeader.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        if (mMultiListener != null) mMultiListener.onHeaderStartAnimator(mHeader, headerHeight(), headerHeight() * 2);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiListener != null) mMultiListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-footerHeight(), false);
        if (mFooter != null) mFooter.onStartAnimator(this, footerHeight(), footerHeight() * 2);
        if (mMultiListener != null) mMultiListener.onFooterStartAnimator(mFooter, footerHeight(), footerHeight() * 2);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mMultiListener != null) mMultiListener.onLoadMore(this);
    }

    private void finish(boolean refresh, RefreshState finished) {
        setState(finished);
        int delay = 0;
        RefreshInternal part = refresh ? mHeader : mFooter;
        if (part != null) delay = Math.max(0, part.onFinish(this, true));
        if (mMultiListener != null) {
            if (refresh) mMultiListener.onHeaderFinish(mHeader, true);
            else mMultiListener.onFooterFinish(mFooter, true);
        }
        postDelayed(() -> {
            if (mState == finished) {
                moveSpinner(0, false);
                setState(RefreshState.None);
            }
        }, delay);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
        if (mMultiListener != null) mMultiListener.onStateChanged(this, old, state);
    }

    private int headerHeight() {
        int h = mHeader == null ? 0 : mHeader.getView().getHeight();
        return h > 0 ? h : SmartUtil.dp2px(60);
    }

    private int footerHeight() {
        int h = mFooter == null ? 0 : mFooter.getView().getHeight();
        return h > 0 ? h : SmartUtil.dp2px(60);
    }

    private void moveSpinner(int offset, boolean dragging) {
        mOffset = offset;
        if (mContent != null) mContent.setTranslationY(offset);
        if (offset >= 0) {
            int h = headerHeight();
            float percent = offset / (float) h;
            if (mHeader != null) mHeader.onMoving(dragging, percent, offset, h, h * 2);
            if (mMultiListener != null) mMultiListener.onHeaderMoving(mHeader, dragging, percent, offset, h, h * 2);
        }
        if (offset <= 0) {
            int h = footerHeight();
            float percent = -offset / (float) h;
            if (mFooter != null) mFooter.onMoving(dragging, percent, -offset, h, h * 2);
            if (mMultiListener != null) mMultiListener.onFooterMoving(mFooter, dragging, percent, -offset, h, h * 2);
        }
        placeParts();
    }

    private void placeParts() {
        if (mHeader != null) mHeader.getView().setTranslationY(mOffset - mHeader.getView().getHeight());
        if (mFooter != null) mFooter.getView().setTranslationY(mOffset + mFooter.getView().getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeParts();
    }

    // ---- touch ----

    private boolean canScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None && !mDragging) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && !canScroll(-1)) mDragging = true;
            else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !canScroll(1)) mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (mState != RefreshState.None && !isPulling()) return true;
                int offset = (int) ((ev.getY() - mDownY) / 2);
                if (offset < 0 && (!mEnableLoadMore || mNoMoreData)) offset = 0;
                moveSpinner(offset, true);
                if (offset > 0) setState(mEnableRefresh && offset >= headerHeight() ? RefreshState.ReleaseToRefresh
                        : RefreshState.PullDownToRefresh);
                else if (offset < 0) setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    if (mHeader != null) mHeader.onReleased(this, headerHeight(), headerHeight() * 2);
                    if (mMultiListener != null) mMultiListener.onHeaderReleased(mHeader, headerHeight(), headerHeight() * 2);
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.LoadReleased);
                    if (mFooter != null) mFooter.onReleased(this, footerHeight(), footerHeight() * 2);
                    if (mMultiListener != null) mMultiListener.onFooterReleased(mFooter, footerHeight(), footerHeight() * 2);
                    startLoadMore();
                } else if (isPulling()) {
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean isPulling() {
        return mState == RefreshState.None || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad;
    }

    private final RefreshKernel mKernel = () -> SmartRefreshLayout.this;
}
