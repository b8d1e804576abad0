// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers when they are set up. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
