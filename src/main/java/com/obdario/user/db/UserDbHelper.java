package com.obdario.user.db;

import com.obdario.blacklist.db.BlacklistDao;

/**
 * The owner's user data on the device as the profile title reads it: whether a user is blocked
 * (blacklisted; see BlacklistDao).
 */
public class UserDbHelper {
    private final String owner;

    private UserDbHelper(String owner) {
        this.owner = owner;
    }

    public static UserDbHelper getInstance(String owner) {
        return new UserDbHelper(owner);
    }

    public boolean isBlocked(String userId) {
        return BlacklistDao.getInstance(owner).isBlack(userId);
    }
}
