/*
 * Wraps the list of MeMenuBean entries that make up the menu, stored by reference through the
 * setter.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class MeMenuLayoutBean implements Serializable {

    /**
     * The field name starts with a capital letter, but the bean accessors still read
     * getMeMenuBeans and setMeMenuBeans.
     */
    private List<MeMenuBean> MeMenuBeans;

    public List<MeMenuBean> getMeMenuBeans() {
        return MeMenuBeans;
    }

    public void setMeMenuBeans(List<MeMenuBean> meMenuBeans) {
        MeMenuBeans = meMenuBeans;
    }
}
