package com.obdario.ad.entity;

import java.io.Serializable;

/**
 * A launch-page ad as the app keeps it: server id, kind (type "1" launch page), image (src), link
 * (href) and target url, seconds to show (duration), when it runs (start_time/end_time, seconds),
 * whether it shows when the app returns to the front (show_front), ad_tag (0 ready), failed loads
 * (failtime) and when it was stored (timestamp). _id is the local row id.
 */
public class AdInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String _id = "";
    private String id = "";
    private String url = "";
    private String duration = "";
    private String type = "";
    private String style = "";
    private String src = "";
    private String show_front = "";
    private String href = "";
    private String content = "";
    private String failtime = "";
    private long end_time;
    private long start_time;
    private int ad_tag;
    private long timestamp;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getShow_front() {
        return show_front;
    }

    public void setShow_front(String show_front) {
        this.show_front = show_front;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFailtime() {
        return failtime;
    }

    public void setFailtime(String failtime) {
        this.failtime = failtime;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = ad_tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
