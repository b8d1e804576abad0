package com.obdario.chat.data.bean;

import java.io.Serializable;
import java.util.List;

public class GiftEncryptResult implements Serializable {
    public String content;
    public String data;
    public String errno;
}
