// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.j;

/**
 * OnRefreshLoadMoreListener under its shrunk name. Callers override a/b taking j or taking RefreshLayout,
 * and some only one of them: the j forms forward to the RefreshLayout forms.
 */
public interface e_2 extends d, b {
    @Override
    default void a(j refreshLayout) { a((RefreshLayout) refreshLayout); }

    @Override
    default void b(j refreshLayout) { b((RefreshLayout) refreshLayout); }

    default void a(RefreshLayout refreshLayout) { }

    default void b(RefreshLayout refreshLayout) { }
}
