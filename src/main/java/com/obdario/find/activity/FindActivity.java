/*
 * Shows a pull-to-refresh list of chat rooms, first filled from a per-user cache and then from
 * RoomListRequest, whose results come back through onSuccess22 and onFailure2. The loading flag is
 * shared by the pull handlers, the timer Handler and onResume, so a new request waits while one is
 * marked in flight. offset picks the page: a result for offset 0 replaces the list and a later
 * page is appended to it. A Timer is started in onCreate and onResume and cancelled in onPause,
 * and it reloads the first page every three minutes; broadcasts update one room's row or a header
 * holding a new-dynamic avatar.
 */
package com.obdario.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.room.asynctask.RoomListRequest;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天室列表
 * 
 */
@Deprecated
public class FindActivity extends BaseActivity implements ResultListener {

	/** log相关 */
	private static final String LOG_TAG = "ChatRoomListActivity";

	/**
	 * The request callbacks act only when their requestCode equals this value.
	 */
	public static final int REQUEST_ROOM_LIST = 1;

	/**
	 * 180000 ms is three minutes, used both as the first delay and as the period, so the first
	 * timed reload comes three minutes after the timer starts.
	 */
	private static final long TIMER_PERIOD_MS = 180000;// 刷新时间间隔 3分钟

	private PullToRefreshListView pullToRefreshList = null;
	private ListView listView = null;

	/**
	 * The adapter is built on this list, so loadCachedRooms, which may replace the reference, must
	 * run before init. Later results change the list in place with clear and addAll, so the
	 * adapter keeps seeing the same object.
	 */
	private List<ChatRoomEntity> roomEntities = new ArrayList<ChatRoomEntity>();

	private com.obdario.chatroom.adapter.ChatRoomAdapter adapter = null;

	/**
	 * Set to true when a request starts, and cleared only by a REQUEST_ROOM_LIST result in
	 * onSuccess22 or onFailure2.
	 */
	private boolean loading = false;

	/**
	 * offset is the first row sent with the request and pageSize is the number of rows per page.
	 */
	private int offset = 0, pageSize = 20;

	private static final Object LOCK = new Object();

	/** 临时变量定义用于定时刷新 */
	private Timer timer = null;

	protected String userId = "";

	/**
	 * Set on each non-empty result. Its starting value of 0 makes the first onResume always
	 * reload.
	 */
	private long lastUpdateTime = 0L;
	private DisplayImageOptions imageOptions;
	/**
	 * These header views are found in init and shown only while the stored dynamic avatar is
	 * non-empty.
	 */
	RelativeLayout newDynamicLayout;
	ImageView newDynamicImage;

	FastCallBack adapterListener = new FastCallBack() {
		@Override
		public void onEventResult(int eventID, Object view, Object data, Object extra) {
		}

		@Override
		public void onEvent(int eventID, Object mData) {
		}
	};

	/** 定时刷新 */
	private Handler timerHandler = new Handler() {
		// The Handler is created during field setup on the main thread, so this runs there even
		// though the Timer thread sends the message. A tick is skipped while a load is in flight.
		@Override
		public void handleMessage(Message msg) {
			AppLogs.log(LOG_TAG, "EXECUTE");
			if (!loading) {
				loading = true;
				offset = 0;
				requestRoomList();
			}
		}
	};

	/**
	 * 广播监听
	 * */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals(BroadcastActions.ROOM_UPDATE_ACTION)) {
				// 根据广播更新列表
				synchronized (adapter) {
					String roomId = intent.getStringExtra("room_id");
					// The adapter gets the room id from the broadcast and update flag 1.
					// onSuccess22 resets the flag to 0, and requestRoomList clears the room id.
					adapter.setRoomId(roomId);
					adapter.setUpdateFlag(1);
					adapter.notifyDataSetChanged();
					AppLogs.log(LOG_TAG, "mBroadcastReceiver ");
				}
			} else if (action.equals(BroadcastActions.DYNAMIC_NEW_ACTION)) {
				// This uses the same avatar check as onResume, so the header follows the
				// preference whichever path runs last.
				String avatar = AppPrefs.getUserString("dynamic_new_avatar", "");
				if (!StringUtils.isEmpty(avatar)) {
					newDynamicLayout.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(avatar, newDynamicImage, imageOptions);
				} else {
					newDynamicLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 加载缓存聊天室列表
	 * */
	private void loadCachedRooms() {
		// 检索聊天室列表缓存
		CacheManager cacheManager = CacheManager
				.getInstance(ApplicationBase.getUserInfo().getUserid());
		// The cache is keyed by the current user's id. The list is replaced only when the cached
		// string is non-empty; otherwise it stays empty.
		String chatRoomListStr = cacheManager.getChatRoomList();
		AppLogs.log(LOG_TAG, "chatRoomListStr:" + chatRoomListStr);
		if (!StringUtils.isEmpty(chatRoomListStr)) {
			roomEntities = new UserInfoParser().parseChatRoomList(chatRoomListStr);
		}
	}

	/**
	 * 请求聊天室列表
	 * */
	private void requestRoomList() {
		AppLogs.log(LOG_TAG, "getServerInfo()");
		// Clears any room id marked by a broadcast before new data arrives.
		adapter.setRoomId("");
		RoomListRequest request = new RoomListRequest(this);
		// Sends three string parameters: offset, pageSize and a fixed 0. For example, the second
		// pull-up page sends "20", "20", "0".
		request.startRequest(new String[] {
				offset + "", // 起始行数
				pageSize + "",// 每页个数
				0 + ""
		});
	}

	/**
	 * Increases the title bar height by the status bar height.
	 */
	private void adjustTitleBarForStatusBar() {
		View topBarLayout = findViewById(R.id.public_titlebar_layout);
		ViewGroup.LayoutParams paramsTopbar = topBarLayout.getLayoutParams();
		// Adds the status bar height only while tinting is enabled. onCreate turns tinting off
		// just before this call.
		paramsTopbar.height += getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
		topBarLayout.setLayoutParams(paramsTopbar);
	}

	/**
	 * 初始化布局
	 * */
	private void init() {
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.chatroom_list);
		listView = pullToRefreshList.getRefreshableView();

		View head = View.inflate(this, R.layout.layout_find_head,null);
		// 有更新头像
		newDynamicLayout = (RelativeLayout) head.findViewById(R.id.rel_dynamic_new);
		newDynamicImage = (ImageView) head.findViewById(R.id.iv_dynamic_new);
		// The header is added before setAdapter. Its row is counted in click positions, and
		// tapping it gives a null item, which onItemClick skips.
		listView.addHeaderView(head);

		pullToRefreshList.setShowIndicator(false);

		pullToRefreshList.setRefreshing(false);

		pullToRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!loading) {
							loading = true;

							// Resets the mode to BOTH so that pulling up for more pages works
							// again after a reload.
							pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
							pullToRefreshList.setRefreshing(true);

							offset = 0;
							requestRoomList();
						}
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!loading) {
							loading = true;

							// Moves forward by 20, which matches the default pageSize: 0, then 20,
							// then 40.
							offset = offset + 20;
							requestRoomList();
						}
					}
				});

		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		/** 初始化列表 */
		adapter = new com.obdario.chatroom.adapter.ChatRoomAdapter(this, roomEntities, adapterListener);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				ChatRoomEntity entity = (ChatRoomEntity) parent
						.getItemAtPosition(position);
				if (entity == null) {
					return;
				}

				// Rooms without user data are ignored. A role above 0 opens the room whatever its
				// size. Otherwise count "50" against max "50" shows the full-room dialog.
				// Non-numeric role, count or max strings make Integer.parseInt throw.
				if (entity.getUsers() != null) {
					if (!StringUtils.isEmpty(entity.getRole())
							&& Integer.parseInt(entity.getRole()) > 0) {
						openChatRoom(entity);
					} else {
						if (Integer.parseInt(entity.getUsers().getCount()) >= Integer
								.parseInt(entity.getUsers().getMax())) {
							intent = new Intent(FindActivity.this, AlertDialogActivity.class);
							intent.putExtra("from", "ChatRoomList");
							intent.putExtra("title", "温馨提示");
							intent.putExtra("content", "聊天室人满了，请稍后再试。");
							intent.putExtra("ok_text", "我知道了");
							startActivity(intent);
						} else {
							openChatRoom(entity);
						}
					}
				}
			}
		});

		// A cache color hint of 0 is transparent.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
	}


	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ROOM_UPDATE_ACTION);
		filter.addAction(BroadcastActions.DYNAMIC_NEW_ACTION);

		// Registered once here in onCreate and unregistered in onDestroy.
		registerReceiver(broadcastReceiver, filter);
	}

	public void startRefreshTimer() {
		// The null check keeps a second Timer from starting. onCreate and onResume both call this,
		// so the first onResume call does nothing, and after onPause nulls the field a new Timer
		// is made.
		if (timer == null) {
			TimerTask refreshTask = new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the Timer's background thread, so it only posts a
					// message and leaves the views to the Handler.
					timerHandler.sendEmptyMessage(0);
				}
			};
			timer = new Timer();

			timer.schedule(refreshTask, TIMER_PERIOD_MS, TIMER_PERIOD_MS);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_found_call:
				Intent intent = new Intent(this, BoySearchingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.ll_found_track:
				startActivity(new Intent(this, DynamicActivityNew.class));
				// Clearing the avatar preference hides the header on the next onResume.
				AppPrefs.commitUserString("dynamic_new_avatar", "");
				break;
			case R.id.ll_found_chatroom:
				startActivity(new Intent(this, ChatRoomListActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		setRootViewFitsSystemWindows(false);
		getSystemBarTintManager().setStatusBarTintEnabled(false);

		// Avatars are drawn with 4 dp rounded corners, use the default header image while loading
		// or on failure, and are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtil.dp2px(this, 4.0F)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

		// sendRoomEvent sends nothing while this id is empty.
		userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
		adjustTitleBarForStatusBar();
		/** 检索聊天室列表缓存 */
		loadCachedRooms();

		/** 初始化界面元素 */
		init();

		/** 初始化定时器并启动 */
		startRefreshTimer();

		/** 广播注册 */
		registerBroadcast();
		findViewById(R.id.btn_player).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						// Starts PlaybackActivity from the executor's thread with a fixed stream,
						// room name "1" and both boolean extras false.
						Intent intent = new Intent(FindActivity.this, PlaybackActivity.class);
						intent.putExtra("videoPath", "rtmp://live-rtmp.example/livetest/stream2");
						intent.putExtra("roomName", "1");
						intent.putExtra("extCapture", false);
						intent.putExtra("orientation", false);
						startActivity(intent);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();

		/** 停止定时器 */
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so the field is nulled to let
			// startRefreshTimer build a new one.
			timer.cancel();
			timer = null;
		}

		// Sends a leave event (14) with an empty room id and name.
		sendRoomEvent("", 14, "", 0L);
	}

	@Override
	protected void onResume() {
		super.onResume();

		String avatar = AppPrefs.getUserString("dynamic_new_avatar", "");
		if (!StringUtils.isEmpty(avatar)) {
			newDynamicLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(avatar, newDynamicImage, imageOptions);
		} else {
			newDynamicLayout.setVisibility(View.GONE);
		}

		// 60 * 1000 is 60000 ms. With lastUpdateTime still 0 this is always true. This path sets
		// loading without checking it first.
		if (System.currentTimeMillis() - lastUpdateTime > 60 * 1000) {
			// 60秒后更新房间列表
			offset = 0;
			loading = true;
			requestRoomList();
		}

		/** 启动定时器 */
		startRefreshTimer();

		// Sends an enter event (13) to pair with the leave event from onPause.
		sendRoomEvent("", 13, "", 0L);
	}

	@Override
	public void onSuccess22(int requestCode, Map<String, Object> responseInfoMap) {
		// 聊天室列表请求结果回调
		if (requestCode == REQUEST_ROOM_LIST) {
			// 获取返回
			String resultStr = (String) responseInfoMap.get("resultStr");
			// An empty result leaves the list unchanged and sets the shared static refreshResult
			// to 1. A non-empty result sets it to 2.
			if (!StringUtils.isEmpty(resultStr)) {
				lastUpdateTime = System.currentTimeMillis();

				List<ChatRoomEntity> chatRoomEntities = new UserInfoParser()
						.parseChatRoomList(resultStr);

				// An empty parsed page leaves the current rows in place, even when offset is 0.
				if (chatRoomEntities != null && chatRoomEntities.size() > 0) {
					if (offset == 0) {
						roomEntities.clear();
					}
					roomEntities.addAll(chatRoomEntities);
				}

				// Flag 0 ends the per-room update mode set by the broadcast.
				adapter.setUpdateFlag(0);
				adapter.notifyDataSetChanged();

				PullToRefreshListView.refreshResult = 2;
			} else {
				PullToRefreshListView.refreshResult = 1;
			}

			// onRefreshComplete() runs one second after the result arrives.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshList.onRefreshComplete();
				}
			}, 1000);

			pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

			// loading is cleared here when a room-list result arrives, and in onFailure2.
			loading = false;
		}
	}

	/**
	 * 在房间内发送事件
	 * 
	 * @param roomId
	 *            房间ID
	 * @param eventType
	 *            事件类型，进入房间13，离开房间14
	 * @param roomName
	 *            房间名称
	 * @param inputmode
	 *            输入模式
	 */
	private void sendRoomEvent(String roomId, int eventType, String roomName,
			long inputmode) {
		String nickName = "";
		if (ApplicationBase.getUserInfo() != null) {
			nickName = ApplicationBase.getUserInfo()
					.getNickname();
		}

		// 消息id
		String uuid;
		// The message id is userId followed by the current milliseconds.
		if (!StringUtils.isEmpty(userId)) {
			uuid = userId
					+ String.valueOf(System.currentTimeMillis());

			// Enter (13) uses toContentString with extra arguments and leave (14) uses
			// toSimpleContentString. Both go out on "roomchat_1", and any other event type sends
			// nothing.
			if (eventType == 13) {
				// 进入房间
				JSONObject jsonObject = ChatMessageFactory.createMessageJson(userId,
						"1", nickName, uuid, roomId, eventType,
						roomName, inputmode, 0, "send");

				String content = ChatMessageFactory.toContentString(jsonObject, "0", "",
						"", "", "", null);

				ChatMessageFactory.sendMessage("join_room", content, "roomchat_1");
			} else if (eventType == 14) {
				// 离开房间
				JSONObject jsonObject = ChatMessageFactory.createMessageJson(userId,
						"1", nickName, uuid, roomId, eventType,
						roomName, inputmode, 0, "send");
				String content = ChatMessageFactory.toSimpleContentString(jsonObject);

				ChatMessageFactory
						.sendMessage("quit_room", content, "roomchat_1");
			}
		}
	}

	/**
	 * 打开聊天室
	 */
	private void openChatRoom(ChatRoomEntity entity) {
		Intent intent = null;
		// 进入聊天室
		intent = new Intent(FindActivity.this, ChatRoomChatActivity.class);
		// getTips() and getUsers() must not be null. The click handler checks only getUsers().
		intent.putExtra("pic_background", entity.getBackgroud());
		intent.putExtra("chatroom_name", entity.getName());
		intent.putExtra("tips_time", entity.getTips().getTime());
		intent.putExtra("tips_title", entity.getTips().getTitle());
		intent.putExtra("tips_description", entity.getTips().getDescription());
		intent.putExtra("room_id", entity.getRoom_id());
		intent.putExtra("key", entity.getGroup_key());
		intent.putExtra("role", entity.getRole());
		intent.putExtra("count", entity.getUsers().getCount());
		intent.putExtra("inputmode", entity.getInputmode());
		intent.putExtra("male_min_honor", entity.getMale_min_honor());
		intent.putExtra("female_min_honor", entity.getFemale_min_honor());
		startActivity(intent);
	}

	@Override
	public void onStart2(int requestCode, Map<String, Object> startParams) {
	}

	@Override
	public void onProgress(int requestCode, Map<String, Object> progressParams) {
	}

	@Override
	public void onFailure2(int requestCode, Map<String, Object> failureParams) {
		if (requestCode == REQUEST_ROOM_LIST) {
			// On failure the refresh ends at once, with no one-second delay, and the list is left
			// as it was.
			pullToRefreshList.onRefreshComplete();
			loading = false;
		}
	}
}
