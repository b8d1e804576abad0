/*
 * Holds recording settings read from a response: the duration bounds and the footer line as raw
 * strings, a list of content strings, and a show flag that is compared against SHOW_Y or SHOW_N.
 */
package com.obdario.me.model.bean;

import java.util.List;

public class SingsoundConfBean {

    /** 录音时长下限 */
    private String          min_time;
    /** 录音时长上限 */
    private String          max_time;
    /** 底部广告语 */
    private String          bottom_slogan;
    /** 内容列表 */
    public List<String> content;
    /** 是否显示下一步按钮 */
    private String          show_next_button = SHOW_Y;

    /**
     * The show flag field starts as SHOW_Y, so an instance built with the no-argument constructor
     * reports "1" until a setter or parsed value replaces it. Compare flag values with equals,
     * since they are strings.
     */
    public static final String SHOW_Y = "1";
    public static final String SHOW_N = "0";

    public String getBottom_slogan() {
        return bottom_slogan;
    }

    /**
     * Returns the same list as the public content field, which callers can also assign directly.
     * It is null until something sets it.
     */
    public List<String> getContent() {
        return content;
    }

    public String getMax_time() {
        return max_time;
    }

    public String getMin_time() {
        return min_time;
    }

    public String getShow_next_button() {
        return show_next_button;
    }

    public void setBottom_slogan(String bottom_slogan) {
        this.bottom_slogan = bottom_slogan;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setMax_time(String max_time) {
        this.max_time = max_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public void setShow_next_button(String show_next_button) {
        this.show_next_button = show_next_button;
    }
}
