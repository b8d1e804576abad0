/*
 * Collects string keys for chat-module settings and flags. Most values start with a literal
 * "chat_" prefix, but letter case after the prefix varies, and one value has no prefix at all. The
 * string values, not the constant names, are what matter at runtime, so editing a value, including
 * its case, yields a different key.
 */
package com.obdario.chat.constant;

/**
 * Declared final and holds only static constants.
 */
public final class ChatPrefKeys {

    /**
     * Lowercase after the prefix, unlike most keys here. Its value ends in an underscore, the
     * shape of a prefix for a longer key.
     */
    public static final String CHAT_KEY_RECENT_MSG_SORT_ = "chat_key_recent_msg_sort_";


    public static final String CHAT_KEY_MESSAGE_TIPS_LIST = "chat_KEY_MESSAGE_TIPS_LIST";
    public static final String CHAT_KEY_UNREAD_MSG_SHOW_NUMBER = "chat_KEY_UNREAD_MSG_SHOW_NUMBER";

    public static final String CHAT_KEY_CHATTER_BOX_FUNC_NEW = "chat_KEY_CHATTER_BOX_FUNC_NEW";

    public static final String CHAT_KEY_LOVE_TREE_FUNC_NEW = "chat_KEY_LOVE_TREE_FUNC_NEW";

    public static final String CHAT_KEY_GAME_FUNC_NEW = "chat_KEY_GAME_FUNC_NEW";

    public static final String CHAT_KEY_CHAT_LOCATION_FUNC_NEW = "chat_KEY_CHAT_LOCATION_FUNC_NEW";
    public static final String CHAT_KEY_CHAT_ROOM_LOCATION_FUNC_NEW = "chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW";


    /**
     * All four values end in an underscore like their names, the shape of prefixes that are
     * completed with a further part.
     */
    public static final String CHAT_KEY_CHAT_BOTTOM_POINT_CALL_ = "chat_KEY_CHAT_BOTTOM_POINT_CALL_";
    public static final String CHAT_KEY_CHAT_BOTTOM_POINT_REDPACKET_ = "chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_";
    public static final String CHAT_KEY_CHAT_BOTTOM_POINT_GALLERY_ = "chat_KEY_CHAT_BOTTOM_POINT_GALLERY_";
    public static final String CHAT_KEY_CHAT_BOTTOM_POINT_EMOJI_ = "chat_KEY_CHAT_BOTTOM_POINT_EMOJI_";


    public static final String CHAT_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION = "chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION";


    public static final String CHAT_KEY_GIFT_BANNER_SHOW_TIMES = "chat_KEY_GIFT_BANNER_SHOW_TIMES";
    /**
     * This value ends in an underscore, while CHAT_KEY_GIFT_BANNER_SHOW_TIMES above does not, so
     * the two are different keys.
     */
    public static final String CHAT_KEY_EACH_GIFT_BANNER_SHOW_TIMES_ = "chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_";
    public static final String CHAT_KEY_CHAT_BOTTOM_GIFT_ICON = "chat_KEY_CHAT_BOTTOM_GIFT_ICON";
    public static final String CHAT_KEY_CHAT_TRUTH_ICON_SHOW = "chat_KEY_CHAT_TRUTH_ICON_SHOW";
    public static final String CHAT_KEY_CHAT_BOTTOM_AIRDROP_ICON = "chat_KEY_CHAT_BOTTOM_AIRDROP_ICON";
    public static final String CHAT_KEY_CHAT_ROOM_REDBAG_ICON = "chat_KEY_CHAT_ROOM_REDBAG_ICON";
    public static final String CHAT_KEY_CHAT_BOTTOM_POINT_AIRDROP = "chat_KEY_CHAT_BOTTOM_POINT_AIRDROP";
    /**
     * Differs from CHAT_KEY_CHAT_BOTTOM_POINT_AIRDROP only by the _REMOTE suffix, so each holds
     * its own value.
     */
    public static final String CHAT_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE = "chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE";

    public static final String CHAT_KEY_CHAT_ROOM_PANEL_GALLERY_ICON = "chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON";
    public static final String CHAT_KEY_CHAT_PANEL_GALLERY_ICON = "chat_KEY_CHAT_PANEL_GALLERY_ICON";


    public static final String CHAT_KEY_CHAT_BOX_TIPS_SHOW = "chat_KEY_CHAT_BOX_TIPS_SHOW";
    public static final String CHAT_KEY_CHAT_ROOM_RED_POINT_SHOW = "chat_KEY_CHAT_ROOM_RED_POINT_SHOW";

    public static final String CHAT_KEY_CHAT_SQUARE_TOTAL_COUNT = "chat_KEY_CHAT_SQUARE_TOTAL_COUNT";
    public static final String CHAT_KEY_MORE_RED_POINT_ = "chat_KEY_MORE_RED_POINT_";

    /**
     * Written fully in lowercase, unlike its uppercase neighbours.
     */
    public static final String CHAT_KEY_BLIND_DATE_NUM = "chat_key_blind_date_num";

    /**
     * The only value without the "chat_" prefix, so a search for that prefix will not find it.
     */
    public static final String SHOW_LOCATION_MESSAGE_LIST = "show_location_message_list";
}
