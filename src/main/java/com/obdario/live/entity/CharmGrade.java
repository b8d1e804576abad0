package com.obdario.live.entity;

import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.user.model.UserInfo;

/**
 * 魅力等级数据类: the charm level icon url, built like WealthGrade's from the url template the login
 * config stores ("charm_icon_m" for men, "charm_icon_f" for women, "{n}" standing for the level).
 */
public class CharmGrade {

    /**
     * The icon url of a charm level for a gender ("1" man, anything else woman). Level "0", an empty
     * level or no stored template give "".
     */
    public String getCharmUrl(String grade, String gender) {
        if (StringUtils.isEmpty(grade)) {
            return "";
        }
        if (grade.startsWith("charm_")) {
            grade = grade.substring(6);
        }
        if ("0".equals(grade)) {
            return "";
        }
        String template = AppPrefs.getUserString(UserInfo.MAN.equals(gender) ? "charm_icon_m" : "charm_icon_f", "");
        return StringUtils.isEmpty(template) ? "" : template.replace("{n}", grade);
    }
}
