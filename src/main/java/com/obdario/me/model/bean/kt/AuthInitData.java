package com.obdario.me.model.bean.kt;

import java.io.Serializable;
import java.util.List;

/**
 * Opening data of a verification screen: title, bottom note, choices and the screen's switches.
 */
public class AuthInitData implements Serializable {
    private String title;
    private String bottom_content;
    private List<String> select_list;
    private String is_show_education_info;
    private String verifycode_default_desc;

    public String getTitle() {
        return title;
    }

    public String getBottom_content() {
        return bottom_content;
    }

    public List<String> getSelect_list() {
        return select_list;
    }

    public String getIs_show_education_info() {
        return is_show_education_info;
    }

    public String getVerifycode_default_desc() {
        return verifycode_default_desc;
    }
}
