/*
 * Carries a user's call and message charge settings, extending BaseBean with pricing fields.
 * Top-level strings give the current price, its description and several flags. conf groups
 * per-channel prices and switches, and data lists the selectable price options for messages, video
 * and voice. Each option is a PriceBean that a pickerview wheel can show directly, because it
 * returns its name as the picker text.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KXQCallChargeBean extends BaseBean {

    private String change;
    private String is_hidden_cupid;
    private String bottom_desc;
    private ConfBean conf;
    /**
     * switch is a Java keyword, so Gson reads that JSON key into switchX.
     */
    @SerializedName("switch")
    private String switchX;
    /**
     * Prices and flags are kept as strings; callers parse or compare them as text, and null means
     * the key was absent.
     */
    private String price;
    private String price_desc;
    /**
     * data holds the option lists, while conf holds the current settings; they are separate
     * objects, and either may be null.
     */
    private DataBean data;
    private String message_tips;

    public String getChange() {
        return change;
    }

    public String getIs_hidden_cupid() {
        return is_hidden_cupid;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public ConfBean getConf() {
        return conf;
    }

    public String getSwitchX() {
        return switchX;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage_tips() {
        return message_tips;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setIs_hidden_cupid(String is_hidden_cupid) {
        this.is_hidden_cupid = is_hidden_cupid;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage_tips(String message_tips) {
        this.message_tips = message_tips;
    }


    /**
     * Static nested, so it can be built without an outer instance. Each channel has a price string
     * and a matching description string.
     */
    public static class ConfBean implements Serializable {

        private String voice_price;
        private String dndenable;
        private String video_switch;
        private String voice_price_desc;
        private String accept_sys_accost;
        private String video_price;
        private String msg_price_desc;
        private String video_price_desc;
        private String msg_price;
        private String gender;

        public String getVoice_price() {
            return voice_price;
        }

        public String getDndenable() {
            return dndenable;
        }

        public String getVideo_switch() {
            return video_switch;
        }

        public String getVoice_price_desc() {
            return voice_price_desc;
        }

        public String getAccept_sys_accost() {
            return accept_sys_accost;
        }

        public String getVideo_price() {
            return video_price;
        }

        public String getMsg_price_desc() {
            return msg_price_desc;
        }

        public String getVideo_price_desc() {
            return video_price_desc;
        }

        public String getMsg_price() {
            return msg_price;
        }

        public String getGender() {
            return gender;
        }

        public void setVoice_price(String voice_price) {
            this.voice_price = voice_price;
        }

        public void setDndenable(String dndenable) {
            this.dndenable = dndenable;
        }

        public void setVideo_switch(String video_switch) {
            this.video_switch = video_switch;
        }

        public void setVoice_price_desc(String voice_price_desc) {
            this.voice_price_desc = voice_price_desc;
        }

        public void setAccept_sys_accost(String accept_sys_accost) {
            this.accept_sys_accost = accept_sys_accost;
        }

        public void setVideo_price(String video_price) {
            this.video_price = video_price;
        }

        public void setMsg_price_desc(String msg_price_desc) {
            this.msg_price_desc = msg_price_desc;
        }

        public void setVideo_price_desc(String video_price_desc) {
            this.video_price_desc = video_price_desc;
        }

        public void setMsg_price(String msg_price) {
            this.msg_price = msg_price;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }

    /**
     * Three independent lists, one per channel; any of them can be null or empty, so pickers built
     * from them must check first.
     */
    public static class DataBean implements Serializable {
        private List<PriceBean> msg_price;
        private List<PriceBean> video_price;
        private List<PriceBean> voice_price;

        public List<PriceBean> getMsg_price() {
            return msg_price;
        }

        public List<PriceBean> getVideo_price() {
            return video_price;
        }

        public List<PriceBean> getVoice_price() {
            return voice_price;
        }

        public void setMsg_price(List<PriceBean> msg_price) {
            this.msg_price = msg_price;
        }

        public void setVideo_price(List<PriceBean> video_price) {
            this.video_price = video_price;
        }

        public void setVoice_price(List<PriceBean> voice_price) {
            this.voice_price = voice_price;
        }

        /**
         * Implements IPickerViewData so a list of these can feed a pickerview picker without a
         * wrapper.
         */
        public static class PriceBean implements Serializable, com.bigkoo.pickerview.model.IPickerViewData {

            private String cid;
            private String name;
            /**
             * Only name reaches the picker; cid and level stay on the selected item for the caller
             * to read.
             */
            private String level;

            public String getCid() {
                return cid;
            }

            public String getName() {
                return name;
            }

            public String getLevel() {
                return this.level;
            }

            /**
             * The wheel shows name as is; if name is null the picker receives null text.
             */
            @Override
            public String getPickerViewText() {
                return name;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
