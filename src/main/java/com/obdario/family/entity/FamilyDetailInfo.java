package com.obdario.family.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.more.entity.MedalEntity;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A family's detail page (the data of getfamilydetail.php): name, logo, introduction, leader,
 * prestige, members, anchors and medals, the viewer's relation (in_family "1" member, role 15
 * leader / 10 admin / 5 member, is_stranger "1" visitor), its chat rooms, the share cards and the
 * settings the leader can change.
 */
public class FamilyDetailInfo implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String level_icon;
    private String introduce;
    private String in_family;
    private String role;
    private String is_stranger;
    private String messageroomid;
    private String public_messageroomid;
    private String member_num;
    private String liver_num;
    private String medal_num;
    private ArrayList<FamilyMember> member_list;
    private ArrayList<FamilyMember> liver_list;
    private ArrayList<MedalEntity> medal_list;
    private PatriarchInfo patriarch;
    private PrestigeInfo prestige;
    private DialogButton quit_family_dialog;
    private DialogButton forbidden_popo;
    private ShareEntity share_weixin;
    private ShareEntity share_obdario_friend;
    private ShareEntity share_obdario_public;
    private String close_notice_info;
    private String visitor_forbidden_status;
    private JoinRoomSetting join_room_setting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIn_family() {
        return in_family;
    }

    public void setIn_family(String in_family) {
        this.in_family = in_family;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getPublic_messageroomid() {
        return public_messageroomid;
    }

    public void setPublic_messageroomid(String public_messageroomid) {
        this.public_messageroomid = public_messageroomid;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getLiver_num() {
        return liver_num;
    }

    public void setLiver_num(String liver_num) {
        this.liver_num = liver_num;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public void setMedal_num(String medal_num) {
        this.medal_num = medal_num;
    }

    public ArrayList<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(ArrayList<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public ArrayList<FamilyMember> getLiver_list() {
        return liver_list;
    }

    public void setLiver_list(ArrayList<FamilyMember> liver_list) {
        this.liver_list = liver_list;
    }

    public ArrayList<MedalEntity> getMedal_list() {
        return medal_list;
    }

    public void setMedal_list(ArrayList<MedalEntity> medal_list) {
        this.medal_list = medal_list;
    }

    public PatriarchInfo getPatriarch() {
        return patriarch;
    }

    public void setPatriarch(PatriarchInfo patriarch) {
        this.patriarch = patriarch;
    }

    public PrestigeInfo getPrestige() {
        return prestige;
    }

    public void setPrestige(PrestigeInfo prestige) {
        this.prestige = prestige;
    }

    public DialogButton getQuit_family_dialog() {
        return quit_family_dialog;
    }

    public void setQuit_family_dialog(DialogButton quit_family_dialog) {
        this.quit_family_dialog = quit_family_dialog;
    }

    public DialogButton getForbidden_popo() {
        return forbidden_popo;
    }

    public void setForbidden_popo(DialogButton forbidden_popo) {
        this.forbidden_popo = forbidden_popo;
    }

    public ShareEntity getShare_weixin() {
        return share_weixin;
    }

    public void setShare_weixin(ShareEntity share_weixin) {
        this.share_weixin = share_weixin;
    }

    public ShareEntity getShare_obdario_friend() {
        return share_obdario_friend;
    }

    public void setShare_obdario_friend(ShareEntity share_obdario_friend) {
        this.share_obdario_friend = share_obdario_friend;
    }

    public ShareEntity getShare_obdario_public() {
        return share_obdario_public;
    }

    public void setShare_obdario_public(ShareEntity share_obdario_public) {
        this.share_obdario_public = share_obdario_public;
    }

    public String getClose_notice_info() {
        return close_notice_info;
    }

    public void setClose_notice_info(String close_notice_info) {
        this.close_notice_info = close_notice_info;
    }

    public String getVisitor_forbidden_status() {
        return visitor_forbidden_status;
    }

    public void setVisitor_forbidden_status(String visitor_forbidden_status) {
        this.visitor_forbidden_status = visitor_forbidden_status;
    }

    public JoinRoomSetting getJoin_room_setting() {
        return join_room_setting;
    }

    public void setJoin_room_setting(JoinRoomSetting join_room_setting) {
        this.join_room_setting = join_room_setting;
    }

    /** Who may enter the family's room: is_show "1" marks a setting not yet seen, value the current rule. */
    public static class JoinRoomSetting implements Serializable {
        private String is_show;
        private String value;
        private String title;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
