package com.obdario.chat.data.bean;

public interface SendResult {
}
