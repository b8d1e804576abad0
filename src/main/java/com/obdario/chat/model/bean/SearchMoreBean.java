package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMoreBean implements Serializable {
    private String searchField;
    private int searchType;
    private String title;

    /** {@code searchType}: 1 more contacts, 2 more chat history. */
    public SearchMoreBean(String searchField, String title, int searchType) {
        this.searchField = searchField;
        this.title = title;
        this.searchType = searchType;
    }

    public String getSearchField() {
        return searchField;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }
}
