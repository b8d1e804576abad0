package com.obdario.chat.model.bean;

public class GameListBean {
    public static class GameListBeanData {
    }
    public static class GameListItem {
    }
}
