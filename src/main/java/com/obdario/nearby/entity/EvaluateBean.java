/*
 * Response model for a list of evaluations: tag summaries in comment_tag, the entries themselves
 * in data, and summary figures count, ability and attitude. Each EvaluateItem also carries a row
 * type and several flags and counters (expand, measured, measureLines, showBottom) that sit beside
 * the evaluation data in the same object.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class EvaluateBean extends BaseBean{

    private List<EvaluateTag> comment_tag;
    private List<EvaluateItem> data;
    /**
     * showCount is a separate int from count; nothing here ties the two together.
     */
    private int showCount;
    /** Number of evaluations; ability and attitude are their average scores. */
    private int count;
    /**
     * ability and attitude are strings, so any averaging or comparison needs them parsed first.
     */
    private String ability;
    private String attitude;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getAttitude() {
        return attitude;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public List<EvaluateTag> getComment_tag() {
        return comment_tag;
    }

    public void setComment_tag(List<EvaluateTag> comment_tag) {
        this.comment_tag = comment_tag;
    }

    public List<EvaluateItem> getData() {
        return data;
    }

    public void setData(List<EvaluateItem> data) {
        this.data = data;
    }

    public static class EvaluateItem implements Serializable {
        /**
         * Row type constants: TYPE_ITEM is 0, the default of the int field type, so an item whose
         * type was never set counts as a normal item; TYPE_EMPTY is 1 and TYPE_MORE is 2.
         */
        public static final int TYPE_EMPTY = 1;
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_MORE = 2;
        /**
         * Held here as one string, while the outer bean keeps a list of EvaluateTag objects under
         * the same name.
         */
        private String comment_tag;
        private String content;
        private String dateline;
        private String healer_userid;
        private String id;
        /**
         * is_anonymous and score arrive as strings; compare or parse them rather than treating
         * them as a boolean or a number.
         */
        private String is_anonymous;
        private String userid;
        private UserInfo userinfo;
        private String score;
        /**
         * expand, measureLines, measured and showBottom start as false or 0 and change only
         * through their setters; since measureLines is also 0 before any measuring, measured is
         * what tells an unmeasured item from one measured at 0 lines.
         */
        private boolean expand;
        private int measureLines;
        private int type;
        private boolean measured;
        private boolean showBottom;

        public String getComment_tag() {
            return comment_tag;
        }

        public String getContent() {
            return content;
        }

        public String getDateline() {
            return dateline;
        }

        public String getHealer_userid() {
            return healer_userid;
        }

        public String getId() {
            return id;
        }

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public int getMeasureLines() {
            return measureLines;
        }

        public String getScore() {
            return score;
        }

        public int getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public boolean isExpand() {
            return expand;
        }

        public boolean isMeasured() {
            return measured;
        }

        public boolean isShowBottom() {
            return showBottom;
        }

        public void setComment_tag(String comment_tag) {
            this.comment_tag = comment_tag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public void setHealer_userid(String healer_userid) {
            this.healer_userid = healer_userid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_anonymous(String is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public void setMeasureLines(int measureLines) {
            this.measureLines = measureLines;
        }

        public void setMeasured(boolean measured) {
            this.measured = measured;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShowBottom(boolean showBottom) {
            this.showBottom = showBottom;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * One tag summary; its count is a string, unlike the int count of the outer bean.
     */
    public static class EvaluateTag implements Serializable{
        private String count;
        private String text;

        public String getCount() {
            return count;
        }

        public String getText() {
            return text;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
