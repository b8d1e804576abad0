package com.obdario.blacklist.db;

import com.obdario.chat.net.UserInfoCache;

/**
 * The users the owner (the logged-in user) has blacklisted, as known on this device: the black
 * mark of UserInfoCache, which the block task and the blacklist screen (as it loads the list) set
 * and the detail page's unblock clears.
 */
public class BlacklistDao {
    private final UserInfoCache cache = new UserInfoCache();

    private BlacklistDao(String owner) {
    }

    public static BlacklistDao getInstance(String owner) {
        return new BlacklistDao(owner == null ? "" : owner);
    }

    public boolean isBlack(String userId) {
        return userId != null && cache.isBlack(userId);
    }

    public void remove(String userId) {
        cache.removeFromBlackList(userId);
    }
}
