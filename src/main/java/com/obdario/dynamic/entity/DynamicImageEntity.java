/*
 * Extends a blog image with the state an image grid needs: the view type reported to the
 * multi-type adapter, whether a delete control is shown, and the pixel size.
 */
package com.obdario.dynamic.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicImageEntity extends BlogImageEntity implements MultiItemEntity {

    /**
     * Marks the "add" cell; ordinary images keep the default item type of 0.
     */
    public static final int TYPE_ADD = 1;//添加项目

    /**
     * The delete control is shown by default and has to be turned off explicitly, for example on
     * the add cell.
     */
    private boolean showDel = true;
    private int itemType = 0;
    /**
     * The width and height stay 0 until a caller sets them from the measured image.
     */
    private int width = 0;
    private int height = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
