/*
 * Maps wealth grade keys to bundled drawable resources and builds icon URLs for a grade from a
 * template. The constructor fills gradeMap with keys "wealth_0" through "wealth_40". getWealthUrl
 * does not use that map: it strips an optional "wealth_" prefix, reads the "tuhao_icon" template
 * from AppPrefs when needed, caches it in iconUrl, and puts the grade in place of "{n}".
 */
package com.obdario.live.entity;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;

import java.util.HashMap;

/**
 * 财富等级数据类
 */
public class WealthGrade {

    /** 财富等级图标的url模板 */
    private String iconUrl = "";
    private HashMap<String, Integer> gradeMap = null;

    public WealthGrade() {   
        gradeMap = new HashMap<>();
        initGrade();
    }

    /**
     * Adds 41 keys, wealth_0 to wealth_40, each mapped to a drawable resource id; grades outside
     * that range have no entry, so get returns null for them.
     */
    private void initGrade() {
        gradeMap.put("wealth_0", R.drawable.grade_money0_big);
        gradeMap.put("wealth_1", R.drawable.grade_money1_big);
        gradeMap.put("wealth_2", R.drawable.grade_money2_big);
        gradeMap.put("wealth_3", R.drawable.grade_money3_big);
        gradeMap.put("wealth_4", R.drawable.grade_money4_big);
        gradeMap.put("wealth_5", R.drawable.grade_money5_big);
        gradeMap.put("wealth_6", R.drawable.grade_money6_big);
        gradeMap.put("wealth_7", R.drawable.grade_money7_big);
        gradeMap.put("wealth_8", R.drawable.grade_money8_big);
        gradeMap.put("wealth_9", R.drawable.grade_money9_big);
        gradeMap.put("wealth_10", R.drawable.grade_money10_big);
        gradeMap.put("wealth_11", R.drawable.grade_money11_big);
        gradeMap.put("wealth_12", R.drawable.grade_money12_big);
        gradeMap.put("wealth_13", R.drawable.grade_money13_big);
        gradeMap.put("wealth_14", R.drawable.grade_money14_big);
        gradeMap.put("wealth_15", R.drawable.grade_money15_big);
        gradeMap.put("wealth_16", R.drawable.grade_money16_big);
        gradeMap.put("wealth_17", R.drawable.grade_money17_big);
        gradeMap.put("wealth_18", R.drawable.grade_money18_big);
        gradeMap.put("wealth_19", R.drawable.grade_money19_big);
        gradeMap.put("wealth_20", R.drawable.grade_money20_big);
        gradeMap.put("wealth_21", R.drawable.grade_money21_big);
        gradeMap.put("wealth_22", R.drawable.grade_money22_big);
        gradeMap.put("wealth_23", R.drawable.grade_money23_big);
        gradeMap.put("wealth_24", R.drawable.grade_money24_big);
        gradeMap.put("wealth_25", R.drawable.grade_money25_big);
        gradeMap.put("wealth_26", R.drawable.grade_money26_big);
        gradeMap.put("wealth_27", R.drawable.grade_money27_big);
        gradeMap.put("wealth_28", R.drawable.grade_money28_big);
        gradeMap.put("wealth_29", R.drawable.grade_money29_big);
        gradeMap.put("wealth_30", R.drawable.grade_money30_big);
        gradeMap.put("wealth_31", R.drawable.grade_money31_big);
        gradeMap.put("wealth_32", R.drawable.grade_money32_big);
        gradeMap.put("wealth_33", R.drawable.grade_money33_big);
        gradeMap.put("wealth_34", R.drawable.grade_money34_big);
        gradeMap.put("wealth_35", R.drawable.grade_money35_big);
        gradeMap.put("wealth_36", R.drawable.grade_money36_big);
        gradeMap.put("wealth_37", R.drawable.grade_money37_big);
        gradeMap.put("wealth_38", R.drawable.grade_money38_big);
        gradeMap.put("wealth_39", R.drawable.grade_money39_big);
        gradeMap.put("wealth_40", R.drawable.grade_money40_big);
    }

    /**
     * Returns the instance's own map, not a copy, so a caller's put or remove changes what later
     * callers see.
     */
    public HashMap<String, Integer> getGradeMap() {
        return this.gradeMap;
    }

    /**
     * Returns "" for a null or empty grade, for grade 0, and when no template is available;
     * otherwise it returns the template with "{n}" replaced. With template "icon_{n}.png",
     * "wealth_12" becomes "12" and yields "icon_12.png".
     */
    public String getWealthUrl(String grade) {
        String url_online = "";

        if(StringUtils.isNotEmpty(grade)) {
            // 判断grade是否有前缀
            if (grade.startsWith("wealth_")) {
                // "wealth_" has seven characters, so substring(7) keeps only what follows the
                // prefix.
                grade = grade.substring(7);
            }

            // Checked after stripping, so both "0" and "wealth_0" give an empty URL, while "00" is
            // not equal and still gets one.
            if ("0".equals(grade)) {
                return url_online;
            }
            // 判断是否有值
            if (StringUtils.isNotEmpty(iconUrl)) {
                url_online = iconUrl.replace("{n}", grade);

            } else {
                // 从init中获取url
                url_online = AppPrefs.getUserString("tuhao_icon", "");
                // 判断url_online是否有值
                if (StringUtils.isNotEmpty(url_online)) {
                    iconUrl = url_online;
                    url_online = iconUrl.replace("{n}", grade);
                } else {
                    url_online = "";
                }
            }
        }
        return url_online;
    }

}
