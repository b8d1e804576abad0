package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class GalleryBlogBean extends BaseBean implements Serializable {
    private List<BlogEntity> data;

    public List<BlogEntity> getData() {
        return data;
    }
}
