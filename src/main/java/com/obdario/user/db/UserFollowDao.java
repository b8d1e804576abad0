package com.obdario.user.db;

import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.data.db.chat.CacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-account store of follow data: the follow status of the stored users, and the cached first
 * pages of followed users' blog lists (text under a key).
 */
public class UserFollowDao {

    private static UserFollowDao instance;

    private final String ownerId;

    private UserFollowDao(String ownerId) {
        this.ownerId = ownerId;
    }

    /** The store of this account (a new one when the account changed). */
    public static synchronized UserFollowDao getInstance(String ownerId) {
        if (instance == null || !String.valueOf(ownerId).equals(String.valueOf(instance.ownerId))) {
            instance = new UserFollowDao(ownerId);
        }
        return instance;
    }

    /** Keeps data under key for this account. */
    public void saveData(String key, String data) {
        CacheManager.getInstance(ownerId).putString(key, data == null ? "" : data);
    }

    public void save(String key, String data) {
        saveData(key, data);
    }

    /**
     * Stored users whose follow status is one of statuses (comma separated, e.g. "1,2") and whose
     * remark or nickname contains text; at most limit of them (all when limit < 0).
     */
    public List<SearchItemInfoBean> search(String statuses, String text, int limit) {
        List<SearchItemInfoBean> found = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return found;
        }
        List<String> wanted = Arrays.asList(String.valueOf(statuses).split(","));
        for (UserInfo user : UserDao.getInstance(ownerId).getAllUsers()) {
            if (limit >= 0 && found.size() >= limit) {
                break;
            }
            if (user == null || !wanted.contains(String.valueOf(user.getIsfollowed()))) {
                continue;
            }
            String match = contains(user.getRemark(), text) ? user.getRemark()
                    : contains(user.getNickname(), text) ? user.getNickname() : null;
            if (match != null) {
                found.add(new SearchItemInfoBean(user.getUserid(), user.getNickname(), user.getRemark(), user.getAvatar(), match));
            }
        }
        return found;
    }

    private static boolean contains(String value, String text) {
        return value != null && value.contains(text);
    }

    /** The follow status of a stored user, null when unknown. */
    public String getFollowStatus(String userId) {
        return UserDao.getInstance(ownerId).getFollowStatus(userId);
    }
}
