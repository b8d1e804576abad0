/*
 * Starts FriendsActivity in forward mode with a ChatMessage to send, built either by copying an
 * existing message or from bare text or an image address. It also opens the message action dialog.
 * Each forward call passes the message under SEND_MSG_DATA, sets MODE_FORWARD, and gives the
 * caller's simple class name as fromPage.
 */
package com.obdario.chat.utils;

import android.app.Activity;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ChatMessageDialog;
import com.obdario.common.constants.UserConstants;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.entity.UserBaseInfo;

/**
 * 消息转发工具
 */
public class MessageForwarder {

    /**
     * Copies the id, body, extension data, comm type, room and both user ids into a new message;
     * other fields of the original are not carried over.
     */
    public static void forwardMessage(Activity activity, ChatMessage msg) {
        ChatMessage forwardedMsg = new ChatMessage();
        forwardedMsg.setMsgID(msg.getMsgID());
        forwardedMsg.setBody(msg.getBody());
        forwardedMsg.setUserExt(msg.getUserExt());
        forwardedMsg.setCommType(msg.getCommType());
        forwardedMsg.setRoomID(msg.getRoomID());
        forwardedMsg.setFromUserid(msg.getFromUserid());
        forwardedMsg.setToUserid(msg.getToUserid());
        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra("SEND_MSG_DATA", forwardedMsg);
        intent.putExtra("MODE_FORWARD", true);
        intent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    /**
     * Builds a bare message whose body is the text and whose comm type is 1, with no id, room or
     * users.
     */
    public static void forwardText(Activity activity, String text) {
        ChatMessage forwardedMsg = new ChatMessage();
        forwardedMsg.setBody(text);
        forwardedMsg.setCommType(1);
        Intent forwardIntent = new Intent(activity, FriendsActivity.class);
        forwardIntent.putExtra("SEND_MSG_DATA", forwardedMsg);
        forwardIntent.putExtra("MODE_FORWARD", true);
        forwardIntent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(forwardIntent);
    }

    /** Forwards a picture: an image message (comm type 1) whose body is the picture's URL. */
    public static void forwardImage(Activity activity, String imageUrl) {
        // Has the same shape as forwardText and differs only in the body it carries.
        ChatMessage forwardedMsg = new ChatMessage();
        forwardedMsg.setBody(imageUrl);
        forwardedMsg.setCommType(1);
        Intent forwardIntent = new Intent(activity, FriendsActivity.class);
        forwardIntent.putExtra("SEND_MSG_DATA", forwardedMsg);
        forwardIntent.putExtra("MODE_FORWARD", true);
        forwardIntent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(forwardIntent);
    }

    /**
     * Ignores rapid repeat taps and users for whom CheckNumberIsMishu returns true; otherwise it
     * shows a cancelable dialog for the message.
     */
    public static void showMessageDialog(Activity activity, RecentMessage recentMessage, UserBaseInfo userExt, ChatMessage msgModel) {
        if (ClickUtils.isFastClick()) return;
        if (userExt != null && UserConstants.CheckNumberIsMishu(userExt.getUserid())) return;
        ChatMessageDialog chatMessageDialog = new ChatMessageDialog(activity, recentMessage, userExt, msgModel);
        chatMessageDialog.setCancelable(true);
        chatMessageDialog.show();
    }
}
