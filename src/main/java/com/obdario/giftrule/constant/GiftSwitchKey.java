package com.obdario.giftrule.constant;

/* 
 * 礼物来源开关的key
 */
public class GiftSwitchKey {
    /**
     * 控制礼物来源
     */
    public static final String switchKey = GiftConstants.prefix + "KEY_GIFT_SRC_SWITCH";

}
