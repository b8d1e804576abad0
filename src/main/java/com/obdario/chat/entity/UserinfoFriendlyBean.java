package com.obdario.chat.entity;

public class UserinfoFriendlyBean {
}
