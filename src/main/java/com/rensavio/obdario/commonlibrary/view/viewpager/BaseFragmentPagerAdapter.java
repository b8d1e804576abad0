/*
 * Backs a ViewPager with one fragment per data item. setDataList removes the previous fragments
 * from the fragment manager, stores the new list and asks the subclass to create a fragment for
 * each entry. Titles come from the subclass on demand. getCount, getItem and getPageTitle are
 * final and read the two parallel lists, so fragment i is the one built from data item i.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter<DATA> extends FragmentPagerAdapter {

    protected FragmentActivity activity;
    private FragmentManager fragmentManager;
    private List<DATA> dataList;
    private List<BaseCommonFragment> fragments;
    private int currentIndex;

    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.dataList = new ArrayList<>();
        this.fragments = new ArrayList<>();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Takes a separate manager, for example a child fragment manager; the same manager is used
     * later to remove stale fragments.
     */
    public BaseFragmentPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.fragmentManager = fm;
        this.dataList = new ArrayList<>();
        this.fragments = new ArrayList<>();
    }

    /**
     * Counts data items, not fragments; the two lists match in size after setDataList as long as
     * the stored list is not changed from outside, since it is kept by reference.
     */
    @Override
    public final int getCount() {
        return dataList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return buildTitle(position, dataList.get(position));
    }

    /**
     * 构建ViewPager的title显示项
     */
    public abstract CharSequence buildTitle(int index, DATA data);

    /**
     * 创建显示的Fragment
     */
    public abstract BaseCommonFragment createFragment(int index, DATA data);

    public DATA getItemData(int position) {
        return dataList.get(position);
    }

    public void setDataList(List<DATA> datas) {
        for (BaseCommonFragment fragment : fragments) {
            // Old fragments that are added or detached are removed with a commit that tolerates
            // state loss, so this can run even after the activity has saved its state.
            if (fragment.isAdded() || fragment.isDetached()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        fragments.clear();

        // Null empties the current list, leaving zero pages; otherwise the caller's list itself is
        // kept and createFragment runs once per item in order, e.g. three items give fragments for
        // indices 0, 1 and 2.
        if (null == datas) {
            this.dataList.clear();
        } else {
            this.dataList = datas;
            for (int i = 0; i < this.dataList.size(); i++) {
                fragments.add(createFragment(i, this.dataList.get(i)));
            }
        }
    }
}
