/*
 * Holds one blog comment or reply as a serializable data record. The record combines
 * server-supplied fields, such as author, content, gift, praise and reply target, with view state
 * that is set only through setters, such as reply nesting, line measurement, expansion and reply
 * counts. Most string fields start as empty strings rather than null, and the full constructor
 * overwrites twenty of them. Equality and hashing are based on userid, so two records by the same
 * author compare as equal.
 */
package com.obdario.dynamic.entity;

import com.obdario.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CommentsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These public fields can be read and written directly as well as through the getters and
     * setters below.
     */
    public String id = "";
    public String blog_id = "";
    public String is_praises = "";
    /**
     * The praise count starts as the string "0" rather than an empty string, so an unset count
     * still reads as zero.
     */
    public String praises = "0";
    public String nickname = "";
    private String nickname_desc="";
    public String avatar = "";
    public String content = "";
    public String giftid = "";
    public String dynamicPicUrl = "";
    public String gifturl = "";
    public String giftname = "";
    public String level = "";
    private String isfollowed = "";
    public String hot = "";
    public String userid = "";
    public String replyto_userid = "";
    public String replyto_nickname = "";
    public String avatar_verify = "";
    public String gender = "";
    public String dateline = "";
    /**
     * The VIP level also defaults to "0" rather than an empty string.
     */
    public String vip_level = "0";
    public String gifts = "";
    public String comments = "";

    private String landlord = "";//楼主
    public int type = 0;
    /**
     * Takes one of the REPLY_TYPE values and decides whether this entry is shown as a real reply
     * or as a "show more" row.
     */
    private int reply_type = REPLY_TYPE.TYPE_REPLY;//当前item类型
    public String c_id = "";
    private String show_more = "5";//点开查看更多默认显示5条
    private String is_red_name = "";//是否显示红名
    /** Label the server puts on a comment the blog's author liked; empty when there is none. */
    private String praises_text = "";
    public String replyto_remark_name = "";// 被回复者的备注名称
    public String remark_name = "";// 发表者的备注名称
    /**
     * Unlike the fields around it, this one has no initializer and stays null until it is
     * assigned.
     */
    public String sofa;//沙发id

    /**
     * The nested replies, which stay null until setReplyto_list is called.
     */
    private List<CommentsInfo> replyto_list;

    public CommentsInfo() {
    }

    /**
     * These three fields have no initializers and are null until set.
     */
    private String role;//角色
    private String identity_icon;//角色图片
    private String remark;//备注


    /**
     * A link back to the comment that this reply belongs to; it is null for top-level comments
     * unless set.
     */
    private CommentsInfo parentCommentsInfo;//父评论数据
    /**
     * Text measurement state: measured records whether measureLines holds a result yet, and expand
     * records whether the full text is shown.
     */
    private int measureLines;
    private boolean measured;
    private boolean expand;
    private boolean last;//是否显示底部


    /**
     * Both reply counts start at 0 and change only through their setters.
     */
    private int replyCount;//当前评论回复总数
    private int replyShowCount;//当前评论显示的回复条数
    /**
     * An anonymity flag kept as a string; it is null until set.
     */
    private String is_anonymous;//是否匿名发帖

    /**
     * Only the twenty listed fields are assigned here; every other field keeps its default. A null
     * argument replaces the empty-string default with null.
     */
    public CommentsInfo(String id, String blog_id, String nickname, String avatar, String content, String giftid, String dynamicPicUrl,
                        String gifturl, String giftname, String level, String hot, String userid, String replyto_userid,
                        String replyto_nickname, String avatar_verify, String gender, String dateline, String vip_level, String gifts, String comments) {
        super();
        this.id = id;
        this.blog_id = blog_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        this.giftid = giftid;
        this.dynamicPicUrl = dynamicPicUrl;
        this.gifturl = gifturl;
        this.giftname = giftname;
        this.level = level;
        this.hot = hot;
        this.userid = userid;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.avatar_verify = avatar_verify;
        this.gender = gender;
        this.dateline = dateline;
        this.vip_level = vip_level;
        this.gifts = gifts;
        this.comments = comments;
    }

    @Override
    public String toString() {
        // The output covers only the fields that the full constructor assigns.
        return "CommentsInfo [id=" + id + ", blog_id=" + blog_id + ", nickname=" + nickname + ", avatar=" + avatar
                + ", content=" + content + ", giftid=" + giftid + ", dynamicPicUrl=" + dynamicPicUrl + ", gifturl="
                + gifturl + ", giftname=" + giftname + ", level=" + level + ", hot=" + hot + ", userid=" + userid
                + ", replyto_userid=" + replyto_userid + ", replyto_nickname=" + replyto_nickname + ", avatar_verify="
                + avatar_verify + ", gender=" + gender + ", dateline=" + dateline + ", vip_level=" + vip_level
                + ", gifts=" + gifts + ", comments=" + comments + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }

    public void setDynamicPicUrl(String dynamicPicUrl) {
        this.dynamicPicUrl = dynamicPicUrl;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getGifts() {
        return gifts;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getLandlord() {
        return landlord;
    }

    public void setLandlord(String landlord) {
        this.landlord = landlord;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    /**
     * Returns the fixed serialization version, 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReply_type() {
        return reply_type;
    }

    public void setReply_type(int reply_type) {
        this.reply_type = reply_type;
    }

    /**
     * Two comments are equal when their userid values match, whatever their ids or content. A
     * comment whose own userid is null falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || false == (o instanceof CommentsInfo)) {
            return false;
        } else {
            if (null != this.userid) {
                return this.userid.equals(((CommentsInfo) o).userid);
            }
            return super.equals(o);
        }
    }

    /**
     * This follows the same rule as equals, so hash-based collections hold at most one comment per
     * userid. For example, two replies by one user added to a HashSet leave a single entry.
     */
    @Override
    public int hashCode() {
        if (null != this.userid) {
            return this.userid.hashCode();
        }
        return super.hashCode();
    }

    public List<CommentsInfo> getReplyto_list() {
        return replyto_list;
    }

    public void setReplyto_list(List<CommentsInfo> replyto_list) {
        this.replyto_list = replyto_list;
    }

    public String getShow_more() {
        return show_more;
    }

    public void setShow_more(String show_more) {
        this.show_more = show_more;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNickname_desc() {
        return nickname_desc;
    }

    public void setNickname_desc(String nickname_desc) {
        this.nickname_desc = nickname_desc;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getIs_praises() {
        return is_praises;
    }

    public void setIs_praises(String is_praises) {
        this.is_praises = is_praises;
    }

    public String getPraises_text() {
        return praises_text;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getIdentity_icon() {
        return identity_icon;
    }

    public void setIdentity_icon(String identity_icon) {
        this.identity_icon = identity_icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    /**
     * Returns the remark name when it is non-empty and otherwise the nickname. For example, a
     * remark name of "" with the nickname "nick" returns "nick".
     */
    public String getRemarkAndNickName() {
        return StringUtils.isNotEmpty(remark_name) ? remark_name : nickname;
    }

    /**
     * Applies the same rule to the user being replied to: the remark name is preferred, with the
     * nickname as the fallback.
     */
    public String getReplyToRemarkAndNickName() {
        return StringUtils.isNotEmpty(replyto_remark_name) ? replyto_remark_name : replyto_nickname;
    }

    public String getReplyto_remark_name() {
        return replyto_remark_name;
    }

    public void setReplyto_remark_name(String replyto_remark_name) {
        this.replyto_remark_name = replyto_remark_name;
    }

    public CommentsInfo getParentCommentsInfo() {
        return parentCommentsInfo;
    }

    public void setParentCommentsInfo(CommentsInfo parentCommentsInfo) {
        this.parentCommentsInfo = parentCommentsInfo;
    }

    public int getMeasureLines() {
        return measureLines;
    }

    public void setMeasureLines(int measureLines) {
        this.measureLines = measureLines;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * These are the values for reply_type: 0 for a normal reply and 1 for a "show more" entry.
     */
    public interface REPLY_TYPE {
        int TYPE_REPLY = 0;//回复项
        int TYPE_MORE = 1;//查看更多项
    }

    /**
     * Set by whoever builds the list, to mark the entry that shows the bottom section.
     */
    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyShowCount() {
        return replyShowCount;
    }

    public void setReplyShowCount(int replyShowCount) {
        this.replyShowCount = replyShowCount;
    }
}
