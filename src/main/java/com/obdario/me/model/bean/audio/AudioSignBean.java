package com.obdario.me.model.bean.audio;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The user's voice signature and its review state.
 */
public class AudioSignBean extends BaseBean {
    private String signsound;
    private String signsoundstatus;

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }
}
