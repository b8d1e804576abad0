/*
 * Holds one user's profile as a mutable, Java-serializable bean made of plain fields with getters
 * and setters, several nested value types and a toString that lists the main fields. The nested
 * types cover healer details, marriage conditions, certifications, blog tabs, information rows and
 * message tips. Identity fields such as userid, avatar and nickname, and gender through
 * getGender/setGender, come from the superclass and are read or written here directly. Nearly
 * every accessor only reads or stores its own field; getGold and setGold instead pass through to
 * CommonUtil, so that value is not held per instance. No method validates input or needs calls in
 * a set order.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.tablayout.NamedTab;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.chat.model.bean.LightInfo;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.model.KXQUserInfoAuthTagBean;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;
import com.obdario.nearby.model.bean.KXQUserInfoTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field names are snake_case, and most counts and measures (age, charm, followers, height,
 * gift_num) are held as String, so a caller must parse them and must handle an empty or
 * non-numeric value at the parse site, since nothing here converts them.
 */
public class UserInfo extends MsUserInfoBean implements Serializable {
	/**
	 * Fixed at 1, so Java serialization still reads a UserInfo written before fields were added or
	 * removed: missing fields get their defaults and unknown ones are dropped. Changing this
	 * number makes such older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private static final String TAG = "UserInfo";

	/**
	 * Role codes kept as strings, matching the String type of the role field behind
	 * getRole/setRole; compare them with equals, because == only matches the very same String
	 * instance.
	 */
	public static final String ROLE_USER = "0";
	public static final String ROLE_HEALER = "1";

	/**
	 * Gender codes as text, in the same String form that the full constructor passes to setGender;
	 * compare them with equals like the role codes.
	 */
	public static String MAN = "1";
	public static String WOMAN = "2";
	public static String UNKNOWN_SEX = "0";// 未知性别


	/**
	 * Strings initialised to "" make their getters return "" rather than null on a fresh instance,
	 * so isEmpty() is safe to call then; a setter or the full constructor given null still
	 * replaces the default with null.
	 */
	private String isfollowed = "";// 是否关注
	private String avatar_large = "";// 头像大图url
	private String birthday = "";// 生日
	private String age = "";// 年龄
	private String signsound = "";// 签名音
	private String signsoundtime = "";// 签名音时长
	private String signtext = "";// 签名
	private String signtext_prefix = "";// 前缀
	private String signsoundstatus = "";//签名语音状态
	private String charm = "";// 魅力值
	private String friendly = "";// 友好度
	private String followers = "";// 粉丝数
	private String following = "";// 关注数
	private String pictrues = "";// 照片数
	private String distance = "";// 当前登录用户与该用户的距离
	private String job = "";
	private String hometown_p = ""; // 家乡所在省
	private String hometown_c = ""; // 家乡所在城市
	private String height = ""; // 身高
	private String education = "";
	/**
	 * The university is kept twice, once as this string and once as universityBean below; setting
	 * one does not update the other.
	 */
	private String ext_university = ""; // 大学
	private String hobby = "";// 爱好
	private String gift_num = "";// 礼物总数
	private String tuhao_value = "";
	private String invite_code = "";// 邀请码
	private String guildname = "";// 所属公会名
	private String truenameverify = "";// 实名认证
	private String show_tree = "";// 是否显示爱情树
	/**
	 * real_position and richinfo_url here, and charminfo_url and xingguang_url below, start as
	 * null rather than "", so readers must null-check them before use.
	 */
	private String real_position = null;// 实时定位地点
	private String richinfo_url = null;// 富有排行榜
	private String accost_type;
	private String light_switch;
	private String text_accost_status;
	private String payment_style;
	private String show_share_exchange;
	/**
	 * transient, so ObjectOutputStream skips it: a UserInfo written and read back by Java
	 * serialization has a null password while every non-transient field survives. toString also
	 * leaves it out.
	 */
	private transient String userPassword;
	private String charminfo_url = null;// 魅力排行榜
	private String xingguang_url = null;
	private UserHonor tuhao_honor = null;
	private UserHonor charm_honor = null;
	private XingguanEntity xingguang = null;
	private String isliveing = "";
	private String isliver  ="";
	private String roomid="";
	private String playurl = "";
	/**
	 * Defaults to "0" rather than "", so an instance nobody has filled in already reads as the "0"
	 * state of this flag.
	 */
	private String friendly_icon_show = "0";
	private String friendly_url = "";
	private String top_desc = "";
	/**
	 * Per-instance counter; the class itself never changes it, so callers advance it through
	 * setApiRetryCount. As a non-transient int it is written out with the object, so a
	 * deserialized copy resumes from the stored count instead of 0.
	 */
	private int apiRetryCount = 0;//当前已经接口重连的次数
	private String like_sum = "";//被点赞次数
	private String xq_status = "";//星球状态
	private int from_type = 0;
	private String avatar_verify = "";
	private String soundsign_praised = ""; // 是否已点赞
	/**
	 * soundsignpraise starts at "0" while soundsign_praised starts at ""; they are separate fields
	 * with separate setters, and toString prints both.
	 */
	private String soundsignpraise="0";
	private String praise_sum = "";
	private String call_disable;// 是否禁止呼叫
	/**
	 * Public and also behind a getter and setter; both routes read and write the same field, so a
	 * direct assignment is what getBadge_invisible_status later returns.
	 */
	public String badge_invisible_status = "";//是否隐身
	/**
	 * Primitive long, so an unset value reads as 0, not null.
	 */
	private long gift_expire; // 礼物过期时间
	private String handle_notice;
	private String love_crystal_icon = "";
	private String love_looks_icon = "";
	private String medal_position;

	public String getMedal_position() {
		return medal_position;
	}

	public void setMedal_position(String medal_position) {
		this.medal_position = medal_position;
	}
	/**
	 * Structured university data, stored apart from the ext_university string and null until set.
	 */
	private UniversityBean universityBean;

	public UniversityBean getUniversityBean() {
		return universityBean;
	}

	public void setUniversityBean(UniversityBean universityBean) {
		this.universityBean = universityBean;
	}

	/**
	 * Public and null until set, so getInvisible_list() returns null, not an empty list, on a
	 * fresh instance. The list is kept by reference, so later changes to the caller's list show
	 * through here.
	 */
	public List<Privacy> invisible_list;

	public List<Privacy> getInvisible_list() {
		return invisible_list;
	}

	public void setInvisible_list(List<Privacy> invisible_list) {
		this.invisible_list = invisible_list;
	}

	/**
	 * Leaves every field at its declared initial value: "" for most strings, "0" or "2" or the
	 * mingold text where given, null for objects, lists and the remaining strings, and 0 or false
	 * for primitives.
	 */
	public UserInfo() {

	}

	public String getLove_crystal_icon() {
		return love_crystal_icon;
	}

	public void setLove_crystal_icon(String love_crystal_icon) {
		this.love_crystal_icon = love_crystal_icon;
	}

	public String getLove_looks_icon() {
		return love_looks_icon;
	}

	public void setLove_looks_icon(String love_looks_icon) {
		this.love_looks_icon = love_looks_icon;
	}

	public String getCrown() {
		return crown;
	}

	public void setCrown(String crown) {
		this.crown = crown;
	}

	private String crown;

	public String getCar_icon() {
		return car_icon;
	}

	public void setCar_icon(String car_icon) {
		this.car_icon = car_icon;
	}

	private String car_icon;
	private String animation;

	public String getAnimation() {
		return animation;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public String getPlayurl() {
		return playurl;
	}
	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	/**
	 * 用户点评 user_desc
	 */
	private String user_desc;

	private String gift_subicon = "";

	public String getGift_subicon() {
		return gift_subicon;
	}

	public void setGift_subicon(String gift_subicon) {
		this.gift_subicon = gift_subicon;
	}

	/**
	 * feeling_type starts as "" while friendly_ext starts as null, so only the first is safe to
	 * call methods on before it is set.
	 */
	private String feeling_type = "";
	private String friendly_ext;

	public String getFeeling_type() {
		return feeling_type;
	}

	public void setFeeling_type(String feeling_type) {
		this.feeling_type = feeling_type;
	}

	public String getFriendly_ext() {
		return friendly_ext;
	}

	public void setFriendly_ext(String friendly_ext) {
		this.friendly_ext = friendly_ext;
	}

	/**
	 * @return the user_desc
	 */
	public String getUser_desc() {
		return user_desc;
	}
	/**
	 * @param user_desc the user_desc to set
	 */
	public void setUser_desc(String user_desc) {
		this.user_desc = user_desc;
	}

	/**
	 * username, mobile and show_true_words_icon default to "", so a profile built with the no-arg
	 * constructor reports empty text for them, not null.
	 */
	private String username = "";
	private String mobile = "";
	private String show_true_words_icon = "";

	public Healer getHealer() {
		return healer;
	}

	public void setHealer(Healer healer) {
		this.healer = healer;
	}

	/**
	 * Null until set; nothing in this class ties it to role, so a role equal to ROLE_HEALER and a
	 * null healer can exist together.
	 */
	private Healer healer;
	public String getMsglist_redheart_show() {
		return msglist_redheart_show;
	}

	public void setMsglist_redheart_show(String msglist_redheart_show) {
		this.msglist_redheart_show = msglist_redheart_show;
	}

	/**
	 * Starts at "0", unlike the neighbouring msglist_friendly and msglist_hollow_show, which start
	 * as "".
	 */
	private String msglist_redheart_show = "0";
	public String getMsglist_friendly() {
		return msglist_friendly;
	}

	public void setMsglist_friendly(String msglist_friendly) {
		this.msglist_friendly = msglist_friendly;
	}

	public String getMsglist_hollow_show() {
		return msglist_hollow_show;
	}

	public void setMsglist_hollow_show(String msglist_hollow_show) {
		this.msglist_hollow_show = msglist_hollow_show;
	}

	private String msglist_friendly = "";
	private String msglist_hollow_show = "";

	public String getShow_true_words_icon() {
		return show_true_words_icon;
	}

	public void setShow_true_words_icon(String show_true_words_icon) {
		this.show_true_words_icon = show_true_words_icon;
	}
	public String getVideo_redpoint() {
		return video_redpoint;
	}

	public void setVideo_redpoint(String video_redpoint) {
		this.video_redpoint = video_redpoint;
	}

	private String video_redpoint = "";
	/**
	 * Non-empty display text by default, so getMingold returns it on a fresh instance; a setter
	 * call with null or "" replaces it.
	 */
	private String mingold = "20钻石起";
	private MyNobilityInfo nobility_info;// 贵族信息
	/**
	 * Per-instance flags with no effect on other fields; both are serialized with the object, so a
	 * copy restored from a stream keeps the values they held when written.
	 */
	private boolean isFromCache;//是否是来自本地
	private boolean isPlaying;//是否正在播放

	public MyNobilityInfo getNobility_info() {
		return nobility_info;
	}

	public void setNobility_info(MyNobilityInfo nobility_info) {
		this.nobility_info = nobility_info;
	}

	/**
	 * Null until set, so getUnreceived_config returns null on a fresh instance and callers check
	 * it before reading its settings.
	 */
	private UnReceivedConfig unreceived_config ; //呼叫相关的配置

	public UnReceivedConfig getUnreceived_config() {
		return unreceived_config;
	}

	public void setUnreceived_config(UnReceivedConfig unreceived_config) {
		this.unreceived_config = unreceived_config;
	}

	// 钻石数由公共工具类保存
	public String getGold() {


		// Reads the shared value kept by CommonUtil instead of a field, so every UserInfo returns
		// the same text, toString does not print it, and Java serialization neither saves nor
		// restores it. String.valueOf turns whatever CommonUtil.getGold returns into text.
		return String.valueOf(CommonUtil.getGold());
	}

	public void setGold(String gold) {

		// Hands the value to CommonUtil and stores nothing on this instance, so whatever
		// CommonUtil keeps is what getGold reports on every UserInfo object.
		CommonUtil.setGold(gold);
	}

	public String getComefrom() {
		return comefrom;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	private String comefrom;
	public String getMingold() {
		return mingold;
	}

	public void setMingold(String mingold) {
		this.mingold = mingold;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(String isfollowed) {
		this.isfollowed = isfollowed;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSignsound() {
		return signsound;
	}

	public void setSignsound(String signsound) {
		this.signsound = signsound;
	}

	public String getSignsoundtime() {
		return signsoundtime;
	}

	public void setSignsoundtime(String signsoundtime) {
		this.signsoundtime = signsoundtime;
	}

	public String getSigntext() {
		return signtext;
	}

	public void setSigntext(String signtext) {
		this.signtext = signtext;
	}

	public String getSigntext_prefix() {
		return signtext_prefix;
	}

	public void setSigntext_prefix(String signtext_prefix) {
		this.signtext_prefix = signtext_prefix;
	}

	public String getSignsoundstatus() {
		return signsoundstatus;
	}

	public void setSignsoundstatus(String signsoundstatus) {
		this.signsoundstatus = signsoundstatus;
	}

	public String getCharm() {
		return charm;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public String getFriendly() {
		return friendly;
	}

	public void setFriendly(String friendly) {
		this.friendly = friendly;
	}

	public String getFollowers() {
		return followers;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public String getPictrues() {
		return pictrues;
	}

	public void setPictrues(String pictrues) {
		this.pictrues = pictrues;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHometown_p() {
		return hometown_p;
	}

	public void setHometown_p(String hometown_p) {
		this.hometown_p = hometown_p;
	}

	public String getHometown_c() {
		return hometown_c;
	}

	public void setHometown_c(String hometown_c) {
		this.hometown_c = hometown_c;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getExt_university() {
		return ext_university;
	}

	public void setExt_university(String ext_university) {
		this.ext_university = ext_university;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getGift_num() {
		return gift_num;
	}

	public void setGift_num(String gift_num) {
		this.gift_num = gift_num;
	}

	public String getTuhao_value() {
		return tuhao_value;
	}

	public void setTuhao_value(String tuhao_value) {
		this.tuhao_value = tuhao_value;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getGuildname() {
		return guildname;
	}

	public void setGuildname(String guildname) {
		this.guildname = guildname;
	}

	public String getTruenameverify() {
		return truenameverify;
	}

	public void setTruenameverify(String truenameverify) {
		this.truenameverify = truenameverify;
	}

	public String getHandle_notice() {
		return handle_notice;
	}

	public void setHandle_notice(String handle_notice) {
		this.handle_notice = handle_notice;
	}

	public String getRichinfo_url() {
		return richinfo_url;
	}

	public void setRichinfo_url(String richinfo_url) {
		this.richinfo_url = richinfo_url;
	}

	public String getCharminfo_url() {
		return charminfo_url;
	}

	public void setCharminfo_url(String charminfo_url) {
		this.charminfo_url = charminfo_url;
	}

	public UserHonor getTuhao_honor() {
		return tuhao_honor;
	}

	public void setTuhao_honor(UserHonor tuhao_honor) {
		this.tuhao_honor = tuhao_honor;
	}

	public UserHonor getCharm_honor() {
		return charm_honor;
	}

	public void setCharm_honor(UserHonor charm_honor) {
		this.charm_honor = charm_honor;
	}

	public String getIsliveing() {
		return isliveing;
	}

	public void setIsliveing(String isliveing) {
		this.isliveing = isliveing;
	}

	public String getIsliver() {
		return isliver;
	}

	public void setIsliver(String isliver) {
		this.isliver = isliver;
	}
	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getFriendly_icon_show() {
		return friendly_icon_show;
	}

	public void setFriendly_icon_show(String friendly_icon_show) {
		this.friendly_icon_show = friendly_icon_show;
	}

	public String getFriendly_url() {
		return friendly_url;
	}

	public void setFriendly_url(String friendly_url) {
		this.friendly_url = friendly_url;
	}

	public String getTop_desc() {
		return top_desc;
	}

	public void setTop_desc(String top_desc) {
		this.top_desc = top_desc;
	}

	public int getApiRetryCount() {
		return apiRetryCount;
	}

	public void setApiRetryCount(int apiRetryCount) {
		this.apiRetryCount = apiRetryCount;
	}
	public String getLike_sum() {
		return like_sum;
	}

	public void setLike_sum(String like_sum) {
		this.like_sum = like_sum;
	}
	public String getXq_status() {
		return xq_status;
	}

	public void setXq_status(String xq_status) {
		this.xq_status = xq_status;
	}
	private String retract;

	public String getRetract() {
		return retract;
	}

	public void setRetract(String retract) {
		this.retract = retract;
	}
	public String getShow_redbag_icon() {
		return "0";
	}

	public void setShow_redbag_icon(String show_redbag_icon) {
		this.show_redbag_icon = show_redbag_icon;
	}
	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}
	private String show_redbag_icon = "";

	public String getShow_mobile() {
		return show_mobile;
	}

	public void setShow_mobile(String show_mobile) {
		this.show_mobile = show_mobile;
	}

	private String show_mobile;

	/**
	 * @return the avatar_verify
	 */
	public String getAvatar_verify() {
		return avatar_verify;
	}

	public void setAvatar_verify(String avatar_verify) {
		this.avatar_verify = avatar_verify;
	}
	private String signsound_verify; // 签名音审核状态

	public String getSignsound_verify() {
		return signsound_verify;
	}

	public void setSignsound_verify(String signsound_verify) {
		this.signsound_verify = signsound_verify;
	}


	public String getSoundsign_praised() {
		return soundsign_praised;
	}

	public void setSoundsign_praised(String soundsign_praised) {
		this.soundsign_praised = soundsign_praised;
	}

	public String getSoundsignpraise() {
		return soundsignpraise;
	}

	public void setSoundsignpraise(String soundsignpraise) {
		this.soundsignpraise = soundsignpraise;
	}

	public String getPraise_sum() {
		return praise_sum;
	}

	public void setPraise_sum(String praise_sum) {
		this.praise_sum = praise_sum;
	}

	public String getBadge_invisible_status() {
		return badge_invisible_status;
	}

	public void setBadge_invisible_status(String badge_invisible_status) {
		this.badge_invisible_status = badge_invisible_status;
	}


	public String getCall_disable() {
		return call_disable;
	}

	public void setCall_disable(String call_disable) {
		this.call_disable = call_disable;
	}


	public long getGift_expire() {
		return gift_expire;
	}

	public void setGift_expire(long gift_expire) {
		this.gift_expire = gift_expire;
	}

	/**
	 * Builds the text by concatenation in a fixed order, quoting string fields in single quotes
	 * and printing nested objects and lists (honors, xingguang, zhouxing, car, family,
	 * nobility_info) through their own toString, so a null prints as null. userid, avatar and
	 * nickname are read from the superclass and gender through getGender(). from_type is quoted
	 * although it is an int, e.g. from_type='0'. mobile and invite_code are printed; token,
	 * userPassword and gold are not.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"userid='" + userid + '\'' +
				", username='" + username + '\'' +
				", mobile='" + mobile + '\'' +
				", isfollowed='" + isfollowed + '\'' +
				", avatar='" + avatar + '\'' +
				", avatar_large='" + avatar_large + '\'' +
				", nickname='" + nickname + '\'' +
				", birthday='" + birthday + '\'' +
				", age='" + age + '\'' +
				", gender='" + getGender() + '\'' +
				", signsound='" + signsound + '\'' +
				", signsound_verify='" + signsound_verify + '\'' +
				", duration_verify='" + duration_verify + '\'' +
				", signsoundtime='" + signsoundtime + '\'' +
				", signtext='" + signtext + '\'' +
				", signsoundstatus='" + signsoundstatus + '\'' +
				", charm='" + charm + '\'' +
				", friendly='" + friendly + '\'' +
				", followers='" + followers + '\'' +
				", following='" + following + '\'' +
				", pictrues='" + pictrues + '\'' +
				", distance='" + distance + '\'' +
				", job='" + job + '\'' +
				", height='" + height + '\'' +
				", location='" + location + '\'' +
				", education='" + education + '\'' +
				", hobby='" + hobby + '\'' +
				", gift_num='" + gift_num + '\'' +
				", tuhao_value='" + tuhao_value + '\'' +
				", invite_code='" + invite_code + '\'' +
				", guildname='" + guildname + '\'' +
				", truenameverify='" + truenameverify + '\'' +
				", richinfo_url='" + richinfo_url + '\'' +
				", charminfo_url='" + charminfo_url + '\'' +
				", real_position='" + real_position + '\'' +
				", tuhao_honor=" + tuhao_honor +
				", charm_honor=" + charm_honor +
				", xingguang=" + xingguang +
				", call_disable='" + call_disable + '\'' +
				", zhouxing=" + zhouxing +
				", isliveing='" + isliveing + '\'' +
				", isliver='" + isliver + '\'' +
				", roomid='" + roomid + '\'' +
				", playurl='" + playurl + '\'' +
				", car=" + car +
				", family=" + family +
				", nobility_info=" + nobility_info +
				", avatar_verify='" + avatar_verify + '\'' +
				", soundsign_praised='" + soundsign_praised + '\'' +
				", soundsignpraise='" + soundsignpraise + '\'' +
				", from_type='" + from_type + '\'' +
				'}';
	}

	/**
	 * Assigns only the listed fields, so every other field keeps its declared default; for
	 * instance friendly_icon_show stays "0" and mingold keeps its default text. Gender goes
	 * through setGender rather than a field write. Arguments are stored as given, so passing null
	 * for a field whose default is "" leaves null in it.
	 */
	public UserInfo(String userid, String username, String mobile, String isfollowed, String avatar, String avatar_large, String nickname, String genderText, String birthday, String age, String gender, String signsound, String signsoundtime, String signtext, String signsoundstatus, String charm, String friendly, String followers, String following, String pictrues, String distance, String location, String job, String hobby, String gift_num, String tuhao_value, String invite_code, UserHonor tuhao_honor, UserHonor charm_honor, String avatar_verify) {
		this.userid = userid;
		this.username = username;
		this.mobile = mobile;
		this.isfollowed = isfollowed;
		this.avatar = avatar;
		this.avatar_large = avatar_large;
		this.nickname = nickname;
		this.birthday = birthday;
		this.age = age;
		this.setGender(gender);
		this.signsound = signsound;
		this.signsoundtime = signsoundtime;
		this.signtext = signtext;
		this.signsoundstatus = signsoundstatus;
		this.charm = charm;
		this.friendly = friendly;
		this.followers = followers;
		this.following = following;
		this.pictrues = pictrues;
		this.distance = distance;
		this.job = job;
		this.hobby = hobby;
		this.gift_num = gift_num;
		this.tuhao_value = tuhao_value;
		this.invite_code = invite_code;
		this.tuhao_honor = tuhao_honor;
		this.charm_honor = charm_honor;
		this.avatar_verify = avatar_verify;
	}

	public String getReal_position() {
		return real_position;
	}

	public void setReal_position(String real_position) {
		this.real_position = real_position;
	}

	public String getShow_tree() {
		return show_tree;
	}

	public void setShow_tree(String show_tree) {
		this.show_tree = show_tree;
	}

	public String getXingguang_url() {
		return xingguang_url;
	}

	public void setXingguang_url(String xingguang_url) {
		this.xingguang_url = xingguang_url;
	}

	public XingguanEntity getXingguang() {
		return xingguang;
	}

	public void setXingguang(XingguanEntity xingguang) {
		this.xingguang = xingguang;
	}

	public String getTab_type() {
		return tab_type;
	}

	public void setTab_type(String tab_type) {
		this.tab_type = tab_type;
	}

	private String tab_type;


	private List<KXQUserInfoPerfectBean> reward_desc;

	public List<KXQUserInfoPerfectBean> getReward_desc() {
		return reward_desc;
	}

	public void setReward_desc(List<KXQUserInfoPerfectBean> reward_desc) {
		this.reward_desc = reward_desc;
	}

	public BubbleGiftBean getBubble_gift() {
		return bubble_gift;
	}

	public void setBubble_gift(BubbleGiftBean bubble_gift) {
		this.bubble_gift = bubble_gift;
	}

	private BubbleGiftBean bubble_gift;

	public boolean isFromCache() {
		return isFromCache;
	}

	public void setFromCache(boolean fromCache) {
		isFromCache = fromCache;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}

	/**
	 * Healer details, reached through getHealer/setHealer and null on a fresh UserInfo. It
	 * declares no serialVersionUID, so Java computes one from the class shape; adding or removing
	 * a field changes that value and previously serialized copies no longer read back.
	 */
	public static class Healer implements Serializable{
		private String icon;
		private String introduction;
		private String level;
		private String userid;
		private String areas_expertise;
		private String id;
		private String positive_rate;
		private String help_people_num;
		private String work_time;
		private String qualif_cert;

		/**
		 * expand, measured and measureLines are stored with the healer data; nothing in this class
		 * reads or sets them apart from their accessors, and they start as false, false and 0.
		 */
		public boolean isExpand() {
			return expand;
		}

		public void setExpand(boolean expand) {
			this.expand = expand;
		}

		private boolean expand;

		public boolean isMeasured() {
			return measured;
		}

		public void setMeasured(boolean measured) {
			this.measured = measured;
		}

		private boolean measured;

		public int getMeasureLines() {
			return measureLines;
		}

		public void setMeasureLines(int measureLines) {
			this.measureLines = measureLines;
		}

		private int measureLines;


		public String getIcon() {
			return icon;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getLevel() {
			return level;
		}

		public String getUserid() {
			return userid;
		}

		public String getAreas_expertise() {
			return areas_expertise;
		}

		public String getId() {
			return id;
		}

		public String getPositive_rate() {
			return positive_rate;
		}

		public String getHelp_people_num() {
			return help_people_num;
		}

		public String getWork_time() {
			return work_time;
		}

		public String getQualif_cert() {
			return qualif_cert;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public void setAreas_expertise(String areas_expertise) {
			this.areas_expertise = areas_expertise;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setPositive_rate(String positive_rate) {
			this.positive_rate = positive_rate;
		}

		public void setHelp_people_num(String help_people_num) {
			this.help_people_num = help_people_num;
		}

		public void setWork_time(String work_time) {
			this.work_time = work_time;
		}

		public void setQualif_cert(String qualif_cert) {
			this.qualif_cert = qualif_cert;
		}

		/**
		 * birthday, department and graduate start as null; Graduate is itself Serializable, so it
		 * is written along with the healer when the UserInfo is serialized.
		 */
		private String birthday;
		private String department;
		private Graduate graduate;
		/** Contact state for the viewing user (ProfileMine.CONTACT_*). */
		private int session_status;

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getDepartment() {
			return department;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public Graduate getGraduate() {
			return graduate;
		}

		public void setGraduate(Graduate graduate) {
			this.graduate = graduate;
		}

		public int getSession_status() {
			return session_status;
		}

		public void setSession_status(int session_status) {
			this.session_status = session_status;
		}

		/** The school a healer graduated from. */
		public static class Graduate implements Serializable {
			private String school;

			public String getSchool() {
				return school;
			}

			public void setSchool(String school) {
				this.school = school;
			}
		}
	}

	public String getFavorited_status() {
		return favorited_status;
	}

	public void setFavorited_status(String favorited_status) {
		this.favorited_status = favorited_status;
	}

	private String favorited_status; // 是否已被收藏

	/**
	 * Held as text, so any numeric use requires parsing by the caller, and it is null until set.
	 */
	private String face_num;//相似度

	public String getFace_num() {
		return face_num;
	}

	public void setFace_num(String face_num) {
		this.face_num = face_num;
	}

	private FamilyInfo family;//家族信息

	public FamilyInfo getFamily() {
		return family;
	}

	public void setFamily(FamilyInfo family) {
		this.family = family;
	}

	/**
	 * Defaults to "" so getToken never returns null on a fresh instance. Unlike userPassword it is
	 * not transient, so Java serialization writes it out with the object; toString does not print
	 * it.
	 */
	private String token = "";// 登录令牌

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


	/**
	 * car, zhouxing and activity_list start as null. car and zhouxing appear in toString, where a
	 * list prints through List.toString, giving e.g. zhouxing=null or zhouxing=[...].
	 */
	private LiveCar car;
	private List<LiveZhouxing> zhouxing;
	private List<ActivityBean> activity_list;

	public List<LiveZhouxing> getZhouxing() {
		return zhouxing;
	}

	public void setZhouxing(List<LiveZhouxing> zhouxing) {
		this.zhouxing = zhouxing;
	}

	public List<ActivityBean> getActivity_list() {
		return activity_list;
	}

	public void setActivity_list(List<ActivityBean> activity_list) {
		this.activity_list = activity_list;
	}
	public MessageTips getMessage_tips() {
		return message_tips;
	}

	public void setMessage_tips(MessageTips message_tips) {
		this.message_tips = message_tips;
	}

	private MessageTips message_tips;// 消息列表标签、

	/**
	 * Raw List types carry no element type, so any element can be stored and callers must cast on
	 * read. For the UserInfo to serialize, each element must itself be Serializable, otherwise
	 * writeObject throws NotSerializableException.
	 */
	private List ext_music;
	private List ext_movie;
	private List ext_sport;
	private List ext_tour;
	private List ext_food;
	private List ext_book;
	/**
	 * Unlike the raw lists around it, this list is typed to ClazzTagBean, so the compiler checks
	 * what goes in.
	 */
	private List<ClazzTagBean> ext_hobbys;// 兴趣关键字
	private List ext_tags;// 标签
	private String ext_weight;// 体重
	private String ext_shape;// 体型
	private String ext_income;// 收入
	private String ext_marriage;// 婚姻
	private String ext_house;// 住房
	private String ext_car;// 是否购车
	private String ext_drink;// 饮酒
	private String ext_smoke;// 抽烟
	private String ext_appointment;// 预约
	private String ext_children;// 孩子
	private String ext_charm_part;// 魅力部位
	private String ext_cook;
	private String ext_living;// 是否共同居住
	private String ext_marital;// 婚姻状况
	private String ext_premarital_cohabitation;

	public String getExt_charm_part() {
		return ext_charm_part;
	}

	public void setExt_charm_part(String ext_charm_part) {
		this.ext_charm_part = ext_charm_part;
	}

	public List getExt_music() {
		return ext_music;
	}

	public void setExt_music(List ext_music) {
		this.ext_music = ext_music;
	}

	public List getExt_movie() {
		return ext_movie;
	}

	public void setExt_movie(List ext_movie) {
		this.ext_movie = ext_movie;
	}

	public List getExt_sport() {
		return ext_sport;
	}

	public void setExt_sport(List ext_sport) {
		this.ext_sport = ext_sport;
	}

	public List getExt_tour() {
		return ext_tour;
	}

	public void setExt_tour(List ext_tour) {
		this.ext_tour = ext_tour;
	}

	public List getExt_food() {
		return ext_food;
	}

	public void setExt_food(List ext_food) {
		this.ext_food = ext_food;
	}

	public List getExt_book() {
		return ext_book;
	}

	public void setExt_book(List ext_book) {
		this.ext_book = ext_book;
	}

	public List<ClazzTagBean> getExt_hobbys() {
		return ext_hobbys;
	}

	public void setExt_hobbys(List<ClazzTagBean> ext_hobbys) {
		this.ext_hobbys = ext_hobbys;
	}

	public List getExt_tags() {
		return ext_tags;
	}

	public void setExt_tags(List ext_tags) {
		this.ext_tags = ext_tags;
	}

	public String getExt_weight() {
		return ext_weight;
	}

	public void setExt_weight(String ext_weight) {
		this.ext_weight = ext_weight;
	}

	public String getExt_shape() {
		return ext_shape;
	}

	public void setExt_shape(String ext_shape) {
		this.ext_shape = ext_shape;
	}

	public String getExt_income() {
		return ext_income;
	}

	public void setExt_income(String ext_income) {
		this.ext_income = ext_income;
	}

	public String getExt_marriage() {
		return ext_marriage;
	}

	public void setExt_marriage(String ext_marriage) {
		this.ext_marriage = ext_marriage;
	}

	public String getExt_house() {
		return ext_house;
	}

	public void setExt_house(String ext_house) {
		this.ext_house = ext_house;
	}

	public String getExt_car() {
		return ext_car;
	}

	public void setExt_car(String ext_car) {
		this.ext_car = ext_car;
	}

	public String getExt_drink() {
		return ext_drink;
	}

	public void setExt_drink(String ext_drink) {
		this.ext_drink = ext_drink;
	}

	public String getExt_smoke() {
		return ext_smoke;
	}

	public void setExt_smoke(String ext_smoke) {
		this.ext_smoke = ext_smoke;
	}

	public String getExt_appointment() {
		return ext_appointment;
	}

	public void setExt_appointment(String ext_appointment) {
		this.ext_appointment = ext_appointment;
	}

	public String getExt_children() {
		return ext_children;
	}

	public void setExt_children(String ext_children) {
		this.ext_children = ext_children;
	}

	public String getExt_cook() {
		return ext_cook;
	}

	public void setExt_cook(String ext_cook) {
		this.ext_cook = ext_cook;
	}

	public String getExt_living() {
		return ext_living;
	}

	public void setExt_living(String ext_living) {
		this.ext_living = ext_living;
	}

	public String getExt_marital() {
		return ext_marital;
	}

	public void setExt_marital(String ext_marital) {
		this.ext_marital = ext_marital;
	}

	public String getExt_premarital_cohabitation() {
		return ext_premarital_cohabitation;
	}

	public void setExt_premarital_cohabitation(String ext_premarital_cohabitation) {
		this.ext_premarital_cohabitation = ext_premarital_cohabitation;
	}

	/**
	 * Null until set. Its five name/value entries are separate from the flat marriage_age,
	 * marriage_height and similar String fields further down; writing one set does not change the
	 * other.
	 */
	private MarriageCondition marriage_conditions;// 征婚条件

	public MarriageCondition getMarriage_conditions() {
		return marriage_conditions;
	}

	public void setMarriage_conditions(MarriageCondition marriage_conditions) {
		this.marriage_conditions = marriage_conditions;
	}

	/**
	 * 征婚条件
	 */
	public static class MarriageCondition implements Serializable {
		/**
		 * Declared explicitly, as in MarriageConditionData, so older serialized copies of these
		 * two classes still read back after compatible field changes.
		 */
		private static final long serialVersionUID = 8521690050535352885L;
		/**
		 * Each criterion is its own name/value object and may be null on its own; the getter for
		 * any criterion not set returns null.
		 */
		private MarriageConditionData marriage_age;
		private MarriageConditionData marriage_height;
		private MarriageConditionData marriage_income;
		private MarriageConditionData marriage_education;
		private MarriageConditionData marriage_location;

		public MarriageConditionData getMarriage_age() {
			return marriage_age;
		}

		public void setMarriage_age(MarriageConditionData marriage_age) {
			this.marriage_age = marriage_age;
		}

		public MarriageConditionData getMarriage_height() {
			return marriage_height;
		}

		public void setMarriage_height(MarriageConditionData marriage_height) {
			this.marriage_height = marriage_height;
		}

		public MarriageConditionData getMarriage_income() {
			return marriage_income;
		}

		public void setMarriage_income(MarriageConditionData marriage_income) {
			this.marriage_income = marriage_income;
		}

		public MarriageConditionData getMarriage_education() {
			return marriage_education;
		}

		public void setMarriage_education(MarriageConditionData marriage_education) {
			this.marriage_education = marriage_education;
		}

		public MarriageConditionData getMarriage_location() {
			return marriage_location;
		}

		public void setMarriage_location(MarriageConditionData marriage_location) {
			this.marriage_location = marriage_location;
		}

		/**
		 * A single name/value pair; both parts are plain strings with no format checks.
		 */
		public static class MarriageConditionData implements Serializable {
			private static final long serialVersionUID = 6499943247605368736L;
			private String name;
			private String value;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}
	}

	private String constellation;// 星座

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public LiveCar getCar() {
		return car;
	}

	public void setCar(LiveCar car) {
		this.car = car;
	}

	/**
	 * basic_info and certification_info start as null; show_nobility_port is text, so callers
	 * compare it as a string.
	 */
	private BasicInfo basic_info;
	private String show_nobility_port;// 是否展示贵族端口
	private List<CertificationInfo> certification_info;

	public BasicInfo getBasic_info() {
		return basic_info;
	}

	public void setBasic_info(BasicInfo basic_info) {
		this.basic_info = basic_info;
	}

	public List<CertificationInfo> getCertification_info() {
		return certification_info;
	}

	public void setCertification_info(List<CertificationInfo> certification_info) {
		this.certification_info = certification_info;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
	 * object's data; the same holds for every list getter in this class.
	 */
	public List<KXQUserInfoTagBean> getUser_basiclist() {
		return user_basiclist;
	}

	public void setUser_basiclist(List<KXQUserInfoTagBean> user_basiclist) {
		this.user_basiclist = user_basiclist;
	}

	//新的基本信息
	private List<KXQUserInfoTagBean> user_basiclist;

	public KXQUserInfoAuthTagBean getAuth_tag() {
		return auth_tag;
	}

	public void setAuth_tag(KXQUserInfoAuthTagBean auth_tag) {
		this.auth_tag = auth_tag;
	}

	private KXQUserInfoAuthTagBean auth_tag;

	public List<KXQUserInfoTagBean> getUser_marriage_basiclist() {
		return user_marriage_basiclist;
	}

	public void setUser_marriage_basiclist(List<KXQUserInfoTagBean> user_marriage_basiclist) {
		this.user_marriage_basiclist = user_marriage_basiclist;
	}

	/**
	 * Kept apart from user_basiclist although both hold KXQUserInfoTagBean entries; each has its
	 * own getter and setter.
	 */
	private List<KXQUserInfoTagBean> user_marriage_basiclist;

	/**
	 * real_city, marriage_city and marriage_province are independent strings; none is derived from
	 * location, hometown_c or real_position.
	 */
	private String real_city;

	private String marriage_city;

	public String getMarriage_city() {
		return marriage_city;
	}

	public void setMarriage_city(String marriage_city) {
		this.marriage_city = marriage_city;
	}

	public String getMarriage_province() {
		return marriage_province;
	}

	public void setMarriage_province(String marriage_province) {
		this.marriage_province = marriage_province;
	}

	private String marriage_province;

	/**
	 * Flat string versions of marriage criteria, stored independently of marriage_conditions; a
	 * profile may carry either form, both or neither, and no code here keeps them in step.
	 */
	private String marriage_age;
	private String marriage_children;
	private String marriage_drink;
	private String marriage_education;
	private String marriage_height;
	private String marriage_income;
	private String marriage_marital;
	private String marriage_smoke;

	public String getMarriage_age() {
		return marriage_age;
	}

	public void setMarriage_age(String marriage_age) {
		this.marriage_age = marriage_age;
	}

	public String getMarriage_children() {
		return marriage_children;
	}

	public void setMarriage_children(String marriage_children) {
		this.marriage_children = marriage_children;
	}

	public String getMarriage_drink() {
		return marriage_drink;
	}

	public void setMarriage_drink(String marriage_drink) {
		this.marriage_drink = marriage_drink;
	}

	public String getMarriage_education() {
		return marriage_education;
	}

	public void setMarriage_education(String marriage_education) {
		this.marriage_education = marriage_education;
	}

	public String getMarriage_height() {
		return marriage_height;
	}

	public void setMarriage_height(String marriage_height) {
		this.marriage_height = marriage_height;
	}

	public String getMarriage_income() {
		return marriage_income;
	}

	public void setMarriage_income(String marriage_income) {
		this.marriage_income = marriage_income;
	}

	public String getMarriage_marital() {
		return marriage_marital;
	}

	public void setMarriage_marital(String marriage_marital) {
		this.marriage_marital = marriage_marital;
	}

	public String getMarriage_smoke() {
		return marriage_smoke;
	}

	public void setMarriage_smoke(String marriage_smoke) {
		this.marriage_smoke = marriage_smoke;
	}


	public String getReal_city() {
		return real_city;
	}

	public void setReal_city(String real_city) {
		this.real_city = real_city;
	}

	/**
	 * Tab entry for NamedTab; its name is its text, so the tab label follows setText and is null
	 * while text is unset.
	 */
	public static class BlogTag implements Serializable, NamedTab{
		private String type;

		public String getIs_show() {
			return is_show;
		}

		public void setIs_show(String is_show) {
			this.is_show = is_show;
		}

		/**
		 * is_show and type are stored as given; getName ignores both and uses only text.
		 */
		private String is_show;
		private String text;
		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		@Override
		public String getName() {
			return getText();
		}
	}

	/**
	 * Null until set; callers must treat a null list and an empty list as separate cases.
	 */
	private List<BlogTag> blog_tag;

	public String getBlog_count() {
		return blog_count;
	}

	public void setBlog_count(String blog_count) {
		this.blog_count = blog_count;
	}

	/**
	 * Held as text, so a count such as "12" must be parsed before arithmetic, and null or "" needs
	 * its own branch.
	 */
	private String blog_count;
	public List<BlogTag> getBlog_tag() {
		return blog_tag;
	}

	public void setBlog_tag(List<BlogTag> blog_tag) {
		this.blog_tag = blog_tag;
	}

	/**
	 * One certification entry: a set of strings plus optional notice and popup objects; nothing
	 * here links status to the other fields, and every field is null until set.
	 */
	public static class CertificationInfo implements Serializable {
		private String verify_type;
		private String pic;
		private String tag;
		private String title;
		private String invite_type;
		private String invite_type_classify;
		private String popup_type;
		private String status;
		private NoticeInfo notice_info;//通知相关配置
		private String name;
		private String toast_message;

		/**
		 * For the whole UserInfo to serialize, the object placed here must be Serializable at run
		 * time, as with every other reference field.
		 */
		private KXQUserAuthDetailsBean popup_content;

		public KXQUserAuthDetailsBean getPopup_content() {
			return popup_content;
		}

		public void setPopup_content(KXQUserAuthDetailsBean popup_content) {
			this.popup_content = popup_content;
		}


		public String getToast_message() {
			return toast_message;
		}

		public void setToast_message(String toast_message) {
			this.toast_message = toast_message;
		}

		/**
		 * Notice settings: a message plus a button tag and label, each null until set.
		 */
		public static class NoticeInfo implements Serializable{
			private String message;
			private String button_tag;
			private String button_text;

			public String getMessage() {
				return message;
			}

			public void setMessage(String message) {
				this.message = message;
			}

			public String getButton_tag() {
				return button_tag;
			}

			public void setButton_tag(String button_tag) {
				this.button_tag = button_tag;
			}

			public String getButton_text() {
				return button_text;
			}

			public void setButton_text(String button_text) {
				this.button_text = button_text;
			}
		}

		public NoticeInfo getNotice_info() {
			return notice_info;
		}

		public void setNotice_info(NoticeInfo notice_info) {
			this.notice_info = notice_info;
		}

		public String getInvite_type_classify() {
			return invite_type_classify;
		}

		public void setInvite_type_classify(String invite_type_classify) {
			this.invite_type_classify = invite_type_classify;
		}

		public String getVerify_type() {
			return verify_type;
		}

		public void setVerify_type(String verify_type) {
			this.verify_type = verify_type;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getInvite_type() {
			return invite_type;
		}

		public void setInvite_type(String invite_type) {
			this.invite_type = invite_type;
		}

		public String getPopup_type() {
			return popup_type;
		}

		public void setPopup_type(String popup_type) {
			this.popup_type = popup_type;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * A key/value row with a display name, description, owning userid and a free-form tag; rows
	 * are grouped by the information field of UserInfo.
	 */
	public static class InformationBean implements Serializable {
		/**
		 * String constants for callers to compare against; use equals, since == tests identity.
		 */
		public static final String MARRIAGE_CONDITIONS = "marriage_conditions";
		public static final String KEY_AUTHENTICATED = "1";

		/**
		 * 基本信息类型标识
		 */
		private int type;
		/**
		 * type is an int, so an unset row reads as type 0; name, key, desc and val start as null.
		 */
		private String name;
		private String key;
		private String desc;

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		/**
		 * Typed Object, so any value fits, but the row serializes only if the value stored here is
		 * Serializable; otherwise serializing the enclosing UserInfo throws
		 * NotSerializableException.
		 */
		private Object  tag;

		private String userid;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		private String val;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getVal() {
			return val;
		}

		public void setVal(String val) {
			this.val = val;
		}
	}

	/**
	 * Basic-info block: an id, a row limit held as text and a list of strings, each null until
	 * set.
	 */
	public static class BasicInfo implements Serializable {
		private String id;
		/**
		 * A String, so a numeric limit needs parsing by the caller; Integer.parseInt throws
		 * NumberFormatException on both "" and null.
		 */
		private String row_limit;
		private List<String> info_list;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRow_limit() {
			return row_limit;
		}

		public void setRow_limit(String row_limit) {
			this.row_limit = row_limit;
		}

		public List<String> getInfo_list() {
			return info_list;
		}

		public void setInfo_list(List<String> info_list) {
			this.info_list = info_list;
		}
	}

	/**
	 * The outer list groups rows and the inner list holds InformationBean rows; the fully
	 * qualified type names the same nested class the accessors use. Either level may be null or
	 * empty.
	 */
	private List<List<com.obdario.user.model.UserInfo.InformationBean>> information;

	public List<List<InformationBean>> getInformation() {
		return information;
	}

	public void setInformation(List<List<InformationBean>> information) {
		this.information = information;
	}

	public String getShow_nobility_port() {
		return show_nobility_port;
	}

	public void setShow_nobility_port(String show_nobility_port) {
		this.show_nobility_port = show_nobility_port;
	}

	public String getChange_gender_entrance() {
		return change_gender_entrance;
	}

	public void setChange_gender_entrance(String change_gender_entrance) {
		this.change_gender_entrance = change_gender_entrance;
	}

	private String change_gender_entrance;

	public ActivityBean getLove_tree() {
		return love_tree;
	}

	public void setLove_tree(ActivityBean love_tree) {
		this.love_tree = love_tree;
	}

	private ActivityBean love_tree; //爱情树活动

	/**
	 * set_pwd is its own text field, apart from userPassword; neither is derived from the other.
	 */
	public String getSet_pwd() {
		return set_pwd;
	}

	public void setSet_pwd(String set_pwd) {
		this.set_pwd = set_pwd;
	}

	private String set_pwd;

	/**
	 * Starts as "2" and is text, not an int, so callers parse it; setTag_line_num replaces it with
	 * whatever is passed, null included.
	 */
	private String tag_line_num = "2";//标签的行数

	public String getTag_line_num() {
		return tag_line_num;
	}

	public void setTag_line_num(String tag_line_num) {
		this.tag_line_num = tag_line_num;
	}

	public String getBasic_title() {
		return basic_title;
	}

	public void setBasic_title(String basic_title) {
		this.basic_title = basic_title;
	}

	private String basic_title; //基本信息标题

	/**
	 * Returns the class constant, currently 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static long getSerialversionuid() {
		return 1;
	}

	public String getRemark_nearby() {
		return remark_nearby;
	}

	public void setRemark_nearby(String remark_nearby) {
		this.remark_nearby = remark_nearby;
	}

	public List<RemarkWithIconEntity> getRemark_with_icon() {
		return remark_with_icon;
	}

	public void setRemark_with_icon(List<RemarkWithIconEntity> remark_with_icon) {
		this.remark_with_icon = remark_with_icon;
	}

	/**
	 * 附近人备注
	 */
	private String remark_nearby;
	/**
	 * Null until set; held apart from remark_nearby and remark, none of which is derived from
	 * another.
	 */
	private List<RemarkWithIconEntity> remark_with_icon;
	public String getIs_edit_birthday() {
		return is_edit_birthday;
	}

	public void setIs_edit_birthday(String is_edit_birthday) {
		this.is_edit_birthday = is_edit_birthday;
	}

	private String is_edit_birthday;

	public String getIs_light() {
		return is_light;
	}

	public void setIs_light(String is_light) {
		this.is_light = is_light;
	}

	private String is_light;
	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	private String is_admin;

	/**
	 * Null until set; IntimacyConf holds two strings, is_intimacy and show.
	 */
	private IntimacyConf intimacy_conf;

	public IntimacyConf getIntimacy_conf() {
		return intimacy_conf;
	}

	public void setIntimacy_conf(IntimacyConf intimacy_conf) {
		this.intimacy_conf = intimacy_conf;
	}

	public String getIs_red_name_mytop() {
		return is_red_name_mytop;
	}

	public void setIs_red_name_mytop(String is_red_name_mytop) {
		this.is_red_name_mytop = is_red_name_mytop;
	}

	/**
	 * is_red_name_mytop, is_red_name_list and is_red_name are three independent flags; none is
	 * derived from the others.
	 */
	private String is_red_name_mytop;

	private String is_red_name_list;

	public String getIs_red_name_list() {
		return is_red_name_list;
	}

	public void setIs_red_name_list(String is_red_name_list) {
		this.is_red_name_list = is_red_name_list;
	}

	public String getIs_red_name() {
		return is_red_name;
	}

	public void setIs_red_name(String is_red_name) {
		this.is_red_name = is_red_name;
	}

	private String is_red_name;

	public void setWatch_angle(UserGuardInfo watch_angle) {
		this.watch_angle = watch_angle;
	}

	public UserGuardInfo getWatch_angle() {
		return watch_angle;
	}

	/**
	 * Public and also behind accessors; both paths share the field, so a direct assignment is what
	 * getWatch_angle returns.
	 */
	public UserGuardInfo watch_angle;

	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete class; the list
	 * is kept by reference, so later changes to it show through here.
	 */
	public void setPhotos(ArrayList<UserInfoPhotoBean> photos) {
		this.photos = photos;
	}

	public ArrayList<UserInfoPhotoBean> getPhotos() {
		return photos;
	}

	private ArrayList<UserInfoPhotoBean> photos;

	public void setLogin_desc(String login_desc) {
		this.login_desc = login_desc;
	}

	public String getLogin_desc() {
		return login_desc;
	}

	private String login_desc; //登录描述

	private String intimacy_show_love;//亲密度对方是否开启


	public String getIntimacy_show_love() {
		return intimacy_show_love;
	}

	public void setIntimacy_show_love(String intimacy_show_love) {
		this.intimacy_show_love = intimacy_show_love;
	}

	/**
	 * Printed by toString as duration_verify; null until set.
	 */
	private String duration_verify; // 语音认证时长

	public String getDuration_verify() {
		return duration_verify;
	}

	public void setDuration_verify(String duration_verify) {
		this.duration_verify = duration_verify;
	}

	/**
	 * Another raw List: the element type is unchecked and, for serialization, each element must be
	 * Serializable.
	 */
	private List baseinfo;
	private String boom_light_tag;
	private String footprints;
	private String friend_num;
	private String improve_data;
	private LightInfo light_info;
	/**
	 * The only reference field in this block with a non-null default, so getLight_tag returns ""
	 * on a fresh instance while the others return null.
	 */
	private String light_tag = "";
	private String location;
	private String mobile_verify;
	private String nobility_level;
	private String real_verify;
	private String remark;
	private String role;
	private String scene;
	private String vip;
	private String visitors;
	/**
	 * An int, so an unset value reads as 0 and callers compare it as a number rather than as text.
	 */
	private int voip_switch;

	public List getBaseinfo() {
		return baseinfo;
	}

	public void setBaseinfo(List baseinfo) {
		this.baseinfo = baseinfo;
	}

	public String getBoom_light_tag() {
		return boom_light_tag;
	}

	public void setBoom_light_tag(String boom_light_tag) {
		this.boom_light_tag = boom_light_tag;
	}

	public String getFootprints() {
		return footprints;
	}

	public void setFootprints(String footprints) {
		this.footprints = footprints;
	}

	public String getFriend_num() {
		return friend_num;
	}

	public void setFriend_num(String friend_num) {
		this.friend_num = friend_num;
	}

	public String getImprove_data() {
		return improve_data;
	}

	public void setImprove_data(String improve_data) {
		this.improve_data = improve_data;
	}

	public LightInfo getLight_info() {
		return light_info;
	}

	public void setLight_info(LightInfo light_info) {
		this.light_info = light_info;
	}

	public String getLight_tag() {
		return light_tag;
	}

	public void setLight_tag(String light_tag) {
		this.light_tag = light_tag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMobile_verify() {
		return mobile_verify;
	}

	public void setMobile_verify(String mobile_verify) {
		this.mobile_verify = mobile_verify;
	}

	public String getNobility_level() {
		return nobility_level;
	}

	public void setNobility_level(String nobility_level) {
		this.nobility_level = nobility_level;
	}

	public String getReal_verify() {
		return real_verify;
	}

	public void setReal_verify(String real_verify) {
		this.real_verify = real_verify;
	}

	public String getRemark() {
		return remark;
	}

	/** Accost style of this account ("2": greet/chat icons). */
	public String getAccost_type() {
		return accost_type;
	}

	public String getLight_switch() {
		return light_switch;
	}

	/** "1" when an accost may carry a text message. */
	public String getText_accost_status() {
		return text_accost_status;
	}

	/** Which product list the recharge pages ask for. */
	public String getPayment_style() {
		return payment_style;
	}

	public String getShow_share_exchange() {
		return show_share_exchange;
	}

	/** The password of the login (kept from sign-in), null when unknown. */
	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the raw text; compare it with ROLE_USER or ROLE_HEALER using equals. It is null on a
	 * fresh instance, which matches neither.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getVisitors() {
		return visitors;
	}

	public void setVisitors(String visitors) {
		this.visitors = visitors;
	}

	public int getVoip_switch() {
		return voip_switch;
	}

	public void setVoip_switch(int voip_switch) {
		this.voip_switch = voip_switch;
	}


	/**
	 * Two strings, is_intimacy and show, both null until set.
	 */
	public static class  IntimacyConf implements Serializable{
		private String is_intimacy;
		private String show;

		public String getIs_intimacy() {
			return is_intimacy;
		}

		public void setIs_intimacy(String is_intimacy) {
			this.is_intimacy = is_intimacy;
		}

		public String getShow() {
			return show;
		}

		public void setShow(String show) {
			this.show = show;
		}
	}

	/**
	 * Every field starts as "", so a MessageTips created without data returns "" rather than null
	 * from each getter.
	 */
	public static class MessageTips implements Serializable{
		private String image = "";
		private String content = "";
		private String tag = "";
		private String image_gray = "";
		private String status = "";
		private String dis = "";



		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getImage_gray() {
			return image_gray;
		}

		public void setImage_gray(String image_gray) {
			this.image_gray = image_gray;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getDis() {
			return dis;
		}

		public void setDis(String dis) {
			this.dis = dis;
		}
	}
	/**
	 * Button text plus tag, both null until set.
	 */
	public static class SendMessagePopup implements Serializable{
		private String button;
		private String tag;

		public String getButton() {
			return button;
		}

		public void setButton(String button) {
			this.button = button;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	/**
	 * Null until set, so callers check getSend_message_popup for null before reading button or
	 * tag.
	 */
	private SendMessagePopup send_message_popup;

	public SendMessagePopup getSend_message_popup() {
		return send_message_popup;
	}

	public void setSend_message_popup(SendMessagePopup send_message_popup) {
		this.send_message_popup = send_message_popup;
	}
}
