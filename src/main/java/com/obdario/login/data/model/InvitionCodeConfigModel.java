package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Invitation-code step of the registration form: the code entered, the dialog's picture and texts,
 * and per gender whether a code is required ("1").
 */
public class InvitionCodeConfigModel implements Serializable {
    private String code;
    private String copy_text;
    private String img_url;
    private String input_desc;
    private IsRequiredNew is_required_new;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getInput_desc() {
        return input_desc;
    }

    public IsRequiredNew getIs_required_new() {
        return is_required_new;
    }

    /** Whether boys and girls must enter a code ("1" = required). */
    public static class IsRequiredNew implements Serializable {
        private String boy;
        private String girl;

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }
    }
}
