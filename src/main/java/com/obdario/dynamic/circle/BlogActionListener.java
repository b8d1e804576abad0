/*
 * Callback contract for blog interactions: reply requests with reply style and users, comment
 * actions keyed by a UID, comment submission and type changes.
 */
package com.obdario.dynamic.circle;

import com.obdario.user.model.UserInfo;

public interface BlogActionListener {
    int ACTION_REPLY = 0;
    int ACTION_DELETE = 1;

    void onReply(int action, int replyStyle, UserInfo blog, UserInfo replyToUser, String replyTolUserUid, String replyToContent);

    void onCommentAction(int action,String losePointUID);

    void onCommentSubmit(String blogId,String comment);

    void onTypeChanged(int type);
}
