package com.obdario.dynamic.bean;

import java.io.Serializable;

public class BlogPublishParams implements Serializable {
}
