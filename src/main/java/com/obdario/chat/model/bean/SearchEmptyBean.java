package com.obdario.chat.model.bean;

/** The row a search shows when nothing matched. */
public class SearchEmptyBean {
    public String text = "无搜索结果";
}
