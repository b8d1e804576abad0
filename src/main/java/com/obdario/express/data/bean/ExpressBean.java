package com.obdario.express.data.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressBean implements Serializable {
    public String data;
}
