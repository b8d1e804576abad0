package com.obdario.core.manager;

import com.obdario.nearby.entity.ExpeBean;

/**
 * Holds the trial (experience) card the server offered the user in this session; null when
 * there is none (cleared on logout).
 */
public class ExpeCardManager {
    private static final ExpeCardManager INSTANCE = new ExpeCardManager();
    private ExpeBean expeBean;

    public static ExpeCardManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setExpeBean(ExpeBean expeBean) {
        this.expeBean = expeBean;
    }

    public synchronized ExpeBean getExpeBean() {
        return expeBean;
    }
}
