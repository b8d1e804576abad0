package com.obdario.chat.view;

public class GiftAnimationView {
    public interface AnimationEndListener {
    }
}
