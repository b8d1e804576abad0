package com.obdario.chat.data;

import java.io.Serializable;
import java.util.List;

public class ConnectBean implements Serializable {
    private String call_type;

    public String getCall_type() {
        return call_type;
    }
}
