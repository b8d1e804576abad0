package com.zj.zjsdkplug.internal.webhelper;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;

/** {@link SystemWebHelper} for the X5 WebView. */
public final class X5WebHelper {
    private X5WebHelper() {
    }

    public static void setup(WebView webView, Activity activity, String url, String type) {
        SystemWebHelper.setup(webView, activity, url, type);
    }

    public static void onChooseFileResult(Intent data) {
        SystemWebHelper.onChooseFileResult(data);
    }
}
