package com.rensavio.android.sdk.net;

/**
 * An error handed to task callbacks: the server's errno (or a local code) and its message.
 */
public class ErrorItem {

    private int code;
    private String msg;

    public ErrorItem(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setErrno(int errno) {
        this.code = errno;
    }

    public void setContent(String content) {
        this.msg = content;
    }
}
