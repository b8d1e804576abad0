/*
 * Models an about-me response. data holds five text sections: introduce, love, family, emotion and
 * life. Each section is an InfoIntroduceBean with a description, a default_content string, a
 * picture list and a verification result. The verification result's status string is meant to be
 * compared against the VerifyBean constants. Everything is filled through setters, and any section
 * left unset stays null.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseBean and adds only the data payload.
 */
public class KXQUserAboutMeInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The five sections share one type, so code that handles one section can handle any of them.
     * Each getter may return null.
     */
    public static class DataBean implements Serializable {

        private InfoIntroduceBean introduce;
        private InfoIntroduceBean love;
        private InfoIntroduceBean family;
        private InfoIntroduceBean emotion;
        private InfoIntroduceBean life;

        public InfoIntroduceBean getEmotion() {
            return emotion;
        }

        public InfoIntroduceBean getFamily() {
            return family;
        }

        public InfoIntroduceBean getIntroduce() {
            return introduce;
        }

        public InfoIntroduceBean getLife() {
            return life;
        }

        public InfoIntroduceBean getLove() {
            return love;
        }

        public void setEmotion(InfoIntroduceBean emotion) {
            this.emotion = emotion;
        }

        public void setFamily(InfoIntroduceBean family) {
            this.family = family;
        }

        public void setIntroduce(InfoIntroduceBean introduce) {
            this.introduce = introduce;
        }

        public void setLife(InfoIntroduceBean life) {
            this.life = life;
        }

        public void setLove(InfoIntroduceBean love) {
            this.love = love;
        }
    }

    /**
     * Holds one section's content. description and default_content are separate strings, and this
     * class never substitutes one for the other.
     */
    public static class InfoIntroduceBean implements Serializable{

        private String description;
        private VerifyBean verify;
        /**
         * Reuses the picture type nested in UserAboutMeDataBean rather than declaring its own.
         * setPic keeps the caller's list reference.
         */
        private List<UserAboutMeDataBean.DataBean.PicData> pic;
        private String default_content;

        public String getDefault_content() {
            return default_content;
        }

        public String getDescription() {
            return description;
        }

        public List<UserAboutMeDataBean.DataBean.PicData> getPic() {
            return pic;
        }

        public VerifyBean getVerify() {
            return verify;
        }

        public void setDefault_content(String default_content) {
            this.default_content = default_content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPic(List<UserAboutMeDataBean.DataBean.PicData> pic) {
            this.pic = pic;
        }

        public void setVerify(VerifyBean verify) {
            this.verify = verify;
        }

        /**
         * Describes a section's review result as a desc text and a status string.
         */
        public static class VerifyBean implements Serializable{
            /**
             * The status codes are Strings from "-1" to "2". Compare them with equals, not ==,
             * because a parsed status is a different object from these constants.
             */
            public static final String STATUS_NOT_COMMIT = "-1";
            public static final String STATUS_WAITING = "0";
            public static final String STATUS_PASS = "1";
            public static final String STATUS_NO_PASS = "2";

            private String desc;
            /**
             * Not checked against the constants. Any string, or null, can be stored.
             */
            private String status;

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
