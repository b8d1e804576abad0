package com.zj.zjsdkplug.internal.settings;

import java.util.HashMap;
import java.util.Map;

/** Holds the plug-in's settings: per ad network (by its id) the app id and check values the plug-in was given. */
public final class AdSettingsHolder {
    private AdSettingsHolder() {
    }

    public static final class ConfigCenter {
        private static final ConfigCenter INSTANCE = new ConfigCenter();
        private final Settings settings = new Settings();

        public static ConfigCenter getInstance() {
            return INSTANCE;
        }

        public Settings getSettings() {
            return settings;
        }

        public Settings getSdkConfig() {
            return settings;
        }

        public Settings getConfig() {
            return settings;
        }
    }

    public static final class Settings {
        private final Map<Integer, Platform> platforms = new HashMap<>();

        /** The settings of a network; an empty entry when none were given. */
        public synchronized Platform getPlatform(int id) {
            Platform p = platforms.get(id);
            if (p == null) {
                p = new Platform();
                platforms.put(id, p);
            }
            return p;
        }

        public Platform getEntry(int id) {
            return getPlatform(id);
        }

        public Platform getChannel(int id) {
            return getPlatform(id);
        }
    }

    public static final class Platform {
        public String appId = "";
        public String checkToken = "";
        public String checkTag = "";
        public String checkCode = "";
    }
}
