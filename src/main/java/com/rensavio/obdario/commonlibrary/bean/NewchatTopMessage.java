package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A message pinned at the top of the new-chat list, with its buttons.
 */
public class NewchatTopMessage implements Serializable {

    public Long _id;
    private String title;
    private String body;
    private String fromUserid;
    public List<NewchatTopMessageButton> button;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public List<NewchatTopMessageButton> getButton() {
        return button;
    }

    public void setButton(List<NewchatTopMessageButton> button) {
        this.button = button;
    }
}
