package com.obdario.family.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The viewer's own family and its members, as the head of the family list shows them.
 */
public class FamilyInfoMembers implements Serializable {
    private FamilyInfo myfamily;
    private List<FamilyMember> member_list;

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
}
