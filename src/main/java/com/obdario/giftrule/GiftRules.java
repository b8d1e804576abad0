/*
 * Sorts gift ids into categories. Three lists are filled with fixed ids the first time their
 * accessor finds them empty, and the remaining checks compare against literal ids. Every id tested
 * by any predicate here also appears in the getPrimaryGiftIds list. A stored preference decides
 * whether the gift source switch is on.
 */
package com.obdario.giftrule;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.giftrule.constant.GiftSwitchKey;

import java.util.ArrayList;
import java.util.List;

/* 
 * 礼物规则
 */
public class GiftRules {

    /**
     * Filled once on the first getPrimaryGiftIds call. Later calls return this same list object.
     */
    private static List<String> primaryGiftIds = new ArrayList<>();
    /**
     * Filled on the first isSecondaryGift call and reused after that.
     */
    private static List<String> secondaryGiftIds = new ArrayList<>();
    /**
     * Filled on the first isLimitedGift call and reused after that.
     */
    private static List<String> limitedGiftIds = new ArrayList<>();


    public static List<String> getPrimaryGiftIds(){
        if (CollectionUtils.isEmpty(primaryGiftIds)) {
            primaryGiftIds.add("1294");
            primaryGiftIds.add("1295");
            primaryGiftIds.add("788");
            primaryGiftIds.add("312");
            primaryGiftIds.add("1291");
            primaryGiftIds.add("1762");
            primaryGiftIds.add("1840");
            primaryGiftIds.add("1865");

            primaryGiftIds.add("2452");
            primaryGiftIds.add("8273");
            primaryGiftIds.add("8241");
            primaryGiftIds.add("8277");
            primaryGiftIds.add("8279");
            primaryGiftIds.add("8281");
            primaryGiftIds.add("8283");
            primaryGiftIds.add("8285");
            primaryGiftIds.add("8287");
            primaryGiftIds.add("8303");

        }

        return primaryGiftIds;
    }

    /**
     * 判断礼物来源开关是否开启
     */
    public static boolean isGiftSourceSwitchOn(){
        // When nothing has been stored, the default "1" applies, so the switch counts as on.
        return "1".equals(PreferenceHelper.getInstance().getStringWithDefault(GiftSwitchKey.switchKey, "1"));
    }

    public static boolean isLimitedGift(String type){

        if (com.rensavio.android.sdk.utils.CollectionUtils.isEmpty(limitedGiftIds)) {
            limitedGiftIds.add("2452");
            limitedGiftIds.add("8273");
        }

        // The list holds only literal ids, so a null type gives false.
        return limitedGiftIds.contains(type);
    }

    public static boolean isExclusiveGift(String type){
        // The literal is the receiver of equals, so a null type returns false rather than
        // throwing.
        if ("8283".equals(type) || "312".equals(type)) {
            return true;
        }

        return false;
    }

    public static boolean isSecondaryGift(String type){

        if (CollectionUtils.isEmpty(secondaryGiftIds)) {
            secondaryGiftIds.add("788");
            secondaryGiftIds.add("1865");
            secondaryGiftIds.add("8287");
            secondaryGiftIds.add("8277");
        }

        return secondaryGiftIds.contains(type);
    }



    public static boolean isPromoGift(String type){
        if ("8281".equals(type) || "1295".equals(type)) {
            return true;
        }

        return false;
    }


    public static boolean isFreeGift(String type) {
        if ("8277".equals(type) || "788".equals(type)) {
            return true;
        }
        return false;
    }


    public static boolean isPrimaryGift(String type){

        if ("8279".equals(type) || "1294".equals(type)) {
            return true;
        }

        return false;
    }
}
