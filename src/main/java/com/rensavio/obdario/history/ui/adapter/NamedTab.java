package com.rensavio.obdario.history.ui.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.app.constants.ImageOptions2;

/** Image options of the story screens' rows. */
public final class NamedTab {

    private NamedTab() {
    }

    /** A user's avatar, with the default head while it loads or fails. */
    public static DisplayImageOptions avatarOptions() {
        return ImageOptions2.AVATAR_OPTIONS;
    }
}
