/*
 * Describes one ranking tab: a name that serves as the tab key through NamedTab, a title, a type,
 * a selected value, display ints and a nested list of child tabs of the same class, which forms a
 * tree of tabs. State is held through plain getters and setters with no validation. It is
 * Serializable, so child tabs travel with their parent.
 */
package com.obdario.ranking.entity;

import com.rensavio.obdario.commonlibrary.view.tablayout.NamedTab;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields makes earlier serialized copies unreadable.
 */
public class RankingListType implements Serializable, NamedTab {

    public static final String NAME_BLOG = "blog";//日志

    private String name;
    private String title;
    private String type;
    private String selected;
    /**
     * Child tabs. The constructor leaves this null, so callers must check before iterating.
     */
    private List<RankingListType> subrank;
    private int show_type = 0;


    private String parentName;
    private int show_tag;

    /**
     * Sets only name and title; the other strings and subrank stay null, and show_type and
     * show_tag stay 0.
     */
    public RankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }


    @Override
    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getSelected() {
        return selected;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public int getShow_type() {
        return show_type;
    }

    public List<RankingListType> getSubrank() {
        return subrank;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setSubrank(List<RankingListType> subrank) {
        this.subrank = subrank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves out selected, show_type, parentName and show_tag, and prints subrank through each
     * child's own toString.
     */
    @Override
    public String toString() {
        return "RankingListType{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", subrank=" + subrank +
                '}';
    }
}
