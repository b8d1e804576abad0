// Stand-in for Pangle (PAG API) PAGNativeAdData (the content of a loaded native ad).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdData {
    enum PAGNativeMediaType { PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo }

    String getTitle();

    String getDescription();

    String getButtonText();

    PAGImageItem getIcon();

    PAGMediaView getMediaView();

    PAGNativeMediaType getMediaType();
}
