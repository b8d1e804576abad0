package com.obdario.relation.db;

import com.obdario.blacklist.db.BlacklistDao;

/**
 * The owner's blacklist as the profile pages read it (see BlacklistDao).
 */
public class BlackListDb {
    private final BlacklistDao dao;

    private BlackListDb(String owner) {
        dao = BlacklistDao.getInstance(owner);
    }

    public static BlackListDb forUser(String owner) {
        return new BlackListDb(owner);
    }

    public boolean isInBlackList(String userId) {
        return dao.isBlack(userId);
    }
}
