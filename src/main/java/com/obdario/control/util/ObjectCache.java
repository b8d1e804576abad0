package com.obdario.control.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small cache that keeps the most recently used entries, up to its capacity.
 */
public class ObjectCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public ObjectCache(final int capacity) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
