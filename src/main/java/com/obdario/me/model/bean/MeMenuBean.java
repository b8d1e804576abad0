/*
 * Describes one entry of the "me" menu. It holds display strings, a type string, sub-entries and
 * counters. The type string is compared against the TYPE_ constants. A subset list of SubsetBean
 * items and an ArrayList of TaskBean tasks hold nested content. Sign-in data, a nobility level and
 * new-item badges (newAvatar, newCount, newPoint) ride along. itemHide and isLastItem are layout
 * flags, false until set. Some fields are declared after their accessors, which Java allows for
 * instance fields.
 */
package com.obdario.me.model.bean;

import com.obdario.daily.data.SignInfoResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeMenuBean implements Serializable {


    /**
     * The type field is a String, so match it against these constants with equals.
     */
    public final static String TYPE_VERIFY = "verify";
    public final static String TYPE_NEW_VERIFY = "verify_new";
    public final static String TYPE_SIGNIN = "signin";

    private String icon;
    private String text;
    private String tag;
    private String subtext;
    private String subicon;
    /**
     * Free text. Nothing here restricts it to the TYPE_ constants.
     */
    private String type;
    private String flag;
    /**
     * Declared as a List, while tasklist below is an ArrayList. Each keeps the reference given to
     * its setter.
     */
    private List<SubsetBean> subset;

    private String newAvatar;
    /**
     * Starts at 0 until setNewCount runs. No code here links it to newAvatar.
     */
    private int newCount;

    /**
     * Kept as a String and not parsed in this class.
     */
    private String nobility_level;

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    /**
     * Null until setSigninInfoBean runs. It is set apart from type, so a TYPE_SIGNIN entry can
     * still carry no sign-in data.
     */
    private SignInfoResultBean signinInfoBean;

    public SignInfoResultBean getSigninInfoBean() {
        return signinInfoBean;
    }

    public void setSigninInfoBean(SignInfoResultBean signinInfoBean) {
        this.signinInfoBean = signinInfoBean;
    }

    public String getNewAvatar() {
        return newAvatar;
    }

    public void setNewAvatar(String newAvatar) {
        this.newAvatar = newAvatar;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

    /**
     * Declared after its getter and setter. Field order in the class does not affect access from
     * methods.
     */
    private int newPoint;

    /**
     * The explicit false matches the Java default, so an entry counts as shown until
     * setItemHide(true).
     */
    private boolean itemHide = false;

    public boolean isItemHide() {
        return itemHide;
    }

    public void setItemHide(boolean itemHide) {
        this.itemHide = itemHide;
    }

    /**
     * Read with isLastItem() and written with setLastItem(), following bean naming.
     */
    private boolean isLastItem;

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    /**
     * Requires an ArrayList, not just any List, for both the field and its setter.
     */
    private ArrayList<TaskBean> tasklist;

    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(ArrayList<TaskBean> tasklist) {
        this.tasklist = tasklist;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getSubicon() {
        return subicon;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SubsetBean> getSubset() {
        return subset;
    }

    public void setSubset(List<SubsetBean> subset) {
        this.subset = subset;
    }


    /**
     * A sub-entry of a menu item, holding an icon, a task title, a packet type, subtext, a tag and
     * tag text.
     */
    public static class SubsetBean implements Serializable {
        private String icon;
        private String task_title;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPackettype() {
            return packettype;
        }

        public void setPackettype(String packettype) {
            this.packettype = packettype;
        }

        public String getTask_title() {
            return task_title;
        }

        public void setTask_title(String task_title) {
            this.task_title = task_title;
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

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        /**
         * These fields are declared after the accessors that use them, which compiles because they
         * are instance fields.
         */
        private String packettype;
        private String subtext;
        private String tag;
        private String tag_text;
    }
}
