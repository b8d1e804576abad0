package com.obdario.nearby.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Filters of one nearby-list request: page and page size, list type (tab), location, and the
 * search parameters chosen by the user (key to value). localRefresh marks a reload that keeps the
 * rows on screen until the answer arrives.
 */
public class NearlistRequest implements Serializable {
    private int page = 1;
    private int pagesize = 20;
    private String type = "";
    private String lat = "";
    private String lng = "";
    private Map<String, String> params = new HashMap<>();
    private boolean localRefresh;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLocation(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public boolean isLocalRefresh() {
        return localRefresh;
    }

    public void setLocalRefresh(boolean localRefresh) {
        this.localRefresh = localRefresh;
    }
}
