package com.obdario.chat.data.bean;

import com.obdario.chat.entity.KitsInfoEntity;

import java.io.Serializable;
import java.util.List;

public class ChatKitResult implements Serializable {
    private String content;
    private int errno;
    private KitsInfoEntity kits_info;
    private String tips_close_message;

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setKits_info(KitsInfoEntity kits_info) {
        this.kits_info = kits_info;
    }

    public void setTips_close_message(String tips_close_message) {
        this.tips_close_message = tips_close_message;
    }
}
