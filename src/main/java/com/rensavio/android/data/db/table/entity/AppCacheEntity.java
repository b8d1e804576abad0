/*
 * Holds one cache record: a nullable Long _id, a key string and a payload string kept in json,
 * plus a long list of string constants that give the key values callers use. The constants are
 * plain strings and no method in the class reads them, so nothing ties a stored key to one of
 * them. The getters and setters read and write the three fields directly without checks. Either
 * build a record in one step with the three-argument constructor, or start empty and fill it
 * through the setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AppCacheEntity extends DBEntity {
    /**
     * KEY_FAMILYJOINCONF and KEY_SETTING hold the identical string "KEY_SETTING", so a key built
     * from either cannot be told apart from the other; changing one value would split them.
     */
    public static final String KEY_FAMILYJOINCONF = "KEY_SETTING";
    @Deprecated
    public static final String KEY_FAMILYLIST_TAB = "KEY_FAMILYLIST_TAB";
    /**
     * The value ends in "_" even though the name does not, as with KEY_ROOM_MEMBER_LIST and
     * KEY_USER_CACHE_EXT. A trailing underscore makes the value a prefix, so joining "KEY_VISIT_"
     * with "42" gives "KEY_VISIT_42"; go by the value, not the name, when building or matching
     * keys.
     */
    public static final String KEY_FAMILYLIST_TAB_CACHE = "KEY_FAMILYLIST_TAB_CACHE_";
    public static final String KEY_FAMILYLIST_TYPE = "KEY_FAMILYLIST_TYPE_";
    public static final String KEY_HISTORY_MSG_HAS_NET_USER = "KEY_HISTORY_MSG_HAS_NET_USER";
    public static final String KEY_MSG_LIST_AD_ENTITY = "KEY_MSG_LIST_AD_ENTITY";
    public static final String KEY_SETTING = "KEY_SETTING";
    public static final String KEY_GET_SIGNIN_INFO = "KEY_GET_SIGNIN_INFO";
    public static final String KEY_GET_USER_ABOUT_ME_DATA = "KEY_GET_USER_ABOUT_ME_DATA";
    public static final String KEY_GET_USER_ABOUT_ME_CONFIG = "KEY_GET_USER_ABOUT_ME_CONFIG";
    public static final String KEY_PUBLISH_BLOG_CONF = "KEY_PUBLISH_BLOG_CONF";
    public static final String KEY_GAME_LIST = "KEY_GAME_LIST";
    public static final String KEY_GET_LOVE_HISTORY_CACHE_ = "KEY_GET_LOVE_HISTORY_CACHE_";
    public static final String KEY_GET_LOVE_HISTORY_AD_CACHE_ = "KEY_GET_LOVE_HISTORY_AD_CACHE_";
    public static final String KEY_VISIT_ = "KEY_VISIT_";
    public static final String KEY_REDPACKET_ = "KEY_REDPACKET_";
    public static final String KEY_REDPACKET_DETAIL_ = "KEY_REDPACKET_DETAIL_";
    public static final String KEY_INVITE_DYNAMIC = "KEY_INVITE_DYNAMIC";
    public static final String KEY_BOTTOM_MENU_ = "KEY_BOTTOM_MENU_";
    public static final String KEY_CCC_PARMEAR = "KEY_CCC_PARMEAR";
    public static final String KEY_ACCOST_GIFT = "KEY_ACCOST_GIFT";
    public static final String KEY_SM_RECOMMENG_LIST = "KEY_SM_RECOMMENG_LIST";
    /**
     * The value is mixed case, "KEY_chat_square", and several later values such as
     * "key_family_member_list" are all lower case. Java string comparison is case sensitive, so
     * these never equal an upper-case spelling.
     */
    public static final String KEY_CHAT_SQUARE = "KEY_chat_square";
    public static final String KEY_CHAT_ROOM_ENTITY = "KEY_CHAT_ROOM_ENTITY";
    public static final String KEY_FAMILY_MEMBER_LIST = "key_family_member_list";
    public static final String KEY_INTIMACY_LIST = "key_intimacy_list";
    public static final String KEY_CHAT_ROOM_AT_ME = "key_chat_room_at_me";
    public static final String KEY_FAMILY_FORBIDDEN_CONFIG = "KEY_FAMILY_FORBIDDEN_CONFIG";
    public static final String KEY_MATING_GAME_LIST = "KEY_MATING_GAME_LIST";
    public static final String KEY_ROOM_MEMBER_LIST = "KEY_ROOM_MEMBER_LIST_";
    public static final String KEY_ATTRACTLIST = "KEY_ATTRACTLIST";
    public static final String KEY_LIVE_GIFT_LIST_CACHE = "KEY_LIVE_GIFT_LIST_CACHE_";
    public static final String KEY_LIVE_NOBLE_GIFT_LIST_CACHE_ = "KEY_LIVE_NOBLE_GIFT_LIST_CACHE_";
    public static final String KEY_RECEIVE_GIFT_LIST_ = "KEY_RECEIVE_GIFT_LIST_";
    public static final String KEY_BUBBLE_GIFT = "KEY_BUBBLE_GIFT";
    public static final String KEY_USER_EXT_CONF = "KEY_USER_EXT_CONF";
    public static final String KEY_RESENT_LIME_ME_CACHE = "KEY_RESENT_LIME_ME_CACHE_";
    public static final String KEY_RESENT_OPEN_VIP_CACHE = "KEY_RESENT_OPEN_VIP_CACHE_";
    public static final String KEY_FINISH_INFO_DATA = "KEY_FINISH_INFO_DATA";
    public static final String KEY_INTIMACY_DETAIL_CACHE_ = "KEY_INTIMACY_DETAIL_CACHE_";
    public static final String KEY_YUANFEN_AD_CACHE = "KEY_YUANFEN_AD_CACHE_";
    public static final String KEY_MASK_USERIDS = "KEY_MASK_USERIDS";
    public static final String KEY_ROOM_LIST_PARMEAR = "KEY_ROOM_LIST_PARMEAR";
    public static final String KEY_USER_CACHE_EXT = "KEY_USER_CACHE_EXT_";
    public static final String KEY_CHATROOM_SHOWICON_ = "key_chatroom_showicon_";
    public static final String KEY_CHATROOM_SHOWROLE_ = "key_chatroom_showrole_";
    public static final String KEY_MATCH_WM = "KEY_MATCH_WM";
    public static final String KEY_ROSE_CREDIT_CACHE = "KEY_ROSE_CREDIT_CACHE";
    public static final String KEY_ROSE_LIST_CACHE = "KEY_ROSE_LIST_CACHE";
    public static final String KEY_SOY_CREDIT_CACHE = "KEY_SOY_CREDIT_CACHE";
    public static final String KEY_EXCHANGE_MONEY_CACHE = "KEY_EXCHANGE_MONEY_CACHE";
    public static final String KEY_PROMOTE_CACHE = "KEY_PROMOTE_CACHE";
    public static final String KEY_VIP_INFO_CACHE = "KEY_VIP_INFO_CACHE";
    public static final String KEY_TUHAO_CHARM_DETAIL_CACHE_ = "KEY_TUHAO_CHARM_DETAIL_CACHE_";
    public static final String KEY_CARD_LIST_YINYUAN_CACHE = "KEY_CARD_LIST_YINYUAN_CACHE";
    public static final String KEY_FULI_CACHE = "KEY_FULI_CACHE";
    public static final String KEY_GET_AIRDROP_LIST_DATA = "KEY_GET_AIRDROP_LIST_DATA";

    public static final String KEY_PRODUCT_LIST_CACHE = "KEY_PRODUCT_LIST_CACHE_";
    public static final String KEY_GET_HEART_LIST = "KEY_GET_HEART_LIST_";
    public static final String KEY_MSG_LIST_CFG_PARMEAR = "KEY_MSG_LIST_CFG_PARMEAR";
    public static final String KEY_ACCURATE_SEARCH = "KEY_ACCURATE_SEARCH";
    public static final String KEY_GIFT_USERS_ = "KEY_GIFT_USERS_";
    public static final String KEY_SEARCH_PARMEAR = "KEY_SEARCH_PARMEAR";
    public static final String KEY_SEARCH_SAMPLE_PARMEAR = "KEY_SEARCH_SAMPLE_PARMEAR";
    /**
     * _id is a boxed Long, so it can be null, and the no-argument constructor leaves it null; key
     * and json are likewise null until set.
     */
    private Long _id;
    private String key;
    private String json;

    public String getJson() {
        return this.json;
    }

    public String getKey() {
        return this.key;
    }

    public Long get_id() {
        return this._id;
    }

    /**
     * Stores the payload as given; nothing here parses it or checks its format, so null or empty
     * text is kept unchanged.
     */
    public void setJson(String json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Assigns all three fields straight from the arguments, with no checks on null, empty or
     * duplicate keys.
     */
    public AppCacheEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    /**
     * Leaves _id, key and json null; fill them through the setters before use.
     */
    public AppCacheEntity() {
    }
}
