/*
 * Tracks how long sent messages can still be retracted and re-edited, and marks them
 * non-retractable once that window ends. prepareAndSend sets a retract flag in the message's
 * UserExt (1 for plain long text, 2 otherwise), stores that flag under the message id, sends, then
 * resets the flag. startRetractCountdown records the send time and schedules a RetractTask for the
 * rest of the five-minute window. When the task runs, markRetracted reloads the stored message; if
 * its flag is still 1, it sets it to 2, saves it and posts it to NewChatActivity. The Handler is
 * created without a Looper argument, so the manager must be built on a thread with a Looper, and
 * tasks run on that thread.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.bus.EventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.LinkedList;

public class RetractManager {

    /**
     * 2分钟
     */
    public static long SHORT_RETRACT_WINDOW = 2 * 60 * 1000;
    /**
     * 消息发送后可撤回和编辑的时长，5分钟
     */
    public static long RETRACT_WINDOW = 5 * 60 * 1000;

    /**
     * Send time per message id; isInRetractWindow only checks that an entry with a positive time
     * exists, and nothing in this class removes entries.
     */
    private HashMap<String, TimeBean> retractTimes = new HashMap<>();
    /**
     * Keyed by message id in prepareAndSend, where it stores the retract flag value (1 or 2).
     */
    private HashMap<String, Integer> pendingCounts = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Tasks posted to handler, kept so cancelRetractTasks can remove them; tasks that have already
     * run stay here until that clear.
     */
    private LinkedList<RetractTask> pendingTasks;
    private Gson gson = new Gson();

    private String currentChatId = "";
    private String currentRoomId = "";
    /**
     * 消息变更的数据库
     **/
    private ChatMessageDao chatDao;

    /**
     * The DAO is bound to the user id read from shared preferences when the manager is created.
     */
    public RetractManager() {
        pendingTasks = new LinkedList<>();
        chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("userid"));
    }


    /**
     * Looks up the user id again on each call, so it works on the DAO of whoever is logged in at
     * that moment. Only a message whose flag is still 1 is changed, so running twice, or for a
     * message that was never retractable, does nothing.
     */
    private void markRetracted(String msgid) {
        if (TextUtils.isEmpty(msgid)) {
            return;
        }
        ChatMessageDao chatMessageDao =
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(
                        ApplicationBase.appContext).getStringValue("userid"));
        ChatMessage message = chatMessageDao.getMessageByMsgId(msgid);
        if (message != null && message.getUserExt() != null && message.getUserExt().retract == 1
                ) {
            message.getUserExt().retract = 2;
            chatMessageDao.update(message);
            // Event code 2 carries the updated message to the chat screen.
            EventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(2, message));
        }
    }

    private void setChatId(String chatId) {
        this.currentChatId = chatId;
    }

    private void setRoomId(String roomId) {
        this.currentRoomId = roomId;
    }

    public String getRoomId() {
        return this.currentRoomId;
    }

    public void clearPendingCount(String cacheKey) {
        pendingCounts.remove(cacheKey);
    }

    /**
     * False for unknown keys; true once startRetractCountdown has stored a positive send time,
     * even after the window has passed.
     */
    public boolean isInRetractWindow(String cacheKey) {
        if (retractTimes.get(cacheKey) == null) {
            return false;
        }
        return retractTimes.get(cacheKey).getTime() > 0;
    }

    private void scheduleRetract(String msgid, long sendTime) {
        // delta is the time left in the window. Example: a message sent 60000 ms ago gives 300000
        // − 60000 = 240000 ms of delay. One sent 400000 ms ago gives a negative delta and is
        // marked at once.
        long delta = RETRACT_WINDOW - (System.currentTimeMillis() - sendTime);
        AppLogs.log("Alex", "retract_reEditCD_time==" + delta);
        if (delta > 0) {
            RetractTask task = new RetractTask(msgid);
            pendingTasks.add(task);
            handler.postDelayed(task, delta);
        } else {
            markRetracted(msgid);
        }

    }

    public String getChatId() {
        return this.currentChatId;
    }

    public void setIds(String chatId, String roomId) {
        setChatId(chatId);
        setRoomId(roomId);
    }

    public int getPendingCount(String cacheKey) {
        if (pendingCounts.get(cacheKey) != null) {
            return pendingCounts.get(cacheKey);
        }
        return 0;
    }

    public void setPendingCount(String cacheKey, int count) {
        pendingCounts.put(cacheKey, count);
    }

    public void startRetractCountdown(String msgid, long sendTime) {
        // The send time is stored only for a non-empty id and a positive time, but scheduling runs
        // either way. A time of 0 gives a negative delta and marks at once, and markRetracted
        // returns early for an empty id.
        if (!TextUtils.isEmpty(msgid) && sendTime > 0) {
            retractTimes.put(msgid, new TimeBean(sendTime));
        }
        scheduleRetract(msgid, sendTime);
    }

    public void cancelRetractTasks(String cacheKey) {
        // Removes and forgets every scheduled task for all messages, whatever cacheKey is.
        for (int i = 0; i < pendingTasks.size(); i++) {
            handler.removeCallbacks(pendingTasks.get(i));
        }
        pendingTasks.clear();
    }

    /**
     * 准备发送的消息对象，添加发送扩展字段
     */
    public ChatMessage prepareAndSend(ChatMessage message, String objid, String roomid) {
        String type = "";
        // Comm types other than 0, 1, 2, 7, 9 and 10 keep an empty type string.
        switch (message.getCommType()) {
            case 0:// 文本
                type = "Text";
                break;
            case 1:// 图片
                type = "Image";
                break;
            case 2:// 语音
                type = "Sound";
                break;
            case 9:
                type = "PrivateImage";
                break;
            case 10:
                type = "Video";
                break;
            case 7:
                type = "LongText";
                break;
        }

        if (message.getUserExt() == null)
            message.setUserExt(new UserExt());

        // Only long text (type 7) that ChatMessageUtils.isPlainMessage accepts gets 1, the value
        // markRetracted later turns into 2.
        if (message.getCommType() == 7
                && ChatMessageUtils.isPlainMessage(message)) {
            message.getUserExt().retract = 1;
        } else {
            message.getUserExt().retract = 2;
        }

        // The flag is copied into pendingCounts before the reset below, so it can still be read
        // later by message id.
        setPendingCount(message.getMsgID(), message.getUserExt().retract);

        // Built and sent while the flag is set; the flag is reset to 0 on the returned object only
        // after sending.
        ChatMessageFactory.sendMessage(type, ChatMessageFactory.buildMessage(message, type, roomid), objid);

        // 发送后重置撤回标记
        message.getUserExt().retract = 0;
        return message;
    }

    /**
     * An inner class, so run can call this manager's markRetracted for the captured message id.
     */
    public class RetractTask implements Runnable {
        private String msgid;

        public RetractTask(String msgid) {
            this.msgid = msgid;
        }

        @Override
        public void run() {
            markRetracted(msgid);
        }
    }

    /**
     * Holds one send time in milliseconds for the retractTimes map.
     */
    public static class TimeBean {
        private long time;

        public TimeBean(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "TimeBean{" +
                    "time=" + time +
                    '}';
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

}
