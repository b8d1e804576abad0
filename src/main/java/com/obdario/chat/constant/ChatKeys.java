/*
 * Holds string keys for chat screens and data passing, each value identical to its constant name.
 */
package com.obdario.chat.constant;

/**
 * As an interface, every field is implicitly public, static and final, so these are compile-time
 * constants.
 */
public interface ChatKeys {
    String KEY_CHAT_MESSAGE_BURN = "KEY_CHAT_MESSAGE_BURN";
    String KEY_CHAT_MESSAGE_ID = "KEY_CHAT_MESSAGE_ID";
    String KEY_CHATSETTING = "KEY_CHATSETTING";
    String KEY_USERINFO_BASE = "KEY_USERINFO_BASE";
    /**
     * Uneven spacing before the equals sign does not affect the values.
     */
    String KEY_NICKNAME       = "KEY_NICKNAME";
    String KEY_USERNAME        = "KEY_USERNAME";
    String KEY_USERID    = "KEY_USERID";
    String KEY_GAME_INFO    = "KEY_GAME_INFO";
    String KEY_GAME_BOTTOM_DESC    = "KEY_GAME_BOTTOM_DESC";
    String KEY_INDEXFROM = "KEY_INDEXFROM";
    String KEY_INDEX = "KEY_INDEX";
    String KEY_ID = "KEY_ID";
    String KEY_IS_FROM_SEARCH = "KEY_IS_FROM_SEARCH";
    String KEY_IS_FROM_SEARCH_2 = "KEY_IS_FROM_SEARCH_2";
    String KEY_USER_AVATAR = "KEY_USER_AVATAR";
    String KEY_IS_FROM_UNREAD = "KEY_IS_FROM_UNREAD";
    /**
     * KEY_TYPE, KEY_TM_TYPE and KEY_BIND_MOBILE_TYPE are distinct strings, so code writing under
     * one and reading under another gets no value.
     */
    String KEY_TYPE = "KEY_TYPE";

    String KEY_BIND_MOBILE_TYPE = "KEY_BIND_MOBILE_TYPE";
    String KEY_CALL_ID = "KEY_CALL_ID";
    String KEY_CHAT_TEXT = "KEY_CHAT_TEXT";
    String KEY_CHAT_FROM_REPLY = "KEY_CHAT_FROM_REPLY";
    String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";

    String KEY_TIMES_FORMAT = "KEY_TIMES_FORMAT";

    String KEY_TIMES = "KEY_TIMES";

    String KEY_TM_TYPE = "KEY_TM_TYPE";

    String KEY_ROOMID = "KEY_ROOMID";

    /**
     * The list and position keys are separate strings and are paired only by how callers use them.
     */
    String KEY_CHAT_MESSAGE_LIST = "KEY_CHAT_MESSAGE_LIST";
    String KEY_CHAT_MESSAGE_POSITION = "KEY_CHAT_MESSAGE_POSITION";

}
