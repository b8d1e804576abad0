// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.b.f_2;

public interface RefreshFooter extends RefreshInternal, f_2 {
    /** Returns whether the footer shows the no-more-data state. */
    boolean setNoMoreData(boolean noMoreData);
}
