package com.obdario.records.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The records (recently viewed items) kept in memory for this session; cleared when the user
 * leaves.
 */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final List<Object> records = new ArrayList<>();

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        records.clear();
    }
}
