package com.obdario.chat.listener;

public class FloatMessageListener {
}
