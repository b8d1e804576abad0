package com.obdario.chat.view;

public class MsgListView {
    public interface OnListViewListener {
    }
}
