package com.obdario.me.model.result;

import com.obdario.user.model.UserInfo;

/**
 * Result of loading a user's info: the parsed user in {@link #data}.
 */
public class UserInfoResult {
    public UserInfo data;
}
