package com.zj.zjsdkplug.internal.click;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rensavio.android.sdk.utils.log.Logger;

/** A click on an ad: its URL is opened outside the app (browser or the app the link names). */
public final class ClickReporter {
    private ClickReporter() {
    }

    public static void handleClick(Activity activity, String url, String source, String clickType, String adType,
                                   String downX, String downY, Object extra, boolean confirmDownload, Object callback) {
        if (activity == null || url == null) {
            return;
        }
        Logger.debug("click", source + " " + clickType + "/" + adType + " " + url);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.warn("click", "no app for " + url, e);
        }
    }
}
