/*
 * Response bean whose data is an ExchangeCheckDataBean holding a recipient name and a detailed
 * delivery address, both plain strings stored and read without checks.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class ExchangeCheckBean extends BaseBean {
    private ExchangeCheckDataBean data;

    public ExchangeCheckDataBean getData() {
        return data;
    }

    public void setData(ExchangeCheckDataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, and both fields stay null until their setters run.
     */
    public static class ExchangeCheckDataBean implements Serializable {
        private String addname;//地址收件人
       private String address;//收货详细地址

        public String getAddname() {
            return addname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddname(String addname) {
            this.addname = addname;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
