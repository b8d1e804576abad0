package com.obdario.me.model.request.kt;

import java.io.Serializable;
import java.util.List;
import com.obdario.me.model.bean.kt.PicUrlData;

/**
 * Education verification request: type (1 online code, else photos), verify code, school, level and photos.
 */
public class AuthEduRequest implements Serializable {
    private String type;
    private String verifycode;
    private String education;
    private String graduate_school;
    private List<PicUrlData> pic;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGraduate_school() {
        return graduate_school;
    }

    public void setGraduate_school(String graduate_school) {
        this.graduate_school = graduate_school;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
