// Stand-in for the ZJ ad SDK entry (com.zj.zjsdk.ZjSdk). No ad network is reachable here: init
// succeeds (on the main thread); its ads are plain placeholders (standin.ads.PlaceholderAd).
package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZjSdk {
    public static final String SDK_VERSION = "3.3.0-standin";
    private static volatile String appId;

    public interface ZjSdkInitListener {
        void initSuccess();

        void initFail(int errorCode, String errorMsg);
    }

    public static void init(Context context, String id, final ZjSdkInitListener listener) {
        appId = id;
        standin.ads.PlaceholderAd.watch(context);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.initSuccess();
                }
            });
        }
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }
}
