// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Some callers override onRefresh/onLoadMore, others the shrunk names a/b: each pair forwards to the other. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
    @Override
    default void onRefresh(RefreshLayout refreshLayout) { a(refreshLayout); }

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) { b(refreshLayout); }

    /** onRefresh */
    default void a(RefreshLayout refreshLayout) { }

    /** onLoadMore */
    default void b(RefreshLayout refreshLayout) { }
}
