/*
 * Holds one image of a post: thumbnail and large addresses, a local path, a Pic_Size and an
 * optional ImageViewInfo. The constructors narrow from four arguments to two, and any field a
 * constructor omits keeps its declared default.
 */
package com.obdario.dynamic.entity;

import com.obdario.nearby.model.bean.ImageViewInfo;

import java.io.Serializable;

public class BlogImageEntity extends BlogCommonEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String thumb="";
    private String large="";
    private String local="";
    /**
     * picture_size starts as a fresh Pic_Size; only the four-argument constructor or the setter
     * can replace it, possibly with null.
     */
    private Pic_Size picture_size=new Pic_Size();
    /**
     * imageViewInfo starts null and is set only through setImageViewInfo, since no constructor
     * fills it.
     */
    private ImageViewInfo imageViewInfo;

    public ImageViewInfo getImageViewInfo() {
        return imageViewInfo;
    }

    public void setImageViewInfo(ImageViewInfo imageViewInfo) {
        this.imageViewInfo = imageViewInfo;
    }

    public BlogImageEntity() {
        super();
    }
    public BlogImageEntity(String thumb, String large, String localimgurl, Pic_Size picture_size) {
        super();
        this.thumb = thumb;
        this.large = large;
        this.local = localimgurl;
        this.picture_size=picture_size;
    }
    /**
     * Leaves picture_size at its fresh default; the two-argument form below also leaves local
     * empty.
     */
    public BlogImageEntity(String thumb, String large, String localimgurl) {
        super();
        this.thumb = thumb;
        this.large = large;
        this.local=localimgurl;
    }
    public BlogImageEntity(String thumb, String large) {
        super();
        this.thumb=thumb;
        this.large=large;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public String getLarge() {
        return large;
    }
    public void setLarge(String large) {
        this.large = large;
    }
    public String getLocal() {
        return local;
    }
    public void setLocal(String local) {
        this.local = local;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    /**
     * Omits imageViewInfo and the inherited fields.
     */
    @Override
    public String toString() {
        return "BlogImageEntity [thumb=" + thumb + ", large=" + large
                + ", local=" + local + ", picture_size=" + picture_size + "]";
    }

}
