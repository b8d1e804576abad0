/*
 * Holds one feed post and its author as a mutable bean. Server fields are kept mostly as strings
 * with empty-string or "0" defaults, alongside client-side state such as text measurement,
 * expansion, audio playback and retry counters that only setters change. It extends
 * BlogCommonEntity, passing sid and page up through two of its constructors. It implements the
 * adapter library's MultiItemEntity, so getItemType turns the blog_type string into one of the
 * TYPE_ constants and a multi-type list adapter can pick a row layout. getRemarkAndNickname picks
 * the display name, and toString dumps the fields set by the long constructor.
 */
package com.obdario.dynamic.entity;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态内容实体类
 */
public class BlogEntity extends BlogCommonEntity implements Serializable ,MultiItemEntity {

    /**
     * Fixing the serial version lets Java serialization read instances written before compatible
     * field additions; changing it makes previously serialized posts unreadable.
     */
    private static final long serialVersionUID = 1L;

    //无动态时的提示文案
    public static final String NO_BLOG_DESC = "分享一下你的生活\r\n\n对的人会更快到来哦~";
    //邀请发动态的文案
    public static final String INVITE_BLOG_DESC = "邀请Ta发日常>";

    //动态普通类型
    public static final int TYPE_NORMAL = 1;
    //动态邀请类型
    public static final int TYPE_INVITE = 3;
    //动态小程序类型
    public static final int TYPE_MINI_PROGRAM = 2;
    //关注没有动态的空态
    public static final int TYPE_FOCUS_EMPTY = 1001;

    /**
     * taskId starts at 0 and changes only through the long constructor or setTaskId.
     */
    private int taskId=0;
    /**
     * String fields with an initializer start empty, so their getters return "" rather than null
     * on a fresh object; the long constructor and the setters store whatever they are given,
     * including null.
     */
    private String id="";
    private String localid="";
    private String sound="";
    private String userid="";
    private String avatar="";
    private String nickname="";
    private String soundtime="";
    private String soundPath="";
    private String description="";
    private String real_verify="";//真实认证
    private String avatar_verify="";
    private String car_verify="";
    private String car_img="";
    private String gender="";
    private String shares="";
    private String age="";
    private String video_time="";
    private String video_url="";
    private String hot="";
    private String gifts="";
    /**
     * isfollowed, comments, praises and is_praise start as the string "0", so a count or flag read
     * before it is filled shows zero rather than empty.
     */
    private String isfollowed="0";//是否加入关注
    private String comments="0";
    private String dateline="";//显示时间
    private String nobility_level="0";
    private String praises="0";//赞最数
    private String watchmans="";
    private String sharetotal="";//分享总数
    /**
     * pic_nums is stored separately from pictures, and nothing in this class updates one when the
     * other changes.
     */
    private int pic_nums=0;//图片数量
    private int retrytime=0;
    private String is_praise="0";//是否赞
    /**
     * publictime is a long starting at 0, separate from the string dateline.
     */
    private long publictime=0;
    /**
     * The three lists start as empty ArrayLists so a fresh object can be iterated without a null
     * check; the getters hand out these same list objects, so changes made through them change
     * this post.
     */
    private List<BlogImageEntity> pictures=new ArrayList<BlogImageEntity>();
    private List<BlogMemberEntity> member_list=new ArrayList<BlogMemberEntity>();
    private List<CommentsInfo> comment_list=new ArrayList<CommentsInfo>();
    /**
     * share starts null, unlike the lists, so callers of getShare must handle its absence.
     */
    private ShareEntity share=null;
    /**
     * picture_size starts as a fresh Pic_Size and is replaced wholesale by setPicture_size or by
     * the long constructor.
     */
    private Pic_Size picture_size=new Pic_Size();
    /**
     * dynamicPositionEntity has no initializer and stays null until setDynamicPositionEntity runs.
     */
    private DynamicPositionEntity dynamicPositionEntity;
    /**
     * callTimes and retryPlayCount start at 0 and change only through their setters; no method
     * here increments them.
     */
    private long callTimes = 0;
    private int retryPlayCount = 0;
    private String truenameverify = "";
    /**
     * vip, remark, remark_name and recommend have no initializer, so their getters return null on
     * a fresh object; getRemarkAndNickname hands remark_name to StringUtils.isNotEmpty, so that
     * method's treatment of null decides the result.
     */
    private String vip;
    private String remark;
    private String remark_name;
    private String recommend;//动态是否被推荐
    private String registertime = "";//注册时间
    /**
     * blog_type is the only input to getItemType; any value other than "2", "3" and "1001",
     * including this empty default, gives TYPE_NORMAL.
     */
    private String blog_type = "";//动态类型  1,普通动态 2,小程序类型 3,邀请类型
    private String push_time = "";//推流时间

    /**
     * show_type, role, blog_tag and blog_tag_id have no initializer and default to null.
     */
    private String show_type;
    private String role;
    private String blog_tag;//动态标签
    private String blog_tag_id;//动态标签ID

    //语音播放时候 判断本地语音是否在播放
    private boolean isAnimationRunning;
    /**
     * measured, measureLine and isDescTextExpand have no constructor parameter, start as false and
     * 0, and are left out of toString.
     */
    private boolean measured;
    private boolean isDescTextExpand;

    /**
     * audioPlay and cur_playing_time start as false and 0 and change only through their setters.
     */
    private boolean audioPlay;
    private long cur_playing_time;

    /**
     * url, icon, ad_id and desc start empty, while tag, topicType and is_featured start null, so
     * code reading these fields must expect either.
     */
    private String url="";
    private String tag;
    private String icon="";
    private String ad_id="";
    private String desc="";
    private String topicType;
    private String is_featured;
    private int resId;
    private int measureLine;
    private String is_anonymous;
    /**
     * positions defaults to 0 and format_dateline to empty; format_dateline is kept apart from
     * dateline, which the long constructor fills.
     */
    private int positions=0;
    private String format_dateline="";
    private String identity_icon;//个人身份标识
    private String is_show_invite_before;//是否展示邀请按钮
    private String is_show_invite_after;//是否展示邀请按钮

    private String is_red_name="";
    /**
     * accost_expired defaults to true, so a post whose value is never set reads as expired.
     */
    private boolean accost_expired=true;
    private boolean showEnd=false;//是否展示结束marker
    /**
     * comment_text_color defaults to the string "1", while comment_icon_text defaults to null.
     */
    private String comment_text_color="1";//评论内容字体颜色
    private String comment_icon_text;

    public boolean isAccost_expired() {
        return accost_expired;
    }

    public void setAccost_expired(boolean accost_expired) {
        this.accost_expired = accost_expired;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public String getIs_show_invite_before() {
        return is_show_invite_before;
    }

    public void setIs_show_invite_before(String is_show_invite_before) {
        this.is_show_invite_before = is_show_invite_before;
    }

    public String getIs_show_invite_after() {
        return is_show_invite_after;
    }

    public void setIs_show_invite_after(String is_show_invite_after) {
        this.is_show_invite_after = is_show_invite_after;
    }

    public String getIdentity_icon() {
        return identity_icon;
    }

    public void setIdentity_icon(String identity_icon) {
        this.identity_icon = identity_icon;
    }

    public boolean isShowEnd() {
        return showEnd;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public String getComment_text_color() {
        return comment_text_color;
    }

    public void setComment_text_color(String comment_text_color) {
        this.comment_text_color = comment_text_color;
    }

    public String getComment_icon_text() {
        return comment_icon_text;
    }

    public void setComment_icon_text(String comment_icon_text) {
        this.comment_icon_text = comment_icon_text;
    }

    /**
     * Keeps every declared default, including the empty lists and the fresh Pic_Size.
     */
    public BlogEntity() {
    }

    /**
     * Forwards sid and page to BlogCommonEntity and leaves every field declared here at its
     * default.
     */
    public BlogEntity(String sid, int page) {
        super(sid, page);
    }

    /**
     * Copies each argument into its field as given. Null arguments therefore overwrite the
     * empty-string and empty-list defaults, and the passed lists are shared with the caller rather
     * than copied. Fields without a parameter, such as real_verify, blog_type and remark_name,
     * keep their declared defaults.
     */
    public BlogEntity(String sid, int page, int taskId,
                      String id, String localid, String sound, String userid,
                      String avatar, String nickname, String soundtime,
                      String soundPath, String description,
                      String avatar_verify, String car_verify, String car_img, String gender,
                      String shares, String age,
                      String video_time, String video_url, String hot,
                      String gifts,
                      String isfollowed, String comments,
                      String dateline, String praises,
                      String watchmans, String sharetotal,
                      int pic_nums, int retrytime, String is_praise, long publictime,
                      List<BlogImageEntity> pictures, List<BlogMemberEntity> member_list, List<CommentsInfo> comment_list, ShareEntity share, Pic_Size picture_size, ArrayList<String> item_icon) {
        super(sid, page);
        this.taskId = taskId;
        this.id = id;
        this.localid = localid;
        this.sound = sound;
        this.userid = userid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.soundtime = soundtime;
        this.soundPath = soundPath;
        this.description = description;
        this.avatar_verify = avatar_verify;
        this.car_verify = car_verify;
        this.car_img = car_img;
        this.gender = gender;
        this.shares = shares;
        this.age = age;
        this.video_time = video_time;//视频时间长度
        this.video_url=video_url;//视频地址
        this.hot = hot;
        this.gifts = gifts;
        this.isfollowed = isfollowed;
        this.comments = comments;
        this.dateline = dateline;
        this.praises = praises;
        this.watchmans = watchmans;
        this.sharetotal = sharetotal;
        this.pic_nums=pic_nums;
        this.retrytime=retrytime;
        this.is_praise=is_praise;
        this.publictime=publictime;
        this.pictures = pictures;
        this.member_list = member_list;
        this.comment_list = comment_list;
        this.share = share;
        this.picture_size=picture_size;
    }


    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getReal_verify() {
        return real_verify;
    }

    public void setReal_verify(String real_verify) {
        this.real_verify = real_verify;
    }

    public String getFormat_dateline() {
        return format_dateline;
    }

    public void setFormat_dateline(String format_dateline) {
        this.format_dateline = format_dateline;
    }

    public int getRetryPlayCount() {
        return retryPlayCount;
    }

    public void setRetryPlayCount(int retryPlayCount) {
        this.retryPlayCount = retryPlayCount;
    }

    public long getCallTimes() {
        return callTimes;
    }

    public void setCallTimes(long callTimes) {
        this.callTimes = callTimes;
    }

    public long getCur_playing_time() {
        return cur_playing_time;
    }

    public void setCur_playing_time(long cur_playing_time) {
        this.cur_playing_time = cur_playing_time;
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public boolean isDescTextExpand() {
        return isDescTextExpand;
    }

    public void setDescTextExpand(boolean descTextExpand) {
        isDescTextExpand = descTextExpand;
    }

    public int getMeasureLine() {
        return measureLine;
    }

    public void setMeasureLine(int measureLine) {
        this.measureLine = measureLine;
    }

    /**
     * getShare and setShare are final, like the core accessors further down, so subclasses cannot
     * override them.
     */
    public final ShareEntity getShare() {
        return share;
    }

    public final void setShare(ShareEntity share) {
        this.share = share;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public boolean isAnimationRunning() {
        return isAnimationRunning;
    }

    public void setAnimationRunning(boolean animationRunning) {
        isAnimationRunning = animationRunning;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    //有备注名时优先显示备注名
    public String getRemarkAndNickname() {
        if (StringUtils.isNotEmpty(remark_name)) {
            return remark_name;
        }
        return nickname;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getBlog_tag() {
        return blog_tag;
    }

    public void setBlog_tag(String blog_tag) {
        this.blog_tag = blog_tag;
    }

    public String getBlog_tag_id() {
        return blog_tag_id;
    }

    public void setBlog_tag_id(String blog_tag_id) {
        this.blog_tag_id = blog_tag_id;
    }

    public String getBlog_type() {
        return blog_type;
    }

    public void setBlog_type(String blog_type) {
        this.blog_type = blog_type;
    }

    public DynamicPositionEntity getDynamicPositionEntity() {
        return dynamicPositionEntity;
    }

    public void setDynamicPositionEntity(DynamicPositionEntity dynamicPositionEntity) {
        this.dynamicPositionEntity = dynamicPositionEntity;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public String getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(String is_featured) {
        this.is_featured = is_featured;
    }


    /**
     * is_collect and collects are declared below their accessors, which Java allows; both start
     * null.
     */
    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    private String collects;
    private String is_collect;

    public String getCollects() {
        return collects;
    }

    public void setCollects(String collects) {
        this.collects = collects;
    }

    private String collect_date;

    public String getCollect_date() {
        return collect_date;
    }

    /**
     * setCollect_date is final while getCollect_date is not, so a subclass can override only the
     * getter.
     */
    public final void setCollect_date(String collect_date) {
        this.collect_date = collect_date;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The literal sits on the left of each comparison, so a null blog_type falls through to
     * TYPE_NORMAL without an exception. Matching is exact: "3" gives TYPE_INVITE, but "03" or " 3"
     * give TYPE_NORMAL, as do "1", "" and null.
     */
    @Override
    public int getItemType() {
        if ("2".equals(blog_type)){
            return TYPE_MINI_PROGRAM;
        }else if ("3".equals(blog_type)){
            return TYPE_INVITE;
        }else if ("1001".equals(blog_type)){
            return TYPE_FOCUS_EMPTY;
        }else{
            return TYPE_NORMAL;
        }
    }

    /**
     * noBlogDesc and noBlogDesc2, declared just below these accessors, start null and are
     * independent of the NO_BLOG_DESC constant.
     */
    public String getNoBlogDesc() {
        return noBlogDesc;
    }

    public void setNoBlogDesc(String noBlogDesc) {
        this.noBlogDesc = noBlogDesc;
    }

    public String getNoBlogDesc2() {
        return noBlogDesc2;
    }

    public void setNoBlogDesc2(String noBlogDesc2) {
        this.noBlogDesc2 = noBlogDesc2;
    }

    private String noBlogDesc;
    private String noBlogDesc2;


    /**
     * From here on the core accessors are final, so subclasses cannot change how these fields are
     * read or written; in this block only the video_time and video_url pairs are not final.
     */
    public final int getTaskId() {
        return this.taskId;
    }
    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }
    public final String getId() {
        return this.id;
    }
    public final void setId(String id) {
        this.id = id;
    }
    public final String getLocalid() {
        return this.localid;
    }
    public final void setLocalid(String localid) {
        this.localid = localid;
    }
    public final String getSound() {
        return this.sound;
    }
    public final void setSound(String sound) {
        this.sound = sound;
    }
    public final String getUserid() {
        return this.userid;
    }
    public final void setUserid(String userid) {
        this.userid = userid;
    }
    public final String getAvatar() {
        return this.avatar;
    }
    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public final String getNickname() {
        return this.nickname;
    }
    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public final String getSoundtime() {
        return this.soundtime;
    }
    public final void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }
    public final String getSoundPath() {
        return this.soundPath;
    }
    public final void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }
    public final String getDescription() {
        return this.description;
    }
    public final void setDescription(String description) {
        this.description = description;
    }
    public final String getAvatar_verify() {
        return this.avatar_verify;
    }
    public final void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }
    public final String getCar_verify() {
        return this.car_verify;
    }
    public final void setCar_verify(String car_verify) {
        this.car_verify = car_verify;
    }
    public final String getCar_img() {
        return this.car_img;
    }
    public final void setCar_img(String car_img) {
        this.car_img = car_img;
    }
    public final String getGender() {
        return this.gender;
    }
    public final void setGender(String gender) {
        this.gender = gender;
    }
    public final String getShares() {
        return this.shares;
    }
    public final void setShares(String shares) {
        this.shares = shares;
    }
    public final String getAge() {
        return this.age;
    }
    public final void setAge(String age) {
        this.age = age;
    }
    public String getVideo_time() {
        return this.video_time;
    }
    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }
    public String getVideo_url() {
        return this.video_url;
    }
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
    public final String getHot() {
        return this.hot;
    }
    public final void setHot(String hot) {
        this.hot = hot;
    }
    public final String getGifts() {
        return this.gifts;
    }
    public final void setGifts(String gifts) {
        this.gifts = gifts;
    }
    public final String getIsfollowed() {
        return this.isfollowed;
    }
    public final void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }
    public final String getComments() {
        return this.comments;
    }
    public final void setComments(String comments) {
        this.comments = comments;
    }
    public final String getDateline() {
        return this.dateline;
    }
    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }
    public final String getPraises() {
        return this.praises;
    }
    public final void setPraises(String praises) {
        this.praises = praises;
    }
    public final String getWatchmans() {
        return this.watchmans;
    }
    public final void setWatchmans(String watchmans) {
        this.watchmans = watchmans;
    }
    public final String getSharetotal() {
        return this.sharetotal;
    }
    public final void setSharetotal(String sharetotal) {
        this.sharetotal = sharetotal;
    }
    public final int getPic_nums() {
        return this.pic_nums;
    }
    public final void setPic_nums(int pic_nums) {
        this.pic_nums = pic_nums;
    }
    public final int getRetrytime() {
        return this.retrytime;
    }
    public final void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }
    public final String getIs_praise() {
        return this.is_praise;
    }
    public final void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }
    public final long getPublictime() {
        return this.publictime;
    }
    public final void setPublictime(long publictime) {
        this.publictime = publictime;
    }
    /**
     * Returns the live list rather than a copy, so adding to it changes this post; after
     * setPictures(null) it returns null.
     */
    public final List<BlogImageEntity> getPictures() {
        return this.pictures;
    }
    public final void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }
    public final List<BlogMemberEntity> getMember_list() {
        return this.member_list;
    }
    public final void setMember_list(List<BlogMemberEntity> member_list) {
        this.member_list = member_list;
    }
    public final List<CommentsInfo> getComment_list() {
        return this.comment_list;
    }
    public final void setComment_list(List<CommentsInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public final Pic_Size getPicture_size() {
        return picture_size;
    }

    public final void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }


    /**
     * nobility_level starts as "0" and is covered by neither the long constructor nor toString.
     */
    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    /**
     * Lists only the fields that the long constructor sets, so real_verify, blog_type,
     * remark_name, the UI state and the inherited fields are omitted. Lists and share print
     * through their own toString, and null values print as "null".
     */
    @Override
    public String toString() {
        return "BlogEntity{" +
                "taskId=" + taskId +
                ", id='" + id + '\'' +
                ", localid='" + localid + '\'' +
                ", sound='" + sound + '\'' +
                ", userid='" + userid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", soundtime='" + soundtime + '\'' +
                ", soundPath='" + soundPath + '\'' +
                ", description='" + description + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", car_verify='" + car_verify + '\'' +
                ", car_img='" + car_img + '\'' +
                ", gender='" + gender + '\'' +
                ", shares='" + shares + '\'' +
                ", age='" + age + '\'' +
                ", video_time='" + video_time + '\'' +
                ", video_url='" + video_url + '\'' +
                ", hot='" + hot + '\'' +
                ", gifts='" + gifts + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", comments='" + comments + '\'' +
                ", dateline='" + dateline + '\'' +
                ", praises='" + praises + '\'' +
                ", watchmans='" + watchmans + '\'' +
                ", sharetotal='" + sharetotal + '\'' +
                ", pic_nums=" + pic_nums +
                ", retrytime=" + retrytime +
                ", is_praise='" + is_praise + '\'' +
                ", publictime=" + publictime +
                ", pictures=" + pictures +
                ", member_list=" + member_list +
                ", comment_list=" + comment_list +
                ", share=" + share +
                ", picture_size=" + picture_size +
                '}';
    }
}
