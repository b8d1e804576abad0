package com.obdario.express.data.bean;

import java.io.Serializable;

public class ExpressionConfigBean implements Serializable {
}
