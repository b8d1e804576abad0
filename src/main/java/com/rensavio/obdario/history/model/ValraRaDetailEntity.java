package com.rensavio.obdario.history.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;

import java.io.Serializable;

/**
 * One row of the story detail list: itemTypes 1 is the story itself (entity, shareBean), 2 a comment
 * (commentEntity), 3 the slogan row above the comments.
 */
public class ValraRaDetailEntity implements Serializable, MultiItemEntity {

    public int itemTypes;
    public ValraRaPosterEntity entity;
    public ShareBean shareBean;
    public ValraRaCommentEntity commentEntity;
    public String slogan;

    @Override
    public int getItemType() {
        return itemTypes;
    }
}
