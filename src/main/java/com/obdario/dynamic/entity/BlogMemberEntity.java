package com.obdario.dynamic.entity;

import java.io.Serializable;

public class BlogMemberEntity implements Serializable {
}
