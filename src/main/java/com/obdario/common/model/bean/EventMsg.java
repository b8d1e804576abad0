/*
 * Generic event pair of an int type and a payload of type T. Serializing it works only when the
 * payload is serializable or null.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 事件消息通用model
 */
public class EventMsg<T> implements Serializable {

    private int type;

    private T msg;

    public EventMsg(int type, T msg) {
        this.type = type;
        this.msg = msg;
    }

    public T getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
