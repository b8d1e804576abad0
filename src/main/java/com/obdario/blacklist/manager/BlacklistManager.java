package com.obdario.blacklist.manager;

import com.obdario.blacklist.db.BlacklistDao;
import com.obdario.control.init.ApplicationBase;

/**
 * Changes the logged-in user's local blacklist after the server accepted the change.
 */
public class BlacklistManager {

    public void removeFromBlacklist(String userId) {
        BlacklistDao.getInstance(ApplicationBase.getUserInfo().getUserid()).remove(userId);
    }
}
