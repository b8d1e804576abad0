package com.obdario.common.link;

import android.content.Context;

/** Opens an app link; see {@link LinkOpener}. */
public class LinkHandler {

    public static boolean handle(String url, Context context) {
        return LinkOpener.open(url, context);
    }
}
