package com.obdario.nearby.model;

import java.io.Serializable;
import java.util.List;

public class MarriageConditionsPopupData implements Serializable {
    private List<MarriageConditionsPopupData.ConfigData> education_map;
    private List<MarriageConditionsPopupData.ConfigData> income_map;
    private String title;
    private String desc;
    private String button_text;
    private String default_age;
    private String show_close;

    public List<MarriageConditionsPopupData.ConfigData> getEducation_map() {
        return education_map;
    }

    public List<MarriageConditionsPopupData.ConfigData> getIncome_map() {
        return income_map;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getDefault_age() {
        return default_age;
    }

    public String getShow_close() {
        return show_close;
    }

    public static class ConfigData implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
