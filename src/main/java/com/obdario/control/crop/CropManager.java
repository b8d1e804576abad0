package com.obdario.control.crop;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;

/**
 * Whether pictures picked for an avatar or album go through the crop screen first. On by
 * default; the setting is kept in the app's preferences ("crop_enabled").
 */
public class CropManager {
    private static final CropManager INSTANCE = new CropManager();

    public static CropManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ApplicationBase.appContext.getSharedPreferences("user_sjb", Context.MODE_PRIVATE)
                .getBoolean("crop_enabled", true);
    }

    public boolean isCropEnabled() {
        return isEnabled();
    }
}
