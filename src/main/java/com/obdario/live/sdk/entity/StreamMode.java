/*
 * Maps the codes "1", "2" and "3" to modes; getMode returns RTC for any other code, null included.
 */
package com.obdario.live.sdk.entity;

public enum StreamMode {

    RTC("1"), L3("2"), CDN("3");

    private String value;

    StreamMode(String value) {
        this.value = value;
    }

    public static StreamMode getMode(String value) {
        for (StreamMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return StreamMode.RTC;
    }

}
