package com.obdario.model.entity;

import java.io.Serializable;

/**
 * One reward task of the rewards (fuli) list: its texts, icons, link (tag) and whether it is done
 * ("1").
 */
public class KXQFuliDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title = "";
    private String subtitle = "";
    private String icon = "";
    private String tag = "";
    private String packettype = "";
    private String reward_desc = "";
    private String reward_icon = "";
    private String finished = "0";
    private String finished_text = "";
    private boolean showDivider;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPackettype() {
        return packettype;
    }

    public void setPackettype(String packettype) {
        this.packettype = packettype;
    }

    public String getReward_desc() {
        return reward_desc;
    }

    public void setReward_desc(String reward_desc) {
        this.reward_desc = reward_desc;
    }

    public String getReward_icon() {
        return reward_icon;
    }

    public void setReward_icon(String reward_icon) {
        this.reward_icon = reward_icon;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getFinished_text() {
        return finished_text;
    }

    public void setFinished_text(String finished_text) {
        this.finished_text = finished_text;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
