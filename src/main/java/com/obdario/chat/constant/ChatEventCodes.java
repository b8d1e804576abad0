/*
 * Declares string event codes for the chat module, one constant per code. Each value is the
 * "chat_" prefix followed by the constant's own name, for example EVENT_CODE_001 holds
 * "chat_EVENT_CODE_001". Nothing else is stored, so uniqueness rests on the numbers not repeating.
 */
package com.obdario.chat.constant;

/**
 * Only static constants are declared, so the class has no state and needs no instance.
 */
public class ChatEventCodes {
    
    /**
     * The declaration order is not numeric: 029 to 046 come before 001 to 028. When adding a code,
     * check the whole list for the number.
     */
    public static final String EVENT_CODE_029 = "chat_EVENT_CODE_029";
    public static final String EVENT_CODE_031 = "chat_EVENT_CODE_031";
    public static final String EVENT_CODE_030 = "chat_EVENT_CODE_030";
    public static final String EVENT_CODE_032 = "chat_EVENT_CODE_032";
    public static final String EVENT_CODE_033 = "chat_EVENT_CODE_033";
    public static final String EVENT_CODE_034 = "chat_EVENT_CODE_034";
    public static final String EVENT_CODE_035 = "chat_EVENT_CODE_035";
    public static final String EVENT_CODE_036 = "chat_EVENT_CODE_036";
    public static final String EVENT_CODE_037 = "chat_EVENT_CODE_037";
    public static final String EVENT_CODE_038 = "chat_EVENT_CODE_038";
    public static final String EVENT_CODE_039 = "chat_EVENT_CODE_039";

    /**
     * Numbering skips 041, 023 and 012, so the count of constants is lower than the highest number
     * suggests.
     */
    public static final String EVENT_CODE_040 = "chat_EVENT_CODE_040";

    public static final String EVENT_CODE_042 = "chat_EVENT_CODE_042";
    public static final String EVENT_CODE_043 = "chat_EVENT_CODE_043";
    public static final String EVENT_CODE_044 = "chat_EVENT_CODE_044";
    public static final String EVENT_CODE_045 = "chat_EVENT_CODE_045";
    public static final String EVENT_CODE_046 = "chat_EVENT_CODE_046";
    /**
     * Values follow the same pattern as above. Keep the "chat_" prefix and the name identical when
     * adding one, so the value can still be read off the name.
     */
    public static final String EVENT_CODE_001 = "chat_EVENT_CODE_001";
    public static final String EVENT_CODE_002 = "chat_EVENT_CODE_002";
    public static final String EVENT_CODE_003 = "chat_EVENT_CODE_003";
    public static final String EVENT_CODE_004 = "chat_EVENT_CODE_004";
    public static final String EVENT_CODE_005 = "chat_EVENT_CODE_005";
    public static final String EVENT_CODE_006 = "chat_EVENT_CODE_006";
    public static final String EVENT_CODE_007 = "chat_EVENT_CODE_007";
    public static final String EVENT_CODE_008 = "chat_EVENT_CODE_008";
    public static final String EVENT_CODE_009 = "chat_EVENT_CODE_009";
    public static final String EVENT_CODE_010 = "chat_EVENT_CODE_010";
    public static final String EVENT_CODE_011 = "chat_EVENT_CODE_011";
    public static final String EVENT_CODE_013 = "chat_EVENT_CODE_013";
    public static final String EVENT_CODE_014 = "chat_EVENT_CODE_014";
    public static final String EVENT_CODE_015 = "chat_EVENT_CODE_015";
    public static final String EVENT_CODE_016 = "chat_EVENT_CODE_016";
    public static final String EVENT_CODE_017 = "chat_EVENT_CODE_017";
    public static final String EVENT_CODE_018 = "chat_EVENT_CODE_018";
    public static final String EVENT_CODE_019 = "chat_EVENT_CODE_019";
    public static final String EVENT_CODE_020 = "chat_EVENT_CODE_020";
    public static final String EVENT_CODE_021 = "chat_EVENT_CODE_021";
    public static final String EVENT_CODE_022 = "chat_EVENT_CODE_022";
    public static final String EVENT_CODE_024 = "chat_EVENT_CODE_024";
    public static final String EVENT_CODE_025 = "chat_EVENT_CODE_025";
    public static final String EVENT_CODE_026 = "chat_EVENT_CODE_026";
    public static final String EVENT_CODE_027 = "chat_EVENT_CODE_027";
    public static final String EVENT_CODE_028 = "chat_EVENT_CODE_028";
}
