/*
 * Response model for the invite-earning page. data carries total and daily figures plus a list of
 * the same beans that KXQInviteEarningAdapter renders.
 */
package com.obdario.promote.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class KXQInviteResultBean extends BaseBean {
    /**
     * Gson leaves this null when the response has no data key, so check it before reading its
     * members.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so the payload can be written with Java serialization, for example
     * into an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        private String exchange_tag;

        /**
         * Counts are kept as strings, exactly as parsed, so any arithmetic on them needs parsing
         * first.
         */
        private String income_all_num;

        private String invite_all_num;

        private String income_day_num;

        private String invite_day_num;

        /**
         * Rows may mix all three item types. Each bean's itemType must arrive set, or the row gets
         * no registered layout.
         */
        private List<KXQInviteEarningBean> list;

        public String getExchange_tag() {
            return exchange_tag;
        }

        public String getIncome_all_num() {
            return income_all_num;
        }

        public String getIncome_day_num() {
            return income_day_num;
        }

        public String getInvite_all_num() {
            return invite_all_num;
        }

        public String getInvite_day_num() {
            return invite_day_num;
        }

        public List<KXQInviteEarningBean> getList() {
            return list;
        }

        public void setExchange_tag(String exchange_tag) {
            this.exchange_tag = exchange_tag;
        }

        public void setIncome_all_num(String income_all_num) {
            this.income_all_num = income_all_num;
        }

        public void setIncome_day_num(String income_day_num) {
            this.income_day_num = income_day_num;
        }

        public void setInvite_all_num(String invite_all_num) {
            this.invite_all_num = invite_all_num;
        }

        public void setInvite_day_num(String invite_day_num) {
            this.invite_day_num = invite_day_num;
        }

        public void setList(List<KXQInviteEarningBean> list) {
            this.list = list;
        }
    }
}
