/*
 * Singleton that coordinates chat storage and outgoing chat messages. It builds ChatMessage
 * objects for system, invite, game, call, dice, love-tree, boom-light and info-card messages. It
 * saves most of them through ChatMessageDao and RecentMessageDao, posts a "chat_EVENT_CODE_006"
 * event for most of them, and sends most of them as "LongText" through ChatMessageFactory. It also
 * turns server JSON, both single client messages and history arrays, into ChatMessage objects. It
 * keeps in-memory state shared by all callers: per-room message counts, per-id last-use times,
 * pending and unread totals, and a family that is re-read from ApplicationBase on each access.
 */
package com.obdario.chat.constant;

import android.text.TextUtils;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ChatMessageSampleEntity;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.parser.ResponseParser;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance lazily creates one shared instance. release() drops that instance, so the next
 * getInstance call builds a fresh manager whose DAO fields are bound to the user id current at
 * that moment.
 */
public class ChatModuleManager {

    public static final String TAG = "ChatModuleManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile ChatModuleManager instance;
    public static final int MAX_COUNT = 500;
    /**
     * Fallback, in seconds, for the "dynamic_blog_new_interval" preference read by
     * isIntervalElapsed; 1800 seconds is 30 minutes, compared there as 1,800,000 ms.
     */
    public static final int DEFAULT_INTERVAL_SECONDS = 1800;

    /**
     * getCurrentFamily overwrites this from the logged-in user's info on every call, so a value
     * passed to setCurrentFamily lasts only until the next read.
     */
    private FamilyInfo currentFamily;

    /**
     * Room id to message count. A missing entry makes getMessageCount fall back to the database
     * count. incrementMessageCount stores count plus one, and resetMessageCount stores zero, which
     * stops the fallback.
     */
    private Map<String, Long> messageCounts = new HashMap<>();

    /**
     * Used only by parseMessageList to read UserExt; parse errors there are caught and logged.
     */
    private Gson gson = new Gson();

    /**
     * Shared parser used by parseClientMessage; the other methods create their own local
     * JsonParser.
     */
    private JsonParser jsonParser = new JsonParser();

    /**
     * Id to the millisecond time of the last isIntervalElapsed call for that id; cleared by
     * release() and clear().
     */
    private Map<String, Long> lastUseTimes = new HashMap<>();

    private int pendingCount = 0;

    private int unreadCount = 0;

    /**
     * Both DAO fields are bound to the user id read when the manager is constructed. release()
     * sets them to null, and initRecentDao and initChatDao rebuild them on demand.
     */
    private RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());

    private ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());

    /**
     * Rebuilds the chat DAO only after release() has cleared it; methods that use the field call
     * this first.
     */
    private void initChatDao() {
        if (chatMessageDao == null) {
            chatMessageDao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());
        }
    }

    private void initRecentDao() {
        if (recentMessageDao == null) {
            recentMessageDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static ChatModuleManager getInstance() {
        if (instance == null) {
            synchronized (ChatModuleManager.class) {
                if (instance == null) {
                    instance = new ChatModuleManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * 判断距离该id上次调用是否已超过配置的间隔时间
     *
     * @param messageRoomId 记录间隔的id
     */
    public boolean isIntervalElapsed(String messageRoomId) {
        // An empty id is refused without recording a time, so it never starts a window.
        if (StringUtils.isEmpty(messageRoomId)) {
            return false;
        }
        // The preference is stored as a string of seconds. A non-numeric stored value makes
        // Long.parseLong throw NumberFormatException to the caller.
        String globalMessageTimeLimit = PreferenceHelper.getInstance().getString("dynamic_blog_new_interval", String.valueOf(DEFAULT_INTERVAL_SECONDS));
        long interval = Long.parseLong(globalMessageTimeLimit);
        Logger.debug("ChatModuleManager", "interval:" + interval);
        long now = System.currentTimeMillis();
        boolean canUse;

        // The first call for an id always returns true and records the current time as the start
        // of its window.
        if (lastUseTimes == null) {
            lastUseTimes = new HashMap<>();
            lastUseTimes.put(messageRoomId, now);
            return true;
        }
        if (lastUseTimes.get(messageRoomId) == null) {
            lastUseTimes.put(messageRoomId, now);
            return true;
        }
        long lastClickTime = lastUseTimes.get(messageRoomId);
        Logger.debug("ChatModuleManager", "cacheTime" + lastClickTime);
        // The comparison is strict. With the default 1800 s, a last call at T and a new one at
        // T+1,800,000 ms gives false, while T+1,800,001 gives true. The time is recorded on every
        // call, refused ones included, so calls every 20 minutes keep restarting the window and
        // never return true.
        canUse = now - lastClickTime > interval * 1000;
        lastUseTimes.put(messageRoomId, now);
        Logger.debug("ChatModuleManager", "canUse:" + canUse);
        return canUse;
    }

    /**
     * 保存聊天室消息
     *
     * @param tempChatMessage 消息
     */
    public synchronized boolean insertRoomMessage(ChatMessage tempChatMessage) {
        // Messages without a room id are not room messages and are rejected before anything is
        // saved.
        if (StringUtils.isEmpty(tempChatMessage.getRoomID())) {
            return false;
        }
        // Comm types 8 and 20 never reach the recent list. The info cards from buildTypedMessage
        // and the "Tips" history entries both carry type 8.
        if (tempChatMessage.getCommType() != 8 &&
                tempChatMessage.getCommType() != 20) {

            // 保存最近会话
            RecentMessage rosterItem = CommonUtil.buildRecentMessage(tempChatMessage, true);
            // The recent entry is re-keyed. Its userid becomes "-" plus the original sender, read
            // before the next line overwrites fromUserid. Its fromUserid becomes
            // "roomchat_<room>_<sender>". For room "r1" and sender "42" this gives "-42" and
            // "roomchat_r1_42".
            rosterItem.setUserid("-" + rosterItem.getFromUserid());
            if (!StringUtils.isBlank(tempChatMessage.getRoomID())) {
                rosterItem.setFromUserid("roomchat_" + tempChatMessage.getRoomID() +
                        "_" + tempChatMessage.getFromUserid());
            }
            // Only the "chat" and "visitfamily" room types are stored; every other type returns
            // false and saves nothing.
            if ("chat".equals(rosterItem.getChatRoomType()) ||
                    "visitfamily".equals(rosterItem.getChatRoomType())) {
                // Clears the sender on the caller's message before the duplicate check, so even a
                // rejected duplicate comes back with fromUserid empty.
                tempChatMessage.setFromUserid("");
                initRecentDao();
                //重复消息过滤
                String id = recentMessageDao.getLastMsgId(tempChatMessage.getRoomID());
                if (StringUtils.isNotEmpty(id) && id.equals(tempChatMessage.getMsgID())) {
                    return false;
                }
                // Only the recent-session entry is written here; unlike insertChatMessage, the
                // chat record is not inserted and the room count is not bumped.
                recentMessageDao.saveRecentMessage(rosterItem);
                return true;
            }
        }
        return false;
    }

    /**
     * On a cache miss the count is read from the database but not stored, so later misses query
     * again until incrementMessageCount or resetMessageCount stores a value. The long is clamped
     * to Integer.MAX_VALUE on return.
     */
    public int getMessageCount(String roomId) {
        Long count = messageCounts.get(roomId);
        Logger.debug("ChatModuleManager", "" + count);
        if (count == null) {
            // Uses ChatMessageDao.getInstance directly rather than the field, so this still works
            // after release() has nulled chatMessageDao.
            count = (long) ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).countMessages(roomId);
        }
        Logger.debug("ChatModuleManager", "" + count);
        if (count > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return count.intValue();
        }
    }

    /**
     * 判断是否存在家族聊天室
     */
    public boolean hasMessageRoom() {
        // Each getCurrentFamily call re-reads the family from the logged-in user's info.
        return getCurrentFamily() != null && !com.obdario.common.util.StringUtils.isEmpty(getCurrentFamily().getMessageroomid());
    }

    /**
     * 是否显示聊天室
     */
    public boolean isChatroomShown() {
        // The per-user preference must be exactly "1"; an unset value defaults to "0", which hides
        // the chat room.
        return "1".equals(AppPrefs.getUserString("msglist_chatroom_show", "0"));
    }

    /**
     * A missing family_list section in the app config counts as hidden.
     */
    public boolean isFamilyListShown() {
        return ApplicationBase.getAppConfig().getFamily_list() != null &&
                "1".equals(ApplicationBase.getAppConfig().getFamily_list().getIs_show());
    }

    /**
     * 是否显示亲密度列表
     */
    public boolean isIntimacyListShown() {
        // Same rule as isFamilyListShown, applied to the intimacy_list config section.
        return ApplicationBase.getAppConfig().getIntimacy_list() != null &&
                "1".equals(ApplicationBase.getAppConfig().getIntimacy_list().getIs_show());
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears the maps and drops the singleton and both DAO references. Code still holding the
        // old instance keeps working because initRecentDao and initChatDao rebuild the DAOs, but
        // getInstance() now returns a new, separate manager.
        if (messageCounts != null) {
            messageCounts.clear();
        }
        if (lastUseTimes != null) {
            lastUseTimes.clear();
        }
        instance = null;
        recentMessageDao = null;
        chatMessageDao = null;
    }

    /**
     * True only when there is a current family, its room id is non-empty, and that id equals
     * roomId. A null roomId therefore gives false.
     */
    public boolean isCurrentRoom(String roomId) {
        if (getCurrentFamily() == null) {
            return false;
        }
        if (StringUtils.isEmpty(getCurrentFamily().getMessageroomid())) {
            return false;
        }

        if (getCurrentFamily().getMessageroomid().equals(roomId)) {
            return true;
        }
        return false;
    }

    /**
     * 增加消息计数
     */
    public void incrementMessageCount(String roomId) {
        // Reads through getMessageCount, which uses the cache or the database, then stores one
        // more. For example, with no cached entry and 5 rows in the database, 6 is stored.
        Logger.debug("ChatModuleManager", "");
        long currentCount = getMessageCount(roomId);
        messageCounts.put(roomId, ++currentCount);
    }

    /**
     * Copies twelve fields into a ChatMessageSampleEntity and round-trips it through JSON, so the
     * clone shares no objects with the source. The sample entity is never given the source's
     * UserExt, so callers set the clone's UserExt themselves. If parsing yields null, the source
     * itself is returned and the caller's later changes land on it.
     */
    private ChatMessage cloneMessage(ChatMessage source) {
        ChatMessageSampleEntity other = new ChatMessageSampleEntity();
        other.setMsgID(source.getMsgID());
        other.setBody(source.getBody());
        other.setCreateTime(source.getCreateTime());
        other.setRoomID(source.getRoomID());
        other.setState(source.getState());
        other.setCommType(source.getCommType());
        other.setFromUserid(source.getFromUserid());
        other.setToUserid(source.getToUserid());
        other.setMsgSendType(source.getMsgSendType());
        other.setShowName(source.getShowName());
        other.setLocalFileName(source.getLocalFileName());
        other.setFileLength(source.getFileLength());
        JsonParser jsonParser = new JsonParser();
        String json = jsonParser.toJson(other);

        ChatMessageSampleEntity chatMessageEntity = jsonParser.fromJson(json, ChatMessageSampleEntity.class);
        if (chatMessageEntity != null) {
            ChatMessage clone = new ChatMessage();
            clone.setMsgID(chatMessageEntity.getMsgID());
            clone.setBody(chatMessageEntity.getBody());
            clone.setCreateTime(chatMessageEntity.getCreateTime());
            clone.setRoomID(chatMessageEntity.getRoomID());
            clone.setState(chatMessageEntity.getState());
            clone.setCommType(chatMessageEntity.getCommType());
            clone.setFromUserid(chatMessageEntity.getFromUserid());
            clone.setToUserid(chatMessageEntity.getToUserid());
            clone.setMsgSendType(chatMessageEntity.getMsgSendType());
            clone.setShowName(chatMessageEntity.getShowName());
            clone.setLocalFileName(chatMessageEntity.getLocalFileName());
            clone.setFileLength(chatMessageEntity.getFileLength());
            clone.setUserExt(chatMessageEntity.getUserExt());

            return clone;
        } else {
            return source;
        }
    }

    /**
     * Writes the chat record, then a recent entry built with the false flag, then lets
     * RecentMessageUtils update the recent list. It fetches each DAO by the current user id, so it
     * does not depend on the fields.
     */
    private void saveMessage(ChatMessage message) {
        ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).insertMessage(message);
        RecentMessage recentMessage = CommonUtil.buildRecentMessage(message, false);
        RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).saveRecentMessage(recentMessage);
        RecentMessageUtils.updateRecentMessage(recentMessage);
    }

    /**
     * Wraps the message as "LongText" content, with "1" passed as the third argument, and sends it
     * to the message's toUserid; the room id plays no part here.
     */
    public void sendLongText(ChatMessage message) {
        String msgType = "LongText";
        String content = ChatMessageFactory.buildContent(message, msgType, "1");
        ChatMessageFactory.sendMessage(msgType, content, message.getToUserid());
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Unlike insertRoomMessage, this method has no room-type filter. It also bumps the room count
     * and stores the chat record, and it returns nothing.
     */
    public synchronized void insertChatMessage(ChatMessage tempChatMessage) {
        if (tempChatMessage.getCommType() != 8 &&
                tempChatMessage.getCommType() != 20) {
            // 保存最近会话
            RecentMessage rosterItem = CommonUtil.buildRecentMessage(tempChatMessage, true);
            // The roster rewrite and the clearing of the sender run only for an entry that has a
            // room id. Direct messages keep their fromUserid in the stored chat record.
            if (rosterItem != null && StringUtils.isNotEmpty(rosterItem.getRoomID())) {
                rosterItem.setUserid("-" + rosterItem.getFromUserid());
                if (!StringUtils.isBlank(tempChatMessage.getRoomID())) {
                    rosterItem.setFromUserid("roomchat_" + tempChatMessage.getRoomID() +
                            "_" + tempChatMessage.getFromUserid());
                }
                tempChatMessage.setFromUserid("");
            }
            initRecentDao();
            //重复消息过滤
            String id = recentMessageDao.getLastMsgId(tempChatMessage.getRoomID());
            // A duplicate returns before the count and the chat insert, so repeated deliveries of
            // the last message are neither counted nor stored twice.
            if (StringUtils.isNotEmpty(id) && id.equals(tempChatMessage.getMsgID())) {
                return;
            }
            recentMessageDao.saveRecentMessage(rosterItem);
            // Goes through getInstance(), so after release() the count lands on the new singleton
            // and not on this object.
            ChatModuleManager.getInstance().incrementMessageCount(tempChatMessage.getRoomID());
            // 保存聊天记录
            initChatDao();
            chatMessageDao.insertMessage(tempChatMessage);
        }
    }

    /**
     * 重置消息计数
     */
    public void resetMessageCount(String roomId) {
        // An explicit zero, unlike a removed entry, keeps getMessageCount from falling back to the
        // database count.
        messageCounts.put(roomId, (long) 0);
    }

    public FamilyInfo getCurrentFamily() {
        currentFamily = ApplicationBase.getUserInfo().getFamily();
        return currentFamily;
    }

    /**
     * Returns null for null or empty input, or when cmd is not "ClientMsg". A missing "cmd" key
     * throws JSONException from getString.
     */
    public ChatMessage parseClientMessage(JSONObject response) throws JSONException {

        if (response == null) {
            return null;
        }
        if (response.length() <= 0) {
            return null;
        }


        String cmd = response.getString("cmd");

        if (!"ClientMsg".equals(cmd)) {
            return null;
        }

        ChatMessage clientChatMsg = new ChatMessage();

        if (response.has("")) {
            String userExtStr = response.optString("");
            UserExt ext = jsonParser.fromJson(userExtStr, UserExt.class);
            if (ext != null) {
                clientChatMsg.setUserExt(ext);
            }
        }

        String MsgType = response.optString("MsgType");
        // Only Image, gift and RedPacket produce a message; any other MsgType returns null. The
        // result is always marked as sent by the current user, with state 2.
        if ("Image".equals(MsgType) || "gift".equals(MsgType) || "RedPacket".equals(MsgType)) {
            clientChatMsg.setCommType(ObdaRioMessageType.getCommonType(MsgType));
            clientChatMsg.setFromUserid(UserManager.getInstance().getUserId());
            clientChatMsg.setToUserid(response.optString("to_userid"));
            clientChatMsg.setMsgSendType("send");
            clientChatMsg.setState(2);
            clientChatMsg.setBody(response.optString("Message"));
            clientChatMsg.setLat(response.optDouble("Lat", 0));
            clientChatMsg.setLon(response.optDouble("Lon", 0));
            // created_at is in seconds and becomes milliseconds here; a missing value yields 0.
            long createTime = 1000 * response.optLong("created_at");
            clientChatMsg.setCreateTime(createTime);
            clientChatMsg.setFileLength(com.obdario.common.util.StringUtils.toLong(response.optString(
                    "filelength")));
            if (ApplicationBase.getUserInfo() != null) {
                clientChatMsg.setShowName(StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
            }
            clientChatMsg.setMsgID(response.optString("MsgID"));

            return clientChatMsg;
        }

        return null;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Entries whose cmd is not
     * "ClientMsg" are skipped. A missing "msgcontent", "cmd" or "fromid" key throws JSONException
     * and aborts the whole list.
     */
    public List<ChatMessage> parseMessageList(JSONArray jsonArray, int page) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        if (jsonArray.length() <= 0) {
            return null;
        }

        List<ChatMessage> messageList = new ArrayList<>();

        // Walks from the last element to the first, so the list comes out in reverse array order:
        // [a, b, c] becomes [c, b, a].
        for (int index = jsonArray.length() - 1; index >= 0; index--) {
            JSONObject messageObj = jsonArray.getJSONObject(index);
            JSONObject msgContent = messageObj.getJSONObject("msgcontent");
            String cmd = msgContent.getString("cmd");

            if (!"ClientMsg".equals(cmd)) {
                continue;
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setFromUserid(messageObj.getString("fromid"));
            // Messages from the user id stored in preferences are marked "send" with state 2. All
            // others become "receiver" and keep ChatMessage's default state.
            if (SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")
                    .equals(chatMessage.getFromUserid())) {
                chatMessage.setMsgSendType("send");
                chatMessage.setState(2);
            } else {
                chatMessage.setMsgSendType("receiver");
            }

            if (msgContent.has("")) {
                UserExt ext = null;
                String userExtStr = msgContent.optString("");
                try {
                    // A malformed UserExt string is logged and the message is kept without an
                    // extension.
                    ext = gson.fromJson(userExtStr, UserExt.class);
                } catch (Exception e) {
                    AppLogs.log(TAG, "error--" + e.getLocalizedMessage());
                }
                if (ext != null) {
                    chatMessage.setUserExt(ext);
                }
            }

            String MsgType = msgContent.optString("MsgType");
            // Maps MsgType to comm type: Text 0, Image 1, Sound 2, gift 6, LongText 7, Tips 8. Any
            // other type keeps ChatMessage's default comm type.
            if ("Text".equals(MsgType)) {
                chatMessage.setCommType(0);
            } else if ("LongText".equals(MsgType)) {
                chatMessage.setCommType(7);
                // Relies on the UserExt set just above. A LongText whose game type is "1" or "2"
                // gets gameState 1.
                if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getGame() != null && (
                        "1".equals(chatMessage.getUserExt().getGame().getType()) ||
                        "2".equals(chatMessage.getUserExt().getGame().getType()))) {
                    chatMessage.setGameState(1);
                }
            } else if ("Image".equals(MsgType)) {
                chatMessage.setCommType(1);
            } else if ("Sound".equals(MsgType)) {
                chatMessage.setCommType(2);
            } else if ("gift".equals(MsgType)) {
                chatMessage.setCommType(6);
            } else if ("Tips".equals(MsgType)) {
                chatMessage.setCommType(8);
            }
            chatMessage.setBody(msgContent.optString("Message"));
            // History entries use the "createTime" key rather than "created_at", again in seconds
            // converted to milliseconds.
            long createTime = 1000 * msgContent.optLong("createTime");
            chatMessage.setCreateTime(createTime);
            // An empty filelength becomes 0. A non-numeric value throws NumberFormatException,
            // which is not caught here and ends the parse.
            chatMessage.setFileLength(com.obdario.common.util.StringUtils.isEmpty(msgContent.optString(
                    "filelength")) ? 0 : Long.parseLong(
                    msgContent.optString("filelength")));
            String nickname = msgContent.optString("nickname");
            if (com.obdario.common.util.StringUtils.isNotEmpty(nickname)) {
                // Newlines are removed from the nickname; an empty nickname leaves the show name
                // unset.
                chatMessage.setShowName(nickname.replace("\n", ""));
            }
            // Only page 0 is tied to the current room id; messages on later pages keep
            // ChatMessage's default room.
            if (page == 0) {
                chatMessage.setRoomID(ApplicationBase.getCurrentRoomId());
            }
            chatMessage.setMsgID(msgContent.optString("MsgID"));

            // Voice messages start their download during parsing, with isReceived false, so a
            // successful receive ends in state 5.
            if (chatMessage.getCommType() == 2) {

                downloadVoiceFile(chatMessage, false);
            }

            messageList.add(chatMessage);
        }

        return messageList;
    }

    /**
     * 创建系统消息
     *
     * @param toUserid 接收方id
     * @param content  消息内容
     */
    public ChatMessage createSystemMessage(String toUserid, String content) {
        // Type "17" system text is saved locally and then sent. Unlike the other senders here, it
        // posts no chat event.
        UserExt userExt = new UserExt();
        userExt.setType("17");
        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        ChatMessage radarMessage = buildChatMessage(showName, content, toUserid, userExt, null);

        saveMessage(radarMessage);
        sendLongText(radarMessage);
        return radarMessage;
    }

    /**
     * 下载语音文件
     */
    private void downloadVoiceFile(final ChatMessage message, final boolean isReceived) {
        // State 11 is written both in memory and in the database before the download starts. The
        // callbacks change only the in-memory message: 4 on failure, 2 for sent messages, and 6 or
        // 5 for received ones depending on isReceived. The database keeps 11 unless other code
        // updates it.
        String url = NetApi.buildDownloadUrl(message.getBody());
        message.setState(11);
        this.initChatDao();
        chatMessageDao.updateState(message.getMsgID(), 11);

        AudioDownloader downloader = new AudioDownloader(url, new DownloadCallback() {
            @Override
            public void onProgress(int progress) {}

            @Override
            public void onFailed(int resultCode) {
                message.setState(4);
            }

            @Override
            public void onSuccess(String fileName) {
                if ("send".equals(message.getMsgSendType())) {
                    message.setState(2);
                    message.setLocalFileName(fileName);
                } else {
                    if (isReceived) {
                        message.setState(6);
                    } else {
                        message.setState(5);
                    }
                    message.setLocalFileName(fileName);
                }
            }
        }, true);
        // Voice files are saved under VOICE_PATH and named by message id, so a second download of
        // the same message targets the same path.
        if (message.getCommType() == 2) {
            downloader.setSavePath(AppPaths.VOICE_PATH + "/" + message.getMsgID() + "");
        }

        downloader.start();
    }

    /**
     * The roomid argument is passed as the recipient id of a type "3" message whose body is the
     * tree's subtitle. The message is saved, announced with an event, then sent.
     */
    public void sendLoveTreeMessage(String roomid, LoveTreeEntity loveTreeEntity) {
        UserExt userExt = new UserExt();
        userExt.setType("3");
        userExt.setLoveTreeEntity(loveTreeEntity);
        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        ChatMessage loveMessage = buildChatMessage(showName, loveTreeEntity.getSubtitle(), roomid, userExt, null);
        saveMessage(loveMessage);
        EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", loveMessage);
        EventPoster.getInstance().sendEvent(eventMessage);
        sendLongText(loveMessage);
    }

    /**
     * 发送邀请消息，本地保存的消息使用发送方标签，发出的消息使用接收方标签
     */
    public void sendInviteMessage(String userid, DynamicInviteResult.InviteMessage inviteMessage) {
        UserExt userExt = new UserExt();
        userExt.setType("2");
        InviteMessageEntity inviteMessageEntity = new InviteMessageEntity();
        inviteMessageEntity.setContent(inviteMessage.getContent());
        inviteMessageEntity.setTag(inviteMessage.getFrom().getTag());
        inviteMessageEntity.setTag_text(inviteMessage.getFrom().getTag_text());
        userExt.setInvitedEntity(inviteMessageEntity);
        String nickname = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        ChatMessage inviteMsg = buildChatMessage(nickname, inviteMessageEntity.getContent(), userid, userExt, null);
        // The local copy carries the sender-side tag and is saved and announced first. A clone
        // with the same id and body, but the receiver-side tag, is what goes out.
        saveMessage(inviteMsg);

        EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", inviteMsg);
        EventPoster.getInstance().sendEvent(eventMessage);

        ChatMessage sendMsg = cloneMessage(inviteMsg);
        UserExt sendUserExt = new UserExt();
        sendUserExt.setType("2");
        InviteMessageEntity sendInviteEntity = new InviteMessageEntity();
        sendInviteEntity.setContent(inviteMessage.getContent());
        sendInviteEntity.setTag(inviteMessage.getTo().getTag());
        sendInviteEntity.setTag_text(inviteMessage.getTo().getTag_text());
        sendUserExt.setInvitedEntity(sendInviteEntity);
        sendMsg.setUserExt(sendUserExt);
        sendLongText(sendMsg);
    }

    /**
     * 保存骰子结果消息
     */
    public void sendDiceResult(ChatBoxResultBean bean) {
        // All three ids are required. The dice result is only saved and announced, not sent, and
        // it uses the server-issued message id.
        if (bean == null || StringUtils.isEmpty(bean.getNew_msgid()) || StringUtils.isEmpty(bean.getUserid_from()) ||
                StringUtils.isEmpty(bean.getUserid_to())) {
            return;
        }
        UserExt userExt = new UserExt();
        userExt.setType("10");
        userExt.setSpecialDice(bean);
        String myUserid = bean.getUserid_from();
        String toUserid = bean.getUserid_to();
        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());

        ChatMessage receiverMessage = new ChatMessage();
        String msgId = bean.getNew_msgid();
        receiverMessage.setBody(StringUtils.nullToEmpty(""));
        receiverMessage.setCreateTime(System.currentTimeMillis());
        receiverMessage.setMsgID(msgId);
        receiverMessage.setRoomID("");
        receiverMessage.setState(2);
        receiverMessage.setCommType(7);
        receiverMessage.setFromUserid(myUserid);
        receiverMessage.setToUserid(toUserid);
        // Stored as a received message, with state 2, from userid_from to userid_to.
        receiverMessage.setMsgSendType("receive");
        receiverMessage.setShowName(showName);
        receiverMessage.setLocalFileName("");
        receiverMessage.setFileLength(0);
        receiverMessage.setUserExt(userExt);

        saveMessage(receiverMessage);
        EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", receiverMessage);
        EventPoster.getInstance().sendEvent(eventMessage);
    }

    /**
     * 构建本地资料卡消息
     */
    public ChatMessage buildTypedMessage(String toUserid, UserExt userExt, long createTime) {
        // Overwrites the type of the caller's UserExt with "11". Comm type 8 keeps the card out of
        // insertChatMessage and insertRoomMessage. Nothing is saved or sent here.
        userExt.setType("11");
        String fromUserid = UserManager.getInstance().getUserId();
        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        ChatMessage typedMessage = new ChatMessage();
        typedMessage.setBody("");
        typedMessage.setCreateTime(createTime);
        typedMessage.setMsgID(generateMessageId());
        typedMessage.setRoomID("");
        typedMessage.setState(2);
        typedMessage.setCommType(8);
        typedMessage.setFromUserid(fromUserid);
        typedMessage.setToUserid(toUserid);
        typedMessage.setMsgSendType("send");
        typedMessage.setShowName(showName);
        typedMessage.setLocalFileName("");
        typedMessage.setFileLength(0);
        typedMessage.setUserExt(userExt);
        return typedMessage;
    }

    /**
     * 获取资料卡消息，优先使用缓存
     */
    public ChatMessage loadInfoCardMessage(String toUserid, long createTime) {

        // A cached card is used only when its JSON is non-empty and parses. Otherwise the method
        // falls through to a default card that still keeps any cached spouse data. The default is
        // then written back, replacing whatever infoCardJsonData the cache held.
        String infoCardJsonData = null;
        String spouseData = null;
        UserCacheExtEntity cacheExtEntity = CacheManager.getInstance().getUserCache(toUserid);
        if (cacheExtEntity != null) {
            infoCardJsonData = cacheExtEntity.getInfoCardJsonData();
            spouseData = cacheExtEntity.getSpouseMatching();
            if (StringUtils.isNotEmpty(infoCardJsonData)) {
                JsonParser parser = new JsonParser();
                UserExt userExt = parser.fromJson(infoCardJsonData, UserExt.class);
                if (userExt != null) {
                    if (StringUtils.isNotEmpty(spouseData)) {
                        userExt.setSpouseMatching(spouseData);
                    }
                    return buildTypedMessage(toUserid, userExt, createTime);
                }
            }
        }

        // 缓存中获取不到时，生成默认资料卡

        UserExt userExt = new UserExt();
        if (StringUtils.isNotEmpty(spouseData)) {
            userExt.setSpouseMatching(spouseData);
        }
        userExt.setType("11");
        ChatMessage informationCard = buildTypedMessage(toUserid, userExt, createTime);

        // With no cache entry yet, a new one is created so that the default card is cached for the
        // next call.
        if (cacheExtEntity == null) {
            cacheExtEntity = new UserCacheExtEntity();
        }

        // 缓存数据
        JsonParser jsonParser = new JsonParser();
        String json = jsonParser.toJson(userExt);
        cacheExtEntity.setInfoCardJsonData(json);
        CacheManager.getInstance().saveUserCache(toUserid, cacheExtEntity);
        return informationCard;
    }

    /**
     * 保存资料卡的ext对象到缓存
     */
    public void saveInfoCardExt(String toUserid, UserExt userExt) {
        // Keeps the entry's other fields and replaces only the card JSON. The caller's UserExt has
        // its type set to "11" before it is serialized.
        UserCacheExtEntity cacheExtEntity = CacheManager.getInstance().getUserCache(toUserid);
        if (cacheExtEntity == null) {
            cacheExtEntity = new UserCacheExtEntity();
        }
        userExt.setType("11");
        // 缓存数据
        JsonParser jsonParser = new JsonParser();
        String json = jsonParser.toJson(userExt);
        cacheExtEntity.setInfoCardJsonData(json);
        CacheManager.getInstance().saveUserCache(toUserid, cacheExtEntity);
    }

    /**
     * Builds an unsaved LongText (comm type 7) message from the current user. Null strings become
     * empty, the id comes from generateMessageId, and state is 0, or 4 when no network is
     * available at build time.
     */
    public ChatMessage buildChatMessage(String showName, String msgBody, String toUserid, UserExt userExt, String roomId) {
        ChatMessage chatMessage = new ChatMessage();

        String msgId = generateMessageId();
        chatMessage.setBody(StringUtils.nullToEmpty(msgBody));
        chatMessage.setCreateTime(System.currentTimeMillis());
        chatMessage.setMsgID(msgId);
        chatMessage.setRoomID(StringUtils.nullToEmpty(roomId));
        chatMessage.setState(0);
        chatMessage.setCommType(7);
        chatMessage.setFromUserid(UserManager.getInstance().getUserId());
        chatMessage.setToUserid(StringUtils.nullToEmpty(toUserid));
        chatMessage.setMsgSendType("send");
        chatMessage.setShowName(StringUtils.nullToEmpty(showName));
        chatMessage.setLocalFileName("");
        chatMessage.setFileLength(0);
        chatMessage.setUserExt(userExt);

        if (!NetworkUtils.isNetworkAvailable(true)) {
            chatMessage.setState(4);
        }

        return chatMessage;
    }

    public void setCurrentFamily(FamilyInfo family) {
        this.currentFamily = family;
    }

    /**
     * The digest starts as msgBody, and only comm types 0 and 7 pass through
     * MessageEventManager.filterContent. Any comm type outside 0 to 20 keeps msgBody unchanged and
     * unfiltered.
     */
    public String buildMessageDigest(int commType, String msgBody, String type, UserExt userExt) {
        String messageDigest = msgBody;
        switch (commType) {
            case 0:
            case 7: {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setCommType(commType);
                chatMessage.setUserExt(userExt);
                if (userExt != null) {
                    // A type "1" extension without a blog keeps msgBody as the digest.
                    if ("1".equals(userExt.getType())) { // 动态消息
                        UserExt.Blog blog = userExt.getBlog();
                        if (blog != null) {
                            messageDigest = blog.getContent();
                        }
                    } else if (ChatMessageUtils.isH5GameMessage(chatMessage)) { // h5游戏消息
                        String gameName = userExt.getH5Game() != null ? StringUtils.nullToEmpty(chatMessage.getUserExt().getH5Game().getGameName()) : "";
                        messageDigest = "" + (StringUtils.isEmpty(gameName) ? "" : gameName);
                    } else if (ChatMessageUtils.isFingerGuessMessage(chatMessage)) {
                        messageDigest = "";
                    } else if (ChatMessageUtils.isDiceMessage(chatMessage)) {
                        messageDigest = "";
                    } else if (ChatMessageUtils.isKitsMessage(chatMessage)) { // 游戏
                        String gameName = ChatMessageUtils.getKitsText(chatMessage.getUserExt().getType(), ChatMessageUtils.getKitsContent(
                                chatMessage.getUserExt()), true);
                        // When the kits text is empty, the digest stays msgBody.
                        if (StringUtils.isNotEmpty(gameName)) {
                            messageDigest = "" + gameName + "]";
                        }
                    } else if (ChatMessageUtils.isFamilyInviteMessage(chatMessage)) {
                        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getFamilyInvite() != null) {
                            FamilyInvitedInfoEntity entity = chatMessage.getUserExt().getFamilyInvite();
                            // The family invite title is used only when it is non-empty.
                            if (!TextUtils.isEmpty(entity.getTitle())) {
                                messageDigest = entity.getTitle();
                            }
                        }
                    }
                }

                messageDigest = MessageEventManager.filterContent(messageDigest);
                break;
            }
            case 1:
                messageDigest = "";
                if (userExt != null) {
                    if (userExt.getImage_type() == 2) {
                        messageDigest = "";
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                messageDigest = "";
                break;
            case 6:
                messageDigest = "";
                // The type argument matters only here, and only when the app config supplies a
                // receive-like text.
                if (!TextUtils.isEmpty(type)) {
                    if (StringUtils.isNotEmpty(ApplicationBase.getAppConfig().getMessage_list_receive_like())) {
                        messageDigest += ApplicationBase.getAppConfig().getMessage_list_receive_like() + "]";
                    }
                }
                break;
            case 12:
                // The break inside the try keeps the parsed title. A null parse result or an
                // exception falls through to the empty digest.
                if (com.obdario.common.util.StringUtils.isNotEmpty(msgBody)) {
                    try {
                        JSONObject jsonObject = ResponseParser.parse(msgBody, false);
                        if (jsonObject != null) {
                            messageDigest = jsonObject.optString("title");
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                messageDigest = "";
                break;
            default:
                break;
        }
        Logger.debug(TAG, "" + messageDigest);
        return messageDigest;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * Concatenates the user id, the current milliseconds and a random number from 1000 to 9999.
     * User "42" at millisecond 123456 with random 1234 gives "421234561234". Ids made in the same
     * millisecond differ only in the random part.
     */
    public String generateMessageId() {
        Random random = new Random();
        int smallId = random.nextInt(9000) + 1000;
        return UserManager.getInstance().getUserId() + System.currentTimeMillis() + smallId;
    }

    /**
     * 解析并保存本地消息
     */
    public void insertLocalMessage(JSONObject response) {
        // Every exception, including JSONException for a missing cmd, is logged and swallowed.
        // Only Image, gift and RedPacket client messages are saved and announced.
        try {
            //保存消息
            ChatMessage chatMessage = parseClientMessage(response);
            if (chatMessage != null) {
                saveMessage(chatMessage);

                EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", chatMessage);
                EventPoster.getInstance().sendEvent(eventMessage);
            }
        } catch (Exception e) {
            Logger.error(TAG, "insertLocalMessage error " + e.getLocalizedMessage());
        }
    }

    /**
     * 发送游戏消息
     */
    public ChatMessage sendGameMessage(String toUserid, GameEntity.Game game, String msgId) {
        // Sets the caller's game status to "3" before building the message. The generated id is
        // then replaced by the caller's msgId, so the saved, announced and sent copies all share
        // that id.
        if (game == null) {
            return null;
        }
        UserExt userExt = new UserExt();
        userExt.setType("5");

        game.setGamestatus("3");
        userExt.setH5Game(game);

        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        String body = "\u6b64\u6761\u6d88\u606f\u4ec5\u652f\u6301\u9ad8\u7248\u672c\u67e5\u770b\uff0c\u8bf7\u5347\u7ea7\u7248\u672c";//"此条消息仅支持高版本查看，请升级版本";
        ChatMessage message = buildChatMessage(showName, body, toUserid, userExt, null);
        message.setMsgID(msgId);
        saveMessage(message);

        EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", message);
        EventPoster.getInstance().sendEvent(eventMessage);

        sendLongText(message);
        return message;
    }

    /**
     * Reads the sender's messages within CommonUtil's time limit through the DAO for the given
     * userId, and stores the first element as the recent entry. That entry is written through the
     * recentMessageDao field, which is bound to the user id held when the manager was built.
     */
    public void refreshRecentMessage(String userId, String fromUserId) {
        LinkedList<ChatMessage> newMessageList = ChatMessageDao.getInstance(userId).queryMessages(fromUserId,
                CommonUtil.getMessageTimeLimit());
        if (CollectionUtils.isNotEmpty(newMessageList)) {
            ChatMessage latestMessage = newMessageList.get(0);
            RecentMessage recentMessage = CommonUtil.buildRecentMessage(latestMessage, true);
            recentMessageDao.saveRecentMessage(recentMessage);
        }
    }

    /**
     * 发送呼叫消息
     */
    public void sendCallMessage(String fromUserid, String body, String callType) {

        // Only "audio" and "video" produce a message; audio maps to type "23" and video to "24".
        if (!"audio".equals(callType) && !"video".equals(callType)) {
            return;
        }

        UserExt userExt = new UserExt();
        userExt.setType("audio".equals(callType) ? "23" : "24");
        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        // The fromUserid argument is used as the recipient of both the saved copy and the sent
        // copy.
        ChatMessage receiveCallMessage = buildChatMessage(showName, body, fromUserid, userExt, null);
        saveMessage(receiveCallMessage);
        EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", receiveCallMessage);
        EventPoster.getInstance().sendEvent(eventMessage);

        ChatMessage sendMessage = cloneMessage(receiveCallMessage);
        UserExt sendUserExt = new UserExt();
        // The negated test gives the same mapping as the saved copy: audio to "23", video to "24".
        sendUserExt.setType(!"audio".equals(callType) ? "24" : "23");
        sendMessage.setUserExt(sendUserExt);
        sendLongText(sendMessage);
    }

    /**
     * 发送点亮消息
     */
    public void sendBoomLight(String to_userid, String scene, BoomLightBean.DataBean boomLightBean) {
        // Both DAO fields are rebuilt first because this method writes through chatMessageDao
        // directly, using addMessage rather than saveMessage's insertMessage path.
        this.initRecentDao();
        this.initChatDao();
        BoomLightMessage boomLightEntity = new BoomLightMessage();
        boomLightEntity.setTitle(boomLightBean.getTo_msg());
        boomLightEntity.setTag(boomLightBean.getTo_tag());
        boomLightEntity.setGold(boomLightBean.getGold());
        boomLightEntity.setScene(scene);
        boomLightEntity.setWait_button_text(boomLightBean.getTo_wait_button_text());
        boomLightEntity.setResponse_button_text(boomLightBean.getTo_response_button_text());
        UserExt userExt = new UserExt();
        userExt.setType("26");
        userExt.setBoom_light(boomLightEntity);
        // The message tips are stored in the extension as a JSON string, and only when present.
        if (boomLightBean.getMessage_tips() != null) {
            JsonParser jsonParser = new JsonParser();
            userExt.setMsgTips(jsonParser.toJson(boomLightBean.getMessage_tips()));
        }
        String showName = StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname());
        ChatMessage message = buildChatMessage(showName, boomLightBean.getFrom_msg(), to_userid, userExt, null);
        RecentMessage recentMessage = CommonUtil.buildRecentMessage(message, false);
        RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).saveRecentMessage(recentMessage);
        RecentMessageUtils.updateRecentMessage(recentMessage);
        chatMessageDao.addMessage(message);

        EventMessage<ChatMessage> eventMessage = new EventMessage<>("chat_EVENT_CODE_006", message);
        EventPoster.getInstance().sendEvent(eventMessage);

        sendLongText(message);
    }

    /** Unread messages of the family's chat room, counted since the room was last read. */
    public int getFamilyUnreadCount(String familyId) {
        // familyId is only checked for emptiness. The count comes from the current family's room,
        // with no database fallback, and is clamped to Integer.MAX_VALUE.
        FamilyInfo family = getCurrentFamily();
        if (StringUtils.isEmpty(familyId) || family == null || StringUtils.isEmpty(family.getMessageroomid())) {
            return 0;
        }
        Long count = messageCounts.get(family.getMessageroomid());
        return count == null ? 0 : (int) Math.min(count, Integer.MAX_VALUE);
    }

    /** The unread total the message tab shows. */
    public void setUnreadCount(int unreadCount) {
        // A plain stored value; nothing in this class changes it except this setter and clear().
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Forgets the counts and the family of the user who logs out. */
    public void clear() {
        // Unlike release(), this keeps the singleton and both DAO fields, which stay bound to the
        // user id they were created with.
        messageCounts.clear();
        lastUseTimes.clear();
        pendingCount = 0;
        unreadCount = 0;
        currentFamily = null;
    }
}
