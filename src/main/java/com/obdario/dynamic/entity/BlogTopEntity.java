/*
 * Plain bean carrying six string values, each with a getter and a setter and no other logic.
 */
package com.obdario.dynamic.entity;

public class BlogTopEntity {

    /**
     * None of the fields has an initializer, so each getter returns null until its setter runs.
     * show_corner is a string, so callers compare its text rather than test a boolean.
     */
    private String corner_text;
    private String slogan;
    private String adpic;
    private String url;
    private String show_corner;
    private String sid;

    public String getCorner_text() {
        return corner_text;
    }

    public void setCorner_text(String corner_text) {
        this.corner_text = corner_text;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShow_corner() {
        return show_corner;
    }

    public void setShow_corner(String show_corner) {
        this.show_corner = show_corner;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
