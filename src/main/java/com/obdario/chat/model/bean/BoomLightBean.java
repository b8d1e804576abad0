package com.obdario.chat.model.bean;

public class BoomLightBean {
    public static class DataBean {
    }
}
