package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.obdario.commonlibrary.constant.UserManager;

/**
 * Access to the current user; the user itself is kept by UserManager.
 */
public final class UserHolder {

    private UserHolder() {
    }

    public static UserManager getInstance() {
        return UserManager.getInstance();
    }
}
