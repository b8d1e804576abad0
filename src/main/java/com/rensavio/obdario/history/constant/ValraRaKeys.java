/*
 * Holds string key constants that share one prefix, e.g. KEY_STORY_STATUS resolves to
 * LOVE_HISTORY_KEY_LOVE_STORY_STATUS.
 */
package com.rensavio.obdario.history.constant;

import org.jetbrains.annotations.NotNull;

public final class ValraRaKeys {

    /**
     * Changing the prefix changes every key built from it.
     */
    @NotNull
    public static final String PREFIX = "LOVE_HISTORY_";
    @NotNull
    public static final String KEY_TOPIC_TYPE = PREFIX + "KEY_DYNAMIC_TOPIC_TYPE";
    @NotNull
    public static final String KEY_INIT_CFG = PREFIX + "KEY_NYAMIC_INIT_CFG";
    @NotNull
    public static final String KEY_STORY_STATUS = PREFIX + "KEY_LOVE_STORY_STATUS";
    @NotNull
    public static final String KEY_BE_LOVE_USER = PREFIX + "KEY_BE_LOVE_USER";
}
