package com.obdario.login.data.model;

/**
 * Gender step of the registration form: the type and message shown for each gender.
 */
public class GenderConfigModel {
    private String boyType;
    private String boyMsg;
    private String girlType;
    private String girlMsg;

    public String getBoyType() {
        return boyType;
    }

    public void setBoyType(String boyType) {
        this.boyType = boyType;
    }

    public String getBoyMsg() {
        return boyMsg;
    }

    public void setBoyMsg(String boyMsg) {
        this.boyMsg = boyMsg;
    }

    public String getGirlType() {
        return girlType;
    }

    public void setGirlType(String girlType) {
        this.girlType = girlType;
    }

    public String getGirlMsg() {
        return girlMsg;
    }

    public void setGirlMsg(String girlMsg) {
        this.girlMsg = girlMsg;
    }
}
