package com.obdario.find.entity;

/** A tab of a list page: its key (name), title, column count and whether it is the default tab. */
public class LiveRankingListType implements java.io.Serializable {
    private String name;
    private String title;
    private int colnum;
    private int is_default;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getColnum() {
        return colnum;
    }

    public int getIs_default() {
        return is_default;
    }

    public LiveRankingListType() {
    }

    public LiveRankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }
}
