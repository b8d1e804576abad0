package com.zj.zjsdkplug.internal.loader;

/** A loader whose loaded ads can be read; loaders name the getter getAds or getNativeAdDataList. */
public interface AdDataCallback<T> {
    default T getAds() {
        return getNativeAdDataList();
    }

    default T getNativeAdDataList() {
        return null;
    }
}
