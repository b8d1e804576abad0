package com.zj.zjsdkplug.internal.loader;

/** {@link AdDataCallback} under its other name. */
public interface AdResultProvider<T> extends AdDataCallback<T> {
}
