package com.obdario.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;

/**
 * Keeps the last server config (AfterBean) on the device as JSON, so it is at hand on the next
 * start before the server answers again.
 */
public class AfterBeanStore {
    private static final String FILE = "after_bean_store";
    private static final String KEY = "after_bean";
    private static final AfterBeanStore INSTANCE = new AfterBeanStore();
    private final Gson gson = new Gson();

    public static AfterBeanStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ApplicationBase.appContext;
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Returns whether the bean was written. */
    public Boolean save(AfterBean bean) {
        SharedPreferences sp = prefs();
        if (sp == null || bean == null) {
            return false;
        }
        return sp.edit().putString(KEY, gson.toJson(bean)).commit();
    }

    /** The stored bean, or null when none is stored or it can no longer be read. */
    public AfterBean load() {
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString(KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, AfterBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
