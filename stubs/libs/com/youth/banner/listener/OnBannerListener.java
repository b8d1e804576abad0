// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner.listener;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/** A page was clicked / (the fork's addition) a page was selected. */
public interface OnBannerListener {
    void OnBannerClick(int position);

    /** The page at position became the current one (view = its page view). */
    default void onBannerPageSelected(View view, PagerAdapter adapter, int position) {
    }
}
