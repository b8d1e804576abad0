// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
