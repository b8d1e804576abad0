/*
 * Models a user-info update result on top of BaseBean. It has a top-level key, a data wrapper
 * holding one basic_conf entry (key, value, only_read), and a separate String map. The outer key
 * and basic_conf.key are distinct fields, and no code here keeps them equal. Reaching a value
 * takes getData().getBasic_conf().getValue(), where each step may return null if unset.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.HashMap;

public class SetUserInfoBean extends BaseBean implements Serializable {

    private String key;
    private Data data;
    /**
     * setMap stores the caller's HashMap reference. A HashMap accepts a null key and null values.
     */
    private HashMap<String,String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    /**
     * Adds one level of nesting, so basic_conf sits under data rather than beside key.
     */
    public static class Data implements Serializable {
        private BasicConf basic_conf;

        public BasicConf getBasic_conf() {
            return basic_conf;
        }

        public void setBasic_conf(BasicConf basic_conf) {
            this.basic_conf = basic_conf;
        }
    }
    /**
     * One setting entry. only_read is a String flag, not a boolean, and this class never checks it
     * before value is changed.
     */
    public static class BasicConf implements Serializable {

        private String key;
        private String value;
        private String only_read;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getOnly_read() {
            return only_read;
        }

        public void setOnly_read(String only_read) {
            this.only_read = only_read;
        }
    }

}
