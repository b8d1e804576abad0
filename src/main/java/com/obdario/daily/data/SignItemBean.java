/*
 * Models one day's sign record as strings and maps its mood type to display resources. Four static
 * lookups turn a feeling type string into a background drawable, an icon, a large image or a
 * label. Each converts the string with StringUtil.cInt and switches on 1 to 8. The instance
 * getters getFeelIcon and getFeelText apply two of these lookups to this record's feeling_type. A
 * new mood type has to be added to all four switches to keep them consistent.
 */
package com.obdario.daily.data;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.rensavio.android.sdk.utils.StringUtil;

import java.io.Serializable;

/**
 * 每日签到item
 */
@SuppressWarnings("serial")
public class SignItemBean implements Serializable {

    /**
     * 日期
     */
    private String day;
    /**
     * 情绪类型 1-8
     */
    private String feeling_type;
    /**
     * 月份
     */
    private String month;
    /**
     * 格式化后的时间
     */
    private String time_format;


    /**
     * Unlike the other lookups, an unknown type here falls back to a real drawable rather than 0,
     * so a background is returned for every input. Example: "6" converts to 6 and returns
     * feel_jiaolv_bg, while "9" hits the default.
     */
    public static int getBackground(String feel_type){
        int i;
        switch (StringUtil.cInt(feel_type)){
            case 1:
                i = R.drawable.feel_xinxi_bg;
                break;
            case 2:
                i = R.drawable.feel_yuyue_bg;
                break;
            case 3:
                i = R.drawable.feel_anyi_bg;
                break;
            case 4:
                i = R.drawable.feel_pingdan_bg;
                break;
            case 5:
                i = R.drawable.feel_pibei_bg;
                break;
            case 6:
                i = R.drawable.feel_jiaolv_bg;
                break;
            case 7:
                i = R.drawable.feel_nanguo_bg;
                break;
            case 8:
                i = R.drawable.feel_fennu_bg;
                break;
            default:
                i = R.drawable.xm_userinfo_top_bg;
                break;
        }
        return i;
    }

    /**
     * Returns 0 for any type outside 1 to 8; 0 is not a valid resource id, so it marks no icon.
     * Example: "1" gives feel_xinxi_icon.
     */
    public static int getFeelIcon(String feel_type){
        int i;
        switch (StringUtil.cInt(feel_type)){
            case 1:
                i = R.drawable.feel_xinxi_icon;
                break;
            case 2:
                i = R.drawable.feel_yuyue_icon;
                break;
            case 3:
                i = R.drawable.feel_anyi_icon;
                break;
            case 4:
                i = R.drawable.feel_pingdan_icon;
                break;
            case 5:
                i = R.drawable.feel_pibei_icon;
                break;
            case 6:
                i = R.drawable.feel_jiaolv_icon;
                break;
            case 7:
                i = R.drawable.feel_nanguo_icon;
                break;
            case 8:
                i = R.drawable.feel_fennu_icon;
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    /**
     * Uses the same mapping as getFeelIcon, but to the larger image drawables, with the same 0
     * result for unknown types.
     */
    public static int getFeelImage(String feel_type){
        int i;
        switch (StringUtil.cInt(feel_type)){
            case 1:
                i = R.drawable.feel_xinxi_image;
                break;
            case 2:
                i = R.drawable.feel_yuyue_image;
                break;
            case 3:
                i = R.drawable.feel_anyi_image;
                break;
            case 4:
                i = R.drawable.feel_pingdan_image;
                break;
            case 5:
                i = R.drawable.feel_pibei_image;
                break;
            case 6:
                i = R.drawable.feel_jiaolv_image;
                break;
            case 7:
                i = R.drawable.feel_nanguo_image;
                break;
            case 8:
                i = R.drawable.feel_fennu_image;
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    /**
     * Returns a label for types 1 to 8 and a fixed fallback label otherwise. The result is never
     * null, so a record with no mood still gets text.
     */
    public static String getFeelText(String feel_type){
        String text;
        switch (StringUtil.cInt(feel_type)){
            case 1:
                text = "欣喜";
                break;
            case 2:
                text = "愉悦";
                break;
            case 3:
                text = "安逸";
                break;
            case 4:
                text = "平淡";
                break;
            case 5:
                text = "疲惫";
                break;
            case 6:
                text = "焦虑";
                break;
            case 7:
                text = "难过";
                break;
            case 8:
                text = "愤怒";
                break;
            default:
                text = "未打卡";
                break;
        }
        return text;
    }

    public String getDay() {
        return day;
    }

    /**
     * This instance overload shares its name with the static lookup: it reads this record's
     * feeling_type, first passed through StringUtils.safeString, while the static one takes any
     * type string.
     */
    public int getFeelIcon() {
        return getFeelIcon(StringUtils.safeString(feeling_type));
    }

    public String getFeelText() {
        return getFeelText(StringUtils.safeString(feeling_type));
    }

    public String getFeeling_type() {
        return feeling_type;
    }

    public String getMonth() {
        return month;
    }
    public String getTime_format() {
        return time_format;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public void setFeeling_type(String feeling_type) {
        this.feeling_type = feeling_type;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }


}
