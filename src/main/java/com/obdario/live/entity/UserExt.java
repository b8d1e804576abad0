/*
 * Holds a serializable record of optional extras, mostly strings plus nested payload objects, with
 * getters, setters and a toString and no other logic. Some fields are public and are read or
 * written directly, and the rest go through accessors. Nothing in the class links the fields to
 * one another or to the type string, so the code that builds or reads an object decides which
 * fields are filled. The nested classes Family, Game, ReplyExt, Reply, ButtonList and Blog are the
 * payload shapes it carries itself, and the int and string constants give the code values.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.model.entity.QuestionMessageEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserExt implements Serializable {

    /**
     * Numeric codes for image_type; setImage_type stores any int without checking it against them.
     */
    public static final int TYPE_WEBP = 1;
    public static final int TYPE_GIF_USER = 2;
    public static final int TYPE_GIF_OBDARIO = 3;

    /**
     * A fixed serial version lets objects written before a field change still be read back, as
     * long as the change stays within Java's compatible-change rules; change it only when old
     * serialized data must be rejected.
     */
    private static final long serialVersionUID = 611889765683588553L;


    /**
     * A raw ArrayList, so element types are unchecked at compile time and readers must cast each
     * element.
     */
    public ArrayList propertys;
    /**
     * barrage and barragetype start as the string "0" rather than null, so equals comparisons on a
     * fresh object do not meet a null.
     */
    public String barrage = "0";
    public String anim;
    public String avatar;
    public String barragetype = "0";
    public String transmit;
    public String msgTips;

    public LiveCar vehicle;
    public Family family;
    public String usernick;
    public String to_usernick;
    public String anchorName;
    public String maskshow;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    public int retract;
    /**
     * UserExt.ButtonList is the same nested type the accessors call ButtonList; the list is stored
     * and handed out by reference, not copied.
     */
    private ArrayList<UserExt.ButtonList> button_list;
    /**
     * 是否是爵位的 1 是
     */
    private String s_c;


    /**
     * 坐骑type
     */
    private String s_t;
    /**
     * Held as a string, so comparing it with the string codes in Type needs equals rather than ==.
     */
    private String type;
    private String is_gif;// 弹幕是否是gif
    private Game game;
    /**
     * Exposed through getInvitedEntity and setInvitedEntity, so the accessor-derived property name
     * differs from the field name; loveTree and getLoveTreeEntity differ in the same way.
     */
    private InviteMessageEntity inviteTask;
    private String userid;
    private String kits_content;
    private String face_num;
    private LiveRedPacket redPacket;
    private String spouseMatching;
    private LoveTreeEntity loveTree;
    private FamilyInvitedInfoEntity familyInvite;

    /** 小喇叭使用的空投效果 参数*/
    public String top;
    public String ts;

    // 礼物
    public String gift;

    /** 情深不寿猜出错误答案的处理 */
    private ChatBoxEntity chatBox;
    private QuestionMessageEntity sincerewords;
    private AirDropEntity airDrop;
    private PositionInfo positionInfo;
    private ChatBoxResultBean specialDice;
    private VideoInfoBean video_info;

    private String system_accost;

    private String saccost_boy_replay;
    private String saccost_girl_replay;

    private Reply reply;
    private String isReply;

    private GameEntity.Game h5Game;

    private ChatInfoCardResultBean.InfoCardBean infoCardBean;

    // 内心OS
    private String show_text = "";
    private String intimacy;

    private BoomLightMessage boom_light;

    /**
     * Returns an empty string rather than null until setShow_text stores something else, because
     * show_text starts as "".
     */
    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public ChatInfoCardResultBean.InfoCardBean getInfoCardBean() {
        return infoCardBean;
    }

    public void setInfoCardBean(ChatInfoCardResultBean.InfoCardBean infoCardBean) {
        this.infoCardBean = infoCardBean;
    }

    private String webp_name;

    private String image_url;
    private String image_id;
    private String image_md5;
    /**
     * Starts at 0, which matches none of TYPE_WEBP, TYPE_GIF_USER or TYPE_GIF_OBDARIO.
     */
    private int image_type = 0;

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getS_c() {
        return s_c;
    }

    public void setS_c(String s_c) {
        this.s_c = s_c;
    }

    public String getS_t() {
        return s_t;
    }

    public void setS_t(String s_t) {
        this.s_t = s_t;
    }

    public LiveRedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(LiveRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * Family is a non-static inner class, so each instance is bound to an enclosing UserExt and is
     * created as outer.new Family(). When it is serialized, that enclosing object is serialized
     * with it.
     */
    public class Family implements Serializable {

        private String level;
        private String name;

        public String getLevel() {
            return this.level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Prints level and name in quotes; a null field shows as 'null'.
            return "Family{" +
                    "level='" + level + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * A static nested class, so it can be created without a UserExt. Its only constructor takes
     * both type and value, so there is no no-arg constructor, but the setters still let both
     * change later.
     */
    public static class Game implements Serializable {
        private String type;
        private String value;
        public Game(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    public QuestionMessageEntity getSincerewords() {
        return sincerewords;
    }

    public void setSincerewords(QuestionMessageEntity sincerewords) {
        this.sincerewords = sincerewords;
    }

    public ChatBoxEntity getChatBox() {
        return chatBox;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    public ChatBoxResultBean getSpecialDice() {
        return specialDice;
    }

    public void setSpecialDice(ChatBoxResultBean specialDice) {
        this.specialDice = specialDice;
    }

    /**
     * subType is an int that defaults to 0, which matches no SUBTYPE constant; REPLY_TEXT is 1.
     */
    public static class ReplyExt implements Serializable {
        /**
         * Interface fields are implicitly public static final, so the code is read as
         * ReplyExt.SUBTYPE.REPLY_TEXT.
         */
        public interface  SUBTYPE{
            int REPLY_TEXT  = 1;//文字
        }

        private int subType;

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        @Override
        public String toString() {
            return "ReplyExt{" +
                    "subType=" + subType +
                    '}';
        }
    }

    /**
     * Every field may be null, and no setter checks its input; beReplyExt nests a ReplyExt for the
     * extra data.
     */
    public static class Reply implements Serializable {
        /** 被评论者信息 */
        private String beReplyName;
        private String beReplyContent;
        private String beReplyType;
        private ReplyExt beReplyExt;

        public String getBeReplyName() {
            return beReplyName;
        }

        public String getBeReplyContent() {
            return beReplyContent;
        }

        public String getBeReplyType() {
            return beReplyType;
        }

        public ReplyExt getBeReplyExt() {
            return beReplyExt;
        }

        public void setBeReplyName(String beReplyName) {
            this.beReplyName = beReplyName;
        }

        public void setBeReplyContent(String beReplyContent) {
            this.beReplyContent = beReplyContent;
        }

        public void setBeReplyType(String beReplyType) {
            this.beReplyType = beReplyType;
        }

        public void setBeReplyExt(ReplyExt beReplyExt) {
            this.beReplyExt = beReplyExt;
        }

        @Override
        public String toString() {
            // Embeds beReplyExt's own toString, or the text null when it is absent, because string
            // concatenation turns a null reference into "null".
            return "Reply{" +
                    "beReplyName='" + beReplyName + '\'' +
                    ", beReplyContent='" + beReplyContent + '\'' +
                    ", beReplyType='" + beReplyType + '\'' +
                    ", beReplyExt=" + beReplyExt +
                    '}';
        }
    }

    public ArrayList<ButtonList> getButton_list() {
        return button_list;
    }

    public void setButton_list(ArrayList<ButtonList> button_list) {
        this.button_list = button_list;
    }

    /**
     * Has its own serialVersionUID, so its serialized form is versioned apart from UserExt's;
     * is_center is kept as a string, not a boolean.
     */
    public static class ButtonList implements Serializable {
        private static final long serialVersionUID = -6809964245326392637L;
        private String tag;
        private String text;
        private String icon;// 图标
        private String is_center;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIs_center() {
            return is_center;
        }

        public void setIs_center(String is_center) {
            this.is_center = is_center;
        }

        public String getTag() {
            return this.tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public String getKits_content() {
        return kits_content;
    }

    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    public InviteMessageEntity getInvitedEntity() {
        return inviteTask;
    }

    public void setInvitedEntity(InviteMessageEntity inviteTask) {
        this.inviteTask = inviteTask;
    }

    /**
     * Returns the raw string as set, or null if never set; no default is given.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public String getIs_gif() {
        return is_gif;
    }

    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }

    public String getFace_num() {
        return face_num;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }

    public String getSpouseMatching() {
        return spouseMatching;
    }

    public void setSpouseMatching(String spouseMatching) {
        this.spouseMatching = spouseMatching;
    }

    public LoveTreeEntity getLoveTreeEntity() {
        return loveTree;
    }

    public void setLoveTreeEntity(LoveTreeEntity loveTree) {
        this.loveTree = loveTree;
    }

    public String getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    public FamilyInvitedInfoEntity getFamilyInvite() {
        return familyInvite;
    }

    public void setFamilyInvite(FamilyInvitedInfoEntity familyInvite) {
        this.familyInvite = familyInvite;
    }

    public String getSystem_accost() {
        return system_accost;
    }

    public void setSystem_accost(String system_accost) {
        this.system_accost = system_accost;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }

    public BoomLightMessage getBoom_light() {
        return boom_light;
    }

    public void setBoom_light(BoomLightMessage boom_light) {
        this.boom_light = boom_light;
    }

    /**
     * Declared apart from the other fields but part of the same object; the toString below does
     * not print it.
     */
    private Blog blog;

    public Blog getBlog() {
        return blog;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    /**
     * 动态关联
     */
    public static class Blog implements Serializable {
        /**
         * Action codes are strings, so compare actionType with them using equals.
         */
        public interface ACTIONTYPE {
            String ACTIONTYPE_PRAISE = "1";//点赞
            String ACTIONTYPE_COMMENT = "2";//评论
        }

        public interface BLOGTYPE {
            String BLOGTYPE_PIC = "1";//帖子类型为：图文
            String BLOGTYPE_VIDEO = "2";//帖子类型为：视频

        }

        /**
         * 当前触发的动作类型，见 ACTIONTYPE
         */
        private String actionType;

        /**
         * 帖子ID
         */
        private String blogId;

        /**
         * 当前帖子的类型，见 BLOGTYPE
         */
        private String blogType;

        private String content;

        private String img;

        public String getActionType() {
            return actionType;
        }

        public String getBlogId() {
            return blogId;
        }

        public String getBlogType() {
            return blogType;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setBlogId(String blogId) {
            this.blogId = blogId;
        }

        public void setBlogType(String blogType) {
            this.blogType = blogType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Prints only part of the state. type, userid, button_list, reply, blog, show_text, intimacy
     * and payload objects such as redPacket or chatBox are left out, so log lines from it cannot
     * show them.
     */
    @Override
    public String toString() {
        return "UserExt{" +
                "propertys=" + propertys +
                ", barrage='" + barrage + '\'' +
                ", anim='" + anim + '\'' +
                ", avatar='" + avatar + '\'' +
                ", barragetype='" + barragetype + '\'' +
                ", transmit='" + transmit + '\'' +
                ", vehicle=" + vehicle +
                ", family=" + family +
                ", top='" + top + '\'' +
                ", ts='" + ts + '\'' +
                ", usernick='" + usernick + '\'' +
                ", to_usernick='" + to_usernick + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", maskshow='" + maskshow + '\'' +
                ", msgTips='" + msgTips + '\'' +
                ", gift='" + gift + '\'' +
                ", retract=" + retract +
                ", is_gif='" + is_gif + '\'' +
                ", game=" + game +
                ", webp_name='" + webp_name + '\'' +
                ", image_type='" + image_type + '\'' +
                ", image_url='" + image_url + '\'' +
                ", image_id='" + image_id + '\'' +
                ", image_md5='" + image_md5 + '\'' +
                '}';
    }

    /**
     * Codes are strings and are not in numeric order: "26" follows "1", "22" precedes "21" and
     * "24" precedes "23". The values 20, 25 and 27 to 32 are absent, so look a code up by its
     * value, not by its position.
     */
    public interface Type {
        String TYPE_BLOG = "1";
        String TYPE_BOOM_LIGHT = "26";//暴击光球
        String TYPE_BLOG_INVITE = "2";
        String TYPE_LOVE_TREE = "3";
        String TYPE_CHAT_KIT = "4";
        String TYPE_H5_GAME = "5";
        String TYPE_TEXT_TIPS = "6";// 文字提示信息
        String TYPE_AIR_DROP = "7";// 空投
        String TYPE_POSITION = "8"; //位置卡
        String TYPE_CHAT_BOX = "9"; // 组队情深不寿
        String TYPE_SPECIAL_DICE = "10";// 情深不寿再升级
        String TYPE_INFO_CARD = "11"; // 聊天介绍卡
        String TYPE_KIT_QA_QUESTION = "12";// 用户问题
        String TYPE_KIT_QA_ANSWER = "13";// 用户回答
        String TYPE_KIT_BRAIN_TEASERS = "14"; // 脑筋急转弯
        String TYPE_KIT_HAPPY = "15";//开心一刻
        String TYPE_FAMILY_INVITED = "16"; // 家族邀请
        String TYPE_RECOMMEND_ACCOST = "17"; //推荐搭讪
        String TYPE_SINCERE_WORD = "18"; // 诚心话
        String TYPE_REDPACKET = "19"; //红包消息
        String TYPE_NEW_TIPS_TEXT = "22"; // 服务器主动推的提示文本
        String TYPE_TEXT_ACCOST = "21";// 服务器主动推的搭讪文本
        String TYPE_INVITE_CALL_VIDEO= "24";//邀请视频
        String TYPE_INVITE_CALL_AUDIO= "23";//邀请语音
        //普通视频消息
        String TYPE_NORMAL_VIDEO = "33";

    }
}
