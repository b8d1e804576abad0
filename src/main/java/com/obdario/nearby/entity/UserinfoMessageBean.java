package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class UserinfoMessageBean extends BaseBean implements Serializable {
    private String show_lines;
    private boolean showGuardAngel;
    private String name;
    private boolean redName;
    private String vip;
    private String age;
    private String gender;
    private String signtext;
    private String signtext_prefix;
    private UserHonor tuhaoHonor;
    private UserHonor meiliHonor;
    private GuizuInfo guizuInfo;
    private boolean showGuizu;
    private String id;
    private String userId;
    private String beZan;
    private String beLove;
    private String improve_data;
    private boolean followed;
    private boolean showBottomLine;
    private String user_desc;
    private String title;


    /**
     * The profile header of a user: name (remark first), VIP, age, gender, signature, wealth and
     * charm honours, follow state, the likes (praises) and the hearts received.
     */
    public static UserinfoMessageBean from(com.obdario.user.model.UserInfo user) {
        UserinfoMessageBean bean = new UserinfoMessageBean();
        bean.userId = user.getUserid();
        bean.id = user.getUserid();
        bean.name = user.getRemark() != null && !user.getRemark().isEmpty() ? user.getRemark() : user.getNickname();
        bean.vip = user.getVip();
        bean.age = user.getAge();
        bean.gender = user.getGender();
        bean.signtext = user.getSigntext();
        bean.signtext_prefix = user.getSigntext_prefix();
        bean.user_desc = user.getUser_desc();
        bean.tuhaoHonor = user.getTuhao_honor();
        bean.meiliHonor = user.getCharm_honor();
        bean.beZan = user.getPraise_sum();
        bean.beLove = user.getLike_sum();
        bean.followed = "1".equals(user.getIsfollowed()) || "2".equals(user.getIsfollowed());
        bean.show_lines = "3";
        bean.showBottomLine = true;
        return bean;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public boolean isShowGuardAngel() {
        return showGuardAngel;
    }

    public String getName() {
        return name;
    }

    public boolean isRedName() {
        return redName;
    }

    public String getVip() {
        return vip;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getSigntext_prefix() {
        return signtext_prefix;
    }

    public UserHonor getTuhaoHonor() {
        return tuhaoHonor;
    }

    public UserHonor getMeiliHonor() {
        return meiliHonor;
    }

    public GuizuInfo getGuizuInfo() {
        return guizuInfo;
    }

    public boolean isShowGuizu() {
        return showGuizu;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getBeZan() {
        return beZan;
    }

    public String getBeLove() {
        return beLove;
    }

    public String getImprove_data() {
        return improve_data;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public String getTitle() {
        return title;
    }

    public static class GuizuInfo implements Serializable {
        private String nobility_level;

        public String getNobility_level() {
            return nobility_level;
        }
    }
}
