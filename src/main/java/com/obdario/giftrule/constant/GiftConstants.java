/*
 * Holds the prefix put in front of gift preference keys, such as the source switch key.
 */
package com.obdario.giftrule.constant;

/* 
 * 礼物的常量
 */
public class GiftConstants {

    public static final String prefix = "gift_";
}
