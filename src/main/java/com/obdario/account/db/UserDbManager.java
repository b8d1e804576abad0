package com.obdario.account.db;

import android.content.Context;

import com.google.gson.Gson;
import com.obdario.common.entity.AbcBean;
import com.obdario.control.init.ApplicationBase;

/**
 * Keeps the login config's A/B settings (AbcBean) of the current user on the device.
 */
public class UserDbManager {
    private static final UserDbManager INSTANCE = new UserDbManager();

    public static UserDbManager getInstance() {
        return INSTANCE;
    }

    public void saveAbcBean(AbcBean bean) {
        if (bean == null) {
            return;
        }
        ApplicationBase.appContext.getSharedPreferences("user_db", Context.MODE_PRIVATE).edit()
                .putString("abc_" + ApplicationBase.getUserInfo().getUserid(), new Gson().toJson(bean)).apply();
    }
}
