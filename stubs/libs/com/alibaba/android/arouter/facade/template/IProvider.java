// Stand-in for ARouter's arouter-api (com.alibaba.android.arouter): the real one finds its routes by scanning the
// APK's dex files, which cannot work under Robolectric. Here the route table is written at build time from the
// @Route(path = ...) annotations of the sources (tools/GenRoutes.java) and read from the class path.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service found by its route: made once, init(context) called, then shared. */
public interface IProvider {
    void init(Context context);
}
