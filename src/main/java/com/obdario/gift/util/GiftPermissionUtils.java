package com.obdario.gift.util;

import com.obdario.chat.entity.Gift;

/**
 * Gifts that cannot be sent from the gift panel as plain gifts: an air-drop gift (func "1") is
 * dropped into the room through the air-drop flow instead, so the panel hands it over (action 1015).
 */
public class GiftPermissionUtils {

    public static boolean isRestricted(Gift gift) {
        return gift != null && "1".equals(gift.getFunc());
    }
}
