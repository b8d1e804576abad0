package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class VoipConfig implements Serializable {
    private int alert_time;
    private int limit_gold;
    private String set_mobile_tips;
    private int video_alert_time;
    private String video_voip_tips;
    private int video_wait_time;
    private String voip_tips;
    private int wait_time;

    public int getAlert_time() {
        return alert_time;
    }

    public int getLimit_gold() {
        return limit_gold;
    }

    public String getSet_mobile_tips() {
        return set_mobile_tips;
    }

    public int getVideo_alert_time() {
        return video_alert_time;
    }

    public String getVideo_voip_tips() {
        return video_voip_tips;
    }

    public int getVideo_wait_time() {
        return video_wait_time;
    }

    public String getVoip_tips() {
        return voip_tips;
    }

    public void setVoip_tips(String voip_tips) {
        this.voip_tips = voip_tips;
    }

    public int getWait_time() {
        return wait_time;
    }
}
