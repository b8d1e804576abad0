/*
 * Turns JSON strings into ChatRoomGift or Gift objects through the shared JSON helper. Only the
 * chat-room variant returns null early for null or empty input.
 */
package com.obdario.chat.dao;

import android.text.TextUtils;

import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.Gift;
import com.obdario.common.CommonConfig;

public class GiftParser {

    public static ChatRoomGift parseChatRoomGift(String json){
        if (TextUtils.isEmpty(json)) return null;
        return CommonConfig.JsonUtils.fromJson(json, ChatRoomGift.class);
    }

    public static Gift parseGift(String json){
        return CommonConfig.JsonUtils.fromJson(json, Gift.class);
    }

}
