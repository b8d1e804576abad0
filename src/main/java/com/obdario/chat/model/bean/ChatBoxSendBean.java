package com.obdario.chat.model.bean;

public class ChatBoxSendBean {
}
