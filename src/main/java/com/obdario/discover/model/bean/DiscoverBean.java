/*
 * Holds one response of discover entries: a refresh value and a nested list of DiscoverDataBean
 * rows. The discover binders read each row's text, icon, type, flag, tag and last-item marker to
 * draw it and to decide what a tap opens.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean extends BaseBean implements Serializable {

    private int refresh;
    /**
     * Outer list of inner lists; each inner list holds DiscoverDataBean entries.
     */
    private List<List<DiscoverDataBean>> data;

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public List<List<DiscoverDataBean>> getData() {
        return data;
    }

    public void setData(List<List<DiscoverDataBean>> data) {
        this.data = data;
    }

    public static class DiscoverDataBean implements Serializable{

        /**
         * The binders compare this with "new"; only then may the entry's red point show.
         */
        private String flag;
        private String icon;
        private String subicon;
        private String subtext;
        /**
         * Passed to LinkOpener as the link opened on tap; the rank binder may append a query to it
         * first.
         */
        private String tag;
        private String text;
        /**
         * Chooses, in the binders, the subview content, the fallback icon and the "red_point_"
         * preference key, so entries of the same type share one red-point state.
         */
        private String type;
        /**
         * When true, DiscoverDataBeanBinder hides the icon and title and shows a spinning icon
         * with cycling dots instead.
         */
        private boolean isMatching;
        private int newCount;
        private int newPoint;
        // 是否是最后一个
        private boolean isLastItem;
        public int getNewCount() {
            return newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public boolean isMatching() {
            return isMatching;
        }

        public int getNewPoint() {
            return newPoint;
        }

        public void setNewPoint(int newPoint) {
            this.newPoint = newPoint;
        }
        public boolean isLastItem() {
            return isLastItem;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public void setMatching(boolean matching) {
            isMatching = matching;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSubicon() {
            return subicon;
        }

        public void setSubicon(String subicon) {
            this.subicon = subicon;
        }

        public String getSubtext() {
            return subtext;
        }

        public void setSubtext(String subtext) {
            this.subtext = subtext;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
