/*
 * Holds sixteen string constants, eventCode1 through eventCode16. Each is "me_", then EVENT_CODE_,
 * then its own number padded to three digits; for example eventCode7 is "me_EVENT_CODE_007". The
 * values are written as literals, so they do not follow later changes to MeConstants.prefix.
 */
package com.obdario.constants;

public final class EventCodes {
    public static final String eventCode1 = "me_EVENT_CODE_001";
    public static final String eventCode2 = "me_EVENT_CODE_002";
    public static final String eventCode3 = "me_EVENT_CODE_003";
    public static final String eventCode4 = "me_EVENT_CODE_004";
    public static final String eventCode5 = "me_EVENT_CODE_005";
    public static final String eventCode6 = "me_EVENT_CODE_006";
    public static final String eventCode7 = "me_EVENT_CODE_007";
    public static final String eventCode8 = "me_EVENT_CODE_008";
    public static final String eventCode9 = "me_EVENT_CODE_009";
    public static final String eventCode10 = "me_EVENT_CODE_010";
    public static final String eventCode11 = "me_EVENT_CODE_011";
    public static final String eventCode12 = "me_EVENT_CODE_012";
    public static final String eventCode13 = "me_EVENT_CODE_013";
    public static final String eventCode14 = "me_EVENT_CODE_014";
    public static final String eventCode15 = "me_EVENT_CODE_015";
    public static final String eventCode16 = "me_EVENT_CODE_016";

}
