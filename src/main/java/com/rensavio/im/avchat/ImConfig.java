/*
 * Groups the call module's shared constants: string prefixes, a pair of credential strings, string
 * flag values, and nested interfaces that hold codes for call types, transport flags, call states
 * and video stream modes. The class holds no state or logic; callers compare stored or received
 * values against these constants.
 */
package com.rensavio.im.avchat;

/**
 * The nested interfaces differ in value type: ChatType codes are strings "0" to "4", while
 * ChatFlag, ChatState and ChatMode codes are ints. A stored value must therefore be compared using
 * its group's type, for example "3" against ChatType and 3 against ChatState.
 */
public class ImConfig {

    public static final String IM_PREFIX = "im_";

    public static final String YXT_PREFIX = "yxt";

    public static final String YXR_PREFIX = "yxr";

    public static final String LCYXR_PREFIX = "lcyxr";


    /**
     * These are compile-time String constants, so their values are inlined into every class that
     * reads them, and such classes must be recompiled to see a change.
     */
    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";

    public static final String ACCESS_SECRET = "YOUR_ACCESS_SECRET";

    /**
     * Flags are strings, not booleans or ints, so values must be compared with equals against "1"
     * or "2".
     */
    public static final String FLAG_ON = "1";

    public static final String FLAG_TWO = "2";


    /**
     * 通话类型
     */
    public interface ChatType {

        /**
         * 网易视频
         */
        public static final String TYPE_0 = "0";

        /**
         * 网易多人语音
         */
        public static final String TYPE_1 = "1";

        /**
         * 网易群语音
         */
        public static final String TYPE_2 = "2";

        /**
         * 网易房间（多人语音 视频）
         */
        public static final String TYPE_3 = "3";

        /**
         * 厘米群呼
         */
        public static final String TYPE_4 = "4";

    }

    /**
     * 网易云通讯状态标识
     */
    public interface ChatFlag {

        /**
         * 网易云通讯
         */
        public static final int FLAG_0 = 0;

        /**
         * SIP
         */
        public static final int FLAG_1 = 1;

    }


    /**
     * 通话状态
     */
    public interface ChatState {

        /**
         * 完全空闲状态
         */
        public static final int STATE_0 = 0;

        /**
         * 主动发起方（真正处于呼叫中）
         */
        public static final int STATE_1 = 1;

        /**
         * 被邀请方（呼入中）
         */
        public static final int STATE_2 = 2;

        /**
         * 成功接通通话方
         */
        public static final int STATE_3 = 3;

    }


    /**
     * 视频流状态
     */
    public interface ChatMode {

        /**
         * 视频流 无
         */
        public static final int MODE_0 = 0;
        /**
         * 视频流 小
         */
        public static final int MODE_1 = 1;

        /**
         * 视频流 正常
         */
        public static final int MODE_2 = 2;

        /**
         * 视频流 大
         * 暂不用
         */
        @Deprecated
        public static final int MODE_3 = 3;

    }

}
