/*
 * Shows two tabs of watch entries for the current user: the myWatchTab section is filled from flag
 * 1 results and the watchMeTab section from flag 0 results. onCreate binds the views of both tabs,
 * selects tab 0, and fills each tab from a per-user JSON cache in shared preferences. Each
 * onResume starts a WatchListAsyncTask for each flag, and its results come back through
 * onSuccess22 into the same parse methods. A parse method sorts entries by is_angel into
 * adapter-backed lists, stores a count in preferences, refreshes the header views, resizes the
 * lists and updates section visibility.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchAdapter;
import com.obdario.more.asynctask.WatchListAsyncTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.widget.HSlidableListView;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the result listener for WatchListAsyncTask, the click listener for both
 * title layouts, and the fling listener for all five slidable lists, so every input path ends in
 * this class.
 */
@Deprecated
public class WatchActivity extends BaseActivity implements
	ResultListener,
	OnClickListener,
	HSlidableListView.OnFlingListener {
	private RelativeLayout rootBox;
	
	private TextView mywatchTitle;
	private TextView mywatchTitleDown;
	private TextView watchMeTitle;
	private TextView watchMeTitleDown;

	
	/**
	 * Most keys written through this helper end with the current user's id, such as "watchmeNum",
	 * "MywatchNum", "MyWatchList" and "WatchMeList". "watchTitle" has no id suffix, so all users
	 * read the same value.
	 */
	SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(WatchActivity.this);
	/**
	 * Holds the raw flag 0 list as last received or read from cache. parseWatchMeList splits it
	 * into watchSoonEntries, watchEverEntries and watchMeAngel.
	 */
	List<WatchEntity> watchMeList = new ArrayList<WatchEntity>();
	/**
	 * These list instances are handed to adapters in bindWatchMeViews. The parse methods clear and
	 * refill these same objects and then notify the adapters.
	 */
	List<WatchEntity> watchSoonEntries = new ArrayList<WatchEntity>();
	List<WatchEntity> watchEverEntries = new ArrayList<WatchEntity>();
	RelativeLayout angelBackground;
	CustomScrollView scrollView;
	FrameLayout angelLayout;
	ImageView angelHeadImage;
	TextView angelDesc;
	TextView angelExperience;
	TextView neverWatchText;
	StrokeTextView angelLevel;
	SpringProgressView angelProgress;
	TextView angelName;
	RelativeLayout watchSoonLayout;
	RelativeLayout watchEverLayout;
	private RelativeLayout watchMeTitleLayout;
	private RelativeLayout myWatchTitleLayout;
	HSlidableListView watchSoonList;
	HSlidableListView watchEverList;
	RelativeLayout watchTitleBar;
	private RelativeLayout myWatchTab;
	private RelativeLayout watchMeTab;
	TextView watchSoonTitle;
	TextView watchEverTitle;
	TextView myWatchSoonTitle;
	TextView myWatchEverTitle;
	TextView myWatchOfTitle;
	private WatchAdapter watchSoonAdapter;
	private WatchAdapter watchEverAdapter;
	private WatchAdapter myWatchSoonAdapter;
	private WatchAdapter myWatchEverAdapter;
	private WatchAdapter myWatchOfAdapter;
	/**
	 * Set to the entry whose is_angel is "1" in the flag 0 list. If several entries match, the
	 * last one wins; if none match, it stays null.
	 */
	WatchEntity watchMeAngel;
	RelativeLayout myAngelBackground;
	RelativeLayout myAngelTitleLayout;
	FrameLayout myAngelLayout;
	ImageView myAngelHeadImage;
	ImageView sendGiftImage;
	TextView myAngelDesc;
	TextView myAngelLevel;
	TextView myAngelExperience;
	TextView myAngelNeverText;
	SpringProgressView myAngelProgress;
	RelativeLayout myWatchSoonLayout;
	RelativeLayout myWatchEverLayout;
	RelativeLayout myWatchOfLayout;
	HSlidableListView myWatchSoonList;
	HSlidableListView myWatchEverList;
	HSlidableListView myWatchOfList;

	/**
	 * These options are shared by both header avatars: the same drawable is shown while loading
	 * and on failure, images are cached in memory and on disc, and they are drawn through
	 * CircleBitmapDisplayer.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_details_angel_bj)
			.showImageOnFail(R.drawable.ms_details_angel_bj)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
			.build();
	/**
	 * A value of 0 shows myWatchTab and 1 shows watchMeTab. The switch methods compare against
	 * this value so they act only when the other tab is active.
	 */
	private int currentTab =0;
	/**
	 * Set by refreshMyWatch to the first is_angel "1" entry of the flag 1 list, and null when
	 * there is none. The profile and gift click handlers read it.
	 */
	WatchEntity myAngel;
	List<WatchEntity> myWatchList = new ArrayList<WatchEntity>();
	List<WatchEntity> myWatchSoonEntries = new ArrayList<WatchEntity>();
	List<WatchEntity> myWatchEverEntries = new ArrayList<WatchEntity>();
	List<WatchEntity> myWatchOfEntries = new ArrayList<WatchEntity>();
	/**
	 * Recorded on ACTION_DOWN and ACTION_UP in onTouchEvent so the swipe distance can be measured.
	 */
	float touchDownX=0, touchUpX=0;
	float touchDownY=0, touchUpY=0;

	/**
	 * The start, progress and failure callbacks do nothing, so a failed request leaves the views
	 * as the cache or the last success filled them.
	 */
	@Override
	public void onStart2(int flag, Map<String, Object> hashMap) {

	}

	@Override
	public void onProgress(int flag, Map<String, Object> hashMap) {

	}

	@Override
	public void onFailure(int flag, Map<String, Object> hashMap) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess22(int flag, Map<String, Object> hashMap) {
		// The flag matches the value passed to loadWatchData: 0 fills watchMeList and 1 fills
		// myWatchList, each taken from the "list" key. The field is reassigned before the size
		// check, so an empty result replaces the raw list but skips parsing, and the sub-lists and
		// views keep their earlier contents.
		if (flag == 0) {
			if (hashMap != null && hashMap.size() > 0) {
				watchMeList = (List<WatchEntity>) hashMap.get("list");
				if (watchMeList != null && watchMeList.size() > 0) {
					parseWatchMeList();
				}
			}

		} else if (flag == 1) {
			if (hashMap != null && hashMap.size() > 0) {
				myWatchList = (List<WatchEntity>) hashMap.get("list");
				if (myWatchList != null && myWatchList.size() > 0) {
					parseMyWatchList();
				}
			}
		}
	}

	/**
	 * Routes each entry by is_angel: "0" goes to watchSoonEntries, "1" becomes watchMeAngel, "2"
	 * goes to watchEverEntries, and any other value is dropped. getIs_angel must not be null,
	 * because equals is called on its result. Example: the values 0, 1, 2, 2 give one soon entry,
	 * an angel, two ever entries and a stored value of 1.
	 */
	private void parseWatchMeList() {

		// With an empty list nothing is cleared, so the sections keep their previous entries;
		// updateWatchMeVisibility still runs below.
		if (watchMeList != null && watchMeList.size() > 0) {
			watchEverEntries.clear();
			watchSoonEntries.clear();
			// Reset here so that a new list with no "1" entry clears the header entry instead of
			// keeping the old one.
			watchMeAngel = null;
			for (int i = 0; i < watchMeList.size(); i++) {
				if (watchMeList.get(i).getIs_angel().equals("0")) {
					// The section title is looked up in UserConstants.userWatchName by the
					// is_angel value. It is set again for each matching entry with the same text,
					// and it is left unchanged when no entry matches.
					watchSoonTitle.setText(UserConstants.userWatchName
							.get(watchMeList.get(i).getIs_angel()));
					watchSoonEntries.add(watchMeList.get(i));
				} else if (watchMeList.get(i).getIs_angel().equals("1")) {
					watchMeAngel = watchMeList.get(i);
				} else if (watchMeList.get(i).getIs_angel().equals("2")) {
					watchEverTitle.setText(UserConstants.userWatchName
							.get(watchMeList.get(i).getIs_angel()));
					watchEverEntries.add(watchMeList.get(i));
				}
			}
			
			// Stores 1 when a "1" entry was found and 0 otherwise, under a key that ends with the
			// current user's id.
			if (watchMeAngel != null) {
				prefs.setIntValue("watchmeNum"+ApplicationBase.getCurrentUser().getUserid(), 1);
			} else {
				prefs.setIntValue("watchmeNum"+ApplicationBase.getCurrentUser().getUserid(), 0);
			}
			refreshWatchMe();
		}

		// Runs even for an empty list, so visibility always reflects whatever the section lists
		// and watchMeAngel now hold.
		updateWatchMeVisibility();
	}

	/**
	 * Same routing as parseWatchMeList, except that every "1" entry is kept in myWatchOfEntries,
	 * each with its own section title. Example: the values 0, 1, 1, 2 put two entries in
	 * myWatchOfEntries and one each in the soon and ever lists.
	 */
	private void parseMyWatchList() {

		if (myWatchList != null && myWatchList.size() > 0) {
			myWatchEverEntries.clear();
			myWatchSoonEntries.clear();
			myWatchOfEntries.clear();
			for (int i = 0; i < myWatchList.size(); i++) {
				if (myWatchList.get(i).getIs_angel().equals("0")) {
					myWatchSoonTitle.setText(UserConstants.userWatchName
							.get(myWatchList.get(i).getIs_angel()));
					myWatchSoonEntries.add(myWatchList.get(i));
				} else if (myWatchList.get(i).getIs_angel().equals("1")) {
					myWatchOfTitle.setText(UserConstants.userWatchName
							.get(myWatchList.get(i).getIs_angel()));
					myWatchOfEntries.add(myWatchList.get(i));
				} else if (myWatchList.get(i).getIs_angel().equals("2")) {
					myWatchEverTitle.setText(UserConstants.userWatchName
							.get(myWatchList.get(i).getIs_angel()));
					myWatchEverEntries.add(myWatchList.get(i));
				}
			}

			if (myWatchOfEntries != null) {
				// The count is stored before refreshMyWatch runs, so it includes the first "1"
				// entry even if refreshMyWatch then removes it from the list.
				prefs.setIntValue("MywatchNum"+ApplicationBase.getCurrentUser().getUserid(), myWatchOfEntries.size());
			} else {
				prefs.setIntValue("MywatchNum"+ApplicationBase.getCurrentUser().getUserid(), 0);
			}
			refreshMyWatch();
		}

		// Called after refreshMyWatch so the section reflects any removal. Example: a single "1"
		// entry with watch_type "1" moves into the header, the list becomes empty, and
		// myWatchOfLayout is set to GONE.
		updateMyWatchVisibility();
	}

	/**
	 * The header is filled only when watchMeAngel is set. Otherwise the header views keep their
	 * earlier values and only neverWatchText changes, in updateWatchMeVisibility.
	 */
	private void refreshWatchMe() {
		if (watchMeAngel != null) {
			angelDesc.setText(watchMeAngel.getDescription());
			angelLevel.setText(watchMeAngel.getWatch_honor());
			angelExperience.setText(watchMeAngel.getFriendly());
			angelName.setText(watchMeAngel.getWatch_name());
			// Passes an array of three parsed colors and one more color to SpringProgressView,
			// then sets the progress from the percent string converted by StringUtils.toInt.
			angelProgress.setColors(new int[] { Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
			angelProgress.setCurrentCount(StringUtils.toInt(watchMeAngel.getPercent()));
			ImageLoader.getInstance().displayImage(watchMeAngel.getAvatar(),
					angelHeadImage, avatarOptions);
			// Only watch_type "2" or "3" changes the background; any other value keeps the current
			// one. getWatch_type must not be null.
			if(watchMeAngel.getWatch_type().equals("2"))
			{
				angelBackground.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
				
			}else if(watchMeAngel.getWatch_type().equals("3"))
			{
				angelBackground.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
			}
		}
		// The adapters are notified before the heights are fitted, so the measurement uses the new
		// item counts.
		watchSoonAdapter.notifyDataSetChanged();
		watchEverAdapter.notifyDataSetChanged();
		fitListViewHeight(watchSoonList);
		fitListViewHeight(watchEverList);
		scrollView.smoothScrollTo(0, 20);

	}

	/**
	 * Takes the first "1" entry as myAngel and fills its description, level and experience in
	 * every case. Only when its watch_type is "1" is the titled header shown and the entry removed
	 * from the list. Otherwise the entry stays listed, the never-text view is shown, and myAngel
	 * still enables the profile and gift clicks.
	 */
	private void refreshMyWatch() {

		if (myWatchOfEntries != null && myWatchOfEntries.size() > 0) {
			myAngel = myWatchOfEntries.get(0);
			myAngelDesc.setText(myAngel.getDescription());
			myAngelLevel.setText(myAngel.getWatch_honor());
			myAngelExperience.setText(myAngel.getFriendly());
			if (myAngel.getWatch_type().equals("1")) {
				myAngelNeverText.setVisibility(View.GONE);
				myAngelTitleLayout.setVisibility(View.VISIBLE);
				myAngelBackground.setBackgroundResource(R.drawable.ms_myguard_02);
				ImageLoader.getInstance().displayImage(myAngel.getAvatar(),
						myAngelHeadImage, avatarOptions);
				// The entry is removed before the adapters are notified below, so the section list
				// shows only the remaining entries.
				myWatchOfEntries.remove(0);
				myAngelProgress.setColors(new int[] { Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63") }, Color.parseColor("#cccbcb"));
				myAngelProgress.setCurrentCount(StringUtils.toInt(myAngel.getPercent()));
				
			} else {
				myAngelNeverText.setVisibility(View.VISIBLE);
				myAngelTitleLayout.setVisibility(View.GONE);
				myAngelBackground.setBackgroundResource(R.drawable.ms_myguard_01);
			}
		} else {
			// Cleared so the click handlers for the header and the gift image do nothing when
			// there is no entry.
			myAngel = null;
			myAngelNeverText.setVisibility(View.VISIBLE);
			myAngelTitleLayout.setVisibility(View.GONE);
			myAngelBackground.setBackgroundResource(R.drawable.ms_myguard_01);
		}
		
		myWatchOfAdapter.notifyDataSetChanged();
		myWatchSoonAdapter.notifyDataSetChanged();
		myWatchEverAdapter.notifyDataSetChanged();
		fitListViewHeight(myWatchSoonList);
		fitListViewHeight(myWatchEverList);
		fitListViewHeight(myWatchOfList);
		scrollView.smoothScrollTo(0, 20);

	}

	/**
	 * Loads the title map first, because the parse step reads UserConstants.userWatchName when it
	 * sets section titles; the assignment replaces that static map for all users of it. The cached
	 * list is parsed with a TypeToken for ArrayList of WatchEntity. An empty string skips each
	 * step. The bind methods must run first, because parsing touches views and adapters.
	 */
	@SuppressWarnings("unchecked")
	private void loadMyWatchCache() {
		String chacheDatas = prefs.getStringValue("MyWatchList"+ApplicationBase.getCurrentUser().getUserid());
		String watchTitle = prefs.getStringValue("watchTitle");
		Gson gson = new Gson();
		GsonObject gsonObject = null;
		
		if (!StringUtils.isEmpty(watchTitle)) {
			gsonObject = gson.fromJson(watchTitle, GsonObject.class);
			UserConstants.userWatchName = (Map) gsonObject.getObject();
		}
		
		if (!StringUtils.isEmpty(chacheDatas)) {
			Type type = new TypeToken<ArrayList<WatchEntity>>() {
			}.getType();
			myWatchList = (List<WatchEntity>) gson.fromJson(chacheDatas, type);
			parseMyWatchList();
		}
	}

	/**
	 * Follows the same steps as loadMyWatchCache, reading the key that starts with "WatchMeList"
	 * and ending in parseWatchMeList.
	 */
	@SuppressWarnings("unchecked")
	private void loadWatchMeCache() {
		String chacheDatas = prefs.getStringValue("WatchMeList"+ApplicationBase.getCurrentUser().getUserid());
		String watchTitle = prefs.getStringValue("watchTitle");
		Gson gson = new Gson();
		GsonObject gsonObject = null;
		
		if (!StringUtils.isEmpty(watchTitle)) {
			gsonObject = gson.fromJson(watchTitle, GsonObject.class);
			UserConstants.userWatchName = (Map) gsonObject.getObject();
		}
		
		if (!StringUtils.isEmpty(chacheDatas)) {
			Type type = new TypeToken<ArrayList<WatchEntity>>() {
			}.getType();
			watchMeList = (List<WatchEntity>) gson.fromJson(chacheDatas, type);
			parseWatchMeList();
		}
	}

	/**
	 * Finds every view of the watchMeTab section, wires the title clicks and list flings, and
	 * attaches adapters over the section lists. It must run before any parse or refresh, because
	 * those dereference these fields.
	 */
	private void bindWatchMeViews() {
		rootBox = (RelativeLayout) findViewById(R.id.root_box);
		
		myWatchTab = (RelativeLayout) findViewById(R.id.layout_mywatch_tab);
		watchMeTab = (RelativeLayout) findViewById(R.id.layout_watchme_tab);
		myWatchTitleLayout= (RelativeLayout) findViewById(R.id.layout_title_mywatch);
		watchMeTitleLayout= (RelativeLayout) findViewById(R.id.layout_title_watchme);
		mywatchTitle = (TextView) findViewById(R.id.title_mywatch);
		mywatchTitleDown = (TextView) findViewById(R.id.title_mywatch_down);
		watchMeTitle = (TextView) findViewById(R.id.title_watchme);
		watchMeTitleDown = (TextView) findViewById(R.id.title_watchme_down);
		myWatchTitleLayout.setOnClickListener(this);
		watchMeTitleLayout.setOnClickListener(this);
		scrollView = (CustomScrollView) findViewById(com.xinmei.android.R.id.sl_content);
		angelBackground = (RelativeLayout) findViewById(R.id.layout_watch_angle_bg);
		angelLayout = (FrameLayout) findViewById(R.id.layout_watch_angel);
		angelHeadImage = (ImageView) findViewById(R.id.watch_angel_head_img);
		angelDesc = (TextView) findViewById(R.id.tv_watch_desc);
		angelLevel = (StrokeTextView) findViewById(R.id.tv_watch_leve);
		angelLevel.setStrokColor(Color.parseColor("#00000000"));
		angelLevel.setTextColor(Color.parseColor("#E01941"));
		angelExperience = (TextView) findViewById(R.id.experience_num);
		neverWatchText = (TextView) findViewById(R.id.tv_never_watch);
		angelName = (TextView) findViewById(R.id.tv_watch_name);
		watchSoonTitle = (TextView) findViewById(R.id.tv_watch_soon_title);
		watchEverTitle = (TextView) findViewById(R.id.tv_watch_ever_title);
		angelProgress = (SpringProgressView) findViewById(R.id.experience_progressBar);
		watchSoonLayout = (RelativeLayout) findViewById(R.id.layout_watch_soon);
		watchEverLayout = (RelativeLayout) findViewById(R.id.layout_watch_ever);
		watchSoonList = (HSlidableListView) findViewById(R.id.lv_watch_soon);
		watchEverList = (HSlidableListView) findViewById(R.id.lv_watch_ever);
		watchSoonList.setOnFlingListener(this);
		watchEverList.setOnFlingListener(this);
		// The adapters in this section get false as the third argument, while bindMyWatchViews
		// passes true.
		watchSoonAdapter = new WatchAdapter(this, watchSoonEntries, false);
		watchSoonList.setAdapter(watchSoonAdapter);
		watchEverAdapter = new WatchAdapter(this, watchEverEntries, false);
		watchEverList.setAdapter(watchEverAdapter);
		
	}
	
	/**
	 * Binds the myWatchTab header and its three lists, each with an adapter over the list instance
	 * that parseMyWatchList refills.
	 */
	private void bindMyWatchViews(){
		myAngelBackground = (RelativeLayout) findViewById(R.id.layout_Angel_BG);
		myAngelTitleLayout = (RelativeLayout) findViewById(R.id.mywatch_title);
		myAngelLayout = (FrameLayout) findViewById(R.id.layout_mywatch_angel);
		myAngelHeadImage = (ImageView) findViewById(R.id.mywatch_angel_head_img);
		sendGiftImage = (ImageView) findViewById(R.id.img_mywatch_send_gift);
		myAngelDesc = (TextView) findViewById(R.id.tv_mywatch_desc);
		myAngelLevel = (TextView) findViewById(R.id.tv_mywatch_leve);
		myAngelExperience = (TextView) findViewById(R.id.mywatch_experience_num);
		myAngelNeverText = (TextView) findViewById(R.id.tv_never_mywatch);
		myWatchSoonTitle = (TextView) findViewById(R.id.tv_mywatch_soon_title);
		myWatchEverTitle = (TextView) findViewById(R.id.tv_mywatch_ever_title);
		myWatchOfTitle = (TextView) findViewById(R.id.tv_of_mywatch_title);
		myAngelProgress = (SpringProgressView) findViewById(R.id.mywatch_experience_progressBar);
		myWatchSoonLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_soon);
		myWatchEverLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_ever);
		myWatchOfLayout = (RelativeLayout) findViewById(R.id.layout_watch_of_my);
		myWatchSoonList = (HSlidableListView) findViewById(R.id.lv_mywatch_soon);
		myWatchEverList = (HSlidableListView) findViewById(R.id.lv_mywatch_ever);
		myWatchOfList = (HSlidableListView) findViewById(R.id.lv_watch_of_my);
		myWatchSoonList.setOnFlingListener(this);
		myWatchEverList.setOnFlingListener(this);
		myWatchOfList.setOnFlingListener(this);
		myWatchSoonAdapter = new WatchAdapter(this, myWatchSoonEntries, true);
		myWatchSoonList.setAdapter(myWatchSoonAdapter);
		myWatchEverAdapter = new WatchAdapter(this, myWatchEverEntries, true);
		myWatchEverList.setAdapter(myWatchEverAdapter);
		myWatchOfAdapter = new WatchAdapter(this, myWatchOfEntries, true);
		myWatchOfList.setAdapter(myWatchOfAdapter);
		
	}
	
	/**
	 * Shows the never-watched text only when there is no header entry, and hides each section when
	 * its list is empty.
	 */
	private void updateWatchMeVisibility() {

		if (watchMeAngel != null) {
			neverWatchText.setVisibility(View.GONE);
		} else {
			neverWatchText.setVisibility(View.VISIBLE);
		}

		if (watchSoonEntries != null && watchSoonEntries.size() > 0) {
			watchSoonLayout.setVisibility(View.VISIBLE);
		} else {
			watchSoonLayout.setVisibility(View.GONE);
		}

		if (watchEverEntries != null && watchEverEntries.size() > 0) {
			watchEverLayout.setVisibility(View.VISIBLE);
		} else {
			watchEverLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Checks myWatchOfEntries after any header removal, so a list emptied by refreshMyWatch hides
	 * its section.
	 */
	private void updateMyWatchVisibility(){
        if (myWatchOfEntries != null && myWatchOfEntries.size() > 0) {
			myWatchOfLayout.setVisibility(View.VISIBLE);
		} else {
			myWatchOfLayout.setVisibility(View.GONE);
		}
		
		if (myWatchSoonEntries != null && myWatchSoonEntries.size() > 0) {
			myWatchSoonLayout.setVisibility(View.VISIBLE);
		} else {
			myWatchSoonLayout.setVisibility(View.GONE);
		}

		if (myWatchEverEntries != null && myWatchEverEntries.size() > 0) {
			myWatchEverLayout.setVisibility(View.VISIBLE);
		} else {
			myWatchEverLayout.setVisibility(View.GONE);
		}
	}

	// Sizes the list to the full height of its items so it can sit inside the scroll view.
	private void fitListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Passing a null convertView builds a fresh item view for each position. measure(0, 0)
			// uses an unspecified spec, so each item reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items. Example: three items 80 pixels high with
		// 2-pixel dividers give 240 + 2 × 2 = 244.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// The head layouts open UserInfoDetailActivity with the extra key "userid", while the gift
		// image opens GiftShopActivity with the key "userId". Each target does nothing while its
		// entry is null.
		switch (v.getId()) {
		case R.id.navbar_leftButton:
			finish();
			break;
		case R.id.layout_title_watchme:
			setCurrentTab(1);
			break;
		case R.id.layout_title_mywatch:
			setCurrentTab(0);
			break;
		case R.id.watch_angel_head_layout:
			if (watchMeAngel!=null) {
				Intent intent = new Intent(WatchActivity.this,UserInfoDetailActivity.class);
			    intent.putExtra("userid", watchMeAngel.getUserid());
			    startActivity(intent);
			}
			break;
		case R.id.mywatch_angel_head_layout:
			if (myAngel!=null) {
				Intent intent = new Intent(WatchActivity.this,UserInfoDetailActivity.class);
			    intent.putExtra("userid", myAngel.getUserid());
			    startActivity(intent);
			}		
			break;	
		case R.id.img_mywatch_send_gift:		
			if(myAngel!=null)
			{
				Intent intent = new Intent(WatchActivity.this,GiftShopActivity.class);
				intent.putExtra("userId", myAngel.getUserid());
			    startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Flings reported by any of the five lists follow the same direction rules as activity swipes:
	 * left goes to tab 1 and right goes to tab 0.
	 */
	@Override
	public void onSwipeLeft() {
		switchToWatchMe();
	}

	@Override
	public void onSwipeRight() {
		switchToMyWatch();
	}

	/**
	 * Acts only from the other tab, so repeated swipes in the same direction do not restyle the
	 * tab or scroll it again.
	 */
	public void switchToWatchMe() {
		if (currentTab==0) {
			setCurrentTab(1);
		}
	}

	public void switchToMyWatch() {
		if (currentTab==1) {
			setCurrentTab(0);
		}
	}
	
	/**
	 * Any value other than 0 is treated as tab 1. The active title gets the skin color and its
	 * underline view, and the root background switches to the color resource for that tab.
	 */
	private void setCurrentTab(int tab) {
		this.currentTab = tab;
		if (currentTab==0) {
			rootBox.setBackgroundColor(ResourceUtil.getColor(R.color.bg_watch_me));
			mywatchTitle.setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
			mywatchTitleDown.setVisibility(View.VISIBLE);
			watchMeTitle.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
			watchMeTitleDown.setVisibility(View.GONE);
			myWatchTab.setVisibility(View.VISIBLE);
			watchMeTab.setVisibility(View.GONE);
		}else {
			rootBox.setBackgroundColor(ResourceUtil.getColor(R.color.bg_watch_my));
			mywatchTitle.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
			mywatchTitleDown.setVisibility(View.GONE);
			watchMeTitle.setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
			watchMeTitleDown.setVisibility(View.VISIBLE);
			myWatchTab.setVisibility(View.GONE);
			watchMeTab.setVisibility(View.VISIBLE);
		}
		// Posted rather than called directly, so the scroll to the top runs on a later pass of the
		// message queue, after the visibility change.
		scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views and adapters are bound before setCurrentTab and before cache
		// loading, because both dereference them. The cache then shows until onResume's requests
		// return.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_list);
		bindWatchMeViews();
		bindMyWatchViews();
		setCurrentTab(0);
		loadMyWatchCache();
		loadWatchMeCache();
	}

	@Override
	protected void onResume() {
		// Requests both lists on every resume, including the first one after onCreate. Results for
		// each flag replace the cached view through onSuccess22.
		super.onResume();
		loadWatchData(1);
		loadWatchData(0);

	}

	public void loadWatchData(int flag) {
		// A new task is built for each call, because an AsyncTask instance can be executed only
		// once.
		WatchListAsyncTask bdTask = new WatchListAsyncTask(this);
		bdTask.execute(new Integer[] { Integer.valueOf(flag) });
	}
	
	// Horizontal swipes switch tabs; gestures with a large vertical movement are ignored.
	@Override
    public boolean onTouchEvent(MotionEvent event) { 
        // Receives only touches that no child view consumed. Distances are in pixels. Example: a
        // down at (300, 500) and an up at (150, 540) move 40 vertically, which passes the vertical
        // check, and 150 to the left, so the activity switches to the watch-me tab.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX (); 
            touchDownY = event.getY ();
            
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = event.getX(); 
            touchUpY = event.getY();
            // A vertical movement over 100 pixels ends the gesture without switching, so scrolling
            // drags do not change tabs.
            if (touchDownY-touchUpY>100 || touchUpY-touchDownY>100) {
				return super.onTouchEvent(event);
			}
            if (touchDownX-touchUpX>100) {
				switchToWatchMe();
			}
            if (touchUpX-touchDownX>100) {
				switchToMyWatch();
			}
        }
        return super.onTouchEvent(event); 
}

}
