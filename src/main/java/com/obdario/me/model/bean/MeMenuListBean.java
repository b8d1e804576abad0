package com.obdario.me.model.bean;

import java.util.ArrayList;

/**
 * A row of the "me" page menu holding several menu entries.
 */
public class MeMenuListBean {
    private ArrayList<MeMenuBean> meMenuBeanList;

    public ArrayList<MeMenuBean> getMeMenuBeanList() {
        return meMenuBeanList;
    }

    public void setMeMenuBeanList(ArrayList<MeMenuBean> meMenuBeanList) {
        this.meMenuBeanList = meMenuBeanList;
    }
}
