package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Loads a pager page's data when the page really becomes visible: on selection the page's
 * fragment, if it is a commonlibrary BasePagerFragment, gets loadData(false).
 */
public class RealVisibleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final FragmentPagerAdapter adapter;
    private int current;

    public RealVisibleOnPageChangeListener(FragmentPagerAdapter adapter) {
        this(adapter, 0);
    }

    public RealVisibleOnPageChangeListener(FragmentPagerAdapter adapter, int defaultIndex) {
        this.adapter = adapter;
        this.current = defaultIndex;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == current || position < 0 || position >= adapter.getCount()) {
            current = position;
            return;
        }
        current = position;
        Fragment page = adapter.getItem(position);
        if (page instanceof com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment && page.isAdded()) {
            ((com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment) page).loadData(false);
        }
    }
}
