package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class BlogBaseEntity extends BaseBean implements Serializable {
    private String picture;
    private String id;
    private int isUploadSuccess;

    public String getPicture() {
        return picture;
    }

    public String getId() {
        return id;
    }

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }
}
