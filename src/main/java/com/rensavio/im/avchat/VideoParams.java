package com.rensavio.im.avchat;

/** The video parameters the server sets for calls ("dimensions" e.g. "640x480", frame rate). */
public class VideoParams {
    public static String dimensions = "";
    public static String frameRate = "";
}
