/*
 * Response model for the promotion page, filled by Gson into fields named after the JSON keys.
 * data groups the invite code, headline texts and rules, poster and link share settings, the share
 * channel list, ranking tabs and the ranking list. share_cfg holds per-channel button and
 * description texts. Element types line up with the adapters: PromoteShareThirdBean with
 * KXQPromoteThirdAdapter, KXQInviteRakingBean with KXQInviteRakingAdapter, and poster_list strings
 * with KXQPromotePosterAdapter. Each nested type declared here implements Serializable.
 */
package com.obdario.promote.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PromoteBean extends BaseBean {
    /**
     * Gson leaves this null when the key is absent. It does the same for any missing list below,
     * which stays null rather than empty, so callers must check before iterating.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Body of the response. Its getters return the stored references directly, so changes made to
     * a returned list show through in this object.
     */
    public static class DataBean implements Serializable {
        private String invite_code;

        /**
         * Each entry pairs an image, a text and a reward string, as described by DescListBean.
         */
        private List<DescListBean> desc_list;

        private String title_desc;

        private String share_button;

        private String activity_rules;

        /**
         * Poster share settings. poster_list holds strings, the same item type that
         * KXQPromotePosterAdapter takes.
         */
        private PosterShareConfBean poster_share_conf;

        /**
         * Settings for sharing a link rather than a poster.
         */
        private UrlShareConfBean url_share_conf;

        /**
         * Share channels in list order. KXQPromoteThirdAdapter labels only the five keys defined
         * in PromoteShareThirdBean, so an entry with any other type shows no label.
         */
        private List<PromoteShareThirdBean> share_type_conf;

        private String title;

        private String subtitle;

        /**
         * Tabs above the ranking, each parsed into a RankListTabBean.
         */
        private List<RankListTabBean> ranklist_tab;

        /**
         * Ranking rows in the item type that KXQInviteRakingAdapter binds. That adapter derives
         * rank numbers from position, so this order is the displayed rank order.
         */
        private List<KXQInviteRakingBean> invitation_ranklist;

        /**
         * ShareCfg is declared on PromoteBean itself, one level up, although it is reached only
         * through this field.
         */
        private ShareCfg share_cfg;

        public String getActivity_rules() {
            return activity_rules;
        }

        public List<DescListBean> getDesc_list() {
            return desc_list;
        }

        public List<KXQInviteRakingBean> getInvitation_ranklist() {
            return invitation_ranklist;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public PosterShareConfBean getPoster_share_conf() {
            return poster_share_conf;
        }

        public List<RankListTabBean> getRanklist_tab() {
            return ranklist_tab;
        }

        public String getShare_button() {
            return share_button;
        }

        public ShareCfg getShare_cfg() {
            return share_cfg;
        }

        public List<PromoteShareThirdBean> getShare_type_conf() {
            return share_type_conf;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_desc() {
            return title_desc;
        }

        public UrlShareConfBean getUrl_share_conf() {
            return url_share_conf;
        }

        public void setActivity_rules(String activity_rules) {
            this.activity_rules = activity_rules;
        }

        public void setDesc_list(List<DescListBean> desc_list) {
            this.desc_list = desc_list;
        }

        public void setInvitation_ranklist(List<KXQInviteRakingBean> invitation_ranklist) {
            this.invitation_ranklist = invitation_ranklist;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setPoster_share_conf(PosterShareConfBean poster_share_conf) {
            this.poster_share_conf = poster_share_conf;
        }

        public void setRanklist_tab(List<RankListTabBean> ranklist_tab) {
            this.ranklist_tab = ranklist_tab;
        }

        public void setShare_button(String share_button) {
            this.share_button = share_button;
        }

        public void setShare_cfg(ShareCfg share_cfg) {
            this.share_cfg = share_cfg;
        }

        public void setShare_type_conf(List<PromoteShareThirdBean> share_type_conf) {
            this.share_type_conf = share_type_conf;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_desc(String title_desc) {
            this.title_desc = title_desc;
        }

        public void setUrl_share_conf(UrlShareConfBean url_share_conf) {
            this.url_share_conf = url_share_conf;
        }

        /**
         * Settings for the poster share page. Every value is a string, including
         * poster_button_hide, so any flag check on it is a string comparison.
         */
        public static class PosterShareConfBean implements Serializable{
            private String poster_invite_code;
            private String poster_button_hide;
            private String poster_qrcode_url;
            /**
             * Poster image URLs; each string is loaded as an image when it is used as a
             * KXQPromotePosterAdapter item.
             */
            private List<String> poster_list;

            public String getPoster_button_hide() {
                return poster_button_hide;
            }

            public String getPoster_invite_code() {
                return poster_invite_code;
            }

            public List<String> getPoster_list() {
                return poster_list;
            }

            public String getPoster_qrcode_url() {
                return poster_qrcode_url;
            }

            public void setPoster_button_hide(String poster_button_hide) {
                this.poster_button_hide = poster_button_hide;
            }

            public void setPoster_invite_code(String poster_invite_code) {
                this.poster_invite_code = poster_invite_code;
            }

            public void setPoster_list(List<String> poster_list) {
                this.poster_list = poster_list;
            }

            public void setPoster_qrcode_url(String poster_qrcode_url) {
                this.poster_qrcode_url = poster_qrcode_url;
            }
        }

        /**
         * One entry of the description list, made of an image, a text and a reward string.
         */
        public static class DescListBean implements Serializable{
            private String img;

            private String reward;

            private String txt;

            public String getImg() {
                return img;
            }

            public String getReward() {
                return reward;
            }

            public String getTxt() {
                return txt;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }
        }

        /**
         * Settings for sharing a link: picture, title, content text, target url and an app id, all
         * kept as strings.
         */
        public static class UrlShareConfBean implements Serializable{
            private String pic;
            private String content;
            private String url;
            private String title;
            private String appid;

            public String getAppid() {
                return appid;
            }

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One ranking tab with a name, a title and a default value.
         */
        public static class RankListTabBean implements Serializable{
            /**
             * The JSON key is default, which is a Java keyword, so the field is named defaultX and
             * mapped back by SerializedName. Removing or changing the annotation stops that key
             * from being parsed.
             */
            @SerializedName("default")
            private String defaultX;

            private String name;

            private String title;

            public String getDefaultX() {
                return defaultX;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Button and description texts for four share channels, one pair per channel, with no entry
     * for the save channel.
     */
    public static class ShareCfg  implements Serializable{

        /**
         * The wx, pyq, qq and qq_zone prefixes line up with the channel keys wx, wx_pyq, qq and
         * qq_zone in PromoteShareThirdBean.
         */
        private String wx_btn;
        private String wx_desc;
        private String pyq_btn;
        private String pyq_desc;
        private String qq_btn;
        private String qq_desc;
        private String qq_zone_btn;
        private String qq_zone_desc;

        public String getPyq_btn() {
            return pyq_btn;
        }

        public String getPyq_desc() {
            return pyq_desc;
        }

        public String getQq_btn() {
            return qq_btn;
        }

        public String getQq_desc() {
            return qq_desc;
        }

        public String getQq_zone_btn() {
            return qq_zone_btn;
        }

        public String getQq_zone_desc() {
            return qq_zone_desc;
        }

        public String getWx_btn() {
            return wx_btn;
        }

        public String getWx_desc() {
            return wx_desc;
        }

        public void setPyq_btn(String pyq_btn) {
            this.pyq_btn = pyq_btn;
        }

        public void setPyq_desc(String pyq_desc) {
            this.pyq_desc = pyq_desc;
        }

        public void setQq_btn(String qq_btn) {
            this.qq_btn = qq_btn;
        }

        public void setQq_desc(String qq_desc) {
            this.qq_desc = qq_desc;
        }

        public void setQq_zone_btn(String qq_zone_btn) {
            this.qq_zone_btn = qq_zone_btn;
        }

        public void setQq_zone_desc(String qq_zone_desc) {
            this.qq_zone_desc = qq_zone_desc;
        }

        public void setWx_btn(String wx_btn) {
            this.wx_btn = wx_btn;
        }

        public void setWx_desc(String wx_desc) {
            this.wx_desc = wx_desc;
        }
    }
}
