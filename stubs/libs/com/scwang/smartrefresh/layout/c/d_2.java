// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.c;

/** The same OnRefreshListener as {@link d}, under the name the decompiler gave it in Java callers. */
public interface d_2 extends d {
}
