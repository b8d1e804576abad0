package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;

/**
 * One entry of a dialog menu, rendered by DialogMenuAdapter. Fields are public, and the setters
 * return this for chaining.
 */
public class DialogMenuItem {
    public int id = 0;
    public String title = "";
    public String subtitle = "";
    public int colorRes = 0;
    public int textColorRes = 0;
    public Drawable icon = null;
    public boolean subtitleVisible = false;
    public boolean visible = true;
    /**
     * The adapter overwrites this from countDownMillis on every bind, so setting it directly does
     * not last.
     */
    public boolean clickable = true;
    public CustomzieHelp.AppNewTipType newTipType = CustomzieHelp.AppNewTipType.NONE;
    public Object tag = null;
    public Object extra = null;
    public Object payload = null;
    public boolean selected = false;
    /**
     * Remaining milliseconds. Only a positive value greys the row and starts the adapter's
     * countdown.
     */
    public long countDownMillis = 0L;

    /**
     * 构造一个 DialogMenuItem 实例
     *
     * @param id 该项的 id
     * @param title 用于显示在列表中的标题
     */
    public DialogMenuItem(int id, String title) {
        // Delegates with a null subtitle, replacing the empty-string default. The adapter treats
        // null as no subtitle.
        this(id, title, null, null, false);
    }

    public static DialogMenuItem createCancel(int id) {
        return new DialogMenuItem(id, "取消");
    }

    public DialogMenuItem setColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }
    public DialogMenuItem setTextColorRes(int textColorRes) {
        // The adapter parses this as an XML color state list for the subtitle. Zero keeps the
        // default gray.
        this.textColorRes = textColorRes;
        return this;
    }

    /**
     * 构造一个 DialogMenuItem 实例
     *
     * @param id 该项的 id
     * @param title 用于显示在列表中的标题
     * @param icon 图标
     */
    public DialogMenuItem(int id, String title, Drawable icon) {
        this(id, title, null, icon, false);
    }

    public DialogMenuItem setColors(int colorRes, int textColorRes) {
        setColorRes(colorRes);
        setTextColorRes(textColorRes);
        return this;
    }

    /**
     * 构造一个 DialogMenuItem 实例
     *
     * @param id 该项的 id
     * @param title 用于显示在列表中的标题
     * @param icon 图标
     * @param selected 是否为选中项
     */
    public DialogMenuItem(int id, String title, Drawable icon, boolean selected) {
        this(id, title, null, icon, selected);
    }

    /**
     * 构造一个 DialogMenuItem 实例
     *
     * @param id 该项的 id
     * @param title 用于显示在列表中的标题
     * @param subtitle 用于显示在列表中的副标题
     */
    public DialogMenuItem(int id, String title, String subtitle) {
        this(id, title, subtitle, null, false);
    }

    /**
     * 构造一个 DialogMenuItem 实例
     *
     * @param id 该项的 id
     * @param title 用于显示在列表中的标题
     * @param subtitle 用于显示在列表中的副标题
     * @param icon 图标
     * @param selected 是否为选中项
     */
    public DialogMenuItem(int id, String title, String subtitle, Drawable icon, Boolean selected) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        // selected is a boxed Boolean, so passing null throws here on unboxing.
        this.selected = selected;
    }

    /**
     * 构造一个带倒计时的 DialogMenuItem 实例
     *
     * @param countDownMillis 倒计时剩余毫秒数
     */
    public DialogMenuItem(int id, String title, String subtitle, Drawable icon, Boolean selected, long countDownMillis) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.selected = selected;
        this.countDownMillis = countDownMillis;
    }

    /**
     * 创建 id 为 -1000 的默认取消项
     */
    public static DialogMenuItem createDefaultCancel() {
        return createCancel(-1000);
    }
}
