/*
 * Serializable tab model that holds a display title and a name. RensaVioTabLayout shows the title
 * and uses the name to find a tab in selectTabByName.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import java.io.Serializable;

/**
 * item bean
 */

public class CustomTabItem implements Serializable, NamedTab {
    /**
     * 如果对象需要序列化，一定需要申明版本号VersionUID，它能保证在序列化与反序列化过程中一些类或则对象的版本号的不一致
     */
    private static final long serialVersionUID = -5950072391892499498L;
    private String title;
    /**
     * Stays null when the single-argument constructor is used.
     */
    private String name;
    /**
     * Nothing here sets a default, so it starts at 0.
     */
    private int default_show ;

    public CustomTabItem(String title) {
        this.title = title;

    }

    public int getDefault_show() {
        return default_show;
    }

    @Override
    public String getName() {
        return name;
    }


    public String getTitle() {
        return title;
    }

    public void setDefault_show(int default_show) {
        this.default_show = default_show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CustomTabItem(String title, String name) {
        this.title = title;
        this.name = name;

    }
}
