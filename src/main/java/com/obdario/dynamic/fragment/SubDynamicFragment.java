/*
 * Hosts a tabbed ViewPager with one DynamicListFragment page for each sub-ranking of the
 * RankingListType passed under KEY_DYNAMIC_TYPE. onCreate builds the tab list and adapter.
 * onCreateView then attaches them to the pager and the tab indicator, whose page-change listener
 * gets the same adapter. fetchData passes this fragment's visibility on to the current page, but
 * only if that page is resumed.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SubDynamicFragment extends BasePagerFragment {

    public static final String KEY_DYNAMIC_TYPE = "key_dynamic_type";

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    private RankingPagerAdapter pagerAdapter;
    private List<RankingListType> rankingTypes = new ArrayList<>();
    @Override
    public void fetchData(boolean isVisibility, boolean deliveryVisibility) {
        // With no sub-rankings the pager has no pages, so there is nothing to pass visibility to.
        if (rankingTypes.isEmpty()) {
            return;
        }

        // Assumes every page the adapter returns is a BasePagerFragment.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment.isResumed()) {
            ((BasePagerFragment) fragment).setRealVisible(deliveryVisibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the arguments bundle exists. A missing type or an empty subrank list leaves
        // rankingTypes empty.
        RankingListType rankingListType = (RankingListType) getArguments().getSerializable(KEY_DYNAMIC_TYPE);
        if (rankingListType != null) {
            List<RankingListType> list = rankingListType.getSubrank();
            if (list != null && !list.isEmpty()) {
                rankingTypes.addAll(list);
            }
        }

        // The adapter is created once per fragment instance, and each onCreateView reuses it.
        pagerAdapter = new RankingPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setData(rankingTypes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sub_rank, container, false);

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        return v;
    }

    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        // 只有第一个创建的页面立即可见
        private boolean initialized = false;

        public RankingPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
            super(activity, fragmentManager);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Bundle args = new Bundle();
            // Each page receives the item's name under the key that BaseDynamicListFragment
            // defines.
            args.putString(BaseDynamicListFragment.DYNAMIC_TYPE_NAME, item.getName());

            // initialized belongs to this adapter. Only the first page this adapter creates gets
            // need=true; every later call on the same adapter gets false.
            boolean need = !initialized;
            if (!initialized) {
                initialized = true;
            }
            return BasePagerFragment.newInstance(activity, DynamicListFragment.class, args, need);
        }

        @Override
        public CharSequence createTitle(int position, RankingListType item) {
            // Tab titles come straight from each RankingListType item.
            return item.getTitle();
        }
    }
}
