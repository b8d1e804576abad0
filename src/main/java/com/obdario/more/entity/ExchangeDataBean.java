/*
 * Models an exchange page response: data is an ExchangeData that carries the page texts, a column
 * count and a list of MoneyData options, each option with its own id, title, description and extra
 * texts. All three types implement Serializable, so the whole tree can be serialized as one
 * object. Every field is a String or a list, and none is checked or converted here.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ExchangeDataBean extends BaseBean implements Serializable {
    private ExchangeData data;

    public ExchangeData getData() {
        return data;
    }

    public void setData(ExchangeData data) {
        this.data = data;
    }
    /**
     * One entry of ExchangeData.data; every field is a raw String with no default, so any of them
     * is null until set.
     */
    public static class MoneyData implements Serializable{
        private String id;
        private String title;
        private String description;
        private String title_tips;
        private String confirm_pop;

        public String getConfirm_pop() {
            return confirm_pop;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_tips() {
            return title_tips;
        }

        public void setConfirm_pop(String confirm_pop) {
            this.confirm_pop = confirm_pop;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_tips(String title_tips) {
            this.title_tips = title_tips;
        }
    }
    /**
     * Page-level texts plus the option list; getData returns the stored list itself, so changes
     * made through that reference show in this object.
     */
    public static class ExchangeData implements Serializable{
        private String subject;//兑换说明
        private String detail_tag;//tag
        private String detail;//详情
        private String button_text;//确认按钮文字
        /**
         * Kept as a String with no unit or format enforced here, so any numeric use needs parsing
         * by the caller.
         */
        private String commission;
        /**
         * The column count is a String, so a layout that needs an int must parse it and handle
         * null or non-numeric text itself.
         */
        private String column;//列数
        private String title;//标题
        private List<MoneyData> data;

        public List<MoneyData> getData() {
            return data;
        }

        public void setData(List<MoneyData> data) {
            this.data = data;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getColumn() {
            return column;
        }

        public String getCommission() {
            return commission;
        }

        public String getDetail() {
            return detail;
        }

        public String getDetail_tag() {
            return detail_tag;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setDetail_tag(String detail_tag) {
            this.detail_tag = detail_tag;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
