// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** OnMultiPurposeListener under its shrunk name. */
public interface c_2 extends e_2 {
    /** onHeaderMoving */
    void a(g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderReleased */
    void a(g_2 header, int headerHeight, int maxDragHeight);

    /** onHeaderStartAnimator */
    void b(g_2 header, int headerHeight, int maxDragHeight);

    /** onHeaderFinish */
    void a(g_2 header, boolean success);

    /** onFooterMoving */
    void a(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onFooterReleased */
    void a(f_2 footer, int footerHeight, int maxDragHeight);

    /** onFooterStartAnimator */
    void b(f_2 footer, int footerHeight, int maxDragHeight);

    /** onFooterFinish */
    void a(f_2 footer, boolean success);

    /** onStateChanged */
    void a(j refreshLayout, RefreshState oldState, RefreshState newState);
}
