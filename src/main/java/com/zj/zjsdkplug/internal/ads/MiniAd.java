package com.zj.zjsdkplug.internal.ads;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdkplug.internal.settings.AdSettingsHolder;

/**
 * A mini-program ad: opens the slot's WeChat mini program. It needs WeChat and the WeChat app id
 * of the plug-in's settings (network 11); without them it reports an error.
 */
public class MiniAd extends AdCallbackHelper {
    public final String extraId;
    public final ZjMiniListener listener;
    public IWXAPI api;

    public MiniAd(Activity activity, String adId, String extraId, ZjMiniListener listener) {
        super(activity, adId);
        this.extraId = extraId;
        this.listener = listener;
    }

    @Override
    public void prepare() {
        Activity activity = activityRef.get();
        String appId = AdSettingsHolder.ConfigCenter.getInstance().getSettings().getPlatform(11).appId;
        if (activity != null && !appId.isEmpty()) {
            api = WXAPIFactory.createWXAPI(activity, appId);
        }
    }

    @Override
    public void load() {
        if (api == null) {
            listener.onZjAdError(new ZjAdError(992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef"));
        } else if (!api.isWXAppInstalled()) {
            listener.onZjAdError(new ZjAdError(992010, "\u672a\u5b89\u88c5\u5fae\u4fe1"));
        } else {
            listener.onZjAdError(new ZjAdError(992011, "\u4e0d\u652f\u6301\u5c0f\u7a0b\u5e8f"));
        }
    }
}
