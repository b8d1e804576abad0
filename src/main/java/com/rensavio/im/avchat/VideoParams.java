package com.rensavio.im.avchat;

public class VideoParams {
}
