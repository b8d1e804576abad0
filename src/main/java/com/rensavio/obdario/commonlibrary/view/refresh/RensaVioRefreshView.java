/*
 * SmartRefreshLayout subclass that routes the library's refresh and load-more callbacks to one
 * RefreshListener set through setOnRefreshListener, passing the layout itself as a View.
 * initDefaultCreators installs process-wide defaults in SmartRefreshLayout's static creators: an
 * ObdaRioRefreshHeader and a styled ClassicsFooter, used by layouts that get no header or footer
 * of their own. The remaining methods finish both actions, drop the listeners, enable or disable
 * each action, and recolor the header text.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RensaVioRefreshView extends SmartRefreshLayout {

    /**
     * Registered with the library in the constructor; it stays registered after releaseListeners
     * clears this field.
     */
    private OnRefreshLoadMoreListener mPreloadListener;
    private RefreshListener mRefreshListener;
    private boolean mEnableLoadMore = true;
    private boolean mEnableRefresh = true;

    public RensaVioRefreshView(Context context) {
        this(context, null);
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    /**
     * A header of any other type throws ClassCastException here.
     */
    private ObdaRioRefreshHeader getRefreshHeaderView() {
        return (ObdaRioRefreshHeader) super.getRefreshHeader();
    }

    private void initListeners() {
        mPreloadListener = new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The listener is looked up on every callback, so one set after construction is
                // used, and while none is set the callback does nothing.
                if (getRefreshListener() != null) {
                    // The library passes this layout, which is a View, so the cast succeeds.
                    getRefreshListener().onRefresh((View) refreshLayout);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (getRefreshListener() != null) {
                    getRefreshListener().onLoadMore((View) refreshLayout);
                }
            }
        };
        setOnRefreshLoadMoreListener(mPreloadListener);
    }

    /**
     * Static, so it affects every SmartRefreshLayout in the process.
     */
    public static void initDefaultCreators() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // ObdaRioRefreshHeader ignores these colors because its setPrimaryColors does
                // nothing.
                layout.setPrimaryColorsId(R.color.common_c_666666, android.R.color.white);
                return new ObdaRioRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footerView = new ClassicsFooter(context);
                footerView.setTextSizeTitle(12.0F);
                footerView.setAccentColor(Color.parseColor("#999999"));
                // A zero finish duration closes the footer with no pause after loading ends.
                footerView.setFinishDuration(0);
                footerView.setDrawableMarginRight(8.0F);
                return footerView;
            }
        });
    }

    public RefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    /**
     * Ends any load-more first, then any refresh, so one call covers whichever action is running.
     */
    public void finishRefreshAndLoad() {
        finishLoadMore();
        finishRefresh();
    }

    /**
     * After this, the adapter still registered with the layout finds no RefreshListener, so
     * refresh and load-more callbacks do nothing.
     */
    public void releaseListeners() {
        if (mPreloadListener != null) {
            mPreloadListener = null;
        }
        if (mRefreshListener != null) {
            mRefreshListener = null;
        }
    }

    /**
     * Records the flag and applies it to the layout.
     */
    public void setEnableLoadMoreView(boolean mEnableLoadMore) {
        this.mEnableLoadMore = mEnableLoadMore;
        setEnableLoadMore(mEnableLoadMore);
    }

    /**
     * Records the flag and applies it to the layout.
     */
    public void setEnableRefreshView(boolean mEnableRefresh) {
        this.mEnableRefresh = mEnableRefresh;
        setEnableRefresh(mEnableRefresh);
    }


    /**
     * Relies on the header being a ObdaRioRefreshHeader; see getRefreshHeaderView.
     */
    public void setHeaderTextColor(@ColorInt int color){
        getRefreshHeaderView().getmHeaderText().setTextColor(color);
    }

    /**
     * Takes a RefreshListener, not the library's listener type, and only replaces the target the
     * adapter forwards to, not the adapter itself.
     */
    public void setOnRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }
}
