/*
 * Represents one notification about a post, built on CommentsInfo. It adds the post thumbnail,
 * description and owner id, plus unread counters for mentions, praises and comments.
 * TypeString2Int maps the type strings to the int codes declared below. equals and hashCode
 * identify entries by the inherited id, so two notices with the same id compare equal.
 */
package com.obdario.dynamic.entity;

public class BlogNoticeEntity extends CommentsInfo {
    /**
     * Matches the string exactly against the three *_FORMAT constants, and unknown or null input
     * falls back to COMMONT. For example, "blog_praise" gives 1, "blog_my" gives 2 and null gives
     * 0.
     */
    public static int TypeString2Int(String type){
        if(COMMONT_FORMAT.equals(type)){
            return COMMONT;
        } else if (LIKE_FORMAT.equals(type)) {
            return LIKE;
        } else if (SEND_FORMAT.equals(type)) {
            return SEND;
        } else {
            return COMMONT;
        }
    }

    public static final String COMMONT_FORMAT = "blog_comment";
    public static final String LIKE_FORMAT= "blog_praise";
    public static final String SEND_FORMAT = "blog_my";

    public static final int COMMONT = 0;
    public static final int LIKE=1;
    public static final int SEND = 2;


    private static final long serialVersionUID = 329465767087338442L;

    /**
     * @return picture
     */
    public String getPicture() {
        return picture;
    }
    /**
     * @param picture 要设置的 picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }
    /**
     * @return time
     */
    public String getTime() {
        return time;
    }
    /**
     * @param time 要设置的 time
     */
    public void setTime(String time) {
        this.time = time;
    }
    /**
     * @return blog_desc
     */
    public String getBlog_desc() {
        return blog_desc;
    }
    /**
     * @param blog_desc 要设置的 blog_desc
     */
    public void setBlog_desc(String blog_desc) {
        this.blog_desc = blog_desc;
    }
    /**
     * @return blog_userid
     */
    public String getBlog_userid() {
        return blog_userid;
    }
    /**
     * @param blog_userid 要设置的 blog_userid
     */
    public void setBlog_userid(String blog_userid) {
        this.blog_userid = blog_userid;
    }

    public int getAtMeNew() {
        return atMeNew;
    }

    public void setAtMeNew(int atMeNew) {
        this.atMeNew = atMeNew;
    }

    public int getLikeMeNew() {
        return likeMeNew;
    }

    public void setLikeMeNew(int likeMeNew) {
        this.likeMeNew = likeMeNew;
    }

    public int getCommtMeNew() {
        return commtMeNew;
    }

    public void setCommtMeNew(int commtMeNew) {
        this.commtMeNew = commtMeNew;
    }

    public boolean isShowNoMore() {
        return isShowNoMore;
    }

    public void setShowNoMore(boolean showNoMore) {
        isShowNoMore = showNoMore;
    }

    private String picture;//动态的缩略图
    private String time;
    private String blog_desc;//动态的描述信息
    private String blog_userid;//动态主人的id
    /**
     * The three counters are ints that start at 0 and change only through their setters.
     */
    private int atMeNew;//@我的 红点
    private int likeMeNew;//赞过我的 红点
    private int commtMeNew;//评论我的 红点
    private String age;
    private String is_video;
    private boolean isShowNoMore = false;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_vido) {
        this.is_video = is_vido;
    }

    /**
     * Two notices with the same non-null id are equal regardless of their other fields; when this
     * id is null or o is another type, the decision goes to CommentsInfo.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BlogNoticeEntity) {
            if (id != null) {
                return id.equals(((BlogNoticeEntity) o).id);
            }
        }
        return super.equals(o);
    }

    /**
     * Hashes only id, matching the id-based equality: the result is 1*31 + id.hashCode(), or 31
     * when id is null.
     */
    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (id == null ? 0 : id.hashCode());
        return hash;
    }
}
