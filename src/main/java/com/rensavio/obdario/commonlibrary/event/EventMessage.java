/*
 * Pairs a string code with an optional typed payload. The code-only constructor leaves data null,
 * the no-argument one leaves both null, and setters can change either later.
 */
package com.rensavio.obdario.commonlibrary.event;

public class EventMessage<T> {


    private String code;

    private T data;

    public EventMessage(String code, T data) {
        this.code = code;
        this.data = data;
    }


    public EventMessage(String code) {
        this.code = code;
    }

    public EventMessage() {

    }

    public String getCode() {
        return code;
    }


    public T getData() {
        return data;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setData(T data) {
        this.data = data;
    }

}
