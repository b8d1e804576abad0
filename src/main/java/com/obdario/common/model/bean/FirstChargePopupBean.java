/*
 * Serializable popup data: content lines, type, description, top image, a list of buttons and a
 * nested SecondPopup, each with a getter and setter.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FirstChargePopupBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -6567642355495932578L;

    /**
     * Gson maps the JSON key "content" to contentX.
     */
    @SerializedName("content")
    private List<String> contentX;
    /**
     * SecondPopup must be Serializable as well, or serializing a popup that holds one fails.
     */
    private SecondPopup second_popup;
    private String type;
    private String desc;
    private String top_img;
    private List<ButtonEntity> button;

    public List<String> getContentX() {
        return contentX;
    }

    public void setContentX(List<String> contentX) {
        this.contentX = contentX;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }


    public List<ButtonEntity> getButton() {
        return button;
    }

    public void setButton(List<ButtonEntity> button) {
        this.button = button;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }

    /**
     * One button, stored as a tag plus its display text.
     */
    public static class ButtonEntity implements Serializable {

        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
