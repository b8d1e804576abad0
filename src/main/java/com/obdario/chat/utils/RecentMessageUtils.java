/*
 * Sends conversation-list updates to RecentMsgFragment through the app EventBus. Each update is an
 * EventMsg with code 1001 that wraps a RecentmessageUpdate. The update's second argument selects
 * the change: 2 replaces a whole recent message, 3 sets state and preview text, 5 sets text only,
 * 1 sets state and 4 sets the unread count. These methods only post events and change no data
 * themselves.
 */
package com.obdario.chat.utils;

import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.common.bus.EventBus;
import com.obdario.common.model.bean.EventMsg;

/**
 * 用于操作对话列表
 */
public class RecentMessageUtils {
    private static final String TAG = "RecentmessageUtils";


    /**
     * 更新某一条消息
     */
    public static void updateRecentMessage(RecentMessage mRecentmessage) {
        Logger.debug(TAG, "upDateRecentmessage");
        // Messages whose flag is 1 are not posted. The first RecentmessageUpdate only supplies the
        // user id to the second, which is the one posted.
        if (mRecentmessage != null && mRecentmessage.getFlag() != 1) {
            RecentmessageUpdate update = new RecentmessageUpdate(mRecentmessage.getUserid(), 2, mRecentmessage);
            EventMsg event = new EventMsg(1001, new RecentmessageUpdate(update.getUserid(), 2, mRecentmessage));
            EventBus.getInstance().post(RecentMsgFragment.class.getName(), event);
        }
    }

    /**
     * 更新对话列表的消息和消息状态
     */
    public static void updateStateAndMessage(String userid, int state, String message) {
        Logger.debug(TAG, "upDateStateAndMessage userid==" + userid + " message==" + message);
        // A null or empty user id posts nothing.
        if (!TextUtils.isEmpty(userid)) {
            EventBus.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1001, new RecentmessageUpdate(userid, 3, state, message)));
        }
    }

    /**
     * 更新消息
     */
    public static void updateMessage(String userid, String message) {
        Logger.debug(TAG, "upDateMessage userid==" + userid + " message==" + message);
        if (!TextUtils.isEmpty(userid)) {
            EventBus.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1001, new RecentmessageUpdate(userid, 5, message)));
        }
    }


    /**
     * @param newNumState what等于1 就是state ，为4则是 newNum
     */
    public static void updateNewNumOrState(String userid, int what, int newNumState) {
        // what chooses the field: 1 sets state, 4 sets newNum, and any other value posts nothing.
        // Example: what 4 with newNumState 3 posts an update setting newNum to 3. The user id is
        // not checked here.
        Logger.debug(TAG, "updateNewNumOrState userid==" + userid + " newNumState==" + newNumState);
        RecentmessageUpdate updateInfo = null;
        switch (what) {
            case 1:
                updateInfo = new RecentmessageUpdate(userid, 1);
                updateInfo.setState(newNumState);
                break;
            case 4:
                updateInfo = new RecentmessageUpdate(userid, 4);
                updateInfo.setNewNum(newNumState);
        }
        if (updateInfo != null) {
            EventBus.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1001, updateInfo));
        }
    }
}
