package com.obdario.common.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The row of share channels of a share screen. */
public class ShareViewUtils {

    /** The row shows only when the server offers at least one channel. */
    public static void setShareChannels(ViewGroup parent, List<?> channels) {
        if (parent != null) {
            parent.setVisibility(channels == null || channels.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
