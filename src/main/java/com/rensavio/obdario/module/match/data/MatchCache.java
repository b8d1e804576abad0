package com.rensavio.obdario.module.match.data;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory data of the match module for the signed-in user. clear() drops it, e.g. when the
 * app switches to teenager mode.
 */
public class MatchCache {

    private static final MatchCache INSTANCE = new MatchCache();

    private final Map<String, Object> data = new HashMap<>();

    private MatchCache() {
    }

    public static MatchCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        data.clear();
    }
}
