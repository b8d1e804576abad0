package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of getroomuserstatus.php: a user's state in a family room (role in the family, muted
 * and until when).
 */
public class RoomUserStatusBean extends BaseBean {
    private String role;
    private String is_forbidden;
    private String forbidden_time;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIs_forbidden() {
        return is_forbidden;
    }

    public void setIs_forbidden(String is_forbidden) {
        this.is_forbidden = is_forbidden;
    }

    public String getForbidden_time() {
        return forbidden_time;
    }

    public void setForbidden_time(String forbidden_time) {
        this.forbidden_time = forbidden_time;
    }
}
