/*
 * Five event code strings that carry the "dynamic_" prefix written out literally rather than built
 * from DynamicConstants.PREFIX.
 */
package com.obdario.dynamic.shared;

public class DynamicEventCodes {
    public final static String EVENT_CODE_001 = "dynamic_EVENT_CODE_001";
    public final static String EVENT_CODE_002 = "dynamic_EVENT_CODE_002";
    public final static String EVENT_CODE_003 = "dynamic_EVENT_CODE_003";
    public final static String EVENT_CODE_004 = "dynamic_EVENT_CODE_004";
    public final static String EVENT_CODE_005 = "dynamic_EVENT_CODE_005";
}
