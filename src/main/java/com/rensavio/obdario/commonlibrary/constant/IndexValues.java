/*
 * Holds pixel sizes for common dp values, each computed by DensityUtils.dp2px with the context
 * held in AppConfig. Interface fields are static and final, so every value is computed once, when
 * the interface is first initialized. Named aliases such as DEFAULT_MARGIN reuse those results
 * instead of converting again.
 */
package com.rensavio.obdario.commonlibrary.constant;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public interface IndexValues {
    /**
     * Reads AppConfig.context during class initialization, so the context present when any field
     * is first accessed decides every value for the rest of the process; later display changes are
     * never picked up.
     */
    int INDEX_1 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 1);
    int INDEX_2 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 2);
    int INDEX_3 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 3);
    int INDEX_4 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 4);
    int INDEX_5 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 5);
    int INDEX_6 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 6);
    int INDEX_7 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 7);
    /**
     * Same input as INDEX_7, so it always holds the same pixel value.
     */
    int INDEX_7_ALT = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 7);
    int INDEX_8 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 8);
    int INDEX_10 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 10);
    int INDEX_11 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 11);
    int INDEX_12 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 12);
    int INDEX_14 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 14);
    int INDEX_16 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 16);
    int INDEX_18 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 18);
    int INDEX_20 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 20);
    int INDEX_22 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 22);
    int INDEX_25 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 25);
    int INDEX_26 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 26);
    int INDEX_30 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 30);
    int INDEX_39 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 39);
    int INDEX_60 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 60);
    int INDEX_64 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 64);
    int INDEX_73 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 73);
    int INDEX_75 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 75);
    int INDEX_84 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 84);
    int INDEX_90 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 90);
    int INDEX_103 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 103);
    int INDEX_109 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 109);
    int INDEX_140 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 140);
    int INDEX_150 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 150);
    int INDEX_180 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 180);
    int INDEX_200 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 200);
    int INDEX_232 = DensityUtils.dp2px(com.obdario.common.AppConfig.context, 232);
    /**
     * Aliases copy values already computed: CHAT_ICON_SIZE equals INDEX_14 and both horizontal
     * chat paddings equal INDEX_10, so changing an INDEX field changes every alias built on it.
     */
    int CHAT_ICON_SIZE = INDEX_14;
    int CHAT_PADDING_LEFT = INDEX_10;
    int CHAT_PADDING_RIGHT = INDEX_10;
    int CHAT_PADDING_VERTICAL = INDEX_6;
    int CHAT_VIDEO_MAX_SIZE = INDEX_150;
    /**
     * DEFAULT_MARGIN takes the 12 dp size and SMALL_MARGIN the 4 dp size.
     */
    int DEFAULT_MARGIN = INDEX_12;
    int SMALL_MARGIN = INDEX_4;
}
