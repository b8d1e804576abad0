package com.obdario.chat.view.kt;

public class KXQBaseAppraiseFaceView {
    public static class FaceSelectParams {
    }
}
