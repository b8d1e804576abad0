package com.obdario.chat.model.bean;

public class MsgTipsRuleBean {
    public static class DataBean {
    }
}
