package com.obdario.family.entity;

import com.obdario.ranking.entity.RankingListType;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import java.util.List;

/**
 * One page of a family list tab (getfamilylist.php): the families, the viewer's own family and
 * its members, the tabs' titles, and a recommendation popup the server may add.
 */
public class FamilyListTitlebean extends BaseBean {
    private List<FamilyInfo> family_list;
    private FamilyInfo myfamily;
    private List<FamilyMember> member_list;
    private List<RankingListType> title;
    private CommonFamilyRecommendBean popo_info;

    public List<FamilyInfo> getFamily_list() {
        return family_list;
    }

    public void setFamily_list(List<FamilyInfo> family_list) {
        this.family_list = family_list;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public List<RankingListType> getTitle() {
        return title;
    }

    public void setTitle(List<RankingListType> title) {
        this.title = title;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
