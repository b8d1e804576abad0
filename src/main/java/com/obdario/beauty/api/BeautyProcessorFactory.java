/*
 * Every sdkType value, null included, yields a new FaceUnityBeautyProcessor.
 */
package com.obdario.beauty.api;

import com.obdario.beauty.impl.FaceUnityBeautyProcessor;

public class BeautyProcessorFactory {
    public static BeautyProcessor create(String sdkType) {
        return new FaceUnityBeautyProcessor();
    }
}
