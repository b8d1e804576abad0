package com.rensavio.obdario.module.match.manager;

import com.rensavio.obdario.module.match.data.MatchCache;

/**
 * Entry of the match module. clear() is called on logout and forgets the module's data of the
 * user who left.
 */
public class MatchManager {

    private static final MatchManager INSTANCE = new MatchManager();

    private MatchManager() {
    }

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        MatchCache.getInstance().clear();
    }
}
