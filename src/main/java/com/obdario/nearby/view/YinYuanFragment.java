package com.obdario.nearby.view;

import android.os.Bundle;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

/**
 * One page of the "缘分" screen: the users of one list type, in the server's order. A changed search
 * (the conditions the search screen stored: sex, age, area) is sent with the list request and reloads
 * it from the first page; a reset one drops them.
 */
public class YinYuanFragment extends NearByUserFragment {

    private String type = "";
    private int position;

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt("show_tag", position);
        getArguments().putString("type", type);
        super.onCreate(savedInstanceState);
    }

    /**
     * Result of the search or filter screen. Only a changed or reset search reloads; refresh asks
     * for the reload even when nothing changed.
     */
    public void onSearchResult(boolean isSearchDataChange, boolean isReset, boolean isUseLocation, boolean refresh) {
        if (isSearchDataChange || isReset || refresh) {
            request.getParams().clear();
            if (!isReset) {
                String userId = UserManager.getInstance().getUserId();
                SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                request.putParam("gender", prefs.getStringValue("sex" + userId, ""));
                request.putParam("age", prefs.getStringValue("key_search_age_selected_" + userId, ""));
                request.putParam("location", prefs.getStringValue("key_search_area_" + userId, ""));
            }
            request.setLocalRefresh(false);
            refresh();
        }
    }

    /** Reloads the first page. */
    public void refresh() {
        if (nearbyAdapter != null) {
            load(1);
        }
    }

    /**
     * The user leaves the page: the row being greeted may be greeted again on return.
     */
    public void onLeave() {
        lastAccostUserId = null;
    }
}
