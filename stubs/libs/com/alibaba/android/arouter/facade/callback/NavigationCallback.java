// Stand-in for ARouter's arouter-api (com.alibaba.android.arouter): the real one finds its routes by scanning the
// APK's dex files, which cannot work under Robolectric. Here the route table is written at build time from the
// @Route(path = ...) annotations of the sources (tools/GenRoutes.java) and read from the class path.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);
}
