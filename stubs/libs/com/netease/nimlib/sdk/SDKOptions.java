// Stand-in for NetEase IM (NIM) SDKOptions (SDK init options).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MixPushConfig mixPushConfig;
    public boolean disableAwake;
    public boolean preloadAttach = true;
    public int thumbnailSize = 350;
}
