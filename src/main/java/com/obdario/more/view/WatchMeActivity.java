/*
 * Shows who is watching the current user: one angel entry in a header card and two lists of other
 * entries, split by each entry's is_angel value. On create the views and adapters are bound, then
 * a cached JSON list is read from shared preferences so the screen fills at once. Each resume
 * starts WatchListAsyncTask, and a reqType 0 success replaces the list. Both paths go through
 * splitWatchList, which refills the two adapter-backed lists, stores a per-user flag for whether
 * an angel exists, then redraws and sets which sections are visible.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchAdapter;
import com.obdario.more.asynctask.WatchListAsyncTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * watch me 的页面
 */
public class WatchMeActivity extends BaseActivity implements ResultListener, View.OnClickListener{

	RelativeLayout titleLayout;
	ScrollView contentScroll;
	RelativeLayout angleBgLayout;
	FrameLayout angelLayout;
	ImageView angelHeadImg;
	TextView descText;
	TextView experienceText, neverWatchText;
	TextView nameText;
	TextView soonTitleText, everTitleText;
	StrokeTextView levelText;
	SpringProgressView experienceProgress;
	RelativeLayout soonLayout, everLayout, extraLayout;
	ListView soonList, everList,extraList;
	private WatchAdapter soonAdapter;
	private WatchAdapter everAdapter;
	WatchEntity angelEntity;
	SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(this);
	/**
	 * Replaced as a whole by the cached JSON or by the network result, then split into the fields
	 * below.
	 */
	List<WatchEntity> watchList = new ArrayList<WatchEntity>();
	/**
	 * soonEntities and everEntities are the same list objects handed to the two adapters, so they
	 * are cleared and refilled in place and never reassigned; a new list would leave the adapters
	 * showing old data.
	 */
	List<WatchEntity> soonEntities = new ArrayList<WatchEntity>();
	List<WatchEntity> everEntities = new ArrayList<WatchEntity>();

	/**
	 * The same drawable shows while loading and on failure; images are cached in memory and on
	 * disc and drawn through CircleBitmapDisplayer.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_details_angel_bj)
			.showImageOnFail(R.drawable.ms_details_angel_bj)
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_me_list);
		// initWatchViews must run first, because splitWatchList writes to the title views and
		// notifies the adapters created there.
		initWatchViews();
		loadLocalData();
	}
	
	/**
	 * The angel card is filled only when an angel exists, but both lists are always notified and
	 * resized, since either may have just become empty.
	 */
	private void updateViews() {
		if (angelEntity != null) {
			descText.setText(angelEntity.getDescription());
			levelText.setText(angelEntity.getWatch_honor());
			experienceText.setText(angelEntity.getFriendly());
			nameText.setText(angelEntity.getWatch_name());
			experienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")},Color.parseColor("#cccbcb"));	
			// The percent string is turned into the bar's current count through StringUtils.toInt.
			experienceProgress.setCurrentCount(StringUtils.toInt(angelEntity.getPercent()));
			ImageLoader.getInstance().displayImage(angelEntity.getAvatar(), angelHeadImg, avatarOptions);
			// Watch type "2" or "3" picks a background; any other value keeps whatever background
			// the layout already had.
			if (angelEntity.getWatch_type().equals("2")) {
				angleBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
			} else if (angelEntity.getWatch_type().equals("3")) {
				angleBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
			}
		}
		soonAdapter.notifyDataSetChanged();
		everAdapter.notifyDataSetChanged();
		// Resizing happens after the notify calls so the measured items are the new ones.
		fitListHeight(soonList);
		fitListHeight(everList);
		contentScroll.smoothScrollTo(0, 20);
	}
	
	private void loadLocalData() {
		// The cache key adds the user id, so each account has its own cached list;
		// ApplicationBase.userInfo must already be set.
		String watchListStringData = preferenceHelper.getStringValue("WatchMeList"+ApplicationBase.userInfo.getUserid());
		String watchTitle = preferenceHelper.getStringValue("watchTitle");
		Gson gson = new Gson();
		// The stored title map, keyed by is_angel value, goes into UserConstants.userWatchName
		// before splitting, because splitWatchList reads section titles from it.
		if (!StringUtils.isEmpty(watchTitle)) {
			GsonObject gsonObject = gson.fromJson(watchTitle, GsonObject.class);
			UserConstants.userWatchName = (Map<String, String>) gsonObject.getObject();
		}
		if (!StringUtils.isEmpty(watchListStringData)) {
			// The TypeToken gives Gson the element type, so items are built as WatchEntity objects
			// rather than generic maps.
			watchList = gson.fromJson(watchListStringData, new TypeToken<ArrayList<WatchEntity>>(){}.getType());
			
			splitWatchList();
		}
	}
	
	/**
	 * Sorts entries by is_angel: "0" goes to the soon list, "2" to the ever list, "1" becomes the
	 * angel (a later "1" replaces an earlier one), and other values are dropped. Example: values
	 * 0, 1, 0, 2 give two soon entries, one angel, one ever entry and a stored flag of 1. A
	 * section title is set again for each matching entry.
	 */
	private void splitWatchList() {
		if (watchList != null) {
			everEntities.clear();
			soonEntities.clear();
			angelEntity = null;
			for (int i = 0; i < watchList.size(); i++) {
				if (watchList.get(i).getIs_angel().equals("0")) {
					soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
					soonEntities.add(watchList.get(i));
				} else if (watchList.get(i).getIs_angel().equals("1")) {
					angelEntity = watchList.get(i);
				} else if (watchList.get(i).getIs_angel().equals("2")) {
					everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
					everEntities.add(watchList.get(i));
				}
			}
			if (angelEntity != null) {
				// Stores 1 under "watchmeNum" plus the user id when an angel was found, 0
				// otherwise.
				preferenceHelper.setIntValue("watchmeNum"+ApplicationBase.userInfo.getUserid(), 1);
			} else {
				preferenceHelper.setIntValue("watchmeNum"+ApplicationBase.userInfo.getUserid(), 0);
			}
			updateViews();
		}
		// Runs even when watchList is null, so visibility still follows the current contents of
		// the fields.
		updateVisibility();
	}

	private void initWatchViews() {
		contentScroll = (ScrollView) findViewById(com.xinmei.android.R.id.sl_content);
		titleLayout = (RelativeLayout) findViewById(R.id.watch_title);
		angleBgLayout = (RelativeLayout) findViewById(R.id.layout_watch_angle_bg);
		angelLayout = (FrameLayout) findViewById(R.id.layout_watch_angel);
		angelHeadImg = (ImageView) findViewById(R.id.watch_angel_head_img);
		descText = (TextView) findViewById(R.id.tv_watch_desc);
		levelText = (StrokeTextView) findViewById(R.id.tv_watch_leve);
		levelText.setStrokColor(Color.parseColor("#00000000"));
		levelText.setTextColor(Color.parseColor("#E01941"));
		experienceText = (TextView) findViewById(R.id.experience_num);
		neverWatchText = (TextView) findViewById(R.id.tv_never_watch);
		nameText = (TextView) findViewById(R.id.tv_watch_name);
		soonTitleText = (TextView) findViewById(R.id.tv_watch_soon_title);
		everTitleText = (TextView) findViewById(R.id.tv_watch_ever_title);
		experienceProgress = (SpringProgressView) findViewById(R.id.experience_progressBar);
		soonLayout = (RelativeLayout) findViewById(R.id.layout_watch_soon);
		everLayout = (RelativeLayout) findViewById(R.id.layout_watch_ever);
		soonList = (ListView) findViewById(R.id.lv_watch_soon);
		everList = (ListView) findViewById(R.id.lv_watch_ever);
		soonAdapter = new WatchAdapter(this, soonEntities, false);
		soonList.setAdapter(soonAdapter);
		everAdapter = new WatchAdapter(this, everEntities, false);
		everList.setAdapter(everAdapter);
	}
	
	
	/**
	 * With an angel, the title layout shows and the no-watch text hides, and the reverse without
	 * one; each list section shows only when its list has at least one entry.
	 */
	private void updateVisibility() {
		if (angelEntity != null) {
			titleLayout.setVisibility(View.VISIBLE);
			neverWatchText.setVisibility(View.GONE);
		} else {
			neverWatchText.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
		}
		if (soonEntities!= null && soonEntities.size() > 0) {
			soonLayout.setVisibility(View.VISIBLE);
		} else {
			soonLayout.setVisibility(View.GONE);
		}
		if (everEntities != null && everEntities.size() > 0) {
			everLayout.setVisibility(View.VISIBLE);
		} else {
			everLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestWatchList();
	}
	
	public void requestWatchList() {
		// Request type 0 is the only type onSuccess22 handles.
		new WatchListAsyncTask(this).execute(0);
	}
	
	/**
	 * Sets the list height to the total height of its items so it shows all of them.
	 */
	public void fitListHeight(ListView listView) {
		// The list sits inside a scroll view, so it is given the full height of its content and
		// the scroll view does the scrolling. Each row is built with no recycled view and measured
		// with a zero spec (unspecified size), heights are summed, and one divider is added
		// between each pair. Example: three rows of 60 px with a 2 px divider give 180 + 2 × 2 =
		// 184 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	

	@Override
	public void onSuccess22(int reqType, Map<String, Object> result) {
		// A null or empty result, or a missing "list" entry, keeps the data already shown; the
		// value under "list" is cast straight to a List of WatchEntity.
		if (reqType == 0) {
			if (result != null && result.size() > 0) {
				watchList = (List<WatchEntity>) result.get("list");
				if (watchList != null) {
					splitWatchList();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navbar_leftButton:
			finish();
			break;
		// Opens the angel's profile with its userid; nothing happens when there is no angel.
		case R.id.watch_angel_head_layout:
			if (angelEntity != null) {
				Intent intent = new Intent(WatchMeActivity.this, UserInfoDetailActivity.class);
				intent.putExtra("userid", angelEntity.getUserid());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Start, progress and failure callbacks do nothing, so a failed request leaves the cached data
	 * on screen.
	 */
	@Override
	public void onStart2(int reqType, Map<String, Object> asyncParam) {
		
	}

	@Override
	public void onProgress(int reqType, Map<String, Object> result) {
		
	}
	
	@Override
	public void onFailure2(int reqType, Map<String, Object> result) {
		
	}
}
