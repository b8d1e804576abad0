// Stand-in for GroMore (ByteDance mediation SDK) GMNativeAd: a loaded native ad (here a placeholder, see standin.ads.PlaceholderAd).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public interface GMNativeAd {
    boolean hasDislike();

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);

    void setNativeAdListener(GMNativeExpressAdListener listener);

    void render();

    View getExpressView();

    GMAdEcpmInfo getShowEcpm();

    void destroy();
}
