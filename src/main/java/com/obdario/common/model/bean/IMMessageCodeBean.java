/*
 * Serializable bean of three strings: JSON content, plain string content and ms_code.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class IMMessageCodeBean implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes.
     */
    private static final long serialVersionUID = 8710772337408536308L;

    private String json_content;
    private String str_content;
    private String ms_code;

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public String getStr_content() {
        return str_content;
    }

    public void setStr_content(String str_content) {
        this.str_content = str_content;
    }

    public String getMs_code() {
        return ms_code;
    }

    public void setMs_code(String ms_code) {
        this.ms_code = ms_code;
    }
}
