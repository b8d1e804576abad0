package com.obdario.common.util;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.util.List;

/** Unread messages of the logged-in user's recent chats. */
public class RecentUnreadUtils {

    /** The sum of the unread counts of all recent chats; 0 without a login. */
    public static int getUnreadCount() {
        String userId = UserManager.getInstance().getUserId();
        if (StringUtils.isEmpty(userId)) {
            return 0;
        }
        List<RecentMessage> list = RecentMessageDao.getInstance(userId).getRecentMessages();
        int count = 0;
        if (list != null) {
            for (RecentMessage message : list) {
                count += Math.max(0, message.getNewNum());
            }
        }
        return count;
    }
}
