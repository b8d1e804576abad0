package com.obdario.chat.adapter;

/** Ids the chat list gives its own rows. */
public class ChatAdapter {
    /** The msgID of the row that shows the partner's name above the messages. */
    public static final String SHOW_NAME_MSG_ID = "show_name_msg_id";
}
