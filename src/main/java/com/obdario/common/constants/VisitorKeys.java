package com.obdario.common.constants;

import com.obdario.constants.MeConstants;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

/** Preference keys of the visitor counts, per user. */
public class VisitorKeys {
    public static final String visitorNewCountPrefix = MeConstants.prefix + "visitor_new_count";

    /** The key of the current user's count of new visitors: me_visitor_new_count{userId}. */
    public static String getVisitorNewCountKey() {
        return visitorNewCountPrefix + UserManager.getInstance().getUserId();
    }
}
