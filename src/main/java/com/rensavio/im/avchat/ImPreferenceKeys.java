/*
 * Names the keys for the call module's stored settings and cached values: call timeout, current
 * call type, SIP and cloud-IM send and receive switches, cache modes, beauty level and timestamps.
 * Every key begins with "im_KEY_". FAKE_GENDER_CACHE_PREFIX ends in an underscore and serves as a
 * prefix rather than as a whole key.
 */
package com.rensavio.im.avchat;

/**
 * 配置文件内容的KEY
 */
public final class ImPreferenceKeys {

    /**
     * This key is deprecated along with TOKEN_KEY below. The key strings are unchanged, so data
     * already saved under them can still be read.
     */
    @Deprecated
    public final static String ACCOUNT_KEY = "im_KEY_IM_ACCOUNT";

    @Deprecated
    public final static String TOKEN_KEY = "im_KEY_IM_TOKEN";

    /**
     *  保存通话超时时间
     * */
    public final static String AV_TIME_OUT_KEY = "im_KEY_IM_AV_TIME_OUT";

    /**
     * 保存当前正在使用的通话类型
     * */
    public final static String TYPE_CURRENT_KEY = "im_KEY_IM_TYPE_CURRENT";

    /**
     * 是否 使用SIP通讯（发送）
     * */
    public final static String SIP_SEND_ENABLE_KEY = "im_KEY_IM_SIP_SEND_ENABLE";
    /**
     * 是否 接受 使用SIP通讯（接收）
     * */
    public final static String SIP_RECEIVE_ENABLE_KEY = "im_KEY_IM_SIP_RECEIVE_ENABLE";
    /**
     * 是否 使用网易云信通讯（发送）
     * */
    public final static String YX_SEND_ENABLE_KEY = "im_KEY_IM_YX_SEND_ENABLE";
    /**
     * 是否 接受 使用云信通讯（接收）
     * */
    public final static String YX_RECEIVE_ENABLE_KEY = "im_KEY_IM_YX_RECEIVE_ENABLE";

    /**
     * 缓存模式
     */
    public final static String AUDIO_CACHE_MODEL_KEY = "im_KEY_AUDIO_CAHA_MODEL";
    /**
     * This is the video counterpart of AUDIO_CACHE_MODEL_KEY. The stored string keeps the "CAHA"
     * spelling, and altering it would leave values already saved under the current key
     * unreachable.
     */
    public final static String VIDEO_CACHE_MODEL_KEY = "im_KEY_VIDEO_CAHA_MODEL";

    /**
     * 通话音频 优先播放听友时间
     */
    public final static String TALK_REFRESH_TIME_KEY = "im_KEY_TALK_REFRESH_TIME";

    /**
     * 用户设置的美颜档位（0，1，2）
     */
    public final static String BEAUTY_MODEL_KEY = "im_KEY_BEAUTY_MODEL";

    /**
     * 外部唤醒 log
     */
    public final static String PUSH_LOG_KEY = "im_KEY_PUSH_LOG";

    /**
     * 上次登录时间
     */
    public final static String LAST_LOGIN_TIME_KEY = "im_KEY_LAST_LOGIN_TIME";

    /**
     * 上传服务器时间的时间戳
     */
    public final static String UPLOAD_TIME_TIMESTAMP_KEY = "im_KEY_UPLOADTIME_TIMESTAMP";

    /**
     * 用户最近一次消息更改的修复
     */
    public final static String RECENT_MESSAGE_FIX_KEY = "im_KEY_RECENT_MESSAGE_FIX";

    /**
     * 前缀：对方的真实性别信息
     */
    public final static String FAKE_GENDER_CACHE_PREFIX = "im_KEY_FAKE_GENDER_CACHE_";

}
