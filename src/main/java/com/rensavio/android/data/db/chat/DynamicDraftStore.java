package com.rensavio.android.data.db.chat;

import com.google.gson.Gson;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;

/** The one blog post draft of the app, kept as JSON in the app cache (key KEY_DYNAMIC_DRAFT). */
public final class DynamicDraftStore {
    private static final String KEY = "KEY_DYNAMIC_DRAFT";
    private static final DynamicDraftStore INSTANCE = new DynamicDraftStore();
    private final Gson gson = new Gson();

    private DynamicDraftStore() {
    }

    public static DynamicDraftStore getInstance() {
        return INSTANCE;
    }

    /** The saved draft, or null when there is none. */
    public DynamicDraftEntity getDraft() {
        String json = CacheManager.getInstance().getString(KEY);
        return json == null || json.isEmpty() ? null : gson.fromJson(json, DynamicDraftEntity.class);
    }

    public void save(DynamicDraftEntity draft) {
        if (draft == null) {
            CacheManager.getInstance().remove(KEY);
        } else {
            CacheManager.getInstance().putString(KEY, gson.toJson(draft));
        }
    }

    /** Drops the saved draft. */
    public void delete(DynamicDraftEntity draft) {
        CacheManager.getInstance().remove(KEY);
    }
}
