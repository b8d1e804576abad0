// Stand-in for GroMore (ByteDance mediation SDK) GMMediationAdSdk. Its (local, empty) config counts
// as loaded, so loaders go straight to loading, which answers with a placeholder ad.
package com.bytedance.msdk.api.v2;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static boolean configLoadSuccess() {
        return true;
    }

    public static synchronized void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static synchronized void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }
}
