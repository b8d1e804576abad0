package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class BoomLightBean implements Serializable {


    public static class DataBean implements Serializable {
        private String from_msg;
        private String gold;
        private String message_tips;
        private String to_msg;
        private String to_response_button_text;
        private String to_tag;
        private String to_wait_button_text;

        public String getFrom_msg() {
            return from_msg;
        }

        public String getGold() {
            return gold;
        }

        public String getMessage_tips() {
            return message_tips;
        }

        public String getTo_msg() {
            return to_msg;
        }

        public String getTo_response_button_text() {
            return to_response_button_text;
        }

        public String getTo_tag() {
            return to_tag;
        }

        public String getTo_wait_button_text() {
            return to_wait_button_text;
        }

        public static class KXQInviteRakingBean implements Serializable {


        }

    }
}

