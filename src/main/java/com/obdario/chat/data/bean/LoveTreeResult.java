package com.obdario.chat.data.bean;

public class LoveTreeResult {
}
