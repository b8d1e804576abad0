/*
 * Sends typing or talking indicators to a chat peer as entering messages, throttled to one notice
 * per interval. The constructor reads the chat_conf JSON preference for an on switch and an
 * interval in seconds. With no config, a switch other than "1", or a room type other than "1",
 * nothing is sent. sendEnteringNotice sends flag 1 when the last send is older than the interval.
 * sendStopEntering sends flag 0 only if a notice went out within it, then clears the timestamp.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import java.io.Serializable;

public class EnteringHelper {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_TYPING = 1;//对方正在输入
    public static final int TYPE_TALKING = 2;//对方正在讲话

    public static final int FLAG_ENTERING = 1;//发送正在输入或正在讲话数据

    public static final String TEXT_TYPING = "对方正在输入...";
    public static final String TEXT_TALKING = "对方正在讲话...";

    private int enteringType;
    private boolean typing;
    private boolean talking;
    private long lastSentTime;

    //时间间隔，单位毫秒
    private static long intervalMillis = 10000;

    private Gson gson;
    private ChatConf config;

    private Handler handler;

    public EnteringHelper() {
        gson = new Gson();
        // Bound to the constructing thread's Looper, so the helper must be built on a thread that
        // has one.
        handler = new Handler();
        String conf = AppPrefs.getString("chat_conf", "");
        if (!TextUtils.isEmpty(conf)) {
            config = gson.fromJson(conf, ChatConf.class);
            if (config != null && !TextUtils.isEmpty(config.getInterval_time())) {
                // Converts seconds to ms: "5" gives 5000. A non-numeric value throws
                // NumberFormatException from the constructor.
                intervalMillis = Long.parseLong(config.getInterval_time()) * 1000;
            }
        }

    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    public boolean isTyping() {
        return typing;
    }

    public boolean isTalking() {
        return talking;
    }

    public long getLastSentTime() {
        return lastSentTime;
    }

    public Handler getHandler() {
        return handler;
    }

    //发送正在输入数据
    public void sendEnteringMessage(int flag, int enteringType, String toUid, String roomType) {
        if (config == null || !"1".equals(config.getIs_enable()) || !"1".equals(roomType)) {
            return;
        }

        // Saved before the user checks, so sendStopEntering repeats the last type.
        this.enteringType = enteringType;

        if (ApplicationBase.getUserInfo() == null || TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid()) || TextUtils.isEmpty(toUid))
            return;

        // Every indicator uses the same id: the sender's user id followed by ten zeros.
        String msgId = ApplicationBase.getUserInfo().getUserid() + "0000000000";

        EnteringContentEntity entity = new EnteringContentEntity();
        entity.setFlag(flag);
        entity.setEnteringType(enteringType);
        String text = gson.toJson(entity);

        ChatMessage message = ChatMessageFactory.createMessage(ApplicationBase.getUserInfo().getUserid(), toUid, ApplicationBase.getUserInfo().getNickname(), msgId, text, 20, "", 0l, 0, "send");
        ChatMessageFactory.sendMessage("entering", ChatMessageFactory.packMessage(message, "entering", "0"), toUid);
    }

    public void setLastSentTime(long lastSentTime) {
        this.lastSentTime = lastSentTime;
    }

    public void sendStopEntering(String toUid, String roomType) {

        long currentTime = System.currentTimeMillis();
        // Example with interval 10000: a notice sent 3000 ms ago triggers a stop message. A
        // cleared timestamp of 0 gives a huge gap, so no stop is sent.
        if (currentTime - getLastSentTime() < intervalMillis) {
            setLastSentTime(currentTime);
            sendEnteringMessage(0, enteringType, toUid, roomType);
        }
        setLastSentTime(0);
    }

    //本地计算剩余时间
    public long remainingInterval(long lastSentTime) {
        long currentTime = System.currentTimeMillis();
        // Example: interval 10000 and 4000 ms since the send give 6000; after 12000 ms the result
        // is -2000.
        long timeInterval = intervalMillis - Math.abs(currentTime - lastSentTime);
        if (timeInterval > intervalMillis) {
            timeInterval = 0;
        }
        AppLogs.log("Ryan", "TIME_INTERVAL==" + intervalMillis + " timeInterval==" + timeInterval);
        return timeInterval;
    }

    public void sendEnteringNotice(String toUid, String roomType) {

        if (config == null || !"1".equals(config.getIs_enable()) || !"1".equals(roomType)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The check is strictly greater, and with a zero timestamp the first notice always passes.
        if (currentTime - getLastSentTime() > intervalMillis) {
            setLastSentTime(currentTime);
            sendEnteringMessage(FLAG_ENTERING, TYPE_TYPING, toUid, roomType);
        }
    }

    public static class ChatConf implements Serializable {

        /**
         * When the stored JSON has no is_enable key, Gson keeps this default, so indicators stay
         * enabled.
         */
        private String is_enable = "1";
        private String interval_time;

        public String getInterval_time() {
            return interval_time;
        }

        public String getIs_enable() {
            return is_enable;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public void setIs_enable(String is_enable) {
            this.is_enable = is_enable;
        }
    }
}
