package com.obdario.common.view;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * A page that is told when it comes into view or leaves it: as a ViewPager page (user-visible
 * hint) or when shown or hidden.
 */
public abstract class CommonBaseFragment extends BaseCommonFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    /** A page shown as it resumes (not a pager's page out of view) comes into view. */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
    }

    /** The page came into view (true) or left it. */
    public void onVisibleChanged(boolean visible) {
    }
}
