package com.obdario.family.asynctask.join;

import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import java.io.Serializable;

/**
 * What a refused family application leaves for the screen: the family applied to, families
 * recommended instead (shown in a pop-up) or a link (tag) to open.
 */
public class JoinFamilyFailData implements Serializable {
    private String familyId;
    private CommonFamilyRecommendBean recommend;
    private String tag;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public CommonFamilyRecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(CommonFamilyRecommendBean recommend) {
        this.recommend = recommend;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
