package com.zj.zjsdkplug.internal.request;

import android.view.ViewGroup;

/** A feed request of the GroMore loader: the container the ads are sized to. */
public class FeedAdRequest extends AdRequest {
    public ViewGroup container;
}
