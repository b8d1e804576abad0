package com.obdario.me.model.bean.kt;

import java.io.Serializable;

/**
 * What the job verification screen has filled in so far (type 1 job, 2 student).
 */
public class KXQJobVerifyData implements Serializable {
    private String verifyType;
    private String company_name;
    private String position;
    private String school_name;

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
}
