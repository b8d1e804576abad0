package com.obdario.user.db;

import com.obdario.cache.user.UserCache;
import com.obdario.chat.net.UserInfoCache;

/**
 * The signed-in account's follow relations (kept in UserInfoCache) and its cached list answers
 * (kept per account in UserCache, by key).
 */
public class UserFollowDao {
    private final UserCache cache;
    private final UserInfoCache users = new UserInfoCache();

    private UserFollowDao(String accountId) {
        cache = UserCache.getInstance(accountId);
    }

    public static UserFollowDao getInstance(String accountId) {
        return new UserFollowDao(accountId);
    }

    /** The follow relation with {@code userId}, "" when unknown. */
    public String getFollowStatus(String userId) {
        return users.getFollowStatus(userId);
    }

    /** Keeps a list answer under {@code key}. */
    public void saveData(String key, String value) {
        cache.putString(key, value == null ? "" : value);
    }

    public void save(String key, String value) {
        saveData(key, value);
    }
}
