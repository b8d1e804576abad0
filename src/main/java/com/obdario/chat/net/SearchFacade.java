/*
 * Static entry points for chat search. Each one reads the logged-in user id from the userid shared
 * preference, opens that user's DAO and delegates to it. Contacts come from UserFollowDao,
 * conversations from RecentMessageDao, and message counts and lists from ChatMessageDao. Nothing
 * is cached or changed here.
 */
package com.obdario.chat.net;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.db.UserFollowDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

/**
 * 搜索消息
 */
public class SearchFacade {

    public static List<SearchItemInfoBean> searchItems(String userName, String content, int tabType) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        UserFollowDao userFollowDao = UserFollowDao.getInstance(userId);
        // The name, content and tab type go to UserFollowDao.search unchanged.
        return userFollowDao.search(userName,content,tabType);
    }

    public static List<SearchMsgItemInfoBean> searchMsgItems(String userName) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userId);
        return recentMessageDao.searchItems(userName);
    }


    public static int countSearchResults(SearchMsgItemInfoBean item, String query,String type) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        // Adds CommonUtil.getSearchOption() to the query, so counts follow that global setting at
        // call time.
        return chatMessageDao.countSearchResults(item,query,type, CommonUtil.getSearchOption());
    }

    public static List<SearchMsgBean> searchMessages(String userId,String key) {
        // userID from preferences selects the DAO. The userId argument is passed through unchanged
        // to searchMessages with the key.
        String userID = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userID);
        return chatMessageDao.searchMessages(userId,key);
    }
}
