/*
 * Serializable bag of stream settings: beauty values, a base video size, a frame rate and bitrate,
 * an rtc_ group, a pk position, a mic window size, and a zego_ group of size, frame rate and
 * bitrate. Each getter and setter reads or writes one field with no parsing or range check, and
 * toString prints all of them. The types are mixed, so callers must know which fields are ints and
 * which are strings to convert them.
 */
package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the default one and breaks
 * older serialized copies.
 */
public class LiveConfig implements Serializable {

    private String beautifymode;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * videosize_w and videosize_h are ints and read as 0 when never set, unlike their zego_ string
     * counterparts.
     */
    private int videosize_w;
    private int videosize_h;

    /**
     * fps and bitrate are strings; a config that never set them returns null from the getters.
     */
    private String fps;
    private String bitrate;

    private String rtc_fps;
    /**
     * rtc_video is the only int in the rtc_ group and defaults to 0; the rest are strings that
     * default to null.
     */
    private int rtc_video;
    private String rtc_ratio;
    private String rtc_bitrate_min;
    private String rtc_bitrate_max;

    private int pk_position;

    /**
     * The explicit 0 matches the int default, so an unset mic window reads as 0 by 0.
     */
    private int micwindow_height = 0;
    private int micwindow_width = 0;


    /* - 即构参数 - */
    private String zego_videosize_w;
    /**
     * Kept as strings, so a size such as "720" needs parsing before it can be used as a number.
     */
    private String zego_videosize_h;

    private String zego_fps;

    private String zego_bitrate;


    /**
     * Getters return the raw fields: null for unset strings, 0 for unset ints.
     */
    public String getBitrate() {
        return bitrate;
    }

    public String getBeautify() {
        return beautify;
    }

    public String getBeautifymode() {
        return beautifymode;
    }

    public String getFps() {
        return fps;
    }

    public int getMicwindow_height() {
        return micwindow_height;
    }

    public int getMicwindow_width() {
        return micwindow_width;
    }

    public int getPk_position() {
        return pk_position;
    }

    public String getRedden() {
        return redden;
    }

    public String getRtc_bitrate_max() {
        return rtc_bitrate_max;
    }

    public String getRtc_bitrate_min() {
        return rtc_bitrate_min;
    }

    public String getRtc_fps() {
        return rtc_fps;
    }

    public String getRtc_ratio() {
        return rtc_ratio;
    }

    public int getRtc_video() {
        return rtc_video;
    }

    public int getVideosize_h() {
        return videosize_h;
    }

    public int getVideosize_w() {
        return videosize_w;
    }

    public String getWhiten() {
        return whiten;
    }


    /* - 即构推流参数 - */
    public String getZego_bitrate() {
        return zego_bitrate;
    }

    public String getZego_fps() {
        return zego_fps;
    }

    public String getZego_videosize_h() {
        return zego_videosize_h;
    }

    public String getZego_videosize_w() {
        return zego_videosize_w;
    }


    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setMicwindow_height(int micwindow_height) {
        this.micwindow_height = micwindow_height;
    }

    public void setMicwindow_width(int micwindow_width) {
        this.micwindow_width = micwindow_width;
    }

    /**
     * pk_position is stored as given, with no range check.
     */
    public void setPk_position(int pk_position) {
        this.pk_position = pk_position;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setRtc_bitrate_max(String rtc_bitrate_max) {
        this.rtc_bitrate_max = rtc_bitrate_max;
    }

    public void setRtc_bitrate_min(String rtc_bitrate_min) {
        this.rtc_bitrate_min = rtc_bitrate_min;
    }

    public void setRtc_fps(String rtc_fps) {
        this.rtc_fps = rtc_fps;
    }

    public void setRtc_ratio(String rtc_ratio) {
        this.rtc_ratio = rtc_ratio;
    }

    /**
     * Takes an int, unlike its rtc_ neighbours, which take strings.
     */
    public void setRtc_video(int rtc_video) {
        this.rtc_video = rtc_video;
    }

    public void setVideosize_h(int videosize_h) {
        this.videosize_h = videosize_h;
    }

    public void setVideosize_w(int videosize_w) {
        this.videosize_w = videosize_w;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setZego_bitrate(String zego_bitrate) {
        this.zego_bitrate = zego_bitrate;
    }


    public void setZego_fps(String zego_fps) {
        this.zego_fps = zego_fps;
    }

    public void setZego_videosize_h(String zego_videosize_h) {
        this.zego_videosize_h = zego_videosize_h;
    }

    public void setZego_videosize_w(String zego_videosize_w) {
        this.zego_videosize_w = zego_videosize_w;
    }

    /**
     * Unlike BeautyConfig's toString, this prints every field, with string values quoted and ints
     * bare; a null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "LiveConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", videosize_w=" + videosize_w +
                ", videosize_h=" + videosize_h +
                ", fps='" + fps + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", rtc_fps='" + rtc_fps + '\'' +
                ", rtc_video=" + rtc_video +
                ", rtc_ratio='" + rtc_ratio + '\'' +
                ", rtc_bitrate_min='" + rtc_bitrate_min + '\'' +
                ", rtc_bitrate_max='" + rtc_bitrate_max + '\'' +
                ", pk_position=" + pk_position +
                ", micwindow_height=" + micwindow_height +
                ", micwindow_width=" + micwindow_width +
                ", zego_videosize_w='" + zego_videosize_w + '\'' +
                ", zego_videosize_h='" + zego_videosize_h + '\'' +
                ", zego_fps='" + zego_fps + '\'' +
                ", zego_bitrate='" + zego_bitrate + '\'' +
                '}';
    }
}
