package com.zj.zjsdkplug.internal.appconfig.center;

import com.zj.zjsdkplug.internal.settings.AdSettingsHolder;

/** The app-level view of the plug-in's settings: per channel (ad network id) its ad app id. */
public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public ConfigCenter getAppSettings() {
        return this;
    }

    public ChannelConfig getChannelConfig(int id) {
        return new ChannelConfig(AdSettingsHolder.ConfigCenter.getInstance().getSettings().getPlatform(id).appId);
    }

    public static final class ChannelConfig {
        public final String adAppId;

        ChannelConfig(String adAppId) {
            this.adAppId = adAppId;
        }
    }
}
