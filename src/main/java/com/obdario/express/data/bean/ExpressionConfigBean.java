package com.obdario.express.data.bean;

public class ExpressionConfigBean {
}
