// Stand-in for GroMore (ByteDance mediation SDK) GMSettingConfigCallback.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
