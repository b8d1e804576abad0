package com.obdario.live.sdk.streaming.zego;

public class ZegoManager {


    /**
     * 即构 AppID
     */
    private static final long APP_ID = 0L;

    /**
     * 即构 AppSign
     */
    private static final String APP_SIGN = "YOUR_ZEGO_APP_SIGN";

    /**
     * 测试模式 测试或者正式
     */
    private static final boolean IS_TEST = false;

    /**
     * 存放获取最后的一次预览
     */
    private static long lastPreviewTag;

    /**
     * 判断tag是否是最终的一次预览tag
     *
     * @param tag 预览tag
     * @return 如果是最后一次预览的tag 返回true,反之返回false
     */
    public static boolean isLastPreview(long tag) {
        // Compared by value. Each setLastPreviewTag call makes every earlier tag report false.
        // Before any call the stored tag is 0, so a tag of 0 matches.
        return lastPreviewTag == tag;
    }


    /**
     * Static, so one value is shared by every streaming instance in the process.
     */
    public static void setLastPreviewTag(long tag) {
        lastPreviewTag = tag;
    }

}
