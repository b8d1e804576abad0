package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;

/** The loaders' base under its other name. */
public abstract class BaseAdLoader extends AbstractAdLoader {
    public BaseAdLoader(AdLoadListener listener, String posId, AdConfig config) {
        super(listener, posId, config);
    }
}
