// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/** The refresh layout as its listeners, headers and footers see it. */
public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();

    RefreshLayout setPrimaryColorsId(int... colorIds);

    /** setPrimaryColorsId */
    default RefreshLayout a(int... colorIds) { return setPrimaryColorsId(colorIds); }

    /** setNoMoreData */
    default RefreshLayout a(boolean noMoreData) { return setNoMoreData(noMoreData); }

    /** finishRefresh */
    default RefreshLayout c() { return finishRefresh(); }

    /** finishLoadMore */
    default RefreshLayout f() { return finishLoadMore(); }

    /** autoRefresh */
    default boolean i() { return autoRefresh(); }

    /** setEnableLoadMore */
    default RefreshLayout o(boolean enabled) { return setEnableLoadMore(enabled); }

    /** setEnableRefresh */
    default RefreshLayout t(boolean enabled) { return setEnableRefresh(enabled); }
}
