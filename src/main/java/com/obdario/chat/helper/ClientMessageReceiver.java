package com.obdario.chat.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.OfflineCallBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.message.MessageEventManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.entity.VideoMatchedBean;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;

import org.json.JSONObject;

/**
 * The app-wide receiver of chat packets that arrive for the signed-in user: a Base64 "ClientMsg" packet
 * (as ChatMessageFactory builds it) is stored as a received message, its conversation row is updated
 * (one more unread), the conversation list is told to refresh and the open chat screen gets it; one not
 * shown in an open chat may show as the floating banner (FloatingWindowManager: the app in the background); an open
 * chat room's screen gets its room's messages.
 * A "matchedGirl" / "videoMatch" packet (the voice / video match paired this user) opens its searching
 * screen on the partner, a "heartMatch" one (the heart match paired this user) its waiting screen, which
 * opens the chat with the partner; an "offline_call" packet (a call made while this user was offline) goes to the
 * OfflineCallManager; a packet of the live room in front goes to its room page; a "callState" packet
 * (a call signal of the AV chat layer) or an "avChatExt" one (the server's answer to a call request) goes
 * to the IM's call observers.
 */
public class ClientMessageReceiver {
    private static final String TAG = "ClientMessageReceiver";
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Handles one SIP MESSAGE body from {@code from}; answers the stored message, or null. */
    public static ChatMessage onSipMessage(String from, String body) {
        try {
            String text = Base64.decodeStr(body, 2);
            if (text == null || text.isEmpty() || !text.startsWith("{")) {
                return null;
            }
            JSONObject packet = new JSONObject(text);
            if ("matchedGirl".equals(packet.optString("cmd"))) {
                onMatched(GSON.fromJson(packet.optString("matchedGirl"), MatchedGirl.class));
                return null;
            }
            if ("videoMatch".equals(packet.optString("cmd"))) {
                final VideoMatchedBean partner = GSON.fromJson(packet.optString("videoMatch"), VideoMatchedBean.class);
                MAIN.post(() -> ApplicationBase.context.startActivity(new Intent(ApplicationBase.context,
                        BoyVideoTalkSearchingActivity.class).putExtra("videoMatch", partner)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
                return null;
            }
            if ("callState".equals(packet.optString("cmd")) || "avChatExt".equals(packet.optString("cmd"))) {
                // the AV chat layer's call signal from the other user, or the IM server's answer to my call request
                ObdarioAVCData event = new ObdarioAVCData();
                if ("avChatExt".equals(packet.optString("cmd"))) {
                    event.setAvChatExtData(GSON.fromJson(packet.optString("avChatExt"), AVChatExtData.class));
                } else {
                    ObdaRioSipMessage signal = new ObdaRioSipMessage();
                    signal.setFrom(from);
                    signal.setTo(UserManager.getInstance().getUserId());
                    signal.setBody(body);
                    event.setObdaRioSipMessage(signal);
                }
                RensaVioIMManager.getInstance().getImService().receiveAvc(event);
                return null;
            }
            if ("heartMatch".equals(packet.optString("cmd"))) {
                // the heart match paired this user: its waiting screen opens the chat with the partner
                final MatchedGirl partner = GSON.fromJson(packet.optString("heartMatch"), MatchedGirl.class);
                MAIN.post(() -> ApplicationBase.context.startActivity(new Intent(ApplicationBase.context,
                        HeartMatchLoadingActivity.class).putExtra(HeartMatchLoadingActivity.EXTRA_PARTNER, partner)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
                return null;
            }
            if ("offline_call".equals(packet.optString("cmd"))) {
                // a call made while this user was offline: the queue fetches its state and rings it if it still waits
                final OfflineCallBean call = GSON.fromJson(packet.optString("offline_call"), OfflineCallBean.class);
                MAIN.post(() -> OfflineCallManager.getInstance().enqueue(call));
                return null;
            }
            ContentFragment room = ContentFragment.shown;
            if (room != null && !packet.optString("to_userid").isEmpty() && packet.optString("to_userid").equals(room.getRoomId())) {
                MAIN.post(() -> room.onRoomMessage(packet));
                return null;
            }
            final ChatMessage m = parse(packet, from);
            if (m == null) {
                return null;
            }
            String me = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
            // a retraction comes back with the message's id: it replaces the stored copy, no new unread
            boolean retraction = m.getUserExt() != null && m.getUserExt().retract == 2
                    && ChatMessageDao.getInstance(me).getMessageById(m.getMsgID()) != null;
            ChatMessageDao.getInstance(me).insertMessage(m);
            RecentMessageDao.getInstance(me).saveRecentWithType(RecentMessage.fromChatMessage(m, !retraction));
            MAIN.post(() -> {
                ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.CHAT_LIST_REFRESH));
                NewChatActivity chat = NewChatBaseActivity.activeChatActivity;
                if (chat != null) {
                    chat.onNewChatMessage(m);
                }
                for (MessageEventManager.MessageEventListener screen : MessageEventManager.listeners) {
                    screen.onNewChatMessage(m); // an open chat room's screen takes its room's messages
                }
                if (!retraction && (chat == null || !TextUtils.equals(NewChatActivity.currentChatUserId, m.getFromUserid()))) {
                    // not read in an open chat: the floating banner, when the app is in the background
                    FloatingWindowManager.getInstance().tryShowMessage(m);
                }
            });
            return m;
        } catch (Exception e) {
            Log.w(TAG, "message from " + from, e);
            return null;
        }
    }

    /** The voice match paired this user (a "matchedGirl" push): the searching screen shows the partner. */
    private static void onMatched(final MatchedGirl partner) {
        MAIN.post(() -> ApplicationBase.context.startActivity(new Intent(ApplicationBase.context, BoySearchingActivity.class)
                .putExtra("matchedGirl", partner)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }

    /** The received message of a "ClientMsg" packet (fields as ChatMessageFactory writes them). */
    static ChatMessage parse(JSONObject p, String from) {
        if (!"ClientMsg".equals(p.optString("cmd"))) {
            return null;
        }
        ChatMessage m = new ChatMessage();
        m.setMsgID(p.optString("MsgID"));
        m.setFromUserid(p.optString("from_userid", from));
        m.setToUserid(p.optString("to_userid"));
        m.setRoomID(p.optString("room_id"));
        m.setCommType(ObdaRioMessageType.getCommonType(p.optString("MsgType")));
        m.setBody(p.optString("Message"));
        m.setShowName(p.optString("nickname"));
        m.setFileLength(com.obdario.common.util.StringUtils.toLong(p.optString("filelength")));
        m.setLat(p.optDouble("Lat", 0));
        m.setLon(p.optDouble("Lon", 0));
        long seconds = p.optLong("createTime", p.optLong("created_at"));
        m.setCreateTime(seconds > 0 ? seconds * 1000 : System.currentTimeMillis());
        m.setMsgSendType("receiver");
        m.setState(0);
        String ext = p.optString("userExt");
        if (!ext.isEmpty()) {
            m.setUserExt(GSON.fromJson(ext, UserExt.class));
        }
        return m;
    }
}
