package com.obdario.dynamic.entity;

import java.io.Serializable;

public class BlogPosterInitEntity implements Serializable {
}
