/*
 * Base bean for user detail sections, holding the section title, a bottom-divider flag read by
 * binders such as UserinfoAuthBinder, and a data-filled flag that starts as false.
 */
package com.obdario.nearby.model.binder.userinfo;

import java.io.Serializable;

public class UserinfoBase implements Serializable {
    private String title; // 标题
    private boolean dataFilled = false;

    private boolean showBottomLine;


    public String getTitle() {
        return title;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
