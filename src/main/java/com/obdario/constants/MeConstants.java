/*
 * Groups constants into nested interfaces, whose fields are implicitly public static final. These
 * hold string and int status codes, an order action name, verification type names and keys.
 * KeyConstants builds its keys by prepending prefix; for example voicePath is "me_KEY_VOICE_PATH".
 */
package com.obdario.constants;

/**
 * Me 模块常量类
 */
public class MeConstants {

    /**
     * KeyConstants and VisitorAvatarKeys build their key strings from this value, so changing it
     * changes every one of those keys.
     */
    public static final String prefix = "me_";

    public interface StatusCodes {
        /**
         * These are strings "1" to "8", while IntCodes holds ints 1 to 4, so a StatusCodes value
         * never equals an IntCodes value without conversion.
         */
        String code1 = "1";
        String code2 = "2";
        String code3 = "3";
        String code4 = "4";
        String code5 = "5";
        String code6 = "6";
        String code7 = "7";
        String code8 = "8";
    }

    /** 订单常量 */
    public interface OrderConstants {
        String orderCommit = "order_commit";
    }

    /** 数值常量 */
    public interface IntCodes {
        int code1 = 1;
        int code2 = 2;
        int code3 = 3;
        int code4 = 4;
    }

    /** 验证类型常量 */
    public interface VerifyTypes {
        String educationVerify = "education_verify";
        String houseVerify = "house_verify";
        String carVerify = "car_verify";
        String jobVerify = "job_verify";
        String incomeVerify = "income_verify";
        String avatarVerify = "avatar_verify";
    }

    // ==================== Key 常量（接口类） ====================

    /** Key 常量 */
    public interface KeyConstants {
        String voicePath = prefix + "KEY_VOICE_PATH";
        String voiceTime = prefix + "KEY_VOICE_TIME";

        String carBrand = prefix + "KEY_CAR_BRAND";
        String resultCarBrand = prefix + "KEY_RESULT_CAR_BRAND";
        String resultCarModel = prefix + "KEY_RESULT_CAR_MODEL";

        String authenticationType = prefix + "KEY_AUTHENTICATION_TYPE";
        String verifyName = prefix + "key_verify_name";
        String verifyCard = prefix + "key_verify_card";
        String content = prefix + "key_content";
        String status = prefix + "key_status";

        /** 选中的 tab（不带前缀） */
        String selectedTab = "key_selected_tab";
    }
}
