package com.rensavio.android.data.db.dao.user;

import com.rensavio.android.data.db.chat.CacheManager;

/** Named values kept per user, in that user's cache under "property_" + name. */
public final class UserPropertyDao {
    private static final UserPropertyDao INSTANCE = new UserPropertyDao();

    private UserPropertyDao() {
    }

    public static UserPropertyDao getInstance() {
        return INSTANCE;
    }

    /** The value, or null. */
    public String getValue(String userId, String name) {
        return CacheManager.getInstance(userId).getString("property_" + name);
    }

    public void setValue(String userId, String name, String value) {
        CacheManager.getInstance(userId).putString("property_" + name, value);
    }
}
