/*
 * Shows the chat-room hall as a RecyclerView list backed by a MultiTypeAdapter, filled first from
 * a per-user cache and then from a server room-list request. onCreate wires the views, picks the
 * title (a menu-defined title wins over the cached or server one), starts a 180-second refresh
 * timer, fires the first request and registers a receiver for room-change broadcasts.
 * Pull-to-refresh and the timer both reset the page and request rooms and families again. Room
 * results arrive in onSuccess22, where a hidden "myfamily" entry is dropped, roomEntities is
 * replaced and items is rebuilt from it. The isRoomRequesting and isFamilyRequesting flags keep at
 * most one request of each kind in flight, and onResume/onPause start or stop the timer and send
 * join and quit room messages.
 */
package com.obdario.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringChecker;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.view.ResizableImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.action.BroadcastActions;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.binder.FamilyListForRoomListBinder;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.chatroom.entity.binder.RoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListTtitleBinder;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.asynctask.FamilyInfoAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.room.asynctask.RoomListRequest;
import com.obdario.room.contract.RoomChatObserver;
import com.obdario.room.contract.RoomListContract;
import com.obdario.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorrerel.tools.SharePreferenceHelp;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 聊天大厅列表
 */
public class ChatRoomListActivity extends BaseActivity implements RoomListContract.RoomListCallback,
        ResultListener, AsyncTaskCallback, OnRefreshListener {
    private static final String TAG = "ChatRoomListActivity";

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private RoomListBinder roomListBinder;
    private FamilyListForRoomListBinder familyListBinder;

    /// 从menu初始化的标题
    private boolean titleFromMenu;

    // 分享的实体类
    private ShareEntity shareEntity;

    private List<RankingListType> rankingTypes;

    /**
     * 房间入口类型：13
     */
    public static final String ROOM_TYPE_CODE= "13";

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Request code matched by the first case in onSuccess22 to recognise room-list results.
     */
    public static final int ROOM_LIST_REQUEST_TYPE = 1;
    private CommonTitleView commonTitleView;
    /// 广告区域
    private FrameLayout frameLayoutAd;
    private ResizableImageView imageViewAd;

    /**
     * Assigned only in setPresenter; onCreate calls requestAd on it and onDestroy calls detach, so
     * it must be set before either runs.
     */
    private RoomListContract.RoomListView presenter;

    /// 房间广告
    private AdInfo adInfo;

    /**
     * 房间列表刷新定时周期器
     */
    private Timer timerRefreshList;
    /**
     * 房间列表定时刷新间隔：180秒
     */
    private static final long ROOM_REFRESH_INTERVAL_MS = 180 * 1000;

    /**
     * 房间列表请求中。起到防抖作用
     */
    private boolean isRoomRequesting = false;

    /**
     * Set when a FamilyInfoAsyncTask starts and cleared only when a result arrives under request
     * code 101 in onSuccess22; while it is true, further family loads only end the refresh
     * animation.
     */
    private boolean isFamilyRequesting = false;

    /**
     * 页码
     */
    private int pageIndex = 0;
    /**
     * 页大小
     */
    private int pageSize = 20;

    /**
     * Read from shared preferences in onCreate; while it is empty, sendRoomEvent sends nothing.
     */
    protected String userId = "";

    /**
     * Backing list handed to the adapter in initView; refreshAdapter rewrites it in place, so it
     * must remain this same instance.
     */
    private Items items = new Items();

    /**
     * 从主tab进来，需要隐藏返回按钮
     */
    public boolean fromMainTab = false;

    /**
     * 房间列表
     */
    private List<ChatRoomEntity> roomEntities = new ArrayList<>();

    /**
     * 家族列表
     */
    private List<FamilyInfo> familyInfos = new ArrayList<>();

    ArrayList<FamilyListFrameLayout> familyFrames = new ArrayList<>();

    /**
     * Created on the main thread, so messages posted from the Timer's background thread are
     * handled here on the UI thread, where the views and adapter may be touched; the message
     * content itself is ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pageIndex = 0;
            requestRoomList();

            loadFamilyRoomList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_chatroom_list);
        new RoomChatObserver(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

        readIntentExtras();

        initTitle();
        initView();
        // Must run before loadCachedRoomList: it sets titleFromMenu, which decides whether the
        // cached title may replace the menu one.
        loadTitleFromMenu();
        loadCachedRoomList();
        // onResume calls startRefreshTimer again right after onCreate; the null check there keeps
        // this from creating a second timer.
        startRefreshTimer();

        if (fromMainTab) {
            // INVISIBLE rather than GONE keeps the button's space in the title bar.
            commonTitleView.getIv_left().setVisibility(View.INVISIBLE);
        }

        requestRoomList();

        // 监听房间变化广播
        registerBroadcast();

        presenter.requestAd(ChatRoomListActivity.ROOM_TYPE_CODE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerBroadcast in onCreate; Android throws when unregistering a receiver
        // that was never registered, so both calls must stay in this lifecycle pair.
        unregisterReceiver(roomReceiver);
        presenter.detach();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled and nulled so onResume can build a new one, since a cancelled
        // Timer cannot schedule tasks again.
        if (timerRefreshList != null) {
            timerRefreshList.cancel();
            timerRefreshList = null;
        }
        // Type 14 makes sendRoomEvent send a quit_room message; onResume sends the matching type
        // 13 join.
        sendRoomEvent("", 14, "", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefreshTimer();
        sendRoomEvent("", 13, "", 0);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.fromMainTab = intent.getBooleanExtra("fromMainTab", false);
        // The body extra is kept only for getShareEntity; a missing extra leaves shareEntity null.
        this.shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
    }

    /**
     * The task gets page index, page size, an empty third value and the tag roomlist; with
     * pageIndex 0 and pageSize 20 it receives {"0","20","","roomlist"}.
     */
    private void loadFamilyRoomList() {
        if (!isFamilyRequesting) {
            isFamilyRequesting = true;
            /// 加载参数为 页码、页大小
            new FamilyInfoAsyncTask(this).start(new String[]{
                    pageIndex + "", pageSize + "", "", "roomlist"
            });
        } else {
            /// 没有请求，结束刷新
            finishRefresh();
        }
    }

    /// 取消刷新状态
    private void finishRefresh() {
        // Ends both the load-more and the pull-to-refresh animation, whichever is running; called
        // when a request completes or is skipped.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * 列表加载缓存中的房间列表信息
     */
    private void loadCachedRoomList() {
        // Clears the displayed items but not roomEntities, which is still empty when onCreate
        // calls this, so the addAll below fills it from scratch.
        items.clear();

        // Reads the cache through CacheManager for the current user; an empty string returns here,
        // leaving the list empty until the server responds.
        String chatRoomListStr = CacheManager.forUser(ApplicationBase.getUserInfo().getUserid()).getChatRoomList();
        AppLogs.log(TAG, "chatRoomListStr:" + chatRoomListStr);
        if (StringUtils.isEmpty(chatRoomListStr)) {
            return;
        }
        RoomListBean roomListBean = new UserInfoParser().parseRoomList(chatRoomListStr);
        if (roomListBean != null && roomListBean.getData() != null && roomListBean.getData().size() > 0) {
            if (!titleFromMenu) {
                commonTitleView.getTv_title().setText(new UserInfoParser().parseRoomTitle(chatRoomListStr));
            }
            // 显示我的家族、动态按后台配置
            for (int i = 0; i < roomListBean.getData().size(); i++) {
                ChatRoomEntity chatRoomEntity = roomListBean.getData().get(i);
                // At most one myfamily entry is removed, and only when the config's show_myfamily
                // has roomchat_list_show equal to "0"; the break right after the remove stops the
                // index loop from walking a list that has just shifted. For example, [a, myfamily,
                // b] with the flag at "0" becomes [a, b].
                if ("myfamily".equals(chatRoomEntity.getType())) {
                    // 这个是我的家族入口
                    if (roomListBean.getConfig().getShow_myfamily() != null && "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                        roomListBean.getData().remove(chatRoomEntity);
                        break;
                    }
                }
            }

            roomEntities.addAll(roomListBean.getData());

            refreshAdapter();
        }

    }

    /**
     * 如果room标题在menu中定义了，则从menu上读取
     */
    private void loadTitleFromMenu() {
        // button_tabs holds a JSON array of MainMenuInfo2 menu entries; the first entry named
        // chat_room supplies the title and sets titleFromMenu, which keeps later cached or server
        // titles from replacing it.
        String button_tabs = AppPrefs.getString("button_tabs", "");
        if (!StringUtils.isEmpty(button_tabs)) {
            Gson gson = new Gson();
            List<MainMenuInfo2> list = gson.fromJson(button_tabs, new TypeToken<ArrayList<MainMenuInfo2>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (MainMenuInfo2 mainMenuInfo2 : list) {
                    if (mainMenuInfo2.getName().equals("chat_room")) {
                        titleFromMenu = true;
                        commonTitleView.getTv_title().setText(mainMenuInfo2.getTitle());
                        return;
                    }
                }
            }
        }
    }

    /**
     * 开启定时刷新定时器
     */
    public void startRefreshTimer() {
        // The null check makes repeated calls harmless; the first run fires after one full
        // interval, not immediately, and then repeats every 180000 ms.
        if (timerRefreshList == null) {
            TimerTask taskLoaContactList = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is handed to
                    // refreshHandler instead of touching views here.
                    refreshHandler.sendEmptyMessage(0);
                }
            };
            timerRefreshList = new Timer();
            timerRefreshList.schedule(taskLoaContactList, ROOM_REFRESH_INTERVAL_MS, ROOM_REFRESH_INTERVAL_MS);
        }
    }


    /**
     * 请求房间列表
     */
    private void requestRoomList() {

        // The request always sends the same fixed arguments, independent of pageIndex and
        // pageSize; isRoomRequesting is cleared again only in the ROOM_LIST_REQUEST_TYPE branch of
        // onSuccess22.
        if (!isRoomRequesting) {
            isRoomRequesting = true;
            new RoomListRequest(this).start(new String[] {
                    "0",
                    "20",
                    "1"
            });

        } else {
            /// 没有请求，结束刷新
            finishRefresh();
        }

    }

    /**
     * Only a FamilyListBean with errno 0 is passed on, as a fresh result with isCache false;
     * loadFamilyCache passes cached data with isCache true.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        /// 处理家族列表请求
        if ((bean instanceof FamilyListBean) && bean.getErrno() == 0) {
            /// 更新家族列表
            update((FamilyListBean) bean, false);
        }
    }

    ////---------------房间列表请求结果处理------------------

    @Override
    public void onRequestError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    public void update(FamilyListBean familyPageBean, boolean isCache) {

    }

    @Override
    public void onSuccess22(int requestCode, Map<String, Object> map) {
        // Room results carry the JSON text under the resultStr key; an empty string is treated as
        // a network failure and shows a toast.
        switch (requestCode) {
            case ROOM_LIST_REQUEST_TYPE: {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtils.isEmpty(resultStr)) {
                    RoomListBean roomListBean = new UserInfoParser().parseRoomList(resultStr);
                    if (roomListBean != null) {

                        List<ChatRoomEntity> roomListData = roomListBean.getData();

                        if (!titleFromMenu) {
                            commonTitleView.getTv_title().setText(new UserInfoParser().parseRoomTitle(resultStr));
                        }

                        // 房间列表数据不为空时缓存
                        if (CollectionUtils.isNotEmpty(roomListData)) {
                            /// 保存缓存
                            AppPrefs.putString("chatroomListReq"+ ApplicationBase.getUserInfo().getUserid(), resultStr);
                        }

                        // The cached text is the unfiltered response, so the myfamily entry is
                        // still in it. An empty or missing list leaves the rooms on screen
                        // unchanged instead of clearing them.
                        if (roomListData != null && roomListData.size() > 0) {
                            // 显示我的家族、动态按后台配置
                            for (int i = 0; i < roomListData.size(); i++) {
                                ChatRoomEntity chatRoomEntity = roomListData.get(i);

                                // Same rule as in loadCachedRoomList: at most one myfamily entry
                                // is removed, and the break avoids iterating on after the list
                                // shifts.
                                if ("myfamily".equals(chatRoomEntity.getType())) {
                                    // 这个是我的家族入口
                                    if (roomListBean.getConfig().getShow_myfamily() != null && "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                        roomListData.remove(chatRoomEntity);
                                        break;
                                    }
                                }
                            }
                            // Checked again because the removal above may have emptied a list that
                            // held only the myfamily entry; otherwise the last remaining room
                            // draws no bottom line, so of three rooms only the third loses it.
                            if (!roomListData.isEmpty()) {
                                roomListData.get(roomListData.size() - 1).setShowBottomLine(false);
                            }

                            // 清空列表
                            roomListBinder.setUpdateMode(0);
                            // Replaces rather than appends, so repeated refreshes never duplicate
                            // rooms; refreshAdapter then copies roomEntities into items.
                            roomEntities.clear();
                            roomEntities.addAll(roomListData);

                            refreshAdapter();
                        }
                    }
                    // Static flag shared through PullToRefreshListView: 2 after a non-empty
                    // response, 1 after an empty one.
                    PullToRefreshListView.refreshResult = 2;
                } else {
                    PullToRefreshListView.refreshResult = 1;
                    ToastUtils.show("网络异常，请检查网络");
                }
                /// 清除刷新
                finishRefresh();
                /// 请求完成
                isRoomRequesting = false;
            }
            break;
            case 101:
                // FamilyInfoAsyncTask reports here, also when its request failed.
                isFamilyRequesting = false;
                break;
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void setPresenter(RoomListContract.RoomListView presenter) {
        this.presenter = presenter;
    }

    ///------------房间列表请求 回调结束-----------------

    private BroadcastReceiver roomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Synchronizes on the class object, so this block never overlaps with any other code
            // locking ChatRoomListActivity.class.
            synchronized (ChatRoomListActivity.class) {
                String roomid = intent.getStringExtra("room_id");
                if (!TextUtils.isEmpty(roomid)) {
                    // An empty or missing room_id is ignored; otherwise the binder is told which
                    // room changed and switched to mode 1 before the whole list is redrawn.
                    roomListBinder.setUpdatedRoomId(roomid);
                    roomListBinder.setUpdateMode(1);

                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Sends nothing unless userId is non-empty, and only for type 13 (join_room) or 14
     * (quit_room); any other type is dropped. The callers here pass an empty fid, so roomid is
     * empty, and the nickname falls back to "" when no user info is loaded.
     */
    private void sendRoomEvent(String fid, int type, String tag, long timestamp) {
        String nickName = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickName = ApplicationBase.getUserInfo().getNickname();
        }

        if (!StringUtils.isEmpty(userId)) {
            // fid 聊天室id
            String roomid = fid;
            // The message id is the user id followed by the current time in milliseconds; user
            // "u7" at 1000 ms gives "u71000".
            String msgid = userId + String.valueOf(System.currentTimeMillis());

            if (type == 13) {
                String jsonRoomData = ChatMessageFactory.buildJoinRoomJson(
                        ChatMessageFactory.createMessage(userId, "1", nickName, msgid, roomid, type, tag,
                                timestamp, 0, "send"),
                        "0", "", "", "", "", null);
                ChatMessageFactory.sendRoomMessage("join_room", jsonRoomData, "roomchat_1");
            } else if (type == 14) {
                String jsonRoomData = ChatMessageFactory.buildQuitRoomJson(
                        ChatMessageFactory.createMessage(userId, "1", nickName, msgid, roomid, type, tag,
                                timestamp, 0, "send"));
                ChatMessageFactory.sendRoomMessage("quit_room", jsonRoomData, "roomchat_1");
            }
        }
    }

    /**
     * Closes the screen only for the navbar left button id; other views are ignored.
     */
    public void onClick(View v) {
        int vId = v.getId();//视图的id
        if (vId == com.obdario.R.id.navbar_leftButton) {
            finish();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        // Items is rebuilt only from roomEntities, so family entries are not shown through this
        // path, and notifyDataSetChanged redraws every row.
        items.clear();

        items.addAll(roomEntities);

        adapter.notifyDataSetChanged();
    }

    private void loadFamilyCache() {
        // Reads the family list cached under the roomlist key for the current user; malformed JSON
        // is swallowed by the catch and changes nothing, while valid data goes to update with
        // isCache true.
        String familyCache = CacheManager.forUser(ApplicationBase.getUserInfo().getUserid()).getString("KEY_FAMILYLIST_TAB_CACHE_roomlist");

        if (!TextUtils.isEmpty(familyCache)) {
            try {
                FamilyListBean familyPageBean = new Gson().fromJson(familyCache, FamilyListBean.class);

                update(familyPageBean, true);
            } catch (JsonSyntaxException e) {
            }
        }
    }


    /// --------------加载方法-------------------

    private void initTitle() {
        commonTitleView = this.findViewById(R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        // Fixed default title; loadTitleFromMenu or the cached or server room title may replace it
        // later.
        commonTitleView.getTv_title().setText("心美广场");
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载页面内容布局
     */
    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        frameLayoutAd = (FrameLayout) findViewById(com.obdario.R.id.frameLayoutAd);
        imageViewAd = (ResizableImageView) findViewById(com.obdario.R.id.imageViewAd);

        // Load-more is switched off, so only a pull-down gesture triggers onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(com.obdario.R.id.recyclerView_roomlist);

        adapter = new MultiTypeAdapter(items);
        roomListBinder = new RoomListBinder();
        familyListBinder = new FamilyListForRoomListBinder();

        // Each item class placed in items needs a registered binder; refreshAdapter only adds
        // ChatRoomEntity rows, while title, spacer and family rows have their own binders
        // registered here.
        adapter.register(RoomListTtitleBinder.TitleBean.class, new RoomListTtitleBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        adapter.register(ChatRoomEntity.class, roomListBinder);
        adapter.register(FamilyInfo.class, familyListBinder);

        recyclerView.setAdapter(adapter);

        imageViewAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(adInfo.getUrl(), ChatRoomListActivity.this);
            }
        });
    }

    private void registerBroadcast() {
        //注册接受消息广播
        IntentFilter intentFilter = new IntentFilter();

        // Only ROOM_CHANGED_ACTION is listened for; roomReceiver reads its room_id extra.
        intentFilter.addAction(BroadcastActions.ROOM_CHANGED_ACTION);

        registerReceiver(roomReceiver, intentFilter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same steps as the timer handler, except that the family list is requested only while
        // rankingTypes is empty.
        pageIndex = 0;
        /// 下拉刷新
        requestRoomList();

        if (CollectionUtils.isEmpty(rankingTypes)) {
            /// 请求家族列表
            loadFamilyRoomList();
        }
    }

    @Override
    public void showAd(AdInfo adInfo) {
        this.adInfo = adInfo;

        // The ad area stays hidden unless an ad with a non-empty picture URL is given and its
        // image loads; the bitmap is set first, then the frame is made visible.
        if (this.adInfo != null && StringChecker.isNotEmpty(this.adInfo.getAdpic())) {
            ImageLoader2.getInstance().loadImage(this.adInfo.getAdpic(), new ImageLoadingListener2<Bitmap>() {
                @Override
                public void onLoadingFailed(String s, View view) {
                    frameLayoutAd.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                    imageViewAd.setImageBitmap(bitmap);

                    frameLayoutAd.setVisibility(View.VISIBLE);
                }
            });
        } else {
            /// 没有广告，隐藏广告区域
            frameLayoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the body extra read in readIntentExtras, or null when the intent had none.
     */
    public ShareEntity getShareEntity() {
        return shareEntity;
    }
}
