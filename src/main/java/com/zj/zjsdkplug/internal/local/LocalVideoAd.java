package com.zj.zjsdkplug.internal.local;

import com.zj.zjsdkplug.internal.video.UrlVideoAd;

/** {@link UrlVideoAd} under its other name. */
public class LocalVideoAd extends UrlVideoAd {
    public LocalVideoAd(String posId, int type, String cacheDir, String url, String appId) {
        super(posId, type, cacheDir, url, appId);
    }
}
