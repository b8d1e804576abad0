package com.obdario.chat.helper;

import android.util.Log;

import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.Base64;
import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.im.data.msg.ObdaRioMessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the IM packets of chat messages and sends them. A packet is the JSON object
 * {"cmd":"ClientMsg","MsgType":type,"MsgID","Message"(body),"createTime"(seconds),"filelength",
 * "nickname","from_userid","to_userid","Lat","Lon","userExt",...}; it travels Base64-encoded over
 * SIP (DorrerelInterface) while SIP sending is on, otherwise over the IM SDK (RensaVioIMManager).
 */
public class ChatMessageFactory {
    private static final String TAG = "ChatMessageFactory";
    private static final Gson GSON = new Gson();

    /** The family tab the family room list shows (0 all rooms). */
    public static int familyTabType = 0;
    /** Server switch chat_message_unread_fix. */
    public static boolean unreadFixEnabled = false;

    // ---- creating messages ----

    public static ChatMessage createChatMessage(String fromUserid, String toUserid, String showName, String msgId,
                                                String body, int commType, String fileUrl, long fileLength,
                                                int state, String msgSendType) {
        ChatMessage m = new ChatMessage();
        m.setFromUserid(fromUserid);
        m.setToUserid(toUserid);
        m.setShowName(showName);
        m.setMsgID(msgId);
        m.setCommType(commType);
        // Media messages carry their file (URL or local path) as the body until it is uploaded.
        m.setBody(commType == 0 || commType == 7 || fileUrl == null || fileUrl.isEmpty() ? body : fileUrl);
        m.setLocalFileName(fileUrl == null ? "" : fileUrl);
        m.setFileLength(fileLength);
        m.setState(state);
        m.setMsgSendType(msgSendType);
        m.setCreateTime(System.currentTimeMillis());
        return m;
    }

    public static ChatMessage create(String fromUserid, String toUserid, String showName, String msgId, String body,
                                     int commType, String fileUrl, long fileLength, int state, String msgSendType) {
        return createChatMessage(fromUserid, toUserid, showName, msgId, body, commType, fileUrl, fileLength, state, msgSendType);
    }

    public static ChatMessage createMessage(String fromUserid, String toUserid, String showName, String msgId, String body,
                                            int commType, String fileUrl, long fileLength, int state, String msgSendType) {
        return createChatMessage(fromUserid, toUserid, showName, msgId, body, commType, fileUrl, fileLength, state, msgSendType);
    }

    public static JSONObject createMessageJson(String fromUserid, String toUserid, String showName, String msgId, String body,
                                               int commType, String fileUrl, long fileLength, int state, String msgSendType) {
        return packet(createChatMessage(fromUserid, toUserid, showName, msgId, body, commType, fileUrl, fileLength,
                state, msgSendType), ObdaRioMessageType.getMsgType(commType), null);
    }

    // ---- packets ----

    /** The packet of {@code message} as MsgType {@code type}; {@code extra} (a JSON text) is added as "extra". */
    private static JSONObject packet(ChatMessage message, String type, String extra) {
        JSONObject o = new JSONObject();
        try {
            o.put("cmd", "ClientMsg");
            o.put("MsgType", type);
            o.put("MsgID", message.getMsgID());
            o.put("Message", message.getBody() == null ? "" : message.getBody());
            o.put("createTime", message.getCreateTime() / 1000);
            o.put("created_at", message.getCreateTime() / 1000);
            o.put("filelength", String.valueOf(message.getFileLength()));
            o.put("nickname", message.getShowName() == null ? "" : message.getShowName());
            o.put("from_userid", message.getFromUserid());
            o.put("to_userid", message.getToUserid());
            o.put("room_id", message.getRoomID());
            o.put("Lat", message.getLat());
            o.put("Lon", message.getLon());
            if (message.getUserExt() != null) {
                o.put("userExt", GSON.toJson(message.getUserExt()));
            }
            if (extra != null && !extra.isEmpty()) {
                o.put("extra", extra);
            }
        } catch (JSONException e) {
            Log.w(TAG, "packet", e);
        }
        return o;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    public static String build(ChatMessage message, String type, String extra) {
        return packet(message, type, extra).toString();
    }

    public static String buildContent(ChatMessage message, String type, String flag) {
        return build(message, type, null);
    }

    public static String buildMessage(ChatMessage message, String type, String flag) {
        return build(message, type, null);
    }

    public static String buildMessage(ChatMessage message, String type, String extra, Object... more) {
        return build(message, type, extra);
    }

    public static String buildMessageBody(ChatMessage message, String type) {
        return build(message, type == null || type.isEmpty() ? "gift" : type, null);
    }

    public static String buildMessageBody(ChatMessage message, String type, String extra) {
        return build(message, type, extra);
    }

    public static String buildMessageBody(ChatMessage message, String type, Object... more) {
        return build(message, type, more.length > 0 ? str(more[0]) : null);
    }

    public static String buildMessageJson(ChatMessage message, String extra) {
        return build(message, ObdaRioMessageType.getMsgType(message.getCommType()), extra);
    }

    public static String buildMessageJson(ChatMessage message, String extra, Object... more) {
        return build(message, ObdaRioMessageType.getMsgType(message.getCommType()), extra);
    }

    public static String buildMessagePara(ChatMessage message, String type, String extra) {
        return build(message, type, extra);
    }

    public static String buildMessageWithExtra(ChatMessage message, String type, String role, String extra, Object... more) {
        JSONObject o = packet(message, type, extra);
        try {
            o.put("role", role);
        } catch (JSONException e) {
            Log.w(TAG, "role", e);
        }
        return o.toString();
    }

    public static String buildPayload(ChatMessage message, String accostText) {
        JSONObject o = packet(message, "gift", null);
        try {
            o.put("accost_text", accostText);
        } catch (JSONException e) {
            Log.w(TAG, "accost", e);
        }
        return o.toString();
    }

    public static String buildPayload(ChatMessage message, String extra, Object... more) {
        return build(message, "gift", extra);
    }

    public static String buildRoomPayload(ChatMessage message) {
        return build(message, "gift", null);
    }

    public static String buildCallBody(ChatMessage message, String state, Object... more) {
        return build(message, "Text", state);
    }

    public static String packMessage(ChatMessage message, String type, String flag) {
        return build(message, type, null);
    }

    public static String packMessageWithExtras(ChatMessage message, String type, Object... more) {
        return build(message, type, more.length > 0 ? str(more[0]) : null);
    }

    public static String packRoomMessage(ChatMessage message, String flag, Object... more) {
        return build(message, "join_room", flag);
    }

    public static String buildJoinRoomJson(ChatMessage message, String flag, Object... more) {
        return build(message, "join_room", flag);
    }

    public static String buildQuitRoomJson(ChatMessage message) {
        return build(message, "quit_room", null);
    }

    /** The read receipt {"cmd":"ReadMsg","MsgID","from_userid"(the reader)}. */
    public static String buildReadContent(ChatMessage message, String readerId) {
        JSONObject o = new JSONObject();
        try {
            o.put("cmd", "ReadMsg");
            o.put("MsgID", message.getMsgID());
            o.put("from_userid", readerId);
        } catch (JSONException e) {
            Log.w(TAG, "read", e);
        }
        return o.toString();
    }

    public static String buildEventPayload(ChatMessage message, String readerId) {
        return buildReadContent(message, readerId);
    }

    public static String buildEventPayloadTyped(ChatMessage message, String type, String flag) {
        return build(message, type, null);
    }

    /** The sender's extension data (UserExt fields) that goes with a gift or room message. */
    public static JSONObject buildUserExt(String type, String usernick, String toUsernick, String anchorName, String avatar,
                                          String anim, String tuhaoLevel, String charmLevel, String starLevel,
                                          String top, String maskshow, Object extra) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("usernick", usernick);
        o.put("to_usernick", toUsernick);
        o.put("anchorName", anchorName);
        o.put("avatar", avatar);
        o.put("anim", anim);
        o.put("tuhao_level", tuhaoLevel);
        o.put("charm_level", charmLevel);
        o.put("star_level", starLevel);
        o.put("top", top);
        o.put("maskshow", maskshow);
        if (extra != null) {
            o.put("extra", extra);
        }
        return o;
    }

    /** The sender extension as JSON, or null when it can't be built. */
    public static JSONObject buildUserExtJson(String type, String usernick, String toUsernick, String anchorName, String avatar,
                                          String anim, String tuhaoLevel, String charmLevel, String starLevel,
                                          String top, String maskshow, Object extra) {
        try {
            return buildUserExt(type, usernick, toUsernick, anchorName, avatar, anim, tuhaoLevel, charmLevel, starLevel,
                    top, maskshow, extra);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toSimpleContentString(JSONObject packet) {
        return packet == null ? "" : packet.toString();
    }

    public static String toContentString(JSONObject packet, String flag, String extra, Object... more) {
        if (packet == null) {
            return "";
        }
        try {
            if (extra != null && !extra.isEmpty()) {
                packet.put("extra", extra);
            }
        } catch (JSONException e) {
            Log.w(TAG, "content", e);
        }
        return packet.toString();
    }

    // ---- sending ----

    /** Sends one packet to {@code to} (a user id or a room key); true when it was handed to a transport. */
    public static boolean sendMessage(String type, String content, String to) {
        if (content == null || to == null || to.isEmpty()) {
            return false;
        }
        RensaVioIMManager im = RensaVioIMManager.getInstance();
        if (im.isSipSendEnabled()) {
            return DorrerelInterface.sendMessageByType(to, Base64.encodeToString(content, 2), to) == 0;
        }
        im.sendMessage(to, to, content, ObdaRioMessageType.getCommonType(type), null);
        return true;
    }

    public static boolean send(String type, String content, String to) {
        return sendMessage(type, content, to);
    }

    public static boolean sendToUser(String type, String content, String userId) {
        return sendMessage(type, content, userId);
    }

    public static boolean sendRoomMessage(String type, String content, String roomKey) {
        return sendMessage(type, content, roomKey);
    }

    public static boolean sendCommand(String type, String content, String userId) {
        return sendMessage(type, content, userId);
    }

    public static boolean reportEvent(String type, String content, String userId) {
        return sendMessage(type, content, userId);
    }

    public static boolean reportTypedEvent(String type, String content, String userId) {
        return sendMessage(type, content, userId);
    }

    public static boolean recordPayload(String type, String content, String roomKey) {
        return sendMessage(type, content, roomKey);
    }

    /**
     * A command of the IM layer (INordeTiaSeivice.sendCommand, e.g. AVChatManager's "callState" JSON)
     * sent to user {@code to} as any packet is.
     */
    public static void post(String type, String content, String to) {
        if (!sendCommand(type, content, to)) {
            Log.w(TAG, "command " + type + " to " + to + " not sent");
        }
    }

    /** Distance in km between two points (one decimal), "" when either point is unknown. */
    public static String getDistance(double lat1, double lon1, double lat2, double lon2) {
        if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
            return "";
        }
        double r = Math.PI / 180;
        double a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        double km = 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        return String.format(java.util.Locale.US, "%.1f", km);
    }
}
