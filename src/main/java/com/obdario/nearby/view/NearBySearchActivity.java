/*
 * Search screen hosting a ViewPager of one or two tabs. The basic search tab is always present,
 * and the advanced tab is added only when the app config enables search. Each tab is a
 * RankingListType: its name picks the fragment class in SearchPagerAdapter and its title labels
 * the tab. The advanced tab's custom view holds a red dot whose visibility follows a stored
 * preference. The screen slides up on open and down on finish.
 */
package com.obdario.nearby.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.support.PrefsStore;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.fragment.SearchLevelFragment;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/NearBySearchActivity")
public class NearBySearchActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private CommonTitleView titleView;

	private SearchPagerAdapter pagerAdapter;

	/**
	 * The names both label the list entries and select fragments in createFragment, so the two
	 * must stay different.
	 */
	private String searchName = "搜索";
	private String searchTitle = "搜索";
	private String advancedSearchName = "高级搜索";
	private String advancedSearchTitle = "高级搜索";

	/**
	 * Index i here matches tab i in the title's TabLayout; findSearchRedPointView relies on that
	 * order.
	 */
	private List<RankingListType> rankingList = new ArrayList<>();

	private ImageView findSearchRedPointView() {
		ImageView ivPoint = null;
		if (rankingList != null && rankingList.size() > 0) {
			for (int i = 0; i < rankingList.size(); i++) {
				RankingListType rankingListType = rankingList.get(i);
				// The tab-count check keeps getTabAt within range when there are fewer tabs than
				// list entries.
				if (advancedSearchName.equals(rankingListType.getName())
						&& titleView.getTab_layout().getTabCount() > i) {
					TabLayout.Tab tabItem = titleView.getTab_layout().getTabAt(i);
					// Only a CustomTabItem view has a red dot. Otherwise null is returned and
					// refreshSearchRedPoint changes nothing.
					if (tabItem.getCustomView() != null && tabItem.getCustomView() instanceof CustomTabItem) {
						ivPoint = ((CustomTabItem) tabItem.getCustomView()).getIv_red_point();
					}
				}
			}
		}
		return ivPoint;
	}

	public void refreshSearchRedPoint() {
		// Shows the dot when the flag has never been stored.
		boolean showRedPoint = PrefsStore.getInstance().getBoolean("common_key_search_new_first_point",
				true);
		ImageView iv_red_point = findSearchRedPointView();
		if (iv_red_point != null) {
			iv_red_point.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void finish() {
		finishActivity();
		// Applied after finishActivity as the downward exit, pairing with the upward entry set in
		// onCreate.
		overridePendingTransition(0, R.anim.activity_up_to_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.activity_down_to_up,0);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ms_activity_near_search);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0 +
			getWindow().setStatusBarColor(Color.parseColor("#f6f6f6"));
		}

		titleView = findViewById(R.id.commonTitleView);// 初始化标题

		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.common_selector_close_icon);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this close button posts the event; finish() itself does not.
				EventMessage eventMessage = new EventMessage("EVENT_CODE_0005", null);
				EventPoster.getInstance().sendEvent(eventMessage);
				finish();
			}
		});

		viewPager = findViewById(R.id.viewPager);
		pagerAdapter = new SearchPagerAdapter(this);

		RankingListType rankingListType = new RankingListType(searchName, searchTitle);
		rankingList.add(rankingListType);

		if (ApplicationBase.getAppConfig().getSearch_enable() != 0) {
			RankingListType rankingListType2 = new RankingListType(advancedSearchName, advancedSearchTitle);
			rankingList.add(rankingListType2);
		} else {
			// With search disabled there is a single tab, and the selection indicator is hidden.
			titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
		}

		pagerAdapter.setData(rankingList);
		viewPager.setAdapter(pagerAdapter);
		titleView.getTab_layout().setVisibility(View.VISIBLE);
		// Tabs are created from the adapter titles here. The red-dot lookup needs these tabs and
		// their custom views, so refreshSearchRedPoint runs last.
		titleView.getTab_layout().setupWithViewPager(viewPager);
		CommonUtil.setupTitleTabs(NearBySearchActivity.this, titleView, rankingList);

		refreshSearchRedPoint();
	}

	private class SearchPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

		public SearchPagerAdapter(FragmentActivity activity) {
			super(activity);
		}

		@Override
		public Fragment createFragment(int position, RankingListType item) {
			// The tab name travels to the fragment in this bundle; a name matching neither
			// constant returns null.
			Bundle bundle = new Bundle();
			String findTypeName = item.getName();
			bundle.putString("findTypeName", findTypeName);

			Class<?> clazz = null;
			if (searchName.equals(findTypeName)) {
				clazz = SearchSampleFragmentNew.class;
			}else if (advancedSearchName.equals(findTypeName)) {
				clazz = SearchLevelFragment.class;
			}
			if (clazz != null) {
				// The last argument is true only for the first page.
				return BasePagerFragment.newInstance(activity, clazz, bundle, position == 0);
			}
			return null;
		}

		@Override
		public CharSequence createTitle(int position, RankingListType item) {
			return item.getTitle();
		}
	}
}
