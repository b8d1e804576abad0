package com.obdario.view.custom;

import android.content.Intent;

import com.rensavio.android.sdk.utils.CollectionUtil;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.ActivePageHolder;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 最新消息管理器
 */
public class RecentMessageManager {
    /**
     * Lazily created by getInstance(); all state below is shared by every caller of the singleton.
     */
    private volatile static RecentMessageManager instance;
    private boolean enabled = true;
    private UserInfoCache userInfoCache;
    /**
     * Set by addMessage() so the first timer tick after a new message does not advance
     * currentIndex and the new avatar stays up for a full cycle.
     */
    private boolean skipNextTick = false;
    /**
     * Sentinel so the next onHeaderChanged() runs unless the config holds exactly this string;
     * reset() restores it for that reason.
     */
    private String lastTabHeader = "-1000";
    private boolean listEmpty = true;
    private String lastAvatar = "";
    private ArrayList<String> messageIds = new ArrayList<>();
    private boolean paused = false;
    private Timer timer;
    private TimerTask timerTask;
    private
    /**
     * 消息数组
     */
    ArrayList<RecentMessage> recentMessages = new ArrayList<>();
    /**
     * 当前index
     */
    private int currentIndex = 0;

    private RecentMessageManager() {

    }

    /** The conversation list on screen, while it exists. */
    private com.obdario.chat.activity.fragment.RecentMsgFragment recentMsgFragment;

    public com.obdario.chat.activity.fragment.RecentMsgFragment getRecentMsgFragment() {
        return recentMsgFragment;
    }

    public void setRecentMsgFragment(com.obdario.chat.activity.fragment.RecentMsgFragment fragment) {
        recentMsgFragment = fragment;
    }

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static RecentMessageManager getInstance() {
        if (instance == null) {
            synchronized (RecentMessageManager.class) {
                if (instance == null) {
                    instance = new RecentMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * tab_message_header is read as a period in seconds. If it is 0, there is no rotation, only
     * one refresh event. If it is negative, nothing is scheduled. If it is "2.5", the first tick
     * comes after 2500 ms and then every 2500 ms.
     */
    private void scheduleTimer() {
        // Any previous timer is dropped first, so repeated calls never leave two timers running.
        cancelTimer();
        double cycleTime = StringUtils.toDouble(ApplicationBase.getAppConfig().getTab_message_header());
        if (cycleTime == 0) {
            EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
        }
        else if (cycleTime > 0) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isHeaderValid()) {
                        return;
                    }
                    if (isPaused()) {
                        return;
                    }
                    if (!enabled) {
                        return;
                    }
                    if (!isVisible()) {
                        return;
                    }
                    if (skipNextTick) {
                        skipNextTick = false;
                        return;
                    }
                    // With one message or none there is nothing to rotate to, so no event is
                    // posted.
                    if (recentMessages.size() > 1) {
                        currentIndex++;
                        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
                    }
                }
            };
            timer.schedule(timerTask, (long) (cycleTime * 1000), (long) (cycleTime * 1000));
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * At most 10 avatars take part in rotation, even if more messages are held.
     */
    public int getDisplayCount() {
        if (CollectionUtil.isEmpty(recentMessages)) {
            return 0;
        }
        if (recentMessages.size() >= 10) {
            return 10;
        } else {
            return recentMessages.size();
        }
    }

    public ArrayList<RecentMessage> getRecentMessages() {
        return recentMessages;
    }

    //获取当前展示的头像url
    public String getCurrentAvatar() {
        if (!isHeaderValid()) {
            return "";
        }
        if (CollectionUtil.isEmpty(recentMessages)) {
            return "";
        }
        // Clamps the -1 that addMessage() sets when messages arrive less than one second apart.
        if (currentIndex <= 0) {
            currentIndex = 0;
        }
        // Wraps the index over the displayed entries: with 12 messages and currentIndex 13, entry
        // 3 is shown.
        RecentMessage recentMessage = recentMessages.get(currentIndex % getDisplayCount());
        lastAvatar = resolveAvatar(recentMessage);
        return resolveAvatar(recentMessage);
    }

    /**
     * 上一个显示的头像url
     */
    public String getPreviousAvatar() {
        if (!isHeaderValid()) {
            return "";
        }
        if (CollectionUtil.isEmpty(recentMessages)) {
            return lastAvatar;
        }
        if (currentIndex - 1 < 0) {
            return lastAvatar;
        }
        // Empty avatar or index 0 falls back to lastAvatar, which the getters above record.
        String avatar = resolveAvatar(recentMessages.get((currentIndex - 1) % getDisplayCount()));
        if (TextUtil.isEmpty(avatar)) {
            return lastAvatar;
        } else {
            return avatar;
        }
    }

    public List<String> getMessageIds() {
        if (messageIds == null) {
            messageIds = new ArrayList<>();
        }
        return messageIds;
    }

    /**
     * Restores flags only; messages and the timer are kept, unlike clear2().
     */
    public void reset() {
        visible = true;
        paused = false;
        skipNextTick = false;
        listEmpty = true;
        lastTabHeader = "-1000";
        getMessageIds().clear();
    }

    /**
     * Ignored unless the config value changed since the last call.
     */
    public void onHeaderChanged() {
        if (lastTabHeader == null ? ApplicationBase.getAppConfig().getTab_message_header() == null : lastTabHeader.equals(ApplicationBase.getAppConfig().getTab_message_header())) {
            return;
        }
        lastTabHeader = ApplicationBase.getAppConfig().getTab_message_header();
        cancelTimer();
        // With an invalid header the list is emptied so no stale avatar remains on screen.
        if (!isHeaderValid()) {
            currentIndex = 0;
            if (recentMessages!=null){
                recentMessages.clear();
            }
            EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
        } else {
            ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_MESSAGE_HEADER_CHANGED));
            scheduleTimer();
            EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
        }
    }

    /** Users whose info is being fetched for a shown message, so it is fetched once. */
    private final java.util.Set<String> loadingUserIds = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Starts the avatar rotation with the current configuration. */
    public void init() {
        lastTabHeader = "-1000";
        onHeaderChanged();
    }

    /** Applies a changed rotation configuration (see onHeaderChanged). */
    public void refresh() {
        onHeaderChanged();
    }

    /** Drops every message, the timer and the user cache (see clear2). */
    public void clear() {
        clear2();
        loadingUserIds.clear();
    }

    /** In the background the rotation pauses. */
    public void setForeground(boolean foreground) {
        setPaused(!foreground);
    }

    public java.util.Set<String> getLoadingUserIds() {
        return loadingUserIds;
    }

    public boolean hasPendingMessages() {
        return recentMessages != null && !recentMessages.isEmpty();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean visible = true;//最新消息头像在正常可见情况下才进入更新头像的倒计时内

    public boolean isListEmpty() {
        return listEmpty;
    }

    public void setListEmpty(boolean listEmpty) {
        this.listEmpty = listEmpty;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    private long lastAddTime;

    /**
     * A conversation with a new message: it moves to the front (one row per user) and its avatar
     * shows for a full cycle (skipNextTick); messages less than a second apart start from -1.
     */
    public synchronized void addRecentMessage(RecentMessage message) {
        if (message == null) {
            return;
        }
        for (int i = recentMessages.size() - 1; i >= 0; i--) {
            RecentMessage old = recentMessages.get(i);
            if (old != null && old.getUserid() != null && old.getUserid().equals(message.getUserid())) {
                recentMessages.remove(i);
                messageIds.remove(old.getMsgID());
            }
        }
        recentMessages.add(0, message);
        messageIds.add(0, message.getMsgID());
        long now = System.currentTimeMillis();
        currentIndex = now - lastAddTime < 1000 ? -1 : 0;
        lastAddTime = now;
        skipNextTick = true;
        listEmpty = false;
    }

    public void setRecentMessages(ArrayList<RecentMessage> recentMessages) {
        this.recentMessages = recentMessages;
    }

    /**
     * Full teardown: messages, timer and the user cache are dropped.
     */
    public void clear2() {
        if (recentMessages != null) {
            recentMessages.clear();
        }
        cancelTimer();
        if (userInfoCache != null) {
            userInfoCache = null;
        }
        listEmpty = true;
        getMessageIds().clear();
    }

    /**
     * 清空消息
     */
    public void clearMessages() {
        if (!isHeaderValid()) {
            return;
        }
        listEmpty = true;
        if (recentMessages != null) {
            if (recentMessages.size() > 0) {
                AnalyticsUtil.onEvent(AnalyticsUtil.messageAvatarClick);
            }
            recentMessages.clear();
        }
        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
    }

    /**
     * 配置有效且当前页面引用为空时返回true
     */
    public boolean isUserInfoMissing() {
        if (!isHeaderValid()) {
            return false;
        }
        return (ActivePageHolder.getInstance().getFragmentRef() == null || ActivePageHolder.getInstance().getFragmentRef().get() == null);
    }

    /**
     * 获取最新头像
     */
    public String getLatestAvatar() {
        if (!isHeaderValid()) {
            return "";
        }
        if (CollectionUtil.isEmpty(recentMessages)) {
            return "";
        }
        RecentMessage recentMessage = recentMessages.get(0);
        lastAvatar = resolveAvatar(recentMessage);
        return resolveAvatar(recentMessage);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The timer is only touched while the header config is valid.
        if (isHeaderValid()) {
            if (enabled) {
                scheduleTimer();
            } else {
                cancelTimer();
            }
        }
    }

    /**
     * 判断是否需要过滤掉头像
     */
    private boolean isInvalidMessage(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return true;
        }
        String avatar = resolveAvatar(recentMessage);
        if (TextUtil.isEmpty(avatar)) {
            return true;
        }
        List<String> defaultAvatarKeys = ApplicationBase.getAppConfig().getDefault_avatar_key();
        if (CollectionUtil.isNotEmpty(defaultAvatarKeys)) {
            for (String key : defaultAvatarKeys) {
                if (avatar.contains(key)) {
                    return true;
                }
            }
        }
        UserExt userExt = recentMessage.getUserExt();
        if (userExt != null) {
            if ("0".equals(userExt.getFace_num())) {
                return true;
            }
        }
        UserInfo userInfo = recentMessage.getUserInfo();
        if (userInfo != null) {
            if ("0".equals(userInfo.getFace_num())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Valid when the config string is non-empty and does not parse to a negative number; 0 counts
     * as valid.
     */
    public boolean isHeaderValid(){
        String header = ApplicationBase.getAppConfig().getTab_message_header();
        double headerVal = StringUtils.toDouble(header);
        return !TextUtil.isEmpty(header) && !(headerVal < 0);
    }

    /**
     * Lookup order: UserInfo avatar, then UserExt avatar, then the cached user record by user id;
     * "" when none has one.
     */
    private String resolveAvatar(RecentMessage recentMessage) {
        if (recentMessage.getUserInfo() != null && TextUtil.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
            return recentMessage.getUserInfo().getAvatar();
        }
        if (recentMessage.getUserExt() != null && TextUtil.isNotEmpty(recentMessage.getUserExt().avatar)) {
            return recentMessage.getUserExt().avatar;
        }
        if (recentMessage.getUserInfo() != null && !TextUtil.isEmpty(recentMessage.getUserInfo().getAvatar())) {
            return "";
        }
        if (userInfoCache == null) {
            userInfoCache = new UserInfoCache();
        }
        MsUserInfoBean msUserInfoBean = userInfoCache.getUserInfo(recentMessage.getUserid());
        if (msUserInfoBean != null && !TextUtil.isEmpty(msUserInfoBean.getAvatar())) {
            return msUserInfoBean.getAvatar();
        }
        return "";
    }

    /**
     * Messages are dropped while paused, when the user id is not valid, or when no usable avatar
     * can be found.
     */
    public void addMessage(RecentMessage recentMessage) {
        if (!isHeaderValid()) {
            return;
        }
        if (recentMessage == null) {
            return;
        }
        if (isPaused()) {
            return;
        }
        if (!CommonUtil.isValidUserId(recentMessage.getUserid())) {
            return;
        }
        if (!isPaused()) {
            setVisible(true);
        }
        // Missing avatar is filled from an existing entry for the same user, then from the cache;
        // a UserExt avatar alone is also accepted.
        if (recentMessage.getUserInfo() == null || TextUtil.isEmpty(recentMessage.getUserInfo().getAvatar())) {
            UserInfo userInfo = null;
            for (RecentMessage recentMessage1 : recentMessages) {
                if (recentMessage1 != null && TextUtil.isNotEmpty(recentMessage1.getUserid()) && recentMessage1.getUserid().equals(recentMessage.getUserid())) {
                    userInfo = recentMessage1.getUserInfo();
                    break;
                }
            }
            if (userInfo == null || TextUtil.isEmpty(userInfo.getAvatar())) {
                if (userInfoCache == null) {
                    userInfoCache = new UserInfoCache();
                }
                userInfo = userInfoCache.getUserInfo(recentMessage.getUserid());
            }
            if (userInfo == null || TextUtil.isEmpty(userInfo.getAvatar())) {
                if (recentMessage.getUserExt() == null || TextUtil.isEmpty(recentMessage.getUserExt().avatar)) {
                    return;
                }
            } else {
                if ("0".equals(userInfo.getFace_num())) {
                    return;
                }
                recentMessage.setUserInfo(userInfo);
            }
        }
        if (isInvalidMessage(recentMessage)) {
            return;
        }
        if (CollectionUtil.isEmpty(recentMessages)){
            AnalyticsUtil.onEvent(AnalyticsUtil.messageAvatarShow);
        }
        // Drops any older entry for this user without posting an event, so each user appears once
        // and the newest message is at index 0.
        removeByUserId(recentMessage.getUserid(), true);
        recentMessages.add(0, recentMessage);
        listEmpty = false;
        // At most one refresh per second: the first add in a window jumps to index 0 and posts an
        // event. Later adds only set -1, which reads as 0 and becomes 0 on the next tick.
        if (System.currentTimeMillis() - lastEventTime > 1000) {
            currentIndex = 0;
            skipNextTick = true;
            EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
            lastEventTime = System.currentTimeMillis();
        } else {
            currentIndex = -1;
        }
    }

    public void removeByUserId(String userid, boolean ignoreUpdate) {
        if (!isHeaderValid()) {
            return;
        }
        if (TextUtil.isEmpty(userid)) {
            return;
        }
        boolean removed = false;
        RecentMessage removedRecentMessage = null;
        if (CollectionUtil.isNotEmpty(recentMessages)) {
            Iterator<RecentMessage> iterator = recentMessages.iterator();
            while (iterator.hasNext()) {
                RecentMessage recentMessage = iterator.next();
                if (userid.equals(recentMessage.getUserid())) {
                    removedRecentMessage = recentMessage;
                    iterator.remove();
                    removed = true;
                }
            }
        }
        if (!ignoreUpdate && removed) {
            if (CollectionUtil.isEmpty(recentMessages)) {
                listEmpty = true;
            } else {
                // If the removed entry was the one on screen, getCurrentAvatar() recomputes
                // lastAvatar from the remaining list.
                if (removedRecentMessage != null && lastAvatar.equals(resolveAvatar(removedRecentMessage))) {
                    getCurrentAvatar();
                }
            }
            EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
        }
    }

    /** Same as addMessage. */
    public void onMessageWithUser(UserInfo userInfo, ChatMessage cm) {
        if (!isHeaderValid()) {
            return;
        }
        if (userInfo == null || cm == null) {
            return;
        }
        // A message with unread count and positive newNum is shown. With unread count but no
        // newNum, its user is removed. With no unread count, a minimal entry built from the user
        // is offered to addMessage().
        if (CommonUtil.getUnreadCount(cm) != 0) {
            RecentMessage msg = CommonUtil.toRecentMessage(cm, true);
            msg.setUserInfo(userInfo);
            if (msg.getNewNum() > 0) {
                addMessage(msg);
            } else {
                removeByUserId(userInfo.getUserid(), false);
            }
        } else {
            RecentMessage msg = new RecentMessage();
            msg.setUserid(userInfo.getUserid());
            msg.setUserInfo(userInfo);
            msg.setUserExt(cm.getUserExt());
            getInstance().addMessage(msg);
        }
    }

    public void onChatMessage(ChatMessage cm) {
        if (!isHeaderValid()) {
            return;
        }
        if (cm == null) {
            return;
        }
        if (CommonUtil.getUnreadCount(cm) != 0) {
            RecentMessage msg = CommonUtil.toRecentMessage(cm, true);
            if (msg.getNewNum() > 0) {
                addMessage(msg);
            } else {
                removeByUserId(cm.getFromUserid(), false);
            }
        } else {
            RecentMessage msg = new RecentMessage();
            msg.setUserid(CommonUtil.getUserId(cm));
            msg.setUserExt(cm.getUserExt());
            getInstance().addMessage(msg);
        }
    }

    public void sendEvent(ChatMessage cm) {
        if (!isHeaderValid()) {
            return;
        }
        // The chat event is posted only when there is no current page reference or it has been
        // collected.
        if (ActivePageHolder.getInstance().getFragmentRef() == null || ActivePageHolder.getInstance().getFragmentRef().get() == null) {
            EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_040", cm));
        }
    }

    /**
     * Starts at 0, so the first addMessage() always posts a refresh.
     */
    private long lastEventTime = 0; //上一次更新的时间戳

}
