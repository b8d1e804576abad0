/*
 * Response model for the daily sign list page: a page title plus sign records grouped into
 * previous, current and next month lists, each entry a SignItemBean. It extends BaseBean, and both
 * it and its nested data class are Serializable with plain getters and setters.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 每日签到列表页面
 */
@SuppressWarnings("serial")
public class GetDailySignListResult extends BaseBean implements Serializable {

    /**
     * 标题
     */
    private String page_title;
    /**
     * 上月、本月、下月的签到数据
     */
    private DailySignListData data;

    public DailySignListData getData() {
        return data;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setData(DailySignListData data) {
        this.data = data;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    /**
     * Groups the three months' records. Any of the lists is null until it is set, so callers need
     * to check before iterating.
     */
    public static class DailySignListData implements Serializable {

        private List<SignItemBean> last_month;
        private List<SignItemBean> next_month;
        private List<SignItemBean> this_month;

        public List<SignItemBean> getLast_month() {
            return last_month;
        }

        public List<SignItemBean> getNext_month() {
            return next_month;
        }

        public List<SignItemBean> getThis_month() {
            return this_month;
        }

        public void setLast_month(List<SignItemBean> last_month) {
            this.last_month = last_month;
        }

        public void setNext_month(List<SignItemBean> next_month) {
            this.next_month = next_month;
        }

        public void setThis_month(List<SignItemBean> this_month) {
            this.this_month = this_month;
        }
    }

}
