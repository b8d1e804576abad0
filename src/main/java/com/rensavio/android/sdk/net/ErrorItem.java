package com.rensavio.android.sdk.net;

/**
 * A failed request: the server's error number and message, plus the payload the server sent with
 * the error (data) and a caller's own marker (tag).
 */
public class ErrorItem {
    private int code;
    private String message;
    private Object data;
    private Object tag;

    public ErrorItem() {
    }

    public ErrorItem(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** The server's errno field. */
    public void setErrno(int errno) {
        this.code = errno;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The server's content field, which carries the error text. */
    public void setContent(String content) {
        this.message = content;
    }

    public String getMsg() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getErrorDescription() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "ErrorItem{code=" + code + ", message=" + message + "}";
    }
}
