package com.obdario.db.dao;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.db.UserDao;
import com.obdario.user.model.UserInfo;

/**
 * Saves a user's profile in the logged-in user's user table (see user.db.UserDao).
 */
public class UserInfoDao {

    public boolean saveUserInfo(UserInfo user) {
        if (user == null) {
            return false;
        }
        UserDao dao = UserDao.getInstance(ApplicationBase.getUserInfo().getUserid());
        return dao != null && dao.saveUser(user);
    }
}
