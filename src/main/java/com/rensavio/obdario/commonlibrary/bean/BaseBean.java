package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * Common shape of a server answer: errno 0 means success, content carries the message.
 */
public class BaseBean implements Serializable {

    public int errno;
    public String content;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isOk() {
        return errno == 0;
    }
}
