package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of getfamilyforbiddenconfig.php: the mute durations an admin can choose (minutes and
 * their labels) and whether visitors are muted.
 */
public class FamilyForbiddenConfigBean extends BaseBean {
    private List<Option> options;
    private String visitor_forbidden_status;

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getVisitor_forbidden_status() {
        return visitor_forbidden_status;
    }

    public void setVisitor_forbidden_status(String visitor_forbidden_status) {
        this.visitor_forbidden_status = visitor_forbidden_status;
    }

    /** A mute duration. */
    public static class Option implements Serializable {
        private String minutes;
        private String title;

        public String getMinutes() {
            return minutes;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
