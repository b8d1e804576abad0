package com.obdario.common.scheme;

import android.content.Context;

import com.obdario.common.link.LinkOpener;

/** Opens an app link; see {@link LinkOpener}. */
public class SchemeHandler {

    public static boolean open(String url, Context context) {
        return LinkOpener.open(url, context);
    }
}
