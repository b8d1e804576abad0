package com.rensavio.im.avchat;

/**
 * 事件状态码
 */
public final class ChatEventCodes {

    /**
     * 首次通话异常
     */
    public static final String CHAT_EVENT_CODE_001 = "im_EVENT_CODE_CHAT_001";
    /**
     * 邀请发送接收或对方拒绝\挂断
     */
    public static final String CHAT_EVENT_CODE_002 = "im_EVENT_CODE_CHAT_002";
    /**
     * 异常频繁
     */
    public static final String CHAT_EVENT_CODE_003 = "im_EVENT_CODE_CHAT_003";
    /**
     * 首次通话卡顿告警
     */
    public static final String CHAT_EVENT_CODE_004 = "im_EVENT_CODE_CHAT_004";
    /**
     * 通话异常告警
     */
    public static final String CHAT_EVENT_CODE_005 = "im_EVENT_CODE_CHAT_005";

}
