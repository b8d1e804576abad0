package com.obdario.common;

import com.obdario.common.util.CommonUtil;

/** Per-user choices of the common screens; reset when the signed-in user changes. */
public final class CommonHelper {

    private static final CommonHelper INSTANCE = new CommonHelper();

    private CommonHelper() {
    }

    public static CommonHelper getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults: the search area follows the user's own location again. */
    public void reset() {
        CommonUtil.resetSearchLocation();
    }
}
