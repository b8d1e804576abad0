package com.obdario.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The arguments of a WeChat Pay request, as the server's order answer gives them. */
public class WxpayArgsBean implements Serializable {
    private String appid;
    private String noncestr;
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    /** The same as getPackageX. */
    public String getPackage_() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
