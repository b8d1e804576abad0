package com.obdario.common.cache;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/** The call ids already seen, per logged-in user (the latest MAX ids), to drop repeated call signals. */
public class CallIdCache {
    private static final int MAX = 200;
    private static final Map<String, CallIdCache> CACHES = new HashMap<>();
    private final LinkedHashSet<String> ids = new LinkedHashSet<>();

    public static synchronized CallIdCache forUser(String userId) {
        String key = userId == null ? "" : userId;
        CallIdCache cache = CACHES.get(key);
        if (cache == null) {
            cache = new CallIdCache();
            CACHES.put(key, cache);
        }
        return cache;
    }

    public synchronized boolean contains(String callId) {
        return ids.contains(callId);
    }

    public synchronized void add(String callId) {
        ids.add(callId);
        if (ids.size() > MAX) {
            ids.remove(ids.iterator().next());
        }
    }
}
