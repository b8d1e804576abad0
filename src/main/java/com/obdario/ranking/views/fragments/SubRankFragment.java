/*
 * Shows the subranks of one parent ranking type as tabs over a ViewPager. onCreate copies the
 * parent's subrank list and builds the pager adapter on the child fragment manager. onCreateView
 * inflates the layout once, wiring the pager, the tab indicator and a page listener built on the
 * adapter, and reuses that root afterwards. fetchData forwards this fragment's real visibility to
 * the current page. The adapter chooses each page's fragment class from the subrank name.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.family.fragment.FamilyListFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SubRankFragment extends BasePagerFragment {

    private static final String TAG = "SubRankFragment";

    public static final String RANKING_TYPE_KEY = "rankingType";


    private RankingPagerAdapter adapter;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private View rootView;

    private List<RankingListType> rankingTypes = new ArrayList<>();

    @Override
    public void fetchData(boolean isVisibleToUser, boolean isRealVisibleToUser) {
        // No subranks means no pages, so there is nothing to notify.
        if (rankingTypes.isEmpty()) {
            return;
        }
        // Relies on onCreateView having set viewPager. Only the page shown now is told, and only
        // if it is a resumed BasePagerFragment.
        Fragment item = adapter.getItem(viewPager.getCurrentItem());
        if (item instanceof BasePagerFragment && item.isResumed()) {
            ((BasePagerFragment) item).setRealVisible(isRealVisibleToUser);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument, or a null or empty subrank list, leaves rankingTypes empty, which
        // fetchData checks for.
        RankingListType parentRankingType = (RankingListType) getArguments().getSerializable(RANKING_TYPE_KEY);
        if (parentRankingType != null) {
            List<RankingListType> subranks = parentRankingType.getSubrank();
            if (subranks != null && !subranks.isEmpty()) {
                rankingTypes.addAll(subranks);
            }
        }
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        adapter = new RankingPagerAdapter(getActivity(), getChildFragmentManager());
        adapter.setData(rankingTypes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sub_rank, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            viewPager.setAdapter(adapter);
            indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(adapter));
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Bundle bundle = new Bundle();
            String rankingTypeName = item.getName();
            bundle.putString(NearbyRankingListFragment.RANKING_TYPE_NAME_KEY, rankingTypeName);
            Class<?> clazz = null;
            // The name prefix picks the page: "love" is checked first, then "family_list_", else
            // the default is used. For example "love_week" gives LoveRankingListFragment,
            // "family_list_day" gives FamilyListFragment, and "day" or an empty name gives
            // RankingListFragment.
            if(!TextUtils.isEmpty(rankingTypeName) && rankingTypeName.startsWith("love")) {
                clazz = LoveRankingListFragment.class;
            } else {
                if (!TextUtils.isEmpty(rankingTypeName) && rankingTypeName.startsWith("family_list_")){
                    // FamilyListFragment also gets the full name under "type" and is built
                    // directly, so it does not receive the first-page flag below.
                    bundle.putString("type", rankingTypeName);
                    return Fragment.instantiate(activity, FamilyListFragment.class.getName(), bundle);
                }else{
                    clazz = RankingListFragment.class;
                }
            }

            // position == 0 is true only for the first tab.
            return BasePagerFragment.newInstance(activity, clazz, bundle, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }

}
