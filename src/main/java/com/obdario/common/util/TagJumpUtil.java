package com.obdario.common.util;

import android.content.Context;

import com.obdario.common.link.LinkOpener;

/** Opens the link a server item carries as its "tag"; see {@link LinkOpener}. */
public class TagJumpUtil {

    public static boolean jump(Context context, String tag) {
        return LinkOpener.open(tag, context);
    }
}
