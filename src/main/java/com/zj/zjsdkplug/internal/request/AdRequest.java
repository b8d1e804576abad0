package com.zj.zjsdkplug.internal.request;

import android.view.View;

/** What the app asked a feed request for: the view the ads go in (its size sets theirs) and how many. */
public class AdRequest {
    public View adView;
    public int adCount;
}
