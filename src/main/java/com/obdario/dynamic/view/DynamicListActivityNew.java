/*
 * Shows a pull-to-refresh feed of blog posts in two tabs, "hot" and "new", filtered by sex and
 * paged by an offset that grows after each server response. A refresh or tab change builds a
 * positional string array for DynamicDataTask, and the type 0 branch of onSuccess22 merges the
 * parsed page into the static hotBlogs or newBlogs list behind the visible adapter. Locally stored
 * blogs from TaskBlogDao are placed at the head of newBlogs before server pages are appended. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, patches single items,
 * marks failed uploads or reloads the new tab. The selected* fields record the item a row action
 * came from, so a later detail fetch or delete can find it again.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.CommonConfig;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.dynamic.adapter.MultiPicAdapter;
import com.obdario.dynamic.asynctask.BlogActionAsyncTask;
import com.obdario.dynamic.asynctask.DynamicDataTask;
import com.obdario.dynamic.asynctask.DynamicListTask;
import com.obdario.dynamic.blog.BlogCacheReader;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;
import com.obdario.dynamic.taskdb.TaskBlogDao;
import com.obdario.dynamic.taskdb.TaskUpDao;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态列表界面
 */
@Deprecated
public class DynamicListActivityNew extends BaseActivity implements ResultListener {

	/**
	 * Upload states compared against an entity's isUploadSuccess; only STATUS_NORMAL items open
	 * the detail page, and showDeleteDialog sends a delete to the server only when the value is 0.
	 */
	public static final int STATUS_NORMAL = 0;
	// 上传中
	public static final int STATUS_UPLOADING = 1;
	// 上传失败
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_LOCAL = 3;

	/**
	 * Static lists that the adapters wrap directly, so changing them and then calling
	 * notifyDataSetChanged updates the screen; being static, they are shared by every instance of
	 * this class.
	 */
	public static List<BlogEntity> hotBlogs = new ArrayList<BlogEntity>();
	public static List<BlogEntity> newBlogs = new ArrayList<BlogEntity>();

	private PullToRefreshListView pullListView;
	private ListView listView;

	// 分页大小
	private int pageOffset = 0; // 结果偏移量
	private int pageSize = 20; // 结果大小

	/**
	 * Per the filter menu, "2" shows only women, "1" only men and "0" everyone; sent as the third
	 * task argument.
	 */
	private String sexFilter = "0"; // 性别筛选
	private String keyword = ""; // 搜索关键字
	/**
	 * Chooses which list and adapter receive the results of requestBlogList and which type is
	 * passed to the detail page.
	 */
	private String listType = "hot"; // hot|new 查看最热或最新
	private String extraFilter = ""; // 附加过滤器

	private MultiPicAdapter hotAdapter = null;
	private MultiPicAdapter newAdapter = null;

	private PermEntity blogPerm = null;

	Button searchButton;

	/**
	 * Blogs read from TaskBlogDao by reloadLocalBlogs; they are copied to the head of newBlogs,
	 * ahead of any server pages.
	 */
	private List<BlogEntity> localBlogs = new ArrayList<BlogEntity>();

	/**
	 * Keeps the visible lists in step with changes made outside this screen, such as detail edits,
	 * upload results and task updates.
	 */
	BroadcastReceiver blogReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles only the actions added in registerBlogReceiver. The receiver is unregistered
			// in onDestroy().
			if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_UPDATED)) {
				// 如果本地已选中指定的日志，去后台拉取最新数据
				if (selectedIndex != -1 && selectedBlog != null) {
					// The detail response replaces the item at selectedIndex in the list recorded
					// in selectedListType, which may differ from the tab now shown.
					fetchBlogDetail(selectedBlog.getId(), selectedIndex);
				}
			} 
			else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_LIST_RELOAD)) {
				refreshNewList();
			}
			// 失败
			else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_UPLOAD_FAILED)) {
				// This action carries the id under "blogid", while ACTION_BLOG_TASK_CHANGED uses
				// "taskId".
				String taskId = intent.getStringExtra("blogid");
				AppLogs.log("=====失败taskId=====" + taskId);
				if (StringUtils.isNotEmpty(taskId) && newBlogs != null) {
					BlogEntity entity;
					for (int i = 0; i < newBlogs.size(); i++) {
						entity = newBlogs.get(i);
						AppLogs.log("=====失败 entity.getId()=====" + entity.getId());
						// Only the first matching entry is marked as failed; the return ends the
						// loop and the whole handler.
						if (entity != null && entity.getId().equals(taskId)) {
							entity.setIsUploadSuccess(STATUS_FAILED);
							newBlogs.set(i, entity);
							newAdapter.updateItem(i, entity);
							newAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
			else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_TASK_CHANGED)) {
				String taskId = intent.getStringExtra("taskId");
				if (StringUtils.isNotEmpty(taskId)) {
					BlogEntity entity;
					// An o_index of 1 removes the matching entry; any other value replaces it with
					// the serialized blogEntity extra and updates only that adapter row.
					if (intent.getIntExtra("o_index", 0) == 1) {
						for (int i = 0; i < newBlogs.size(); i++) {
							entity = newBlogs.get(i);
							if (entity != null && entity.getId().equals(taskId)) {
								newBlogs.remove(i);
								break;
							}
						}
						newAdapter.notifyDataSetChanged();
					} else {
						BlogEntity blogEntity = (BlogEntity) intent.getSerializableExtra("blogEntity");
						for (int i = 0; i < newBlogs.size(); i++) {
							if (newBlogs.get(i).getId().equals(taskId)) {
								newBlogs.set(i, blogEntity);
								newAdapter.updateItem(i, blogEntity);
								break;
							}
						}
					}
				}
			} else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_LIST_REFRESH)) {
				// 刷新当前列表
 				if (listType.equals("hot")) {
					if (hotAdapter != null) {
						hotAdapter.notifyDataSetChanged();
					}
				} else {
					if (newAdapter != null) {
						newAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * 从local cache中读取上次的缓存结果
	 */
	private void loadCachedBlogs() {
		// Runs before init in onCreate, so hotAdapter is built on the cached list and shows it
		// before the first response arrives.
		BlogCacheReader reader = new BlogCacheReader();
		hotBlogs = reader.getCachedBlogList();
	}

	/**
	 * 异步获取动态数据
	 */
	private void requestBlogList() {
		// The array is read by position: keyword, list type, sex filter, offset, page size, extra
		// filter. Changing its order changes the query.
		DynamicDataTask dataTask = new DynamicDataTask(this);

		String[] strings = new String[] { keyword, // keyword
				listType, // 类型
				sexFilter, // 性别
				String.valueOf(pageOffset), // 偏移量
				String.valueOf(pageSize), // 每页数量
				extraFilter // 附加过滤器
		};
		dataTask.execute(strings);
	}

	/**
	 * Empties both lists, then inserts the stored blogs read by listBlogs(3, 1) at index 0 of
	 * newBlogs, so server pages fetched later follow them.
	 */
	private void reloadLocalBlogs() {
		if (localBlogs != null)
			localBlogs.clear();
		if (newBlogs != null) {
			newBlogs.clear();
		}
		TaskBlogDao blogDao = TaskBlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(
				"userid"));

		TaskUpDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));

		// 读取暂存的日志
		ArrayList<BlogEntity> blogs = blogDao.listBlogs(3, 1);
		if (blogs != null && blogs.size() > 0) {
			if (localBlogs != null) {
				localBlogs.addAll(blogs);
				newBlogs.addAll(0, localBlogs);
			}
		}
	}

	/**
	 * Sends no arguments; the type 1 branch of onSuccess22 caches the reply under "blogPerm" and
	 * parses it into blogPerm.
	 */
	private void loadBlogPerm() {
		DynamicListTask dataTask = new DynamicListTask(this);
		String[] strings = new String[0];
		dataTask.startTask(strings);
	}

	/**
	 * Registers the five actions that blogReceiver handles; onDestroy must unregister the same
	 * receiver.
	 */
	private void registerBlogReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_BLOG_UPDATED);
		filter.addAction(BroadcastActions.ACTION_BLOG_LIST_REFRESH);
		filter.addAction(BroadcastActions.ACTION_BLOG_LIST_RELOAD);
		filter.addAction(BroadcastActions.ACTION_BLOG_TASK_CHANGED);
		filter.addAction(BroadcastActions.ACTION_BLOG_UPLOAD_FAILED);
		registerReceiver(blogReceiver, filter);
	}

	/**
	 * With tint disabled just before, the tint view's height becomes 0 unless the manager still
	 * reports tint as enabled.
	 */
	private void adjustStatusBar() {
		setRootViewFitsSystemWindows(false);
		getSystemBarTintManager().setStatusBarTintEnabled(false);

		View view = findViewById(com.xinmei.android.R.id.statusBarTintView);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
		view.setLayoutParams(params);
	}

	/**
	 * Shows the current time as "MM-dd HH:mm" on the pull header.
	 */
	private void updateRefreshLabel() {
		String label = formatTime(System.currentTimeMillis());
		pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/**
	 * Wires the buttons and the list; it must run before any response or broadcast arrives,
	 * because those paths use pullListView and both adapters.
	 */
	private void init() {
		searchButton = (Button) findViewById(R.id.leftButton);
		searchButton.setOnClickListener(clickListener);
		findViewById(R.id.rightButton).setOnClickListener(clickListener);
		findViewById(R.id.img_blog_title_one).setOnClickListener(clickListener);
		findViewById(R.id.img_blog_title_two).setOnClickListener(clickListener);

		pullListView = (PullToRefreshListView) findViewById(R.id.plv_blog_list);

		listView = pullListView.getRefreshableView();
		pullListView.setShowIndicator(false);
		pullListView.setOnRefreshListener(refreshListener);
		// The list starts in PULL_FROM_START; loadMoreListener switches to PULL_FROM_END, and
		// onSuccess22 switches back.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullListView.setOnLastItemVisibleListener(loadMoreListener);

		//默认加载最热
		hotAdapter = new MultiPicAdapter(this, hotBlogs, adapterListener, false);
		newAdapter = new MultiPicAdapter(this, newBlogs, adapterListener, false);
		listView.setAdapter(hotAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				BlogCommonEntity entity = (BlogEntity) parent.getItemAtPosition(position);

				// Blogs that are uploading, failed or local show a toast and do not open the
				// detail page.
				if (entity != null && entity.isUploadSuccess == STATUS_NORMAL) {
					Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_Details_Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("entity", entity);
					intent.putExtra("position", position);
					intent.putExtra("type", listType);
					startActivity(intent);

				} else {
					ToastManager.getInstance().showToast(DynamicListActivityNew.this, "日常暂未发布成功");
				}
			}
		});
		// A cache hint of 0 makes the list's scrolling cache transparent.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
	}

	/**
	 * Loads the next page with the current pageOffset. The mode is switched first so that
	 * setRefreshing shows the bottom indicator and onPullDownToRefresh skips its reset.
	 */
	PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			pullListView.setRefreshing(true);
			requestBlogList();
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Starts again from the first page; on the new tab, stored blogs are reloaded so they
			// stay at the head. The hot list is replaced only when the offset-0 response is
			// non-empty.
			pageOffset = 0;
			if (listType != "hot") {
				newBlogs.clear();
				reloadLocalBlogs();
			}
			requestBlogList();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// loadMoreListener's setRefreshing (in PULL_FROM_END) lands here too; it loads the next page itself.
			if (refreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				onPullUpToRefresh(refreshView);
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftButton:
				showFilterMenu();
				break;
			case R.id.rightButton:
				// 检查网络是否可用
				if (!NetworkUtils.isNetworkAvailable()) {
					DialogUtils.showMessage(DynamicListActivityNew.this, "网络异常，请检查网络", 1);
					return;
				}
				// 检查日志发布权限
				BlogCacheReader reader = new BlogCacheReader();
				// The decision uses the cached permission; loadBlogPerm only refreshes that cache
				// in the background, so a change takes effect on a later click.
				blogPerm = reader.parseBlogPerm(AppPrefs.getUserString("blogPerm", ""));
				loadBlogPerm();
				// Only an explicit "0" opens the help page; a missing permission entry falls
				// through to the publish screen.
				if (blogPerm != null && blogPerm.getBlog_publish() != null && blogPerm.getBlog_publish().getPerm().equals("0")) {
					// 没有发布权限时打开说明页面
					Intent i = new Intent(DynamicListActivityNew.this, SetHelpActivity.class);
					i.putExtra("url", blogPerm.getBlog_publish().getUrl());
					startActivity(i);
					return;
				} else {
					// 拉起多图发表界面
					Intent i = new Intent(DynamicListActivityNew.this, Dynamic_PublicActivity.class);
					i.putExtra("tempindex", 0);

					startActivity(i);
				}
				break;
			case R.id.img_blog_title_one:
				showHotTab();
				break;
			case R.id.img_blog_title_two:
				showNewTab();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets paging and attaches a new adapter over hotBlogs; old items stay visible until the
	 * first page replaces them.
	 */
	public void showHotTab() {
		pageOffset = 0;
		findViewById(R.id.img_blog_title_one).setBackgroundResource(R.drawable.ms_dynamic_menu_bg01);
		findViewById(R.id.img_blog_title_two).setBackgroundResource(0);
		listType = "hot";
		//设置最热的adapter
		hotAdapter = new MultiPicAdapter(this, hotBlogs, adapterListener, false);
		listView.setAdapter(hotAdapter);
		requestBlogList();
	}

	/**
	 * reloadLocalBlogs runs before the adapter is built, so stored blogs appear at once and server
	 * results are appended after them.
	 */
	public void showNewTab() {
		listType = "new";
		pageOffset = 0;
		reloadLocalBlogs();
		findViewById(R.id.img_blog_title_one).setBackgroundResource(0);
		findViewById(R.id.img_blog_title_two).setBackgroundResource(R.drawable.ms_dynamic_menu_bg02);
		newAdapter = new MultiPicAdapter(this, newBlogs, adapterListener, false);
		listView.setAdapter(newAdapter);
		requestBlogList();

	}

	/**
	 * Always switches to the new tab, even when the hot tab was showing.
	 */
	public void refreshNewList() {
		showNewTab();
	}

	public void showFilterMenu() {

		// Construct the data source
		ArrayList<DialogMenuItem> menuItems = new ArrayList<DialogMenuItem>(4);
		menuItems.add(new DialogMenuItem(0, "只看女生"));
		menuItems.add(new DialogMenuItem(1, "只看男生"));
		menuItems.add(new DialogMenuItem(2, "查看全部"));

		CustomizeDialogMenu menu = new CustomizeDialogMenu(this);

		// 对话框标题
		menu.setTitle("筛选");
		// 设置对话框以外的部分是否可以取消对话框显示
		menu.setCanceledOnTouchOutside(true);

		menu.setMenuItems(menuItems);
		// 设置对话框以外的部分是否可以取消对话框显示
		menu.setCanceledOnTouchOutside(true);
		menu.setOnMenuItemClickListener(new CustomizeDialogMenu.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int menuId, CustomizeDialogMenu dialogMenu, Object extra, Object extra2) {
				// On the new tab the list is emptied so the first filtered page stands alone; the
				// hot list relies on the offset-0 replacement in onSuccess22.
				if (listType != "hot")
					newBlogs.clear();
				switch (menuId) {
				case 0: // 看女
					sexFilter = "2";
					pageOffset = 0;
					requestBlogList();
					searchButton.setText("搜索(女)");
					break;
				case 1: // 看男
					sexFilter = "1";
					pageOffset = 0;
					requestBlogList();
					searchButton.setText("搜索(男)");
					break;
				case 2: // 查看全部
					sexFilter = "0";
					pageOffset = 0;
					requestBlogList();
					searchButton.setText("搜索");
					break;
				default:
					break;
				}
			}
		});
		menu.show();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here balances registerBlogReceiver; without it the receiver would keep
		// firing against a destroyed activity.
		unregisterReceiver(blogReceiver);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: cached blogs are loaded before init so the first adapter wraps them, and
		// the receiver is registered after init so broadcasts find both adapters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_layout);
		adjustStatusBar();

		loadCachedBlogs();
		loadBlogPerm();
		init();
		requestBlogList();
		registerBlogReceiver();
		reloadLocalBlogs();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {

		// Back sends the user to the home screen and returns true, so the activity is not
		// finished.
		if (key == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		} else {
			return super.onKeyDown(key, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess22(int type, Map<String, Object> map) {
		// Type 0 is the list response. For hot at offset 0, a non-empty page replaces the list and
		// is cached under "blogList"; at a later offset it is appended. On the new tab results are
		// always appended.
		if (type == 0) {
			String resultstr = (String) map.get("resultStr");
			if (!StringUtils.isEmpty(resultstr)) {
				BlogCacheReader reader = new BlogCacheReader();
				List<BlogEntity> result = reader.parseBlogList(resultstr);

				//根据类型添加相应数据列表
				if (listType.equals("hot")) {
					if (pageOffset == 0) {
						if (result != null && result.size() > 0) {
							hotBlogs.clear();
							hotBlogs.addAll(result);
							// 缓存获取的结果
							AppPrefs.commitUserString("blogList", resultstr);
						}
					} else {
						if (result != null) {
							hotBlogs.addAll(result);
						}
					}
					hotAdapter.notifyDataSetChanged();
				} else {

					if (result != null && result.size() > 0) {
						newBlogs.addAll(result);
					}
					newAdapter.notifyDataSetChanged();
				}

				// The offset grows by a full page even when the parsed page is empty, e.g. from 20
				// to 40, while an empty response string leaves it unchanged.
				pageOffset += pageSize;
				// A static flag on the list view class: 2 after a response with content, 1 after
				// an empty one.
				PullToRefreshListView.refreshResult = 2;
			} else {
				PullToRefreshListView.refreshResult = 1;
			}
			updateRefreshLabel();
			pullListView.onRefreshComplete();

			// Restores the pull-from-top mode that loadMoreListener changed.
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (type == 1) {
			// Type 1 is the permission reply; it is cached before parsing, so the next publish
			// click reads it from prefs.
			String resultstr = (String) map.get("resultStr");
			// 缓存日志权限配置
			AppPrefs.commitUserString("blogPerm", resultstr);
			BlogCacheReader reader = new BlogCacheReader();
			blogPerm = reader.parseBlogPerm(resultstr);
		} else if (type == 2) {
			// Type 2 removes selectedBlog from whichever list holds it, but only when errno is 0;
			// a parse error leaves both lists unchanged.
			String resultStr = (String) map.get("resultStr");
			if (!StringUtils.isEmpty(resultStr)) {
				JSONObject jsonObject = JsonUtils.parseJson(resultStr, false);
				if (jsonObject != null) {
					if (jsonObject.has("errno")) {
						try {
							if (jsonObject.getInt("errno") == 0) {
								if (hotBlogs.contains(selectedBlog)) {
									hotBlogs.remove(selectedBlog);
									hotAdapter.notifyDataSetChanged();
								}
								if (newBlogs.contains(selectedBlog)) {
									newBlogs.remove(selectedBlog);
									newAdapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onStart2(int type, Map<String, Object> map) {
	}

	@Override
	public void onProgress(int type, Map<String, Object> map) {

	}

	@Override
	public void onFailure2(int type, Map<String, Object> map) {
	}

	/**
	 * Formats times as month-day hour:minute; formatTime returns an empty string for 0.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private String formatTime(long time) {
		if (0 == time) {
			return "";
		}

		return dateFormat.format(new Date(time));
	}

	/**
	 * Set by the gift, comment and user-info actions so that an ACTION_BLOG_UPDATED broadcast can
	 * refresh the item; -1 means nothing selected, and delete sets only selectedBlog.
	 */
	private int selectedIndex = -1;
	private BlogEntity selectedBlog;
	private String selectedListType = "hot";

	/**
	 * Row actions from MultiPicAdapter, told apart by flag: 101 gift, 102 share, 103 comments, 104
	 * delete, 105 re-upload, 106 user info.
	 */
	FastCallBack adapterListener = new FastCallBack() {
		@Override
		public void onCallBack(int flag, Object o, Object position, Object o3) {
			// 礼物
			if (flag == 101) {
				selectedBlog = (BlogEntity) o;
				selectedIndex = (Integer) position;
				selectedListType = listType;
				Intent i = new Intent(DynamicListActivityNew.this, GiftShopActivity.class);
				i.putExtra("userId", selectedBlog.getUserid());
				i.putExtra("blogId", selectedBlog.getId());
				startActivity(i);
			}
			// 分享
			if (flag == 102) {
				BlogEntity blogEntity = (BlogEntity) o;
				// 调起分享页面
				Intent i = new Intent(DynamicListActivityNew.this, BlogShareView.class);
				i.putExtra("fromView", "blog");
				i.putExtra("blogEntity", blogEntity.getShare());
				startActivity(i);
				// Opens the share screen with a bottom-to-top slide.
				overridePendingTransition(R.anim.activity_down_to_up, 0);
			}
			// 评论
			if (flag == 103) {
				selectedBlog = (BlogEntity) o;
				selectedIndex = (Integer) position;
				selectedListType = listType;
				Intent i = new Intent(DynamicListActivityNew.this, Dynamic_CommentsList.class);
				i.putExtra("dy_id", selectedBlog.getId());
				i.putExtra("dy_comments", selectedBlog.getComments());
				startActivity(i);
			}

			// 删除
			if (flag == 104) {
				selectedBlog = (BlogEntity) o;
				showDeleteDialog(selectedBlog.getId());
			}
			// 重新上传
			if (flag == 105) {
				BlogEntity blogEntity = (BlogEntity) o;
				int index = (Integer) position;
				// Asks the upload service to retry via event_tag 10, then shows the row as
				// uploading (1). The index is applied to newBlogs whichever tab is shown.
				Intent uploadIntent = new Intent(BroadcastActions.ACTION_UPLOAD_TASK_EVENT);
				uploadIntent.putExtra("event_tag", 10);
				uploadIntent.putExtra("blogTaskId", blogEntity.getId() + "");
				ApplicationBase.appContext.sendBroadcast(uploadIntent);
				newBlogs.get(index).setIsUploadSuccess(1);
				newAdapter.notifyDataSetChanged();
			}
			// 显示用户信息
			if (flag == 106) {
				selectedBlog = (BlogEntity) o;
				selectedIndex = (Integer) position;
				selectedListType = listType;
				Intent userInfoIntent = new Intent(DynamicListActivityNew.this, UserInfoDetailActivity.class);
				userInfoIntent.putExtra("userid", selectedBlog.getUserid());
				startActivity(userInfoIntent);
			}

		}

		@Override
		public void onCallBack(int i, Object t) {

		}
	};

	private Callback.Cancelable detailRequest = null;

	/**
	 * Parses the response with Gson and writes it into the list named by selectedListType, so a
	 * tab switch after the selection still updates the list the row came from.
	 */
	private void updateBlogAt(String resultStr, int index) {
		if (resultStr != null) {
			BlogEntity newBlog = CommonConfig.gson.fromJson(resultStr, new TypeToken<BlogEntity>() {
			}.getType());
			if (newBlog != null) {
				if (selectedListType.equals("hot")) {
					hotBlogs.set(index, newBlog);
					hotAdapter.notifyDataSetChanged();
				} else {
					newBlogs.set(index, newBlog);
					newAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 获取指定blogID 的blog 详情
	 */
	private void fetchBlogDetail(String blogID, final int index) {
		// A cache max age of 0 makes each call fetch fresh detail data rather than a cached reply.
		RequestParams params = new RequestParams("https://blognew." + NetApi.getDomain() + "/blog_detail.php");
		NetResult.addCommonParams(params);
		params.addBodyParameter("blog_id", blogID);
		params.setCacheMaxAge(0);
		detailRequest = x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				if (StringUtils.isNotEmpty(result)) {
					JSONObject json = JsonUtils.parseJson(result, false);
					if (json != null && json.optInt("errno") == 0) {
						// The whole response is parsed as a BlogEntity and placed at index in
						// the list the selected item was chosen from.
						updateBlogAt(result, index);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors go to the shared handler; the list is left unchanged.
				NetResult.handleError(ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Sends the single blog id to BlogActionAsyncTask; removal from the lists happens in the type
	 * 2 branch of onSuccess22.
	 */
	private void deleteBlogOnServer(String blogId) {
		BlogActionAsyncTask dataTask = new BlogActionAsyncTask(this);

		String[] strings = new String[] { blogId // blog id
		};
		dataTask.startTask(strings);
	}

	/**
	 * On confirm, a blog with status 0 is deleted on the server and leaves the list only after a
	 * successful reply. Any other status deletes its TaskUpDao and TaskBlogDao records and removes
	 * it from both lists at once.
	 */
	private void showDeleteDialog(final String blogId) {

		CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
		// 对话框标题
		dialog.setTitle("温馨提示");
		dialog.setContentText("确定删除吗？");
		dialog.setCancelable(true);

		// 设置默认按钮
		dialog.setButtonText("确定", "取消", null);

		// 设置点击事件
		dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick event, CustomObdarioDialogs dlg, Object listener_data, Object extra) {
				// 确定
				if (DialogEnum.DialogPick.ok.equals(event)) {
					if (selectedBlog.getIsUploadSuccess() == 0) {
						// 删除日志丢后台
						deleteBlogOnServer(blogId);
					} else {
						// 删除本地及TaskDao
						TaskUpDao upDao = TaskUpDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
						TaskBlogDao blogDao = TaskBlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(
								"userid"));
						upDao.deleteByKey(selectedBlog.getId());
						blogDao.deleteByBlogId(selectedBlog.getId());
						if (hotBlogs.contains(selectedBlog)) {
							hotBlogs.remove(selectedBlog);
							hotAdapter.notifyDataSetChanged();
						}
						if (newBlogs.contains(selectedBlog)) {
							newBlogs.remove(selectedBlog);
							newAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		dialog.show();
	}
}
