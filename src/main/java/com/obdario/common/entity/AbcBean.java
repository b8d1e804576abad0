/*
 * Holds a nested configuration tree: a root with a Config, whose msg_cfg holds one MsgCfgDataBean
 * for boys and one for girls. Every class in the tree is Serializable and stores values only
 * through plain getters and setters. Any level can be null when it was never filled in, so callers
 * must check each level before reading deeper.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class AbcBean implements Serializable {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Static nested, so it can be created without an AbcBean instance.
     */
    public static class Config implements Serializable {
        private MsgCfgBean msg_cfg;

        public MsgCfgBean getMsg_cfg() {
            return msg_cfg;
        }

        public void setMsg_cfg(MsgCfgBean msg_cfg) {
            this.msg_cfg = msg_cfg;
        }

        public static class MsgCfgBean implements Serializable {

            /**
             * boy and girl share one type, so each side carries both girl_tips and boy_tips
             * fields.
             */
            private MsgCfgDataBean boy;
            private MsgCfgDataBean girl;

            public MsgCfgDataBean getBoy() {
                return boy;
            }

            public MsgCfgDataBean getGirl() {
                return girl;
            }

            public void setBoy(MsgCfgDataBean boy) {
                this.boy = boy;
            }

            public void setGirl(MsgCfgDataBean girl) {
                this.girl = girl;
            }

            /**
             * All fields, including time_interval and rec_count, are strings; callers that need
             * numbers must parse them and handle null or non-numeric text themselves.
             */
            public static class MsgCfgDataBean implements Serializable {

                private String show;
                private String time_interval;
                private String girl_tips;
                private String rec_count;
                private String boy_tips;

                public String getShow() {
                    return show;
                }

                public String getTime_interval() {
                    return time_interval;
                }

                public String getGirl_tips() {
                    return girl_tips;
                }

                public String getRec_count() {
                    return rec_count;
                }

                public String getBoy_tips() {
                    return boy_tips;
                }

                public void setShow(String show) {
                    this.show = show;
                }

                public void setTime_interval(String time_interval) {
                    this.time_interval = time_interval;
                }

                public void setGirl_tips(String girl_tips) {
                    this.girl_tips = girl_tips;
                }

                public void setRec_count(String rec_count) {
                    this.rec_count = rec_count;
                }

                public void setBoy_tips(String boy_tips) {
                    this.boy_tips = boy_tips;
                }
            }
        }
    }
}
