package com.obdario.chat.view.face;

public class FaceUtil {
    public static class FaceType {
    }
    public static class FaceConfig {
    }
}
