/*
 * Holds one report option, an int menu id and a name, for use as an item in a pickerview picker.
 */
package com.obdario.common.entity;

import com.obdario.common.util.StringUtils;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

public class ReportBean implements IPickerViewData, Serializable {

    private String name;
    /**
     * The -1 default never survives, because the only constructor assigns menuId.
     */
    private int menuId = -1;

    public ReportBean(int menuId, String name) {
        this.name = name;
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        // Gives the picker its display text from name, passed through StringUtils.nullToEmpty; it
        // is the one accessor that doesn't return a raw field.
        return StringUtils.nullToEmpty(name);
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
