/*
 * Maps short call-kind codes to enum constants. getCallTypeEnum scans the constants in declaration
 * order and returns UNKNOW when no code matches.
 */
package com.rensavio.im.data.avc;

public enum CallTypeEnum {
    /**
     * 未知
     */
    UNKNOW("0"),
    /**
     * 网易云 音频
     */
    AUDIO("N"),
    /**
     * 网易云 视频
     */
    VIDEO("video"),
    /**
     * SIP
     */
    VOIP("V"),
    /**
     * 网易云 多人音频
     */
    AUDIO_MATCH("R"),
    /**
     * 网易云 多人视频
     */
    VIDEO_MATCH("video_match");
    private String value;

    private CallTypeEnum(String value) {
        this.value = value;
    }


    /**
     * A null or unrecognised value, such as "X", yields UNKNOW. Matching is case-sensitive, so "n"
     * is not AUDIO and "v" is not VOIP.
     */
    public static CallTypeEnum getCallTypeEnum(String value) {
        for (CallTypeEnum callType : CallTypeEnum.values()) {
            if (callType.getValue().equals(value)) {
                return callType;
            }
        }
        return UNKNOW;
    }

    public String getValue() {
        return this.value;
    }
}
