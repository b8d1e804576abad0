/*
 * Shows the signed-in user's followed users in a pull-to-refresh list, plays each user's voice
 * signature, and offers unfollow through a long-press menu. On creation it fills the list from the
 * local user cache at once, then requests the first page from the server. Background task results
 * come back through onSuccess22, told apart by task code, which rebuilds the list, keeps the cache
 * and following count in step, or removes an unfollowed user. Playback state moves through
 * messageHandler: a file path arrives as 2023, player events post 25 or 26, and these toggle the
 * adapter's playing flag. pageOffset, selectedUser, currentUser and the pending sound fields are
 * shared between these callbacks.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.model.net.AudioDownloader;
import com.obdario.more.adapter.FocusListAdapter;
import com.obdario.more.asynctask.NearbyUserListTask;
import com.obdario.nearby.asynctask.CallbackAsyncTask;
import com.obdario.nearby.asynctask.FollowTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.xinmei.android.R;

import audio.media.player.AudioPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every background task here is constructed with this activity, and their results arrive through
 * the ResultListener methods, where only onSuccess22 does any work.
 */
public class FocusListActivity extends BaseActivity implements ResultListener,
        View.OnClickListener {
    private CommonTitleView titleView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Rows the adapter renders; it is always refilled in place with clear and addAll and never
     * reassigned, because the adapter was built around this same list object.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();
    /**
     * Snapshot last read from the user cache; only refreshFromCache reads or writes it.
     */
    private List<UserBaseInfo> cachedUsers = new ArrayList<UserBaseInfo>();
    private FocusListAdapter adapter;
    /**
     * Task code passed to NearbyUserListTask, matching the code 1 branch in onSuccess22.
     */
    public static final int TYPE_FOLLOW_LIST = 1;
    public static final int TYPE_UNFOLLOW = 2;
    /**
     * Pattern without a year, used both for the pull header label and for follow-state timestamps
     * written to the cache.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    UserInfoCache userCache = new UserInfoCache();
    /**
     * Offset sent with each list request: pull-down resets it to 0, and each non-empty result adds
     * 20, so the request after one result sends "20".
     */
    private int pageOffset = 0;
    /**
     * Cached entry whose userid is "8000"; it is put back at index 0 of every fetched list.
     */
    UserBaseInfo officialUser = null;
    /**
     * User last opened from the list or picked for unfollow; removeSelectedUser removes this
     * object from userList.
     */
    private UserBaseInfo selectedUser = null;
    /**
     * User whose signature sound is being loaded; the 2023 message writes the resolved path onto
     * it.
     */
    UserBaseInfo currentUser = null;
    /**
     * One player for the whole screen, so starting a new sound or resetting affects whichever row
     * is playing.
     */
    private AudioPlayer voicePlayer = new AudioPlayer();
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_FOLLOW_STATE_CHANGED.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                // A follow-state broadcast with type 1 removes only the row from the list (type 1
                // path), leaving the cached follow state and following count untouched.
                if (selectedUser != null) {
                    if (type == 1) {
                        removeSelectedUser(1);
                    }
                }
            }
        }
    };
    /**
     * 语音播放状态及加载结果消息
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the ready file path, stored on currentUser so it holds the resolved
                // path; playback starts only when the path is non-empty and the activity is still
                // alive.
                case 2023:
                    //语音加载成功
                    String fullPath = (String) msg.obj;
                    currentUser.setSignsound(fullPath);
                    if (!StringUtils.isEmpty(fullPath) && !isDestroyed()) {
                        startPlayback(fullPath);
                        adapter.playing = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Load failure only shows a network toast; the adapter's selected row and playing
                // flag stay as they are.
                case 2024:

                    DialogUtils.showToast(FocusListActivity.this, "网络异常，请检查网络", 1);
                    break;
                // Reset: clears the playing flag, redraws the rows, then stops the player and
                // releases the wake lock and headset receiver. Sent by sendResetMessage and by
                // player events.
                case 25:
                    adapter.playing = false;
                    adapter.notifyDataSetChanged();
                    releasePlayback();

                    break;
                // Marks the adapter as playing without touching the player itself.
                case 26:
                    adapter.playing = true;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    FastCallBack itemActionListener = new FastCallBack() {

        @Override
        public void onCallback(int eventType, Object item, Object position, Object extra) {
            // Event 100 asks to play the row's sound; position arrives as an Object and is
            // unboxed, so the adapter must pass an Integer.
            if (eventType == 100) {
                currentUser = (UserBaseInfo) item;
                if (currentUser != null) {
                    int which = (Integer) position;
                    loadSignsound(currentUser.getSignsound(), which, currentUser.getUserid());
                }
            } else if (eventType == 101) {
                currentUser = (UserBaseInfo) item;
                int which = (Integer) position;
                adapter.selectedPosition = which;
                adapter.playing = false;
                adapter.notifyDataSetChanged();
                releasePlayback();
            }
        }

        @Override
        public void onSimpleCallback(int eventType, Object item) {
        }
    };
    /**
     * Saved by loadSignsound so the asynchronous 8601 check result can resume playback with the
     * same sound and row.
     */
    private String pendingSignsound;
    private int pendingPosition;
    AudioPlayer.PlayerListener playbackListener = new AudioPlayer.PlayerListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event, int trackId) {
            // trackId -1 or 2 posts reset message 25; trackId 1 posts 26 to flag playing; any
            // other id is ignored.
            if (trackId == -1 || trackId == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = trackId;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            } else if (trackId == 1) {
                Message msg = new Message();
                msg.what = 26;
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long milldis, float percent) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo info, boolean finish) {
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo info, long milldis, float percent) {
        }
    };

    /**
     * 通过缓存初始化数据
     */
    private void refreshFromCache() {
        // Reads the list cached under key "2"; a null or empty result leaves the screen and the
        // following count unchanged.
        cachedUsers = userCache.getUserList("2");
        if (cachedUsers != null && cachedUsers.size() > 0) {
            for (UserBaseInfo baseinfo : cachedUsers) {
                if (baseinfo != null) {
                    // Only the first entry with userid "8000" is kept; the loop stops there.
                    if ("8000".equals(baseinfo.getUserid())) {
                        officialUser = baseinfo;
                        break;
                    }
                }
            }
            userList.clear();
            userList.addAll(cachedUsers);
            adapter.notifyDataSetChanged();
            titleView.getTv_title().setText("关注(" + userList.size() + ")");
            // Count is one less than the cached entries: 6 cached entries set following to "5".
            ApplicationBase.getCurrentUserInfo().setFollowing((cachedUsers.size() - 1) + "");
        }
    }

    /**
     * 请求列表
     */
    private void requestFollowList() {
        // Offset is sent as a string; the result arrives in onSuccess22 under code 1.
        new NearbyUserListTask(this, TYPE_FOLLOW_LIST)
                .executeTask(new String[]{String.valueOf(pageOffset)});
    }

    /**
     * 注册广播监听
     */
    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_FOLLOW_STATE_CHANGED);
        // Paired with unregisterFollowReceiver in onDestroy.
        registerReceiver(followReceiver, filter);
    }

    /**
     * 更新头部刷新时间
     */
    private void updateLastUpdatedLabel() {
        // Update the LastUpdatedLabel
        String label = formatTime(System.currentTimeMillis());
        // Header shows the time of this refresh in dateFormat's pattern.
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * 发送重置消息
     */
    private void sendResetMessage() {
        // Posting 25 runs the reset on the handler's thread in a later turn instead of inline,
        // through the same path as player stop events.
        Message msgst = new Message();
        msgst.what = 25;
        messageHandler.sendMessage(msgst);
    }

    /**
     * 取消注册广播监听
     */
    private void unregisterFollowReceiver() {
        // Field is nulled after unregistering so a second call does nothing; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        if (followReceiver != null) {
            unregisterReceiver(followReceiver);
            followReceiver = null;
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("关注");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, which also releases playback.
                FocusListActivity.this.finish();
            }
        });
    }

    private void initView() {
        titleView.getTv_title().setText("关注(0)");
        pullListView = (PullToRefreshListView) findViewById(com.obdario.R.id.plv_nearby_user_list);
        listView = pullListView.getRefreshableView();
        pullListView.setShowIndicator(false);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the result replace the list instead of appending to it.
                pageOffset = 0;
                requestFollowList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        };
        pullListView.setOnRefreshListener(refreshListener);
        pullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // Adapter gets the userList reference itself plus itemActionListener for its play and stop
        // events.
        adapter = new FocusListAdapter(FocusListActivity.this, userList,
                itemActionListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int arg2, long arg3) {
                AppLogs.debug("Ryan", "onItemClick");
                // Stops any playing sound before leaving for the detail screen.
                sendResetMessage();
                UserBaseInfo info = (UserBaseInfo) parent.getItemAtPosition(arg2);
                Intent intent = new Intent(FocusListActivity.this,
                        UserInfoDetailActivity.class);
                intent.putExtra("userid", info.getUserid());
                intent.putExtra("userInfo", info);
                FocusListActivity.this.startMyActivity(intent);
                // Remembered so a later follow-state broadcast can remove this row.
                selectedUser = info;
            }
        });
        listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                sendResetMessage();
                UserBaseInfo info = (UserBaseInfo) parent.getItemAtPosition(position);
                // Entry "8000" gets no menu; returning true consumes the long press in both cases,
                // so no item click follows it.
                if (!"8000".equals(info.getUserid())) {
                    showItemMenu(info, position);
                }
                return true;
            }
        });
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0);
        listView.setDivider(null);
    }

    private void requestSignsoundCheck(String userid) {
        // Code 8601 routes the response to the signature-check branch of onSuccess22.
        new CallbackAsyncTask(this, 8601).executeTask(new String[]{userid});
    }

    /**
     * 资源释放恢复
     */
    public void releasePlayback() {
        // Undoes startPlayback step by step: stop, speaker off, proximity wake lock released,
        // headset receiver removed.
        voicePlayer.stop();
        voicePlayer.setSpeakerEnabled(false);
        ProximityWakeLockManager.getInstance().release();
        unRegisterHearset();
    }

    @Override
    public void finish() {
        // Playback is released after super.finish, so closing by any path stops the sound.
        super.finish();
        releasePlayback();
    }

    @Override
    public void onClick(View v) {
        // Any click handled here stops a playing sound first; only the left button also finishes.
        if (adapter.playing) {
            sendResetMessage();
            adapter.playing = false;
        }
        if (v.getId() == com.obdario.R.id.leftButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_fouse_fans);
        // Listener is attached before any play call, so every track event reaches messageHandler.
        voicePlayer.listener = playbackListener;
        initTitle();
        initView();
        // Cached rows show immediately; the server request that follows replaces them once it
        // returns.
        refreshFromCache();
        requestFollowList();

        // Near the ear the speaker is turned off; away from it the speaker is on only when no
        // headset is plugged.
        ProximityWakeLockManager.getInstance().setProximityListener(
                new ProximityWakeLockManager.ProximityListener() {
                    @Override
                    public void onNear() {
                        setSpeakOn(false);
                    }

                    @Override
                    public void onFar() {
                        if (!HeadsetUtils.getInstance().isHeadsetPlugged())
                            setSpeakOn(true);
                        else
                            setSpeakOn(false);
                    }
                });
        registerFollowReceiver();
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener on the shared singleton stops it calling back into this destroyed
        // activity.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setProximityListener(null);
        unRegisterHearset();
        unregisterFollowReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startPlayback(String voice) {
        // Speaker, wake lock and headset receiver set up here are all undone by releasePlayback.
        voicePlayer.setSpeakerEnabled(true);
        voicePlayer.play(voice);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetPlugReceiver();
        checkSHowPlayToast();
    }


    /**
     * 缓存对象
     *
     * @param list
     */
    private void cacheUsers(List<UserBaseInfo> list) {
        // For each user the follow state and dateline are written first, then the full record is
        // saved.
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo newInfo = list.get(i);
            userCache.updateFollowState(newInfo.getUserid(),
                    newInfo.getIsfollowed(), newInfo.getDateline());
            userCache.saveUser(newInfo);
        }
    }

    /**
     * 从列表移除选中的用户
     *
     * @param type 为0时同时更新关注状态缓存
     */
    private void removeSelectedUser(int type) {
        // Removes by object identity from userList; with nothing selected it does nothing, not
        // even the toast.
        AppLogs.log("======delBaseInfo===" + selectedUser);
        if (selectedUser != null) {
            if (userList != null) {
                userList.remove(selectedUser);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Type 0 comes from a successful unfollow task and also updates the cache.
            if (type == 0) {
                if (!StringUtils.isEmpty(selectedUser.getIsfollowed())) {
                    // Follow state "1" becomes "3" and any other non-empty state becomes "0", each
                    // stamped with the current time; an empty state is left unchanged.
                    if (selectedUser.getIsfollowed().equals("1")) {
                        selectedUser.setIsfollowed("3");
                        if (userCache != null) {
                            userCache.updateFollowState(selectedUser.getUserid(),
                                    "3", dateFormat.format(new Date()));
                        }
                    } else {
                        selectedUser.setIsfollowed("0");
                        if (userCache != null) {
                            userCache.updateFollowState(selectedUser.getUserid(),
                                    "0", dateFormat.format(new Date()));
                        }
                    }
                }
                // Following count drops by one, for example "12" becomes "11", and the new value
                // is written to the cache for the current user.
                if (userCache != null) {
                    // The following count drops by one, on the current user info and in the cache.
                    ApplicationBase.getCurrentUserInfo().setFollowing(String.valueOf(StringUtils.toInt(ApplicationBase
                                    .getCurrentUserInfo().getFollowing()) - 1));
                    userCache.updateFollowingCount(ApplicationBase.getCurrentUserInfo()
                                    .getUserid(),
                            ApplicationBase.getCurrentUserInfo().getFollowing());
                }
            }
            // Title count and success toast are shown for both types.
            titleView.getTv_title().setText("关注(" + userList.size() + ")");
            DialogUtils.showToast(this, "成功取消关注", 0);
        }
    }

    @Override
    public void onStart2(int taskCode, Map<String, Object> taskParams) {
    }

    @Override
    public void onSuccess22(final int taskCode, Map<String, Object> taskParams) {
        // Code 1 is the follow list result, with the users under key "list".
        if (taskCode == 1) {
            final ArrayList<UserBaseInfo> resultList = (ArrayList<UserBaseInfo>) taskParams
                    .get("list");
            if (resultList != null && resultList.size() > 0) {
                // New list is built on an io thread from a copy, then swapped into userList on the
                // main thread, so the adapter's list only changes on the main thread.
                Observable.create(new ObservableOnSubscribe<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LinkedList<UserBaseInfo>> e) {
                        LinkedList<UserBaseInfo> currentUserList = new LinkedList<UserBaseInfo>(userList);
                        // Offset 0 replaces the copy with the result; any other offset appends the
                        // result after the existing rows.
                        if (pageOffset == 0) {
                            if (resultList != null && resultList.size() > 0) {
                                currentUserList.clear();
                                currentUserList.addAll(resultList);
                            }
                        } else {
                            if (resultList != null) {
                                for (UserBaseInfo baseinfo : resultList) {
                                    currentUserList.addLast(baseinfo);
                                }
                            }
                        }

                        // Advances by 20 for every non-empty result, however many users came back.
                        pageOffset += 20;

                        cacheUsers(resultList);

                        // Count is taken before the official user is prepended, so that entry is
                        // not counted: 12 users give following "12".
                        ApplicationBase.getCurrentUserInfo().setFollowing(currentUserList.size() + "");

                        if (officialUser != null) {
                            // Official user goes back to the head; with no "8000" entry in the
                            // cache nothing is added.
                            currentUserList.add(0, officialUser);
                        }
                        e.onNext(currentUserList);

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<LinkedList<UserBaseInfo>>() {
                            @Override
                            public void accept(LinkedList<UserBaseInfo> baseInfos) {
                                // Runs on the main thread; the whole list is swapped at once
                                // before the adapter redraws.
                                userList.clear();
                                userList.addAll(baseInfos);
                                adapter.notifyDataSetChanged();
                                PullToRefreshListView.refreshResult = 2;
                                // 更新头部信息
                                updateLastUpdatedLabel();
                                pullListView.onRefreshComplete();
                                titleView.getTv_title().setText("关注("
                                        + userList.size() + ")");
                            }
                        });
            } else {
                // Empty or missing result keeps the current rows and only ends the refresh with
                // result 1.
                PullToRefreshListView.refreshResult = 1;
                updateLastUpdatedLabel();
                pullListView.onRefreshComplete();
                titleView.getTv_title().setText(
                        "关注(" + userList.size() + ")");
            }
        } else if (taskCode == 2) {
            // Only a true "suc" removes selectedUser, through the type 0 path that updates cache
            // and count.
            boolean suc = (Boolean) taskParams.get("suc");
            if (suc) {
                removeSelectedUser(0);
            }
        } else if (taskCode == 8601) {
            // Response JSON with errno 0 resumes the pending sound; otherwise an optional "dialog"
            // object is parsed into a DialogButton and shown. Any parse error is printed and
            // nothing plays.
            String retStr = (String) taskParams.get("result");
            try {
                JSONObject rst;
                if (!StringUtils.isEmpty(retStr)) {
                    rst = JsonUtils.parseJson(retStr, false);
                    if (rst != null) {
                        int errno = rst.optInt("errno");
                        if (errno == 0) {
                            playSoundAt(this.pendingSignsound, this.pendingPosition);
                        } else {
                            DialogButton dialogButton = new Gson().fromJson(rst.optString("dialog"), DialogButton.class);
                            if (dialogButton != null) {
                                new ButtonDialogHelper().handleButton(this, 0, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure2(int taskCode, Map<String, Object> taskParams) {
    }


    @Override
    public void onProgress(int taskCode, Map<String, Object> taskParams) {
    }

    private String formatTime(long time) {
        // Time 0 gives an empty label instead of a formatted date.
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    /**
     * 显示长按的菜单
     */
    private void showItemMenu(UserBaseInfo itemEntity, int postion) {
        if (itemEntity == null) {
            return;
        }
        // One entry with menu id 0 for unfollow.
        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
        items.add(new ListDialogBinder.ListDialogBean(0, "取消关注"));
        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setTitleText(itemEntity.getNickname());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItemsSilently(items);
        // User is stored on the dialog and read back in the click handler, so the handler uses the
        // long-pressed user.
        dialog.setData(itemEntity);
        dialog.setExtra(Integer.valueOf(postion));
        dialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean itemValue) {
                UserBaseInfo transObj = (UserBaseInfo) dialog.getData();
                if (itemValue.getMenuId() == 0) {
                    //取消关注
                    selectedUser = transObj;
                    new FollowTask(FocusListActivity.this).executeTask(new String[]{String.valueOf(transObj.getUserid())});
                }
            }
        });
        dialog.show();
    }

    public void downloadSignsound(String voice_address, final Handler messageHandler) {
        // Target file lives in AppPaths.soundDir under the name MediaManager derives from the
        // address.
        String name = MediaManager.getFileName(voice_address);
        String filename = AppPaths.soundDir + "/" + name;
        // Address not starting with "http" counts as already local: 2023 is posted with the
        // sound-dir path and nothing is downloaded.
        if (!voice_address.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filename;
            messageHandler.sendMessage(msg);
        } else {

            // Downloader is handed the same handler, which treats 2023 as a ready path and 2024 as
            // a network error.
            AudioDownloader downloader = new AudioDownloader(voice_address, messageHandler);

            downloader.setUrl(voice_address);
            downloader.setFilePath(filename);
            downloader.start();
        }
    }

    /**
     * 点击语音下载【获取资源名】
     *
     * @param signsound signsound
     * @param which
     * @param userId
     */
    public void loadSignsound(String signsound, final int which, String userId) {
        // Empty sound is ignored, leaving the pending fields and selection as they were.
        if (!StringUtils.isEmpty(signsound)) {
            this.pendingSignsound = signsound;
            this.pendingPosition = which;
            // Preference "check_signsound" defaults to "0"; only "1" sends a server check first,
            // and playback then waits for the 8601 result.
            String check_signsound = AppPrefs.getUserString("check_signsound", "0");
            if (StringUtils.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
                requestSignsoundCheck(userId);
            } else {
                playSoundAt(signsound, which);
            }
        }
    }

    private void playSoundAt(String signsound, final int which) {
        // Row is marked selected and redrawn before the download starts, so it shows while the
        // file loads.
        adapter.selectedPosition = which;
        adapter.notifyDataSetChanged();
        if (StringUtils.isNotEmpty(signsound)) {
            downloadSignsound(signsound, messageHandler);
        }
        checkSHowPlayToast();
    }
}
