/*
 * Manages chat history for the logged-in user: a conversation's messages come from the local
 * message store. When that is empty and allowed, they come from one network page instead, which is
 * converted, filtered for duplicate ids and stored. The recent-conversation list is paged from the
 * server, its entries are merged with stored user records and saved, and a broadcast is then sent.
 * Recent-list paging state lives in a MsfRecentBean held in memory and persisted as JSON in
 * preferences. Per-user network flags and a list of user ids live in CacheManager, stores are
 * looked up by the current user id, and release() drops cached stores and state.
 */
package com.obdario.chat.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.chat.MessageIdDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.asynctask.CommonTagDetailTask;
import com.obdario.chat.asynctask.CommonTagFetchTask;
import com.obdario.chat.asynctask.DefaultCommonTagTask;
import com.obdario.chat.asynctask.MsgHistoryTask;
import com.obdario.chat.contract.AccostView;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.ConnectBean;
import com.obdario.chat.data.HistoryMsgBean;
import com.obdario.chat.data.MsgcontentBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MsfRecentBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.chat.entity.MsgListBean;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.MessageLoadListener;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.store.MessageIdStore;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResponse;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理聊天历史记录的类，包括最近消息、消息列表、最近联系人列表等逻辑
 */
@SuppressLint("CheckResult")
public class ChatHistoryManager {

    /**
     * Double-checked singleton field; volatile makes a fully built instance visible to other
     * threads before they skip the lock.
     */
    private static volatile ChatHistoryManager instance;
    /**
     * Gson-style parser shared by every JSON read and write here, including the cached list of
     * user ids and the persisted MsfRecentBean.
     */
    private JsonParser gson = new JsonParser();
    /**
     * Set from the next_page flag of the last history page read; while true, shouldRequestNet
     * answers true for any non-empty user id, whatever that user's cached flag says.
     */
    private boolean forceNet = false;
    /**
     * Recent-message store bound to the user id current at initDaos time; null until first needed
     * and again after release.
     */
    private RecentMessageDao chatHistoryDao = null;
    private UserInfoCache userInfoDao = null;
    /**
     * One worker thread, so the recent-list saves queued by loadMoreRecent run one at a time, in
     * arrival order, off the callback thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * In-memory copy of the recent-list paging state; getMsfRecent loads it lazily and replaces it
     * when it belongs to another user.
     */
    private MsfRecentBean msfRecent;


    /**
     * 私有化构造函数
     */
    private ChatHistoryManager() {
    }

    /**
     * 记录消息ID，如果已存在则返回 true，否则记录并返回 false
     */
    private boolean markIfAbsent(String userId) {
        // The owner id is read from SharePreferenceHelp rather than UserManager and selects the
        // per-owner id set that is checked and updated below.
        String ownerId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        MessageIdStore checker = MessageIdStore.getInstance(ownerId);
        // An empty id is never recorded and returns false, so the caller treats the message as
        // new.
        if (com.obdario.common.util.StringUtils.isEmpty(userId)) {
            return false;
        }
        // Check then insert: the first call with a given id stores it and returns false, and a
        // later call with the same id returns true.
        if (checker.contains(userId)) {
            return true;
        }
        checker.insert(userId);
        return false;
    }

    /**
     * 获取单例实例
     *
     * @return ChatHistoryManager 实例
     */
    public static ChatHistoryManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner one, under the class
        // lock, stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (ChatHistoryManager.class) {
                if (instance == null) {
                    instance = new ChatHistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化所需的数据访问对象（DAO）实例
     */
    private void initDaos() {
        // The recent-message store is tied to whoever is logged in at this moment; after an
        // account switch, release() must run so the next lazy call rebinds it.
        this.chatHistoryDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
        this.userInfoDao = new UserInfoCache();
    }

    public boolean isForceNet() {
        return forceNet;
    }

    /**
     * 释放资源，清理缓存数据
     */
    public void release() {
        // Clearing these makes the next saveRecentMessages or mergeUserInfo call rebuild the
        // stores, and the next getMsfRecent reload paging state from preferences.
        this.chatHistoryDao = null;
        this.msfRecent = null;
        this.userInfoDao = null;
    }

    /**
     * 重置 netUsers 列表中的所有用户请求网络标志位 requestNet 为 false
     */
    public void resumeNetUsers() {
        // The key holds a JSON array of user ids written by addNetUser; a missing or empty value
        // means nothing is reset.
        String netUsersJson = CacheManager.getInstance().getString("KEY_HISTORY_MSG_HAS_NET_USER");
        if (StringUtils.isNotEmpty(netUsersJson)) {
            TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {
            };
            List<String> netUsers = (List<String>) gson.fromJson(netUsersJson, typeToken.getType());
            if (netUsers != null && netUsers.size() > 0) {
                // Resets run in a background task, one setRequestNet(id, false) per listed id,
                // duplicates included.
                new ResetNetUsersTask(netUsers).execute();
            }
        }
    }

    /**
     * 异步重置 netUsers 列表中用户的请求网络标志位。
     */
    private static class ResetNetUsersTask extends AsyncTask<Void, Void, Void> {

        /**
         * Ids whose cached requestNet flag is cleared, processed in list order.
         */
        private List<String> netUsers;

        public ResetNetUsersTask(List<String> netUsers) {
            this.netUsers = netUsers;
        }

        @Override
        protected Void doInBackground(Void... voids) throws JSONException {
            for (String userId : netUsers) {
                // Goes through the singleton, so each reset reads and rewrites that user's cache
                // entry through CacheManager.
                ChatHistoryManager.getInstance().setRequestNet(userId, false);
            }
            return null;
        }
    }

    /**
     * 查询本地和远程消息记录，根据条件返回消息列表
     *
     * @param fromUserid  发送方用户ID
     * @param toUserid    接收方用户ID
     * @param roomid      房间ID
     * @param createTime  消息创建时间
     * @param isMainLocal 本地无消息时是否从网络拉取
     * @param outChatMsg  参照消息，用于网络拉取时去除重复的大表情消息
     * @return 消息列表
     */
    private List<ChatMessage> queryMessages(final String fromUserid, final String toUserid, final String roomid, final long createTime, final boolean isMainLocal, ChatMessage outChatMsg) {

        // Local store first: at most 20 messages matching the sender id and room id, read from the
        // current user's message store.
        List<ChatMessage> list = ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).queryMessages(fromUserid, roomid, 20);
        // Any local hit wins and the network is not asked, even if the server holds older
        // messages.
        if (CollectionUtils.isNotEmpty(list)) {
            return list;
        }
        // The network fallback needs both the caller's isMainLocal flag and CommonUtil's
        // permission; otherwise the empty local result is returned as it came from the store.
        if (isMainLocal && CommonUtil.canFetchNetHistory()) {
            list = fetchHistoryMessages(fromUserid, toUserid, createTime,outChatMsg);
        }
        return list;
    }

    /**
     * 判断是否需要发起网络请求
     *
     * @param userId 用户ID
     * @return true 表示需要发起请求，false 表示不需要
     */
    public boolean shouldRequestNet(String userId) {
        // An empty id answers false even while forceNet is on.
        if (StringUtils.isEmpty(userId)) {
            return false;
        }

        UserCacheExtEntity userCacheExt = CacheManager.getInstance().getUserCacheExt(userId);
        boolean needRequestNet = false;

        // Without a cache entry only the global forceNet flag decides; with one, either the user's
        // own flag or forceNet is enough to answer true.
        if (userCacheExt == null) {
            needRequestNet = isForceNet();
        } else {
            needRequestNet = userCacheExt.isRequestNet() || isForceNet();
        }

        return needRequestNet;
    }

    /**
     * 设置是否需要强制发起网络请求
     *
     * @param forceNet true 表示需要强制发起请求，false 表示不需要
     */
    public void setForceNet(boolean forceNet) {
        // Also written by fetchHistoryMessages from every history page that carries next_page.
        this.forceNet = forceNet;
    }

    public void loadMessagesAsync(String fromUserid, String toUserId, String roomid, long createTime, boolean isMainLocal, final MessageLoadListener mListener) {
        // On the main thread the lookup, which may hit the database and the network, is moved to
        // an RxJava IO thread and the listener runs back on the main thread; on any other thread
        // it runs inline and the listener is called on that same thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // No reference message is passed, so the first-message body match in
            // fetchHistoryMessages never applies to loads started here.
            Observable.create(emitter -> emitter.onNext(queryMessages(fromUserid, toUserId, roomid, createTime, isMainLocal, null)))
                    .subscribeOn(Schedulers.io()) // 在 IO 线程执行数据库操作
                    .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程更新 UI
                    .subscribe(messageList -> {
                        if (mListener != null) {
                            mListener.onMessagesLoaded((List<ChatMessage>) messageList);
                        }
                    });
        } else {
            List<ChatMessage> messageList = queryMessages(fromUserid, toUserId, roomid, createTime, isMainLocal, null);
            if (mListener != null) {
                mListener.onMessagesLoaded((List<ChatMessage>) messageList);
            }
        }
    }

    public void loadCommonTags() {
        // The task runs with empty callbacks, so its result and any error are dropped here.
        DefaultCommonTagTask task = new DefaultCommonTagTask(new TaskCallback<CommonTagBean>() {
            @Override
            public void onSuccess(CommonTagBean data) {

            }

            @Override
            public void onFailure(ErrorItem error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.execute();
    }

    /**
     * 记录消息ID
     *
     * @param messageId 消息ID
     * @return 已记录过返回 true，否则记录并返回 false
     */
    public boolean tryRecord(String messageId) {
        // An empty id is not recorded and counts as new.
        if (StringUtils.isEmpty(messageId)) {
            return false;
        }
        // Uses the shared MessageIdDao instead of markIfAbsent's per-owner store, with the same
        // contract: true on a repeat, false and stored on first sight.
        if (MessageIdDao.getInstance().contains(messageId)) {
            return true;
        }
        MessageIdDao.getInstance().insert(messageId);
        return false;
    }

    /**
     * 保存用户信息到本地数据库
     *
     * @param userInfo 用户信息实体对象
     */
    private void saveUserInfo(UserInfo userInfo) {
        // A null record is ignored, and any exception from the store is swallowed, so the caller
        // never learns that a save failed.
        if (userInfo != null) {
            try {
                userInfoDao.saveUserInfo(userInfo);
            } catch (Exception e) {
                return;
            }
        }
    }

    public MsfRecentBean getMsfRecent() {
        // A cached state that belongs to another account is swapped for a fresh bean tagged with
        // the current user id, so paging never continues another user's offset.
        if (this.msfRecent != null) {
            if (!UserManager.getInstance().getUserId().equals(this.msfRecent.getUserId())) {
                this.msfRecent = new MsfRecentBean();
                msfRecent.setUserId(UserManager.getInstance().getUserId());
            }
            return this.msfRecent;
        }
        // Cold start: the state is restored from the JSON that loadMoreRecent writes after each
        // page.
        String strCookie = PreferenceHelper.getInstance().getStringWithDefault("common_KEY_MSF_LIST_USER", "");
        if (StringUtils.isEmpty(strCookie)) {
            this.msfRecent = new MsfRecentBean();
            msfRecent.setUserId(UserManager.getInstance().getUserId());
        } else {
            this.msfRecent = gson.fromJson(strCookie,
                    MsfRecentBean.class);
            // JSON that parses to null, and state saved by another user, both fall back to a fresh
            // bean for the current user.
            if (this.msfRecent == null) {
                this.msfRecent = new MsfRecentBean();
                msfRecent.setUserId(UserManager.getInstance().getUserId());
            }
            if (!UserManager.getInstance().getUserId().equals(this.msfRecent.getUserId())) {
                this.msfRecent = new MsfRecentBean();
                msfRecent.setUserId(UserManager.getInstance().getUserId());
            }
        }
        return this.msfRecent;
    }


    /**
     * 获取消息记录，包括本地和网络数据
     *
     * @param fromUserid   发送方用户ID
     * @param toUserid     接收方用户ID
     * @param roomid       房间ID
     * @param createTime   消息创建时间
     * @param isMainLocal  本地无消息时是否从网络拉取
     * @param historyMsgBean 参照消息，用于网络拉取时去除重复的大表情消息
     * @return 消息列表
     */
    public List<ChatMessage> getMessages(String fromUserid, String toUserid, String roomid, long createTime, boolean isMainLocal, ChatMessage historyMsgBean) {
        // Public entry to queryMessages that lets the caller pass a reference message for the
        // first-message check.
        return queryMessages(fromUserid, toUserid, roomid, createTime, isMainLocal, historyMsgBean);
    }

    /**
     * 获取本地消息记录
     *
     * @param fromUserid 发送方用户ID
     * @param toUserid   接收方用户ID
     * @return 本地消息列表
     */
    public List<ChatMessage> getLocalMessages(String fromUserid, String toUserid) {
        // Local read only, capped at 20 rows; the network is never contacted.
        return ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).queryMessages(fromUserid, toUserid, 20);
    }

    /**
     * 从网络获取历史消息记录，并处理结果
     *
     * @param fromUserid     发送方用户ID
     * @param toUserid       接收方用户ID
     * @param createTime     消息创建时间
     * @param historyMsgBean 参照消息，首条与其相同的大表情消息会被跳过
     * @return 消息列表
     */
    private List<ChatMessage> fetchHistoryMessages(final String fromUserid, final String toUserid, long createTime, ChatMessage historyMsgBean) {
        // 毫秒转换为秒
        if (createTime > 0) {
            // Integer division drops the remainder: 5,500 becomes 5; zero or negative values are
            // sent unchanged.
            createTime = createTime / 1000;
        }

        List<ChatMessage> msgList = new ArrayList<>();
        // Synchronous call whose result is used directly, which is why loadMessagesAsync moves
        // main-thread callers onto an IO thread; the page size is fixed at 20.
        NetResponse.NetResult res_net = NetApi.getChatHistory(UserManager.getInstance().getUserId(), fromUserid, String.valueOf(createTime), String.valueOf(20));
        // Any other outcome, or an empty body, yields an empty list and leaves all flags
        // untouched.
        if (res_net.success && res_net.code == 200) {
            String resultInfo = res_net.content;
            if (StringUtils.isNotEmpty(resultInfo)) {
                try {
                    JSONObject json_res = new JSONObject(resultInfo);
                    if (json_res.has("next_page")) {
                        // next_page "0" turns forceNet on for every user and any other value turns
                        // it off; the same value is written to this sender's flag later, on the
                        // main thread.
                        setForceNet("0".equals(json_res.optString("next_page")));
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted runnable captures json_res and reads next_page again
                                // when it runs.
                                setRequestNet(fromUserid, "0".equals(json_res.optString("next_page")));
                            }
                        });
                    }

                    if (json_res.has("has_next_pager")) {
                        // Only the exact string "1" adds the sender to the cached list that
                        // resumeNetUsers later resets.
                        if ("1".equals(json_res.optString("has_next_pager"))) {
                            addNetUser(fromUserid);
                        }
                    }

                    if (json_res.has("data")) {
                        // The data field goes through DensityUtil.decodeData before being parsed
                        // as a JSON array of HistoryMsgBean.
                        String data = DensityUtil.decodeData(json_res.optString("data"));
                        TypeToken<ArrayList<HistoryMsgBean>> typeToken = new TypeToken<ArrayList<HistoryMsgBean>>() {
                        };
                        List<HistoryMsgBean> messages = (List<HistoryMsgBean>) gson.fromJson(data, typeToken.getType());
                        if (messages != null && messages.size() > 0) {
                            // Stays true until the first message that passes the duplicate-id
                            // check has been handled, so only that one is compared with the
                            // reference message.
                            boolean first = true;
                            for (HistoryMsgBean historyMessage : messages) {
                                ChatMessage message = new ChatMessage();
                                // The same parsed time feeds createTime here and the server id
                                // further down.
                                message.setCreateTime(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", historyMessage.getTime()));
                                message.setFromUserid(historyMessage.getFromid());
                                message.setToUserid(historyMessage.getToid());

                                // Messages without content are neither stored nor returned, and
                                // they do not clear first.
                                if (historyMessage.getMsgcontent() != null) {
                                    MsgcontentBean msgcontentBean = historyMessage.getMsgcontent();
                                    message.setFileLength(com.obdario.common.util.StringUtils.parseLong(msgcontentBean.getFilelength()));
                                    message.setIs_chatters(msgcontentBean.getIs_chatters());
                                    message.setLat(com.obdario.common.util.StringUtils.parseDouble(msgcontentBean.getLat()));
                                    message.setLon(com.obdario.common.util.StringUtils.parseDouble(msgcontentBean.getLon()));
                                    message.setBody(msgcontentBean.getMessage());
                                    message.setMsgID(msgcontentBean.getMsgID());
                                    message.setShowName(msgcontentBean.getNickname());
                                    message.setAccostText(msgcontentBean.getAccostText());
                                    // Direction comes from ownership: a message sent by the
                                    // current user becomes send, with state 3 and ack 1 when
                                    // is_read is 1 and state 2 otherwise; anything else becomes
                                    // receiver.
                                    if (UserManager.getInstance().getUserId().equals(message.getFromUserid())) {
                                        message.setMsgSendType("send");
                                        if (msgcontentBean.getIs_read() == 1) {
                                            message.setState(3);

                                            message.setAck(1);
                                        } else {
                                            message.setState(2);

                                        }
                                    } else {
                                        message.setMsgSendType("receiver");
                                    }
                                    if (StringUtils.isNotEmpty(msgcontentBean.getMsgType())) {
                                        // Type-specific states override the send-side state just
                                        // set: Sound always becomes 0, Video becomes 6 only when
                                        // received with is_read 1, and a received PrivateImage
                                        // becomes 6 if read and 5 if not.
                                        message.setCommType(ObdaRioMessageType.getCommonType(msgcontentBean.getMsgType()));

                                        if ("Sound".equals(msgcontentBean.getMsgType())) {
                                            message.setState(0);
                                        } else if ("Video".equals(msgcontentBean.getMsgType())) {
                                            if ("receiver".equals(message.getMsgSendType()) && msgcontentBean.getIs_read() == 1) {
                                                message.setState(6);
                                            }
                                        } else if ("PrivateImage".equals(msgcontentBean.getMsgType())) {
                                            if ("receiver".equals(message.getMsgSendType())) {
                                                if (msgcontentBean.getIs_read() == 1) {
                                                    message.setState(6);
                                                } else {
                                                    message.setState(5);
                                                }
                                            }
                                        }

                                    }
                                    message.setUserExt(msgcontentBean.getUserExt());
                                    // For a missed call this rewrites type, body, direction and
                                    // state, replacing the values set above.
                                    applyMissedCall(message, msgcontentBean, fromUserid);
                                    // Earlier entries get larger offsets: with 3 messages, indexes
                                    // 0, 1 and 2 add 3, 2 and 1 to the parsed time.
                                    message.setServerId((DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", historyMessage.getTime()) + messages.size() - messages.indexOf(historyMessage)) + "");

                                    // A true result means the id was already recorded, so the
                                    // message is skipped before it is stored; the check records
                                    // new ids as it goes, so a later fetch of the same page skips
                                    // the ids recorded now.
                                    if (isMessageAllowed(message.getMsgID(), msgcontentBean.getCmd(), historyMessage.getFromid())) {
                                        continue;
                                    }

                                    // Only the first kept message is compared: when it and the
                                    // reference both have comm type 7 and identical non-empty
                                    // bodies, it is dropped as a repeat of the reference message.
                                    if (historyMsgBean != null && first) {
                                        if (historyMsgBean.getCommType() == 7 && message.getCommType() == 7) {
                                            if (StringUtils.isNotEmpty(historyMsgBean.getBody()) && StringUtils.isNotEmpty(message.getBody()) && historyMsgBean.getBody().equals(message.getBody())) {
                                                first = false;
                                                continue;
                                            }
                                        }
                                    }
                                    first = false;
                                    msgList.add(message);
                                    // Stored immediately, in server order, before the returned
                                    // list is reversed.
                                    ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).insertMessage(message);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The returned list is in the reverse of the server's order; rows already stored are not
        // affected.
        Collections.reverse(msgList);
        return msgList;
    }

    /**
     * 应用未接来电信息到 ChatMessage 对象。
     *
     * @param message ChatMessage 对象
     * @param msgcontentBean  消息内容对象
     * @param userid          用户ID
     */
    private void applyMissedCall(ChatMessage message, MsgcontentBean msgcontentBean, String userid) {
        // Only cmd missed_call with data present is handled: video and video_match map to comm
        // type 16, N, R and V to comm type 3, and any other call type keeps the comm type and body
        // set earlier.
        if ("missed_call".equals(msgcontentBean.getCmd())) {
            ConnectBean connect = msgcontentBean.getData();
            if (connect != null) {
                String callType = connect.getCall_type();
                if ("video".equals(callType)) {
                    message.setCommType(16);
                    message.setBody("一对一视频");
                } else if ("video_match".equals(callType)) {
                    message.setCommType(16);
                    message.setBody("一对一视频");
                } else if ("N".equals(callType)) {
                    message.setCommType(3);
                    message.setBody("一对一语音");
                } else if ("R".equals(callType)) {
                    message.setCommType(3);
                    message.setBody("一对一语音");
                } else if ("V".equals(callType)) {
                    message.setCommType(3);
                    message.setBody("一对一语音");
                }
                // Every handled missed call is made incoming, from userid to the current user,
                // with state 5, whatever the payload's own ids said.
                message.setMsgSendType("receiver");
                message.setToUserid(UserManager.getInstance().getUserId());
                message.setFromUserid(userid);
                message.setState(5);
            }
        }
    }

    /**
     * 设置用户是否需要强制获取网络数据的标志
     *
     * @param userId       用户ID
     * @param requestNet   true 表示需要强制获取网络数据，false 表示不需要
     */
    public void setRequestNet(String userId, boolean requestNet) {
        // An empty id writes nothing.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        UserCacheExtEntity userCacheExt = CacheManager.getInstance().getUserCacheExt(userId);

        // A missing entry is created so the flag can be stored; the whole entity is then written
        // back under the same id.
        if (userCacheExt == null) {
            userCacheExt = new UserCacheExtEntity();
        }
        userCacheExt.setRequestNet(requestNet);
        CacheManager.getInstance().putUserCacheExt(userId, userCacheExt);
    }


    /**
     * 添加需要强制获取网络数据的用户ID到缓存列表中
     *
     * @param userId 用户ID
     */
    public void addNetUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // Read-modify-write of the JSON id list in CacheManager; a value that parses to null
        // starts a new list.
        String userJson = CacheManager.getInstance().getString("KEY_HISTORY_MSG_HAS_NET_USER");
        List<String> netUsers = new ArrayList<>();
        if (StringUtils.isNotEmpty(userJson)) {
            TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {
            };
            netUsers = (List<String>) gson.fromJson(userJson, typeToken.getType());
        }
        if (netUsers == null) {
            netUsers = new ArrayList<>();
        }
        // No duplicate check: adding the same id twice stores it twice, and resumeNetUsers then
        // resets it twice.
        netUsers.add(userId);
        String userListStr = gson.toJson(netUsers);
        CacheManager.getInstance().putString("KEY_HISTORY_MSG_HAS_NET_USER", userListStr);
    }

    /**
     * 判断消息是否已处理过
     *
     * @param id       消息ID
     * @param cmd      消息命令字符串
     * @param fromId   发送者ID
     * @return true 表示消息已记录过，应跳过；false 表示需要处理
     */
    public boolean isMessageAllowed(String id, String cmd, String fromId) {
        // The check mode comes from a preference, default "0": "0" uses the per-owner
        // MessageIdStore, and "2" returns false without recording for commands other than
        // ClientMsg and missed_call and for senders containing roomchat. Every other value, and
        // "2" after those exemptions, uses MessageIdDao.
        String checkType = PreferenceHelper.getInstance().getStringWithDefault("common_KEY_CHECK_NEW_MESSAGE_ID", "0");

        if (!"0".equals(checkType)) {
            if ("2".equals(checkType)) {
                if (!"ClientMsg".equals(cmd) && !"missed_call".equals(cmd)) {
                    return false;
                }
                if (fromId != null && fromId.contains("roomchat")) {
                    return false;
                }
            }
            // With mode "1", for example, the same id returns false on the first call and true on
            // the second.
            return tryRecord(id);
        }
        return markIfAbsent(id);

    }

    /**
     * 异步执行标签请求，结果不做处理。
     */
    public void loadTagsAsync(String type, String from, String id, String content) {
        // The task runs with empty callbacks, so the response and any error are discarded.
        CommonTagFetchTask task = new CommonTagFetchTask(new TaskCallback<CommonTagBean>() {
            @Override
            public void onSuccess(CommonTagBean data) {

            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onFailure(ErrorItem error) {

            }
        }, type, from, id, content);
        task.execute();
    }


    /**
     * 保存最近消息列表，并更新界面和发送广播
     *
     * @param messageList    最近消息列表
     * @param userID         用户ID
     */
    public void saveRecentMessages(final List<RecentMessage> messageList, String userID) {
        // Null or empty input returns before any store access or broadcast.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        try {
            // Data fetched for an account that is no longer logged in is dropped; an exception
            // from the comparison, such as one from a null current id, also ends the call without
            // saving.
            if (!UserManager.getInstance().getUserId().equals(userID)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The comparison list prefers the fragment's in-memory list, copied so it can grow without
        // touching the list the UI holds, and otherwise falls back to the stored recent messages.
        RecentMsgFragment recentMsgFragment = RecentMessageManager.getInstance().getRecentMsgFragment();
        LinkedList<RecentMessage> readedList = new LinkedList<>();
        if (chatHistoryDao == null) {
            initDaos();
        }
        if (recentMsgFragment == null || recentMsgFragment.messageList == null) {
            readedList = chatHistoryDao.getRecentMessages(false);
        } else {
            readedList = new LinkedList<>(recentMsgFragment.messageList);
        }

        if (readedList != null) {
            for (RecentMessage recentMessage : messageList) {
                // Membership uses RecentMessage.equals; an entry already present is skipped, so
                // its user info is not merged and it is not saved again.
                if (!readedList.contains(recentMessage)) {
                    mergeUserInfo(recentMessage.getUserInfo());
                    chatHistoryDao.saveRecentMessage(recentMessage);
                    // Each saved entry is added to the comparison list, so a repeat later in
                    // messageList is not saved again. When the list comes from the fragment, only
                    // a copy grows.
                    readedList.add(recentMessage);
                }
            }
        } else {
            // When the store returns null, every entry is merged and saved with no filtering.
            for (RecentMessage recentMessage : messageList) {
                mergeUserInfo(recentMessage.getUserInfo());
                chatHistoryDao.saveRecentMessage(recentMessage);
            }
        }
        // 发送广播
        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_RECENT_MESSAGE_CHANGED));
        // The broadcast above and this event are sent even when every entry was skipped.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));

    }

    /**
     * 转换 ChatMessage 到 RecentMessage
     *
     * @param chatMessage ChatMessage 对象
     * @return 转换后的 RecentMessage 对象
     */
    public static RecentMessage toRecentMessage(ChatMessage chatMessage) {
        // Builds the list entry from one message; empty text fields become "" and an empty
        // giftCancled becomes "0", so these fields never hold null; newNum starts at 0 and
        // convertToRecent overwrites it.
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(chatMessage.getMsgID());
        recentMessage.setRoomID(chatMessage.getRoomID());
        // Room type is filled only when the message belongs to the room ChatRoomManager currently
        // holds and that room's entity exists; messages from other rooms leave it unset.
        if (StringUtils.isNotEmpty(chatMessage.getRoomID()) && chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getRoomId())) {
            ChatRoomEntity entity = ChatRoomManager.getInstance().getChatRoom();
            if (entity != null) {
                recentMessage.setChatRoomType(ChatRoomManager.getInstance().getChatRoomType(entity.getType()));
            }
        }
        recentMessage.setIsatme(chatMessage.getIsatme());
        recentMessage.setMessage(chatMessage.getBody());
        // The entry is keyed by the conversation peer that CommonUtil derives from the message.
        recentMessage.setUserid(CommonUtil.getChatUserId(chatMessage));
        recentMessage.setState(chatMessage.getState());
        recentMessage.setShowName(chatMessage.getShowName());
        recentMessage.setFileLength(chatMessage.getFileLength());
        recentMessage.setFromUserid(TextUtils.isEmpty(chatMessage.getFromUserid()) ? "" : chatMessage.getFromUserid());
        recentMessage.setAccostText(TextUtils.isEmpty(chatMessage.getAccostText()) ? "" : chatMessage.getAccostText());
        recentMessage.setLocalFileName(TextUtils.isEmpty(chatMessage.getLocalFileName()) ? "" : chatMessage.getLocalFileName());
        recentMessage.setMsgSendType(TextUtils.isEmpty(chatMessage.getMsgSendType()) ? "" : chatMessage.getMsgSendType());
        recentMessage.setGiftCancled(TextUtils.isEmpty(chatMessage.getGiftCancled()) ? "0" : chatMessage.getGiftCancled());
        recentMessage.setNewNum(0);
        recentMessage.setCreateTime(chatMessage.getCreateTime());
        recentMessage.setCommType(chatMessage.getCommType());
        // Distance from the message's coordinates to the position held in ApplicationBase,
        // computed at conversion time.
        recentMessage.setDistance(ChatMessageFactory.getDistance(chatMessage.getLat(), chatMessage.getLon(), ApplicationBase.latitude, ApplicationBase.longitude));
        recentMessage.setUserExt(chatMessage.getUserExt());
        if (chatMessage.getUserExt() != null) {
            // system_accost_tag is set only for the exact value "1", while the two reply fields
            // are copied whenever userExt is present.
            if ("1".equals(chatMessage.getUserExt().getSystem_accost())) {
                recentMessage.setSystem_accost_tag("1");
            }
            recentMessage.setSaccost_girl_replay(chatMessage.getUserExt().getSaccost_girl_replay());
            recentMessage.setSaccost_boy_replay(chatMessage.getUserExt().getSaccost_boy_replay());
        }
        return recentMessage;
    }

    /**
     * 合并用户信息到本地数据库，并更新数据库
     *
     * @param userInfo 用户信息实体对象
     */
    private void mergeUserInfo(UserInfo userInfo) {
        // A null record changes nothing.
        if (userInfo == null) {
            return;
        }
        // Lazy setup; after release() the store is rebuilt here for the current user.
        if (this.userInfoDao == null) {
            initDaos();
        }
        // Field-by-field overlay: each non-empty incoming value replaces the stored one and empty
        // incoming values keep what is stored, so a partial server record never blanks out known
        // data.
        UserInfo localUserInfo = userInfoDao.getUserInfo(userInfo.getUserid());

        if (localUserInfo != null) {
            if (StringUtils.isNotEmpty(userInfo.getUsername())) {
                localUserInfo.setUsername(userInfo.getUsername());
            }

            if (StringUtils.isNotEmpty(userInfo.getAge())) {
                localUserInfo.setAge(userInfo.getAge());
            }

            if (StringUtils.isNotEmpty(userInfo.getAvatar())) {
                localUserInfo.setAvatar(userInfo.getAvatar());
            }

            if (StringUtils.isNotEmpty(userInfo.getDistance())) {
                localUserInfo.setDistance(userInfo.getDistance());
            }

            if (StringUtils.isNotEmpty(userInfo.getGender())) {
                localUserInfo.setGender(userInfo.getGender());
            }

            if (StringUtils.isNotEmpty(userInfo.getNickname())) {
                localUserInfo.setNickname(userInfo.getNickname());
            }

            if (StringUtils.isNotEmpty(userInfo.getRemark())) {
                localUserInfo.setRemark(userInfo.getRemark());
            }

            if (StringUtils.isNotEmpty(userInfo.getMsglist_redheart_show())) {
                localUserInfo.setMsglist_redheart_show(userInfo.getMsglist_redheart_show());
            }

            if (StringUtils.isNotEmpty(userInfo.getMsglist_friendly())) {
                // Several fields pass through toSafeString before being stored, while the rest are
                // copied as received.
                localUserInfo.setMsglist_friendly(com.obdario.common.util.StringUtils.toSafeString(userInfo.getMsglist_friendly()));
            }

            if (StringUtils.isNotEmpty(userInfo.getFriendly())) {
                localUserInfo.setFriendly(com.obdario.common.util.StringUtils.toSafeString(userInfo.getFriendly()));
            }

            if (StringUtils.isNotEmpty(userInfo.getLocation())) {
                localUserInfo.setLocation(com.obdario.common.util.StringUtils.toSafeString(userInfo.getLocation()));
            }

            if (StringUtils.isNotEmpty(userInfo.getAvatar_verify())) {
                localUserInfo.setAvatar_verify(com.obdario.common.util.StringUtils.toSafeString(userInfo.getAvatar_verify()));
            }

            if (StringUtils.isNotEmpty(userInfo.getTruenameverify())) {
                localUserInfo.setTruenameverify(com.obdario.common.util.StringUtils.toSafeString(userInfo.getTruenameverify()));
            }

            if (StringUtils.isNotEmpty(userInfo.getNobility_level())) {
                localUserInfo.setNobility_level(com.obdario.common.util.StringUtils.toSafeString(userInfo.getNobility_level()));
            }

            if (StringUtils.isNotEmpty(userInfo.getCar_icon())) {
                localUserInfo.setCar_icon(com.obdario.common.util.StringUtils.toSafeString(userInfo.getCar_icon()));
            }

            if (StringUtils.isNotEmpty(userInfo.getIs_red_name_list())) {
                localUserInfo.setIs_red_name_list(com.obdario.common.util.StringUtils.toSafeString(userInfo.getIs_red_name_list()));
            }

            if (StringUtils.isNotEmpty(userInfo.getShow_tree())) {
                localUserInfo.setShow_tree(com.obdario.common.util.StringUtils.toSafeString(userInfo.getShow_tree()));
            }

            if (StringUtils.isNotEmpty(userInfo.getMsglist_hollow_show())) {
                localUserInfo.setMsglist_hollow_show(com.obdario.common.util.StringUtils.toSafeString(userInfo.getMsglist_hollow_show()));
            }

            if (StringUtils.isNotEmpty(userInfo.getIsfollowed())) {
                localUserInfo.setIsfollowed(com.obdario.common.util.StringUtils.toSafeString(userInfo.getIsfollowed()));
            }

            if (StringUtils.isNotEmpty(userInfo.getLove_crystal_icon())) {
                localUserInfo.setLove_crystal_icon(com.obdario.common.util.StringUtils.toSafeString(userInfo.getLove_crystal_icon()));
            }
            if (StringUtils.isNotEmpty(userInfo.getLove_looks_icon())) {
                localUserInfo.setLove_looks_icon(com.obdario.common.util.StringUtils.toSafeString(userInfo.getLove_looks_icon()));
            }
            if (StringUtils.isNotEmpty(userInfo.getVip())) {
                localUserInfo.setVip(userInfo.getVip());
            }
            if (StringUtils.isNotEmpty(userInfo.getIs_red_name_list())) {
                localUserInfo.setIs_red_name_list(userInfo.getIs_red_name_list());
            }
            if (StringUtils.isNotEmpty(userInfo.getIs_red_name())) {
                localUserInfo.setIs_red_name(userInfo.getIs_red_name());
            }

        } else {
            // A user with no local record is stored exactly as received.
            localUserInfo = userInfo;
        }

        saveUserInfo(localUserInfo);
    }

    /**
     * 加载更多最近消息记录，并处理结果
     */
    public void loadMoreRecent() {
        // The local copy keeps the callbacks updating this bean even if release() clears the field
        // while the request runs.
        final MsfRecentBean msfRecent = getMsfRecent();
        // At most one page request is in flight, and none is sent once the server has reported the
        // last page.
        if (msfRecent.isLoading()) {
            return;
        }
        if (msfRecent.isFinish()) {
            return;
        }
        // Set before the task starts and cleared in both callbacks, so a failed request can be
        // retried by the next call.
        msfRecent.setLoading(true);

        final MsgHistoryTask msg = new MsgHistoryTask(new TaskCallback<MsgHistoryBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(MsgHistoryBean msgHistory) {

                msfRecent.setLoading(false);
                if (msgHistory != null && msgHistory.getRealData() != null) {
                    // A response for another account is ignored after loading is cleared, so its
                    // paging state is neither advanced nor saved.
                    if (!UserManager.getInstance().getUserId().equals(msgHistory.getUserId())) {
                        return;
                    }
                    // next_page "0" ends paging; otherwise the offset moves by one page, so offset
                    // 0 with limit 20 becomes 20; the server timestamp replaces the stored one in
                    // both cases.
                    msfRecent.setFinish("0".equals(msgHistory.getRealData().getNext_page()));
                    msfRecent.setTimeStamp(msgHistory.getRealData().getTimestamp());
                    if (!msfRecent.isFinish()) {
                        msfRecent.setOffset(msfRecent.getOffset() + msfRecent.getLimit());
                    }

                    // Persisted before the save is queued, so a restart resumes from the new
                    // offset even if the save has not run yet.
                    PreferenceHelper.getInstance().putStringAsync("common_KEY_MSF_LIST_USER", gson.toJson(msfRecent));

                    // Conversion and saving run on the single executor thread, where
                    // saveRecentMessages checks the user id again.
                    executor.execute(() -> saveRecentMessages(convertToRecent(msgHistory.getRealData().getList()), msgHistory.getUserId()));

                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                msfRecent.setLoading(false);
            }
        }, msfRecent.getUserId(), msfRecent.getOffset(), msfRecent.getLimit(),
                msfRecent.getTimeStamp());
        msg.execute();
    }

    /**
     * 将 MsgListBean 列表转换为 RecentMessage 列表
     *
     * @param msgList MsgListBean 列表
     * @return RecentMessage 列表
     */
    private List<RecentMessage> convertToRecent(List<MsgListBean> msgList) {
        // Always returns a list, empty for null or empty input.
        List<RecentMessage> recentMessageList = new ArrayList<>();
        if (msgList != null && msgList.size() != 0) {
            for (MsgListBean recentMsgData : msgList) {
                ChatMessage message = new ChatMessage();
                // An entry without msg still yields a recent message built from an empty
                // ChatMessage, carrying only the counts, top flag and user info below.
                if (recentMsgData.getMsg() != null) {
                    HistoryMsgBean historyMessage = recentMsgData.getMsg();
                    message.setCreateTime(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", historyMessage.getTime()));
                    message.setFromUserid(historyMessage.getFromid());
                    message.setToUserid(historyMessage.getToid());

                    if (historyMessage.getMsgcontent() != null) {
                        MsgcontentBean msgcontentBean = historyMessage.getMsgcontent();
                        message.setFileLength(com.obdario.common.util.StringUtils.parseLong(msgcontentBean.getFilelength()));
                        message.setIs_chatters(msgcontentBean.getIs_chatters());
                        message.setLat(com.obdario.common.util.StringUtils.parseDouble(msgcontentBean.getLat()));
                        message.setLon(com.obdario.common.util.StringUtils.parseDouble(msgcontentBean.getLon()));
                        message.setBody(msgcontentBean.getMessage());
                        message.setMsgID(msgcontentBean.getMsgID());
                        message.setShowName(msgcontentBean.getNickname());
                        message.setAccostText(msgcontentBean.getAccostText());
                        // Same direction rule as in fetchHistoryMessages: own messages become send
                        // with state 3 and ack 1 when read, else state 2; all others become
                        // receiver.
                        if (UserManager.getInstance().getUserId().equals(message.getFromUserid())) {
                            message.setMsgSendType("send");

                            if (msgcontentBean.getIs_read() == 1) {
                                message.setState(3);

                                message.setAck(1);
                            } else {
                                message.setState(2);

                            }
                        } else {
                            message.setMsgSendType("receiver");
                        }

                        if (StringUtils.isNotEmpty(msgcontentBean.getMsgType())) {
                            message.setCommType(ObdaRioMessageType.getCommonType(msgcontentBean.getMsgType()));

                            // Sound becomes 0, and a received Video or received PrivateImage with
                            // is_read 1 becomes 6.
                            if ("Sound".equals(msgcontentBean.getMsgType())) {
                                message.setState(0);
                            } else if ("Video".equals(
                                    msgcontentBean.getMsgType())) {
                                if ("receiver".equals(message.getMsgSendType())
                                        && msgcontentBean.getIs_read() == 1) {
                                    message.setState(6);
                                }
                            } else if ("PrivateImage".equals(msgcontentBean.getMsgType())
                                    && "receiver".equals(message.getMsgSendType())) {
                                if (msgcontentBean.getIs_read() == 1) {
                                    message.setState(6);
                                }
                            }
                        }

                        message.setUserExt(msgcontentBean.getUserExt());
                        // Missed calls are attributed to the peer: toid when the current user sent
                        // the message, fromid otherwise.
                        applyMissedCall(message, msgcontentBean,
                                UserManager.getInstance().getUserId().equals(message.getFromUserid())
                                        ? message.getToUserid() : message.getFromUserid());
                    }
                }
                RecentMessage recentMessage = toRecentMessage(message);
                // Values that do not parse fall back to 0.
                recentMessage.setNewNum(com.obdario.common.util.StringUtils.parseInt(recentMsgData.getNew_num(), 0));
                recentMessage.setFlag_top(com.obdario.common.util.StringUtils.parseInt(recentMsgData.getFlag_top(), 0));
                // User info travels on the entry so saveRecentMessages can merge it into the user
                // store.
                recentMessage.setUserInfo(recentMsgData.getUserinfo());
                recentMessageList.add(recentMessage);
            }
        }
        return recentMessageList;
    }

    /**
     * Re-reads one stored message after its state changed: the recent conversation with its peer
     * is rebuilt from the stored messages and the message list is told to refresh. An unknown id
     * changes nothing.
     */
    public void refreshMessage(String msgId) {
        String ownerId = UserManager.getInstance().getUserId();
        // An empty id skips the lookup and returns like an unknown one.
        ChatMessage message = StringUtils.isEmpty(msgId) ? null : ChatMessageDao.getInstance(ownerId).getMessageById(msgId);
        if (message == null) {
            return;
        }
        // The peer is whichever side of the message is not the current user.
        String peerId = TextUtils.equals(ownerId, message.getFromUserid()) ? message.getToUserid() : message.getFromUserid();
        com.obdario.chat.constant.ChatModuleManager.getInstance().refreshRecentMessage(ownerId, peerId);
        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE_LIST));
    }

    /**
     * 加载并回调数据
     *
     * @param view 搭讪视图
     * @param type 类型
     * @param id ID
     */
    public void loadCallbackData(AccostView view, String type, String id) {
        // Results go straight to the view; with a null view the request still runs but its outcome
        // is dropped.
        CommonTagDetailTask task = new CommonTagDetailTask(new TaskCallback<CommonTagBean>() {

            @Override
            public void onSuccess(CommonTagBean data) {
                if (view != null) {
                    view.onTagsLoaded(data);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view != null) {
                    view.onTagsFailed(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

        },  type, id);
        task.execute();
    }

}
