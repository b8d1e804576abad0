// Stand-in for NetEase Yidun's WatchMan (anti-cheat SDK): init keeps the product id and options and
// answers the callback with code 200 ("ok"); nothing is collected.
package com.netease.mobsec;

import android.content.Context;

public class WatchMan {
    private static volatile String productId;
    private static volatile WatchManConf conf;

    public static void init(Context context, String product, WatchManConf config, InitCallback callback) {
        productId = product;
        conf = config;
        if (callback != null) {
            callback.onResult(200, "init ok");
        }
    }
}
