/*
 * Holds a verification result as plain data: seven String fields of its own plus a nested
 * VerifyInfo with the verification details. Each field has one getter and one setter, which store
 * or return the value unchanged. The class extends BaseBean and implements Serializable, so an
 * instance can be carried in an Intent extra or a Bundle. No setter checks its input, so every
 * field stays null until set, and flag-like fields such as is_myself hold whatever string was
 * given rather than a boolean.
 */
package com.obdario.me.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class AuthenticationResult extends BaseBean implements Serializable {

    /**
     * Serialized together with the outer object. This works only because VerifyInfo is itself
     * Serializable; otherwise writing an instance with a non-null value here would throw
     * NotSerializableException.
     */
    private VerifyInfo verify_info;
    private String verify_tag;
    /**
     * Kept as a String, so callers must compare its text rather than test it as a boolean; a null
     * value means it was never set.
     */
    private String is_myself;
    private String button_type;
    private String type;
    private String userid;
    private String xq_status;

    /**
     * Getters and setters are not declared in matching pairs, but each of the seven fields has
     * exactly one of each.
     */
    public void setVerify_info(VerifyInfo verify_info) {
        this.verify_info = verify_info;
    }

    public void setVerify_tag(String verify_tag) {
        this.verify_tag = verify_tag;
    }

    public void setIs_myself(String is_myself) {
        this.is_myself = is_myself;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setXq_status(String xq_status) {
        this.xq_status = xq_status;
    }

    public VerifyInfo getVerify_info() {
        return verify_info;
    }

    public String getVerify_tag() {
        return verify_tag;
    }

    public String getIs_myself() {
        return is_myself;
    }

    public String getType() {
        return type;
    }

    public String getXq_status() {
        return xq_status;
    }

    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Static, so it can be created and deserialized without an enclosing AuthenticationResult and
     * holds no hidden reference to one. Every field is a String with one getter and one setter,
     * stored exactly as given with no checks, so any field left unset stays null.
     */
    public static class VerifyInfo implements Serializable {
        private String logo;
        private String city;

        private String is_show;
        private String verify_time;
        /**
         * The three color values share one declaration, but each has its own getter and setter
         * further down.
         */
        private String first_color,second_color,third_color;

        private String brand;
        private String car_type;

        private String corporate;
        private String income;
        private String community;
        private String house_type;
        private String education;
        private String school;
        /**
         * Like is_show, this is a String rather than a boolean, so its meaning depends on the
         * exact text stored.
         */
        private String show_hidden_switch;
        private String position;
        private String name;
        private String idcard;
        private String mobile;

        public String getLogo() {
            return logo;
        }

        public String getCity() {
            return city;
        }

        public String getSchool() {
            return school;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public String getBrand() {
            return brand;
        }

        public String getCar_type() {
            return car_type;
        }

        public String getCorporate() {
            return corporate;
        }

        public String getIncome() {
            return income;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setVerify_time(String verify_time) {
            this.verify_time = verify_time;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getCommunity() {
            return community;
        }

        public String getHouse_type() {
            return house_type;
        }

        public String getEducation() {
            return education;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public void setHouse_type(String house_type) {
            this.house_type = house_type;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getShow_hidden_switch() {
            return show_hidden_switch;
        }

        public void setShow_hidden_switch(String show_hidden_switch) {
            this.show_hidden_switch = show_hidden_switch;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFirst_color() {
            return first_color;
        }

        public void setFirst_color(String first_color) {
            this.first_color = first_color;
        }

        public String getSecond_color() {
            return second_color;
        }

        public void setSecond_color(String second_color) {
            this.second_color = second_color;
        }

        public String getThird_color() {
            return third_color;
        }

        public void setThird_color(String third_color) {
            this.third_color = third_color;
        }
    }
}
