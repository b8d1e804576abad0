package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;
import com.obdario.user.model.UserInfo;

/** What the server offers for accosting a user: the gift and greeting to send, the confirm dialog and message tips. */
public class AccostInfo implements java.io.Serializable {
    private Gift gift_info;
    private MsgInfo msg_info;
    private DialogText dialog;
    private UserInfo.MessageTips message_tips;

    public Gift getGift_info() {
        return gift_info;
    }

    public MsgInfo getMsg_info() {
        return msg_info;
    }

    public DialogText getDialog() {
        return dialog;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    /** The greeting sent with the gift. */
    public static class MsgInfo implements java.io.Serializable {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }

    /** The confirm dialog's text and the gold the accost costs. */
    public static class DialogText implements java.io.Serializable {
        private String content;
        private String gold;

        public String getContent() {
            return content;
        }

        public String getGold() {
            return gold;
        }
    }
}
