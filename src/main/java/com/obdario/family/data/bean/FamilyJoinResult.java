package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

/**
 * Answer of joinfamily.php: content is the message to show, tag an optional link to open,
 * popo_info other families recommended when the application was refused. familyId is set by the
 * task to the family applied to.
 */
public class FamilyJoinResult extends BaseBean {
    private String familyId;
    private String tag;
    private CommonFamilyRecommendBean popo_info;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
