package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's nobility: level, name, icons, rights and expiry.
 */
public class MyNobleInfo implements Serializable {
    private String level;
    private String name;
    private String icon;
    private String icon_dynamic;
    private String img_entrance;
    private String privilege_num;
    private String expired;
    private List<NobleRight> rights_data;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_dynamic() {
        return icon_dynamic;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public String getPrivilege_num() {
        return privilege_num;
    }

    public String getExpired() {
        return expired;
    }

    public List<NobleRight> getRights_data() {
        return rights_data;
    }
}
