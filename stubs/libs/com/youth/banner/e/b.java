// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central; the app calls it
// under the shrunk (obfuscated) names it was decompiled with.
package com.youth.banner.e;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/** OnBannerListener under its shrunk name: a page was clicked / a page was selected. */
public interface b {
    void OnBannerClick(int position);

    /** The page at position became the current one (view = its page view). */
    default void a(View view, PagerAdapter adapter, int position) {
    }
}
