package com.obdario.view;

import android.content.Intent;

/** What the photo album page shows: whose album, public or private photos, and the owner's name. */
public class UserPhotoParams {
    public final String userid;
    public final boolean isPrivate;
    public final String userNickname;

    private UserPhotoParams(String userid, boolean isPrivate, String userNickname) {
        this.userid = userid;
        this.isPrivate = isPrivate;
        this.userNickname = userNickname;
    }

    public static UserPhotoParams create(String userid, boolean isPrivate, String userNickname) {
        return new UserPhotoParams(userid, isPrivate, userNickname);
    }

    /** Puts the parameters into the extras the page reads ("userid", "isPrivate", "userNickname"). */
    public void putInto(Intent intent) {
        intent.putExtra("userid", userid);
        intent.putExtra("isPrivate", isPrivate);
        intent.putExtra("userNickname", userNickname);
    }
}
