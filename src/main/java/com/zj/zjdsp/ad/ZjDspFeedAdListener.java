package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspFeedAdListener {
    void onFeedAdShow(ZjDspFeedAd ad);

    void onFeedAdClicked(ZjDspFeedAd ad);

    void onFeedAdDismissed(ZjDspFeedAd ad);

    void onFeedAdError(ZjDspFeedAd ad, ZjDspAdError error);

    void onFeedAdRenderSucceed(ZjDspFeedAd ad, View view);

    void onFeedAdRenderFail(ZjDspFeedAd ad, ZjDspAdError error);
}
