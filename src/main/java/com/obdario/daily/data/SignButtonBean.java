/*
 * Holds the two buttons shown with a sign result. Each button is a small Serializable bean of
 * button text and a tag, and the first also carries a tips string that the second lacks.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 签到结果的按钮信息
 */
@SuppressWarnings("serial")
public class SignButtonBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes. The nested classes declare none, so theirs is computed from their shape.
     */
    private static final long serialVersionUID = -3434642123086916133L;

    private FirstBean first;
    private SecondBean second;
    public FirstBean getFirst() {
        return first;
    }
    public SecondBean getSecond() {
        return second;
    }
    public void setFirst(FirstBean first) {
        this.first = first;
    }
    public void setSecond(SecondBean second) {
        this.second = second;
    }

    public static class FirstBean implements Serializable {
        private String button_text;
        private String tag;
        public String getButton_text() {
            return button_text;
        }
        public String getTag() {
            return tag;
        }

        /**
         * tips is declared after the getters, but it is an ordinary field of FirstBean only;
         * SecondBean has no counterpart.
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
        public void setTag(String tag) {
            this.tag = tag;
        }
        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public static class SecondBean implements Serializable {
        private String button_text;
        private String tag;
        public String getButton_text() {
            return button_text;
        }
        public String getTag() {
            return tag;
        }
        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
        public void setTag(String tag) {
            this.tag = tag;
        }
    }



}
