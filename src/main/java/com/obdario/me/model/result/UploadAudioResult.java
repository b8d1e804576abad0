package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of uploading the voice signature: its URL and review state; success is set for errno 0.
 */
public class UploadAudioResult extends BaseBean {
    public boolean success;

    private String signsound;
    private String signsoundstatus;

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }
}
