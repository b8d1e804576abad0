// Stand-in for NetEase IM (NIM) Team (a group chat); only its notify type is read.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    /** 0 = notify all messages, 1 = only the manager's, 2 = mute. */
    int getMessageNotifyType();
}
