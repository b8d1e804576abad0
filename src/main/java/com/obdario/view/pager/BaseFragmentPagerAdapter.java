/*
 * Backs a fragment pager with a list of data items and one fragment built ahead of time for each
 * item. Subclasses supply each page's title and fragment. setData rebuilds both lists together, so
 * getCount, getItem and getPageTitle share the same positions.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter<DATA> extends FragmentPagerAdapter {

	/**
	 * Only stored for callers; nothing in this class reads it.
	 */
	private int currentPage;
    protected FragmentActivity activity;
    private FragmentManager fragmentManager;
    private List<DATA> data;
    private List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        data = new ArrayList<DATA>();
        fragments = new ArrayList<Fragment>();
    }

    public BaseFragmentPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        data = new ArrayList<DATA>();
        fragments = new ArrayList<Fragment>();
    }
    
    
    public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

    @Override
    final public int getCount() {
        return data.size();
    }

    @Override
    final public Fragment getItem(int position) {
        // Returns the fragment built in setData instead of creating one, so position must be below
        // getCount.
        return fragments.get(position);
    }

    @Override
    final public CharSequence getPageTitle(int position) {
        return createTitle(position, data.get(position));
    }

    public abstract CharSequence createTitle(int position, DATA itemData);

    public abstract Fragment createFragment(int position, DATA itemData);

    public DATA getItemData(int position) {
        return data.get(position);
    }

    /**
     * Previous fragments that are added or detached are removed first, each in its own transaction
     * that commits even after state is saved.
     */
    public void setData(List<DATA> data) {

        for(Fragment fragment : fragments) {
            if(fragment.isAdded() || fragment.isDetached()) {
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
        fragments.clear();

        // A null list empties the adapter, so getCount becomes 0.
        if (data == null) {
            this.data.clear();
        } else {
            // The caller's list is kept by reference, so later changes to it alter getCount
            // without new fragments being built.
            this.data = data;

            for (int i = 0; i < this.data.size(); i++) {
                fragments.add(
                        createFragment(i, this.data.get(i))
                );
            }
        }
    }
}
