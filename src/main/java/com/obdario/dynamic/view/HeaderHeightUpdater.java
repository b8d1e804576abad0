/*
 * Records the list header's measured height on the fragment after layout. It then posts
 * ListHeightRunnable, which uses the params held here to size the content view to the space below
 * the header.
 */
package com.obdario.dynamic.view;

import android.widget.RelativeLayout;

class HeaderHeightUpdater implements Runnable {
    final DynamicListFragmentNew fragment;
    final RelativeLayout.LayoutParams params;

    HeaderHeightUpdater(DynamicListFragmentNew fragment, RelativeLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void run() {
        fragment.headerHeight = fragment.listAdapter.getHeaderLayout().getHeight();
        fragment.contentView.post(new ListHeightRunnable(this));
    }
}
