package com.rensavio.android.data.memory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values kept in memory for the life of the process. */
public final class MemoryStore {
    private static final MemoryStore INSTANCE = new MemoryStore();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private MemoryStore() {
    }

    public static MemoryStore getInstance() {
        return INSTANCE;
    }

    public void writeMemory(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
