package com.obdario.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.control.init.AppPrefs;

/**
 * Reads configuration the server sent at sign-in and the app kept in the user's preferences.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /** The call settings (voip_conf), or null when none were sent or they can't be read. */
    public static VoipConfig getVoipConfig() {
        String config = AppPrefs.getUserString("voip_conf", "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return new Gson().fromJson(config, VoipConfig.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
