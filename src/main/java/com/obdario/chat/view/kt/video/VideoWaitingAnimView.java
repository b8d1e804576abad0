package com.obdario.chat.view.kt.video;

public class VideoWaitingAnimView {
}
