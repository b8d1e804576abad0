// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers when they are set up. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
