package com.obdario.view.pager;

import android.content.Context;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * A page of a ViewPager that loads its data when it becomes the visible page (see
 * RealVisibleOnPageChangeListener), or at once when made with autoLoad. The commonlibrary page
 * base, with the app's names for making a page.
 */
public abstract class BasePagerFragment extends com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment {

    public static BaseCommonFragment createInstance(Context context, Class clazz, Bundle args, boolean autoLoad) {
        return newInstance(context, clazz, args == null ? new Bundle() : args, autoLoad);
    }

    public static BaseCommonFragment createPage(Context context, Class clazz, Bundle args, boolean autoLoad) {
        return createInstance(context, clazz, args, autoLoad);
    }

    /**
     * Told when the page really shows (its parent page is shown too) or stops showing; coming into
     * view it loads its data again.
     */
    public void setRealVisible(boolean realVisible) {
        boolean wasVisible = this.realVisible;
        this.realVisible = realVisible;
        onRealVisibleChanged(realVisible, wasVisible);
        onUserVisibleChanged(realVisible, true);
        onFragmentVisible(realVisible, realVisible && !wasVisible);
        onStateChanged(false, realVisible);
        if (realVisible && isAdded()) {
            loadData(false);
        }
    }

    private boolean realVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStateChanged(true, realVisible);
    }

    /** The page came into view or left it; {@code forceRefresh}: it shows again after being hidden. */
    public void onFragmentVisible(boolean isVisibleToUser, boolean forceRefresh) {
    }

    /** The page was created ({@code create}) or its real visibility changed to {@code visible}. */
    public void onStateChanged(boolean create, boolean visible) {
    }

    /**
     * Pages that load their data in another hook fetch nothing here; a page being loaded (made with
     * autoLoad, or selected) is in view and stays so, and is told that to show its data.
     */
    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        realVisible = true;
        onRealVisibleChanged(true, true);
    }

    /** The page's real visibility changed (new and previous value). */
    public void onRealVisibleChanged(boolean isVisibleNew, boolean isVisibleOld) {
    }

    /** The page came into view or left it ({@code isHappenAtInitiative}: through setRealVisible). */
    public void onUserVisibleChanged(boolean isVisibleToUser, boolean isHappenAtInitiative) {
    }
}
