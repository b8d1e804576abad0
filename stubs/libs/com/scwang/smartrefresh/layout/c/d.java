// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.b.j;

/** OnRefreshListener under its shrunk name. */
public interface d {
    /** onRefresh */
    void a(j refreshLayout);
}
