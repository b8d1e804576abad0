/*
 * Declares only a private TAG string; there are no methods.
 */
package com.rensavio.im.data.avc.beauty;

public class BeautyConfig {
    private static final String TAG = "BeautyConfig";

}
