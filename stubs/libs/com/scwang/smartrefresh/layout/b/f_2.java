// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.b;

/** RefreshFooter under its shrunk name (api.RefreshFooter extends it). */
public interface f_2 {
}
