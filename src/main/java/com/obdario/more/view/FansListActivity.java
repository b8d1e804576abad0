/*
 * Shows a paged, pull-to-refresh list of fans. It fills the list first from UserInfoCache, then
 * from TimedUserListTask pages that arrive in onSuccess22; each page is merged on an io thread,
 * saved back to the cache and copied into userList on the main thread. Row actions from
 * LikeListAdapter arrive through adapterListener: play or stop a user's signature sound, open
 * their profile, or remove them as a fan through a dialog and a background NetApi.removeFan call.
 * Playback runs from onSignsoundClicked, through an optional CheckPermissionTask reply, to
 * downloadSignsound, then to a handler message that calls playSignsound. AudioPlayer events become
 * handler messages 25 and 26, which keep adapter.isPlaying in step, and stopAudio releases the
 * wake lock and headset receiver.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.Gson;
import com.obdario.callback.ResultListener;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.model.net.AudioDownloader;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetParsers;
import com.obdario.model.net.NetResult;
import com.obdario.more.adapter.LikeListAdapter;
import com.obdario.more.asynctask.TimedUserListTask;
import com.obdario.nearby.asynctask.CheckPermissionTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.xinmei.android.R;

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

import media.audio.player.AudioPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class FansListActivity extends BaseActivity implements ResultListener, View.OnClickListener {

    public static final int REQUEST_FANS_LIST = 1;

    private RelativeLayout rootLayout;
    private RelativeLayout placeholderLayout;
    private PullToRefreshListView pullRefreshList;
    private ListView           listView;
    private LikeListAdapter    adapter;
    /**
     * Rows shown by the list; it is passed to the adapter's constructor, and the code refills it
     * in place with clear/addAll before each notifyDataSetChanged rather than assigning a new
     * list.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<>();
    private List<UserBaseInfo> fansList = new ArrayList<>();

    /**
     * Offset sent with the next page request; pull-down resets it to 0 and each non-empty page
     * adds 20, so requests go 0, 20, 40 as pages arrive. An empty page leaves it unchanged.
     */
    private int    pageOffset = 0;
    private int    pageSize   = 20;

    /**
     * Value the server returns as "backtime" with each page; it is sent back as the second
     * parameter of the next page request.
     */
    private String backTime    = "";

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    UserInfoCache dataManager = new UserInfoCache();
    /**
     * First user from the cache, set by loadCachedFans; a page fetched at offset 0 puts this user
     * back at position 0 ahead of the fetched rows.
     */
    UserBaseInfo headerUser = null;

    private CommonTitleView titleView;

    //用于声音播放
    private int    pendingPosition;
    /**
     * The url and row index of the last sound tap, kept so that an 8601 permission reply can start
     * playback without the original arguments.
     */
    private String pendingSignsound;
    /**
     * Row whose sound was last tapped or stopped; message 2023 writes the playable location back
     * into this user.
     */
    UserBaseInfo selectedUser = null;
    private AudioPlayer audioRecorder = new AudioPlayer();
    /**
     * Runs on the main thread and drives playback state: 2023 carries a playable location and
     * starts playback, 2024 shows a network error, 25 marks playback stopped and stops the player,
     * and 26 marks it playing. An empty 2023 location only updates selectedUser.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023:
                    String url = (String) msg.obj;
                    selectedUser.setSignsound(url);
                    if (!StringUtils.isEmpty(url))
                    {
                        playSignsound(url);
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2024:
                    DialogUtils.showMessage(FansListActivity.this, "网络异常，请检查网络", 1);
                    break;
                // 播放停止
                case 25:
                    adapter.isPlaying = false;
                    adapter.notifyDataSetChanged();
                    stopAudio();
                    break;

                // 正在播放
                case 26:
                    adapter.isPlaying = true;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /***
     * 显示上一次缓存的数据
     */
    private void loadCachedFans(){

        // Cached users are read under the key "3". A null or empty result leaves the list and
        // title untouched until the network page arrives.
        fansList = dataManager.queryUsers("3");
        if(null != fansList  && fansList.size() > 0){
            headerUser = fansList.get(0);
            userList.clear();
            userList.addAll(fansList);
            adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                // The title shows the stored follower count plus one, so a count of "12" displays
                // as 粉丝(13); the same formula is used after each page and after a delete.
                titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");
            }
        }
    }

    /***
     * 单页请求粉丝数据
     */
    private void loadFansPage() {
        // Request type 1 is how onSuccess22 recognises the page reply; the offset and backTime are
        // sent as strings.
        TimedUserListTask relationTask = new TimedUserListTask(this, 1);
        relationTask.executeTask(new String[]{String.valueOf(pageOffset), backTime});
    }

    /***
     * 更新刷新时间
     */
    private void updateRefreshTime( ){
        String timeString = formatTime(System.currentTimeMillis());
        pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(timeString);
    }

    /***
     * 发送停止播放消息
     */
    private void postRefreshMessage(){
        // Goes through the handler instead of calling stopAudio directly, so the stop runs as
        // message 25 and also clears adapter.isPlaying.
        Message msg = new Message();
        msg.what = 25;
        handler.sendMessage(msg);
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("粉丝");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        rootLayout = (RelativeLayout)findViewById(com.obdario.R.id.root_box);
        // Runs in onCreate before the cache is read, so fansList is still empty here and this
        // shows 粉丝(0) until loadCachedFans or a page reply replaces it.
        titleView.getTv_title().setText("粉丝" + "(" + fansList.size() + ")");
        pullRefreshList = (PullToRefreshListView)findViewById(com.obdario.R.id.plv_nearby_user_list);
        listView = pullRefreshList.getRefreshableView();
        pullRefreshList.setShowIndicator(false);
        // Pull-up fetches at the current pageOffset, which appends the next page. Pull-down resets
        // to 0 so the first page replaces the list.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageOffset = 0;
                loadFansPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFansPage();
            }
        });
        // BOTH enables pull-down and pull-up, which the listener above maps to reload-from-start
        // and load-next-page.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // The adapter reports row taps to adapterListener, and it must exist before loadCachedFans
        // calls notifyDataSetChanged.
        adapter   = new LikeListAdapter(this,userList,adapterListener);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDivider(null);
    }


    /***
     * 请求验证能否播放签名语音
     */
    private void requestSignsoundCheck(String userid){
        // Request type 8601 routes the reply to the permission branch of onSuccess22, which plays
        // pendingSignsound if the check passes.
        CheckPermissionTask relationTask = new CheckPermissionTask(FansListActivity.this, 8601);
        relationTask.executeTask(new String[]{userid});
    }

    /***
     * 停止声音播放
     */
    public void stopAudio() {
        // Reverses what playSignsound set up: the player is stopped and made inactive, the
        // proximity wake lock is released and the headset receiver is unregistered.
        audioRecorder.stop();
        audioRecorder.setActive(false);
        ProximityWakeLockManager.getInstance().release();
        unRegisterHearset();
    }

    @Override
    public void finish() {
        super.finish();
        // Playback is stopped after the activity is marked finishing, whether finish came from the
        // title back arrow, the left button or elsewhere.
        stopAudio();
    }

    @Override
    public void onClick(View v) {
        // Any tap routed here first stops a playing sound through message 25 before the click is
        // handled.
        if(adapter.isPlaying) {
            postRefreshMessage();
            adapter.isPlaying = false;
        }
        if(v.getId() == com.obdario.R.id.leftButton){
            FansListActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_fouse_fans);

        // Order matters: initTitle creates titleView, which initView uses; initView creates the
        // adapter, which loadCachedFans refreshes; and the player listener is attached before any
        // playback can start.
        initTitle();
        audioRecorder.listener = audioListener;
        userList.clear();
        initView();
        loadCachedFans();
        loadFansPage();

        // While audio plays, holding the phone close turns the speaker off; moving it away turns
        // the speaker back on only when no headset is connected.
        ProximityWakeLockManager.getInstance().setProximityListener(new ProximityWakeLockManager.ProximityListener() {
            @Override
            public void onNear() {
                setSpeakOn(false);
            }

            @Override
            public void onFar() {
                if (!HeadsetUtils.getInstance().isHeadsetConnected()) {
                    setSpeakOn(true);
                }
                else {
                    setSpeakOn(false);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Releases the shared wake lock and removes the proximity listener set in onCreate from
        // the shared manager.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setProximityListener(null);

        unRegisterHearset();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 声音播放
     */
    public void playSignsound(String url) {
        // Each call acquires the wake lock and registers the headset receiver; stopAudio undoes
        // both.
        audioRecorder.setActive(true);
        audioRecorder.play(url);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetPlugReceiver();
        checkSHowPlayToast();
    }


    /**
     * 格式化时间
     */
    private String formatTime(long time){
        String formatString = "";
        // A zero time gives an empty label; any other time is formatted as MM-dd HH:mm in the
        // default time zone.
        if(0 == time){
            return formatString;
        }
        formatString = dateFormat.format(new Date(time));
        return formatString;
    }

    /**
     * 保存粉丝
     */
    private void saveFans(List<UserBaseInfo> data){
        for (int i = 0; i < data.size(); i++) {
            UserBaseInfo userInfo = data.get(i);
            // Each fetched user is written twice to the cache, once as a relation with its follow
            // flag and dateline and once as a user record.
            dataManager.saveRelation(userInfo.getUserid(), userInfo.getIsfollowed(), userInfo.getDateline());
            dataManager.saveUser(userInfo);
        }
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> response) {

        if (requestType == 1) {
            // The reply carries the users under "list" and the next backTime under "backtime";
            // backTime is stored even when the list is empty.
            final ArrayList<UserBaseInfo> fetched = (ArrayList<UserBaseInfo>) response.get("list");
            backTime = (String) response.get("backtime");
            if (fetched != null && fetched.size() > 0) {
                // Copies pageOffset into a final local that the background subscriber reads to
                // choose between replacing and appending.
                final int offset = pageOffset;

                //后台线程处理数据
                Observable.create(new ObservableOnSubscribe<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LinkedList<UserBaseInfo>> emitter) throws Exception {
                        // The merge works on a copy of userList so the background thread never
                        // changes the list the adapter is showing; the main-thread consumer copies
                        // the result back.
                        LinkedList tempList =  new LinkedList(userList);
                        if(offset == 0){
                            if (fetched != null && fetched.size() > 0) {
                                tempList.clear();
                                tempList.addAll(fetched);
                            }
                            //重新加入头部信息
                            if (headerUser != null) {
                                tempList.add(0, headerUser);
                            }
                        }
                        else{
                            if(fetched != null && fetched.size() > 0){
                               for (UserBaseInfo userInfo : fetched) {
                                   tempList.addLast(userInfo);
                               }
                            }
                        }

                        // Runs on the io thread before the merged list is emitted, so the cache is
                        // written before the page appears.
                        saveFans(fetched);
                        emitter.onNext(tempList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void accept(LinkedList<UserBaseInfo> tempLists) throws Exception {
                        // Advances by a fixed 20 per non-empty page; a reply to a page-0 refresh
                        // after three pages sets 0 back to 20.
                        pageOffset += 20;
                        userList.clear();
                        userList.addAll(tempLists);
                        adapter.notifyDataSetChanged();
                        // refreshResult is set before onRefreshComplete() in both branches: 2 when rows arrived, 1 when the
                        // page was empty.
                        PullToRefreshListView.refreshResult = 2;
                        pullRefreshList.onRefreshComplete();
                        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                            titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");
                        }
                    }
                });
            } else {
                PullToRefreshListView.refreshResult = 1;
                pullRefreshList.onRefreshComplete();
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                    titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");
                }
            }
        }else if(requestType == 8601){
            //判断能否播放签名语
            String result = (String) response.get("result");
            // Any parse failure is logged, with neither playback nor a dialog.
            try {
                if(!StringUtils.isEmpty(result)){
                    // org.json's optInt gives 0 when "errno" is missing, so a reply without that
                    // key counts as allowed.
                    JSONObject root = JsonUtils.parse(result, false);

                    if (root != null) {
                        if (root.optInt("errno") == 0) {
                            playSignsoundAt(pendingSignsound, pendingPosition);
                        } else {
                            // On refusal the server's "dialog" object is turned into a
                            // DialogButton and handed to ButtonDialogHelper; if it parses to null,
                            // nothing is shown.
                            DialogButton dialogButton = new Gson().fromJson(root.optString("dialog"), DialogButton.class);
                            if (null != dialogButton) {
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
    public void onStart2(int requestType, Map<String, Object> response) {

    }

    @Override
    public void onProgress(int requestType, Map<String, Object> response) {
    }
    @Override
    public void onFailure2(int requestType, Map<String, Object> response) {
    }



    public void downloadSignsound(String url, Handler mHandler) {
        Message msg;
        // The local file is named from the url and kept under AppPaths.soundDir, for example a url
        // whose file name is "a.amr" maps to soundDir + "/a.amr".
        String name = MediaManager.getFileName(url);
        String filepath = AppPaths.soundDir + "/" + name;

        // A url that does not start with "http" is treated as already local: message 2023 carries
        // the path built in soundDir, not the original string, and nothing is downloaded.
        if (!url.startsWith("http")) {
            msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filepath;
            mHandler.sendMessage(msg);
            return;
        }

        AudioDownloader audioDownloader;
        // For http urls AudioDownloader gets the handler and the target path and is started;
        // playback then waits for a handler message.
        audioDownloader = new AudioDownloader(url,mHandler);
        audioDownloader.setUrl(url);
        audioDownloader.setFilePath(filepath);
        audioDownloader.start();
    }



    /***
     * 删除粉丝数据
     */
    public void showDeleteDialog(final UserBaseInfo data, int position) {
        ArrayList<ListDialogBinder.ListDialogBean> likeItemsArrayList = new ArrayList<>(1);
        // The menu has a single entry whose menu id is 0, which is the only id the click listener
        // acts on.
        likeItemsArrayList.add(new ListDialogBinder.ListDialogBean(0, "删除粉丝"));

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        // Falls back to 请选择 when the user has no nickname.
        dialog.setTitleText(StringUtils.isNotEmpty(data.getNickname()) ? data.getNickname() : "请选择");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItemsSilently(likeItemsArrayList);
        dialog.setData(data);
        dialog.setExtra(Integer.valueOf(position));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                int index = (Integer) dialog.getExtra();
                final UserBaseInfo likeInfo = (UserBaseInfo) dialog.getData();
                if (listDialogBean.getMenuId() == 0) {
                    JsonRequestTask requestTask = new JsonRequestTask();
                    requestTask.setListener(new CallbackAsyncTask.TaskListener<Void, JSONObject>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }
                        @Override
                        protected void onSuccess( JSONObject result) {
                            super.onSuccess(result);
                            CustomizecProgress progress = GetProgreeDialogs();
                            if (null != progress && progress.isShowing()) {
                                progress.dismiss();
                            }
                            // NetParsers reads errno with a default of -1, so a null result or a
                            // missing errno shows the failure toast.
                            if (result != null && NetParsers.ResponseParser.getInt(result, "errno", -1) == 0) {
                                adapter.getData().remove(data);
                                adapter.notifyDataSetChanged();
                                // The stored follower count is decremented before the title is
                                // redrawn: "12" becomes "11" and the title shows 粉丝(12).
                                ApplicationBase.getUserInfo().setFollowers(""+(StringUtils.parseInt(ApplicationBase.getUserInfo().getFollowers())-1));
                                titleView.getTv_title().setText("粉丝(" + (StringUtils.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");

                            } else {
                                showShortToast("删除粉丝失败");
                            }

                        }
                    });
                    requestTask.executeTask(new String[]{ data.getUserid()});
                }
            }
        });
        dialog.show();
    }


    /***
     * 播放声音
     */
    public void onSignsoundClicked(String url, int index, String userid) {
        if(StringUtils.isEmpty(url)){
            return;
        }
        pendingSignsound = url;
        pendingPosition = index;
        // The check_signsound preference defaults to "0"; only the value "1" sends a server check
        // before playback, and any other value plays immediately.
        String checkSignsound = AppPrefs.getUserString("check_signsound","0");
        if (StringUtils.isNotEmpty(checkSignsound)&&checkSignsound.equals("1")) {
            requestSignsoundCheck(userid);
        } else {
            playSignsoundAt(url, index);
        }
    }

    private void  playSignsoundAt(String url, int index)
    {
        // Marks the row as the playing one before the audio is fetched, so the adapter can
        // highlight it while the download runs.
        adapter.playingPosition = index;
        adapter.notifyDataSetChanged();
        if (StringUtils.isNotEmpty(url)) {
            downloadSignsound(url, handler);
        }
        checkSHowPlayToast();
    }

    private class JsonRequestTask extends CallbackAsyncTask<String, Void, JSONObject> {

        @Override
        protected  JSONObject doInBackground(String... params) {
            // Returns the parsed body only when the call succeeds with HTTP code 200 and valid
            // JSON; every other case returns null, which the listener reports as a failed delete.
            NetResult.NetResponse response = NetApi.removeFan(params[0]);
            if (response.success) {
                try {
                    if (response.code == 200) {
                        return new JSONObject(response.content);
                    }
                } catch (JSONException e) {

                }
            }
            return null;
        }
    }

    FastCallBack adapterListener = new FastCallBack()
    {

        @Override
        public void onCallback(int type, Object e) {
        }
        @Override
        public void onCallback(int type, Object item,Object position,Object extra) {
            // 100: 播放语音, 101: 停止语音, 102: 查看资料, 103: 删除粉丝
            if (type == 100) {
                selectedUser = (UserBaseInfo)item;
                if (item != null) {
                    int index = (Integer) position;
                    onSignsoundClicked(selectedUser.getSignsound(), index,
                            selectedUser.getUserid());
                }


            } else if (type == 101) {
                selectedUser = (UserBaseInfo) item;
                int index = (Integer) position;
                // Stopping from a row updates the adapter's playing row and flag directly, then
                // stops the player without going through message 25.
                adapter.playingPosition = index;
                adapter.isPlaying = false;
                adapter.notifyDataSetChanged();
                stopAudio();
            }else if (type == 102) {
                // Any playing sound is stopped before the profile screen opens; the user id and
                // the full user object are both passed as extras.
                postRefreshMessage();
                UserBaseInfo user = (UserBaseInfo) item;

                Intent mIntent = new Intent(FansListActivity.this, UserInfoDetailActivity.class);
                mIntent.putExtra("userid", user.getUserid());
                mIntent.putExtra("userInfo", user);
                startMyActivity(mIntent);
            } else if (type == 103) {
                UserBaseInfo data = (UserBaseInfo) item;
                Integer index = (Integer) position;
                // The delete dialog keeps the row's user and position so the success callback can
                // remove that same object from the adapter data.
                showDeleteDialog(data, index.intValue());
            }
        }
    };

    private AudioPlayer.PlayerListener audioListener = new AudioPlayer.PlayerListener() {

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo info, long timerTick, float volume) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo info, boolean tooLong) {
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioEvent event, long timerTick, float positon) {
        }

        @Override
        public void TrackEventActivated(AudioPlayer.AudioEvent event, int audioId) {
            // Only track events are used: audio id -1 or 2 becomes message 25, which stops
            // playback, and id 1 becomes message 26, which marks it playing; other ids are
            // ignored.
            if(audioId == -1 || audioId == 2){
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = audioId;
                if(handler!= null){
                    handler.sendMessage(msg);
                }
            }
            else if(audioId == 1){
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            }
        }
    };



}
