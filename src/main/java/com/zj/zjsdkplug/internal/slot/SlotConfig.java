package com.zj.zjsdkplug.internal.slot;

import com.zj.zjsdkplug.internal.config.AdConfig;

/** The config of the ad slot a request is served from. */
public class SlotConfig extends AdConfig {
    public SlotConfig(String posId, org.json.JSONObject params) {
        super(posId, params);
    }
}
