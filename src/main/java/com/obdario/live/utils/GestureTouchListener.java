package com.obdario.live.utils;

// SKELETON
public class GestureTouchListener implements android.view.View.OnTouchListener {
    public interface GestureCallback {}
}
