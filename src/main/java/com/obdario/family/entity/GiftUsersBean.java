package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of getgiftusers.php: the users of a room that gifts can be sent to, in groups (mic,
 * room...); each group has its name (type), its title and its users.
 */
public class GiftUsersBean extends BaseBean {
    private List<Group> data;

    public List<Group> getData() {
        return data;
    }

    public void setData(List<Group> data) {
        this.data = data;
    }

    /** A group of users. */
    public static class Group implements Serializable {
        private String type;
        private String title;
        private List<GiftUsersMember> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<GiftUsersMember> getList() {
            return list;
        }

        public void setList(List<GiftUsersMember> list) {
            this.list = list;
        }
    }
}
