package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMoreBean implements Serializable {
    private String searchField;
    private String searchType;
    private String title;

    public String getSearchField() {
        return searchField;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }
}
