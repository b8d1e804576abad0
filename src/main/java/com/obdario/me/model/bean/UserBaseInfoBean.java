/*
 * Describes one profile item shown in an editing list: a key and title with the displayed value,
 * avatar strings with their verification state, and the settings an input page uses. Those
 * settings are the input type, default text, length bounds, option list, submit texts, and flags
 * for read-only and multi-line. Every setting is a String, including counts and flags. input_type
 * is meant to be compared with the INPUT_TYPE codes "1" to "4".
 */
package com.obdario.me.model.bean;

import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means Java serialization walks every field, so the avatarTips object
 * must also be Serializable or writing this bean throws NotSerializableException.
 */
public class UserBaseInfoBean implements Serializable{
    /**头像*/
    private String                     avatar;
    /**
     * Kept beside avatar as a second avatar string. The two are set independently, and either may
     * be null when the response leaves it out.
     */
    private String                     avatar_large;
    /** 显示内容 */
    private String                     value;
    /** 标题 */
    private String                     title;
    /** 项目标识 */
    private String                     key;
    /** 头像审核状态 */
    private String                     avatar_verify_status;
    /** 头像审核说明 */
    private String                     avatar_verify;
    /**
     * Held as a reference to another bean. The setter stores the object passed in, so later
     * changes to that object show through this item.
     */
    private KXQUserInfoPerfectBean     avatarTips;


    /** 输入框类型 见 INPUT_TYPE */
    private String                     input_type;
    /** 颜色是否为深色 */
    private String                     dark_text;
    /** 输入框内容 */
    private String                     input;
    /** 输入框默认文字 */
    private String                     input_default;
    /** 最大字数 */
    private String                     max_input;
    /** 最小字数 */
    private String                     min_input;
    /** 提交页标题 */
    private String                     submit_title;
    /** 提交按钮文字 */
    private String                     submit_button_text;

    /**
     * Stored exactly as given and null when the response has no such key, so check it before
     * iterating.
     */
    private List<String>               input_data;
    /** 只能查看 */
    private String                     only_read;
    /** 多行输入框 */
    private String                     many_line;
    /** 审核状态 */
    private String                     real_verify;

    public String getAvatar() {
        return avatar;
    }

    public KXQUserInfoPerfectBean getAvatarTips() {
        return avatarTips;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getAvatar_verify_status() {
        return avatar_verify_status;
    }

    public String getDark_text() {
        return dark_text;
    }

    public String getInput() {
        return input;
    }

    public List<String> getInput_data() {
        return input_data;
    }

    public String getInput_default() {
        return input_default;
    }

    /**
     * Returns the raw code. Match it with INPUT_TYPE.TEXT.equals(getInput_type()) rather than ==,
     * because a parsed string is normally a different object from the constant.
     */
    public String getInput_type() {
        return input_type;
    }

    public String getKey() {
        return key;
    }

    public String getMany_line() {
        return many_line;
    }

    /**
     * Both length bounds are strings. A caller enforcing them, for example min "2" and max "20",
     * must parse each with Integer.parseInt and handle null or non-numeric text, which would
     * throw.
     */
    public String getMax_input() {
        return max_input;
    }

    public String getMin_input() {
        return min_input;
    }

    /**
     * only_read, many_line and dark_text are string flags with no constants defined here, so their
     * accepted values come only from the response.
     */
    public String getOnly_read() {
        return only_read;
    }

    /**
     * Kept apart from avatar_verify_status. Both are strings and are read independently, so one
     * can change without the other.
     */
    public String getReal_verify() {
        return real_verify;
    }

    public String getSubmit_button_text() {
        return submit_button_text;
    }

    public String getSubmit_title() {
        return submit_title;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarTips(KXQUserInfoPerfectBean avatarTips) {
        this.avatarTips = avatarTips;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setAvatar_verify_status(String avatar_verify_status) {
        this.avatar_verify_status = avatar_verify_status;
    }

    public void setDark_text(String dark_text) {
        this.dark_text = dark_text;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setInput_data(List<String> input_data) {
        this.input_data = input_data;
    }

    public void setInput_default(String input_default) {
        this.input_default = input_default;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMany_line(String many_line) {
        this.many_line = many_line;
    }

    public void setMax_input(String max_input) {
        this.max_input = max_input;
    }

    public void setMin_input(String min_input) {
        this.min_input = min_input;
    }

    public void setOnly_read(String only_read) {
        this.only_read = only_read;
    }

    public void setReal_verify(String real_verify) {
        this.real_verify = real_verify;
    }

    public void setSubmit_button_text(String submit_button_text) {
        this.submit_button_text = submit_button_text;
    }

    public void setSubmit_title(String submit_title) {
        this.submit_title = submit_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /* 项目类型定义 */
    public interface INPUT_TYPE {
        /** 文本输入框 */
        String TEXT   = "1";
        /** 滚动选择框 */
        String SCROLL = "2";
        /** 自定义输入框 */
        String CUSTOM  = "3";
        /** 选择城市 */
        String CITY   = "4";
    }
}
