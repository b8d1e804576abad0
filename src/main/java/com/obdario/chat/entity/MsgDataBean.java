package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/** One page of the server's conversation history: its conversations and the paging state. */
public class MsgDataBean implements Serializable {
    private List<MsgListBean> list;
    private String next_page;
    private String timestamp;

    public List<MsgListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
