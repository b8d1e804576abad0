/*
 * Holds a balance and display summary, with money, coin and points values kept as strings, plus a
 * list of tabs. Tab instances belong to an enclosing CreditDataBean and expose their name through
 * the NamedTab interface.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.view.tablayout.NamedTab;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreditDataBean implements Serializable {

    private String type;
    private String icon;
    /**
     * Amounts are strings, so any arithmetic requires the caller to parse them first.
     */
    private String usemoney;
    private String desc;
    private String goldcoin;
    private String jifen;
    private String jiaoyou_slogan;
    private String jifen_slogan;
    private String gold_slogan;

    /**
     * Null when never set; may also be empty, so callers must check both before indexing.
     */
    private List<Tab> tab;

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public String getDesc() {
        return desc;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getJifen() {
        return jifen;
    }

    public String getJiaoyou_slogan() {
        return jiaoyou_slogan;
    }

    public String getJifen_slogan() {
        return jifen_slogan;
    }

    public String getGold_slogan() {
        return gold_slogan;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setJiaoyou_slogan(String jiaoyou_slogan) {
        this.jiaoyou_slogan = jiaoyou_slogan;
    }

    public void setJifen_slogan(String jifen_slogan) {
        this.jifen_slogan = jifen_slogan;
    }

    public void setGold_slogan(String gold_slogan) {
        this.gold_slogan = gold_slogan;
    }

    public List<Tab> getTab() {
        return tab;
    }

    public void setTab(List<Tab> tab) {
        this.tab = tab;
    }

    /**
     * An inner, non-static class: code must create it as outer.new Tab(), and each Tab keeps a
     * reference to its CreditDataBean, which is serialized along with it because both are
     * Serializable.
     */
    public class Tab implements Serializable, NamedTab {

        private String name;
        private String title;
        /**
         * The JSON key is "default", a Java keyword, so Gson maps it onto defaultX.
         */
        @SerializedName("default")
        private String defaultX;

        /**
         * Satisfies NamedTab by returning name, not title.
         */
        @Override
        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }
    }

}
