package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class UnReceivedConfig implements Serializable {
    private String received_score_tag;
    private List<String> switch_refresh_score;
    private List<String> switch_refresh_score_type;
    private String unreceived_score_tag;
    private List<TimeList> unreceived_time_list;

    public String getReceived_score_tag() {
        return received_score_tag;
    }

    public List<String> getSwitch_refresh_score() {
        return switch_refresh_score;
    }

    public List<String> getSwitch_refresh_score_type() {
        return switch_refresh_score_type;
    }

    public String getUnreceived_score_tag() {
        return unreceived_score_tag;
    }

    public List<TimeList> getUnreceived_time_list() {
        return unreceived_time_list;
    }

    public static class TimeList implements Serializable {
        private String rate;
        private int time;

        public String getRate() {
            return rate;
        }

        public int getTime() {
            return time;
        }

    }
}

