package com.obdario.me.model.request.kt;

import java.io.Serializable;
import java.util.List;
import com.obdario.me.model.bean.kt.PicUrlData;

/**
 * Job verification request: type 1 (company and position) or 2 (school), and the proof photos.
 */
public class KXQAuthJobRequest implements Serializable {
    private String type;
    private String company_name;
    private String position;
    private String school_name;
    private List<PicUrlData> pic;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
