package com.obdario.chat.utils;

import com.obdario.chat.entity.Gift;

public class GiftUtils {
    /** A blind-box gift has a blind box id (its real gift is drawn when it is sent). */
    public static boolean isBlindBox(Gift gift) {
        return gift != null && gift.getBlind_box_id() != null && !gift.getBlind_box_id().isEmpty()
                && !"0".equals(gift.getBlind_box_id());
    }
}
