package com.obdario.chat.view.kt.audio;

public class KXQAudioRechargeTypeView {
}
