package com.obdario.common.entity;

import com.obdario.common.model.bean.SecondPopup;

import java.io.Serializable;

/** The new user's gift pack offer: its popup (pictures, buy button), its pay modes and the popup shown after closing. */
public class NewerbagBean implements Serializable {
    private PopupInfo popup_info;
    private PaymodInfoBean paymod_info;
    private SecondPopup second_popup;

    public PopupInfo getPopup_info() {
        return popup_info;
    }

    public PaymodInfoBean getPaymod_info() {
        return paymod_info;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public static class PopupInfo implements Serializable {
        private ButtonBean button;
        private String image_left;
        private String image_right_1;
        private String image_right_2;
        private String sub_button;

        public ButtonBean getButton() {
            return button;
        }

        public String getImage_left() {
            return image_left;
        }

        public String getImage_right_1() {
            return image_right_1;
        }

        public String getImage_right_2() {
            return image_right_2;
        }

        public String getSub_button() {
            return sub_button;
        }
    }
}
