/*
 * Serializable holder of one function entry's key, title name, logo and title resource ids, tag
 * and new-badge flag, with public fields and no logic; isNew starts false.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 功能实体类
 */
public class FunctionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 功能标识（String）<br>
     */
    public String key;

    /**
     * 功能名称<br>
     */
    public String titleName;

    /**
     * 功能logoId<br>
     */
    public int logoResId;

    public String tag;

    /**
     * 功能title<br>
     */
    public int titleResId;


    /**
     * 是否显示"新"字标签<br>
     */
    public boolean isNew = false;
}
