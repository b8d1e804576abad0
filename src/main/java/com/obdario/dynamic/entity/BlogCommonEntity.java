package com.obdario.dynamic.entity;

import java.io.Serializable;

public class BlogCommonEntity implements Serializable {
    public String isUploadSuccess;
}
