/*
 * Serializable envelope around a RechargeBean: an int errno, an im_type, an md5 string, the
 * content itself and a time string.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class RechargePopDataBean implements Serializable {

    /**
     * An int, so an errno that is never set reads as 0.
     */
    private int errno;
    private String im_type;
    private String md5;
    private RechargeBean content;
    /**
     * time is kept as a String, and nothing here parses it.
     */
    private String time;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getIm_type() {
        return im_type;
    }

    public void setIm_type(String im_type) {
        this.im_type = im_type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public RechargeBean getContent() {
        return content;
    }

    public void setContent(RechargeBean content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
