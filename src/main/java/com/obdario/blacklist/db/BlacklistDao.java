package com.obdario.blacklist.db;

import com.obdario.chat.net.UserInfoCache;
import com.obdario.nearby.entity.UserBaseInfo;

/**
 * The users the owner (the logged-in user) has blacklisted, as known on this device: the black
 * mark of UserInfoCache, which the blacklist screen sets as it loads the list and the detail
 * page's unblock clears.
 */
public class BlacklistDao {
    private final UserInfoCache cache = new UserInfoCache();

    private BlacklistDao(String owner) {
    }

    public static BlacklistDao getInstance(String owner) {
        return new BlacklistDao(owner == null ? "" : owner);
    }

    public boolean isBlack(String userId) {
        for (UserBaseInfo user : cache.queryAll()) {
            if (userId != null && userId.equals(user.getUserid())) {
                return true;
            }
        }
        return false;
    }

    public void remove(String userId) {
        cache.removeFromBlackList(userId);
    }
}
