package com.obdario.common.store;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/** The ids of the messages already handled, per account (the latest MAX ids). */
public class MessageIdStore {
    private static final int MAX = 1000;
    private static final Map<String, MessageIdStore> STORES = new HashMap<>();
    private final LinkedHashSet<String> ids = new LinkedHashSet<>();

    public static synchronized MessageIdStore getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        MessageIdStore store = STORES.get(key);
        if (store == null) {
            store = new MessageIdStore();
            STORES.put(key, store);
        }
        return store;
    }

    public synchronized boolean contains(String id) {
        return ids.contains(id);
    }

    public synchronized void insert(String id) {
        ids.add(id);
        if (ids.size() > MAX) {
            ids.remove(ids.iterator().next());
        }
    }
}
