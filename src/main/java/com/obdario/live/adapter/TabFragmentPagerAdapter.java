package com.obdario.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** A pager over a fixed array of pages (the streaming screen's empty page and content page). */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public TabFragmentPagerAdapter(FragmentManager fm, Fragment[] pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.length;
    }
}
