package com.obdario.account.db;

import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

/**
 * The login store under the names the login tasks use: save, update and exists (see
 * UserLoginDb).
 */
public class UserDao extends UserLoginDb {

    private UserDao(String userId) {
        super(userId);
    }

    public static UserDao forUser(String userId) {
        return TextUtils.isEmpty(userId) || ApplicationBase.appContext == null ? null : new UserDao(userId);
    }

    public void save(UserLoginInfo info) {
        saveInfo(info);
    }

    public void update(UserLoginInfo info) {
        saveInfo(info);
    }

    public boolean exists(String userId) {
        return isCached(userId);
    }
}
