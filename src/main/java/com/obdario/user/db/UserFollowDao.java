package com.obdario.user.db;

import com.rensavio.android.data.db.chat.CacheManager;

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

    /** The follow status of a stored user, null when unknown. */
    public String getFollowStatus(String userId) {
        return UserDao.getInstance(ownerId).getFollowStatus(userId);
    }
}
