package com.obdario.chat.view.kt;

public class CallComponent {
}
