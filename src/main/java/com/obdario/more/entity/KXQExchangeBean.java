package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The result of an exchange: its title, the result rows (list) and the notes below them (desc).
 */
public class KXQExchangeBean implements Serializable {
    private String title;
    private List<ListBean> list;
    private List<String> desc;

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<String> getDesc() {
        return desc;
    }

    /** One result row: label, value, an optional expanded value and icon. */
    public static class ListBean implements Serializable {
        private String label;
        private String value;
        private String value_expand;
        private String icon;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getValue_expand() {
            return value_expand;
        }

        public String getIcon() {
            return icon;
        }
    }
}
