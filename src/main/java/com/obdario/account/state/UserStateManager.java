package com.obdario.account.state;

import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;

/**
 * The logged-in user's account state.
 */
public class UserStateManager {
    private static final UserStateManager INSTANCE = new UserStateManager();

    public static UserStateManager getInstance() {
        return INSTANCE;
    }

    /** A user is logged in and has finished registering (profile not blank). */
    public boolean isRegistered() {
        return !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && ApplicationBase.sharedPreferences != null
                && ApplicationBase.sharedPreferences.getInt("isblank", 0) == 0;
    }
}
