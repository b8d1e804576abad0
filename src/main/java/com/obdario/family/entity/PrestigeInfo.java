package com.obdario.family.entity;

import java.io.Serializable;

/**
 * A family's prestige: its level and value, the next level's threshold and its week and
 * all-time ranks.
 */
public class PrestigeInfo implements Serializable {
    private String index_level;
    private String index_value;
    private String next_level;
    private String next_value;
    private String week_ranking;
    private String sum_ranking;

    public String getIndex_level() {
        return index_level;
    }

    public void setIndex_level(String index_level) {
        this.index_level = index_level;
    }

    public String getIndex_value() {
        return index_value;
    }

    public void setIndex_value(String index_value) {
        this.index_value = index_value;
    }

    public String getNext_level() {
        return next_level;
    }

    public void setNext_level(String next_level) {
        this.next_level = next_level;
    }

    public String getNext_value() {
        return next_value;
    }

    public void setNext_value(String next_value) {
        this.next_value = next_value;
    }

    public String getWeek_ranking() {
        return week_ranking;
    }

    public void setWeek_ranking(String week_ranking) {
        this.week_ranking = week_ranking;
    }

    public String getSum_ranking() {
        return sum_ranking;
    }

    public void setSum_ranking(String sum_ranking) {
        this.sum_ranking = sum_ranking;
    }
}
