package com.obdario.family.data.bean;

import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * The family home (getfamilylist.php with tab type "title"): its tabs, the viewer's own family
 * and its members.
 */
public class FamilyListBean extends BaseBean {
    private List<TitleBean> title;
    private FamilyInfo myfamily;
    private List<FamilyMember> member_list;

    public List<TitleBean> getTitle() {
        return title;
    }

    public void setTitle(List<TitleBean> title) {
        this.title = title;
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

    /** A tab: name is its list type, title what the tab shows. */
    public static class TitleBean implements Serializable {
        private String name;
        private String title;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
