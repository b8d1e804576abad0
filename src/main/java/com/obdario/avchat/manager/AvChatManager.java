package com.obdario.avchat.manager;

public class AvChatManager {
}
