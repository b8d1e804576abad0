/*
 * Coordinates gift accosts. It reads the accost switches from the app config, starts the
 * gift-sending service, writes accost records to a local table, sends the accost request
 * asynchronously, and keeps a gift message in step with the accost chat message it belongs to.
 * Callers share one instance from getInstance. Its pendingGiftIds map links an accost message id
 * to a gift message id. putPendingGiftId must run before handleAccostMessage for the same message,
 * because without an entry the status update does nothing. AccostSender calls sendGiftAccost,
 * saveAccostRecord and sendAccostRequest in that order.
 */
package com.obdario.accost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.data.db.table.accost.AccostDao;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;

import java.util.concurrent.ConcurrentHashMap;

public class AccostManager {
    // 单例实例
    private static volatile AccostManager instance;

    // 依赖对象
    private AccostDao accostDao;
    /**
     * Maps an accost message id to its gift message id. ConcurrentHashMap rejects null keys and
     * values.
     */
    private ConcurrentHashMap<String, String> pendingGiftIds;

    // 构造函数
    public AccostManager() {
        // 初始化依赖
        pendingGiftIds = new ConcurrentHashMap<>();
        // 初始化AccostDao
        accostDao = new AccostDao(UserManager.getInstance().getDbKey());
    }

    // 获取单例实例的静态方法
    public static AccostManager getInstance() {
        // Double-checked locking. The unlocked check skips the lock once the instance exists. The
        // second check inside the lock stops two threads that both saw null from each building a
        // manager. Because the field is volatile, other threads see the fully built object. The
        // constructor is public, so new AccostManager() gives an instance separate from this
        // shared one.
        if (instance == null) {
            synchronized (AccostManager.class) {
                if (instance == null) {
                    instance = new AccostManager();
                }
            }
        }
        return instance;
    }

    // --- 核心搭讪功能方法 ---

    /**
     * 按配置执行搭讪震动反馈
     */
    public static void vibrateOnAccost() {
        // 检查配置并执行震动
        if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getAccost_vibrate_enable())) {
            // Vibration happens only when the config is non-null and its accost-vibrate flag is
            // exactly "1". A null flag or any other value skips it.
            CommonUtil.vibrate(70L);
        }
    }

    /**
     * An accost animation started playing: gives the configured vibration feedback.
     */
    public static void onAccostAnimStarted() {
        vibrateOnAccost();
    }

    /**
     * Whether accosts may carry text (the text-accost switch of the app config).
     */
    public boolean isEnabled() {
        // Delegates to isTextAccostEnabled, so both methods read the same config switch.
        return isTextAccostEnabled();
    }

    /**
     * 检查文本搭讪是否开启
     * @return 是否开启文本搭讪
     */
    public boolean isTextAccostEnabled() {
        // Precondition: the app config must be loaded, because it is dereferenced without a null
        // check. Only the exact string "1" counts as enabled.
        return "1".equals(ApplicationBase.getAppConfig().getText_accost_status());
    }

    /**
     * 检查搭讪按钮文字样式是否为样式2
     * @return 是否该样式
     */
    public boolean isAccostButtonStyle() {
        // True only for the exact value "2". An unset value or any other style returns false.
        return "2".equals(ApplicationBase.getAppConfig().getAccost_button_text_style());
    }

    /**
     * 发送礼物搭讪
     * @param context 上下文
     * @param userId 用户ID
     * @param accostInfo 搭讪信息
     */
    public void sendGiftAccost(Context context, String userId, AccostInfo accostInfo) {
        // With no accost info, or no gift inside it, there is nothing to send. The method returns
        // without telling the caller.
        if (accostInfo == null) {
            return;
        }
        if (accostInfo.getGift_info() == null) {
            return;
        }
        // The service is started only from an Activity context with a non-empty target id. Any
        // other context, or an empty id, makes the call a no-op.
        if (context instanceof Activity && StringUtils.isNotEmpty(userId)) {
            // The extras carry the gift, the target id, a fixed "0" for mBlog_id, the accost text
            // and a gift_number of "1". The accost text falls back to an empty string when
            // msg_info is absent.
            Intent intent = new Intent((Activity) context, SendGiftIntentService.class).putExtra("gift", accostInfo.getGift_info()).putExtra("userId", userId).putExtra("mBlog_id", "0").putExtra("accostText", accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent()).putExtra("gift_number", "1");
            // Message tips are serialized to JSON and attached only when they are present and the
            // text-accost switch is "1". This is the same test isTextAccostEnabled makes.
            if (accostInfo.getMessage_tips() != null && "1".equals(ApplicationBase.getAppConfig().getText_accost_status())) {
                JsonParser jsonParser = new JsonParser();
                String message_tip = jsonParser.toJson(accostInfo.getMessage_tips());
                intent.putExtra("message_tips", message_tip);
            }
            ((Activity) context).startService(intent);
        }
    }

    /**
     * 保存搭讪记录
     * @param userId 用户ID
     * @param targetId 未使用
     * @param text 搭讪文本
     */
    public void saveAccostRecord(String userId, String targetId, String text) {
        // Rebuilds the DAO if it is null, using the current user's db key at the time of the call.
        if (accostDao == null) {
            accostDao = new AccostDao(UserManager.getInstance().getDbKey());
        }
        // The record is stamped with the current wall-clock time in milliseconds. targetId is not
        // written.
        accostDao.insertRecord(System.currentTimeMillis(), text, userId);
    }

    /**
     * 发送搭讪请求（异步），对象为自己时不发送
     * @param userId 搭讪对象用户ID
     * @param giftId 礼物ID
     * @param msgId 搭讪消息ID
     * @param accostUserId 随请求上报的参数
     * @param callback 发送结果回调
     */
    public void sendAccostRequest(String userId, String giftId, 
                                 String msgId, String accostUserId, SimpleCallback callback) {

        // Accosting oneself is dropped quietly, and neither callback method runs. This needs a
        // current user with a non-null user id, because that id is dereferenced here.
        if (ApplicationBase.getCurrentUser().getUserid().equals(userId)) {
            return;
        }
        // The task hands back an AccostInfoBean on success, but this path only forwards a
        // no-argument onSuccess, so the returned data goes no further.
        AccostAsyncTask task = new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
            @Override
            public void onSuccess(AccostInfoBean result) {
                // 回调成功
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                // 回调失败
                if (callback != null) {
                    // A null error item becomes code 0 with an empty message, so onFailed always
                    // gets a non-null message.
                    if (errorItem == null) {
                        errorItem = new ErrorItem(0, "");
                    }
                    callback.onFailed(errorItem.getCode(), errorItem.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userId, giftId, msgId, accostUserId, null);
        // All inputs go in through the constructor. Its last argument is null here, while
        // requestAccost in AccostSender passes its callback there.
        task.startTask(new String[0]);
    }

    /**
     * 判断是否是搭讪消息
     * @param chatMessage 聊天消息
     * @return 是否是搭讪消息
     */
    public boolean isAccostChatMessage(ChatMessage chatMessage) {
        // chatMessage must be non-null. A message counts as an accost only when it has user
        // extension data whose type equals "21".
        return chatMessage.getUserExt() != null && "21".equals(chatMessage.getUserExt().getType());
    }

    /**
     * 判断是否是搭讪消息（最近消息）
     * @param recentMessage 最近消息
     * @return 是否是搭讪消息
     */
    public boolean isAccostRecentMessage(RecentMessage recentMessage) {
        // Same test as isAccostChatMessage, applied to a recent-conversation entry.
        return recentMessage.getUserExt() != null && "21".equals(recentMessage.getUserExt().getType());
    }

    /**
     * 存储待处理的礼物消息ID
     * @param msgId 消息ID
     * @param giftId 礼物消息ID
     */
    public void putPendingGiftId(String msgId, String giftId) {
        // A null msgId or giftId throws NullPointerException in the concurrent map. A second put
        // for the same msgId replaces the earlier gift id.
        pendingGiftIds.put(msgId, giftId);
    }

    /**
     * 处理搭讪消息的发送状态更新
     * @param message 聊天消息
     * @param sendStatus 发送状态
     */
    public void handleAccostMessage(ChatMessage message, int sendStatus) {
        // Only accost messages whose recipient passes CommonUtil.isValidUserId are handled.
        // Everything else returns with no effect.
        if (message != null && isAccostChatMessage(message)) {
            if (!CommonUtil.isValidUserId(message.getToUserid())) {
                return;
            }
            String msgId = message.getMsgID();
            String toUserId = message.getToUserid();

            // 从 pendingGiftIds 中获取对应的礼物消息 ID
            String giftId = pendingGiftIds.get(msgId);
            // With no pending gift id for this message there is nothing linked to it, so the
            // status change is ignored.
            if (StringUtils.isNotEmpty(giftId)) {

                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());
                String event_code = "chat_EVENT_CODE_028";
                Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE_LIST);
                // Status 4 removes both the gift and the accost message. If hasMessages(toUserId,
                // 1) then reports none, the recent-conversation row is deleted; otherwise its
                // preview is rebuilt. Any other status is copied onto the gift message, and the
                // accost message is refreshed through ChatHistoryManager.
                if (sendStatus == 4) {    // 删除消息
                    // 删除礼物消息
                    chatMessageDao.deleteMessage(giftId);
                    // 删除礼物搭讪消息
                    chatMessageDao.deleteMessage(msgId);
                    // 删除或更新最近对话
                    if (!chatMessageDao.hasMessages(toUserId, 1)) {
                        // 没有消息了，删除最近对话
                        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
                        recentMessageDao.delete(toUserId);
                    } else {
                        // 更新最近对话
                        ChatModuleManager.getInstance().refreshRecentMessage(UserManager.getInstance().getUserId(), toUserId);
                    }

                    // After the deletes, posts an event that carries the deleted gift id and the
                    // peer id. It then broadcasts a message-list refresh so open lists reload.
                    MsgUserData msgUserData = new MsgUserData();
                    msgUserData.setMsgId(giftId);
                    msgUserData.setUserId(toUserId);
                    EventPoster.getInstance().sendEvent(new EventMessage<>(event_code, msgUserData));

                    // 刷新消息列表
                    ApplicationBase.appContext.sendBroadcast(intent);
                } else {
                    // 更新礼物消息
                    chatMessageDao.updateSendStatus(giftId, sendStatus);
                    // 更新礼物搭讪消息
                    ChatHistoryManager.getInstance().refreshMessage(msgId);
                }
            }
        }

    }
}
